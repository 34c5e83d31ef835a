// Stands in for the GalleryFinal photo picker (cn.finalteam.galleryfinal): opening the picker.
package cn.finalteam.galleryfinal;

import android.content.Intent;

public class GalleryFinal {
    /**
     * Opens PhotoPickActivity for the config's activity with request code 1002. On success it
     * answers result code 1000 with extra "gallery_result_list_data": an ArrayList holding one
     * PhotoInfo whose getPhotoPath() is the picked photo's file path.
     */
    public static void open(GalleryConfig config) {
        Intent intent = new Intent(config.activity, PhotoPickActivity.class);
        intent.putExtra(PhotoPickActivity.EXTRA_CAMERA, config.camera);
        intent.putExtra(PhotoPickActivity.EXTRA_CROP, config.crop);
        intent.putExtra(PhotoPickActivity.EXTRA_CROP_WIDTH, config.cropWidth);
        intent.putExtra(PhotoPickActivity.EXTRA_CROP_HEIGHT, config.cropHeight);
        intent.putExtra(PhotoPickActivity.EXTRA_FOLDER, config.camera ? config.takePhotoFolder : config.editFolder);
        config.activity.startActivityForResult(intent, 1002);
    }
}
