/*
 * Callback for PhotoPopup that, once a photo source is chosen, configures GalleryFinal for the
 * owner's activity and opens it, with Glide loading thumbnails and fixed folders under external
 * storage for taken photos and edit temp files.
 */
package cn.aldedor.app.photo;

import android.os.Environment;

import cn.finalteam.galleryfinal.GalleryConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.aldedor.ui.photo.PhotoPopup;

import java.io.File;

class ChooseAction implements PhotoPopup.PhotoCallback {

    final PhotoPicker owner;
    final boolean cropEnabled;

    ChooseAction(PhotoPicker owner, boolean cropEnabled) {
        this.owner = owner;
        this.cropEnabled = cropEnabled;
    }

    @Override
    public void onSelected(int photoSource) {
        // Taken photos go to DCIM/lpty and edit temporaries to lpty/edittemp, both under the
        // external storage root.
        File takePhotoFolder = new File(Environment.getExternalStorageDirectory(), "/DCIM/lpty" + File.separator);
        File editFolder = new File(Environment.getExternalStorageDirectory() + "/lpty/edittemp/");
        GalleryConfig.Builder builder = new GalleryConfig.Builder(owner.activity);
        builder.imageloader(new GlideImageLoader());
        builder.b();
        builder.c();
        builder.f();
        builder.d();
        // enableCrop() is added only when cropEnabled is set, and showCamera() only when photoSource
        // is 2; every other option is fixed.
        if (cropEnabled) {
            builder.enableCrop();
        }
        // Crop output is set to 600 by 600 whether or not crop is enabled.
        builder.cropWidth(600);
        builder.cropHeight(600);
        builder.i();
        builder.setEditPhotoCacheFolder(editFolder);
        builder.setTakePhotoFolter(takePhotoFolder);
        if (photoSource == 2) {
            builder.showCamera();
        }

        GalleryFinal.open(builder.build());
    }

    /**
     * Dismissing the popup without a choice does nothing.
     */
    @Override
    public void onDismissed() {

    }
}
