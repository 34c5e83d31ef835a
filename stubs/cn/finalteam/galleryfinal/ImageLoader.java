// Stands in for the GalleryFinal photo picker (cn.finalteam.galleryfinal): its image loader
// interface.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    /** Shows the image at path in imageView. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    /** Clears the loader's memory cache. */
    void clearMemoryCache();
}
