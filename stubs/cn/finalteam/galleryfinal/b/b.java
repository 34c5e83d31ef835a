// Stands in for the GalleryFinal photo picker (cn.finalteam.galleryfinal): one picked photo, as
// handed back in the result list.
package cn.finalteam.galleryfinal.b;

import java.io.Serializable;

public class b implements Serializable {
    private final String path;

    public b(String path) {
        this.path = path;
    }

    /** The photo's file path. */
    public String c() {
        return path;
    }
}
