/*
 * GalleryFinal image loader that shows local files through Glide with the default photo drawable
 * as placeholder and error image, bypassing both Glide caches.
 */
package cn.aldedor.app.photo;

import android.app.Activity;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.linpoo.lpty.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load("file://" + path)
                .placeholder(R.drawable.ic_gf_default_photo)
                .error(R.drawable.ic_gf_default_photo)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }


    /**
     * Nothing to clear, since this loader keeps no memory cache of its own.
     */
    @Override
    public void clearMemoryCache() {

    }
}
