// Stands in for the GalleryFinal photo picker (cn.finalteam.galleryfinal): the picker's options
// and their builder, with only the builder calls the app makes.
package cn.finalteam.galleryfinal;

import android.app.Activity;

import java.io.File;

public class c_2 {
    final Activity activity;
    final f imageLoader;
    final boolean camera;
    final boolean crop;
    final int cropWidth;
    final int cropHeight;
    final File takePhotoFolder;
    final File editFolder;

    c_2(a_2 builder) {
        activity = builder.activity;
        imageLoader = builder.imageLoader;
        camera = builder.camera;
        crop = builder.crop;
        cropWidth = builder.cropWidth;
        cropHeight = builder.cropHeight;
        takePhotoFolder = builder.takePhotoFolder;
        editFolder = builder.editFolder;
    }

    public static class a_2 {
        private final Activity activity;
        private f imageLoader;
        private boolean camera;
        private boolean crop;
        private int cropWidth;
        private int cropHeight;
        private File takePhotoFolder;
        private File editFolder;

        public a_2(Activity activity) {
            this.activity = activity;
        }

        /** The loader for showing images; this stand-in shows none itself. */
        public a_2 a(f imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        // b(), c(), d(), f() and i() set options of the original picker's own screens, which
        // this stand-in does not have.
        public a_2 b() {
            return this;
        }

        public a_2 c() {
            return this;
        }

        public a_2 d() {
            return this;
        }

        public a_2 f() {
            return this;
        }

        public a_2 i() {
            return this;
        }

        /** Crops the picked photo (a centred crop scaled to the crop size). */
        public a_2 e() {
            crop = true;
            return this;
        }

        /** Crop width in pixels. */
        public a_2 b(int width) {
            cropWidth = width;
            return this;
        }

        /** Crop height in pixels. */
        public a_2 c(int height) {
            cropHeight = height;
            return this;
        }

        /** Folder for the picked (and cropped) copy. */
        public a_2 b(File folder) {
            editFolder = folder;
            return this;
        }

        /** Folder for camera photos. */
        public a_2 a(File folder) {
            takePhotoFolder = folder;
            return this;
        }

        /** Takes the photo with the camera instead of picking one. */
        public a_2 h() {
            camera = true;
            return this;
        }

        public c_2 j() {
            return new c_2(this);
        }
    }
}
