// Stands in for the GalleryFinal photo picker (cn.finalteam.galleryfinal): one picked photo, as
// handed back in the result list.
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    private final String path;

    public PhotoInfo(String path) {
        this.path = path;
    }

    /** The photo's file path. */
    public String getPhotoPath() {
        return path;
    }
}
