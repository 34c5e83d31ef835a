// Stands in for the GalleryFinal photo picker (cn.finalteam.galleryfinal): its image loader
// interface, under the name the app uses.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.widget.ImageView;

public interface f {
    /** Shows the image at path in imageView. */
    void a(Activity activity, String path, ImageView imageView, int width, int height);

    /** Clears the loader's memory cache. */
    void a();
}
