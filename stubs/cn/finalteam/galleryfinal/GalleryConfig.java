// Stands in for the GalleryFinal photo picker (cn.finalteam.galleryfinal): the picker's options
// and their builder, with only the builder calls the app makes.
package cn.finalteam.galleryfinal;

import android.app.Activity;

import java.io.File;

public class GalleryConfig {
    final Activity activity;
    final ImageLoader imageLoader;
    final boolean camera;
    final boolean crop;
    final int cropWidth;
    final int cropHeight;
    final File takePhotoFolder;
    final File editFolder;

    GalleryConfig(Builder builder) {
        activity = builder.activity;
        imageLoader = builder.imageLoader;
        camera = builder.camera;
        crop = builder.crop;
        cropWidth = builder.cropWidth;
        cropHeight = builder.cropHeight;
        takePhotoFolder = builder.takePhotoFolder;
        editFolder = builder.editFolder;
    }

    public static class Builder {
        private final Activity activity;
        private ImageLoader imageLoader;
        private boolean camera;
        private boolean crop;
        private int cropWidth;
        private int cropHeight;
        private File takePhotoFolder;
        private File editFolder;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** The loader for showing images; this stand-in shows none itself. */
        public Builder imageloader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        // b(), c(), d(), f() and i() set options of the original picker's own screens, which
        // this stand-in does not have.
        public Builder b() {
            return this;
        }

        public Builder c() {
            return this;
        }

        public Builder d() {
            return this;
        }

        public Builder f() {
            return this;
        }

        public Builder i() {
            return this;
        }

        /** Crops the picked photo (a centred crop scaled to the crop size). */
        public Builder enableCrop() {
            crop = true;
            return this;
        }

        /** Crop width in pixels. */
        public Builder cropWidth(int width) {
            cropWidth = width;
            return this;
        }

        /** Crop height in pixels. */
        public Builder cropHeight(int height) {
            cropHeight = height;
            return this;
        }

        /** Folder for the picked (and cropped) copy. */
        public Builder setEditPhotoCacheFolder(File folder) {
            editFolder = folder;
            return this;
        }

        /** Folder for camera photos. */
        public Builder setTakePhotoFolter(File folder) {
            takePhotoFolder = folder;
            return this;
        }

        /** Takes the photo with the camera instead of picking one. */
        public Builder showCamera() {
            camera = true;
            return this;
        }

        public GalleryConfig build() {
            return new GalleryConfig(this);
        }
    }
}
