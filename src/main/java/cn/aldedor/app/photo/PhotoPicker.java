/*
 * Activity listener that lets the user pick a photo and hands its path to a PhotoCallback.
 * showPhotoChooser stores the callback and shows a PhotoPopup whose ChooseAction opens the
 * gallery; onActivityResult then accepts request 1002 with result 1000 and passes on the first
 * path from the result list.
 */
package cn.aldedor.app.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.aldedor.app.baseActivity.ActivityHost;
import cn.aldedor.app.baseFragment.MyFragmentActivity;
import cn.aldedor.ui.photo.PhotoPopup;
import cn.aldedor.util.BitmapUtil;

import java.util.List;

public class PhotoPicker extends ActivityHost.ActivityListenerAdapter {


    public final String tag = "com.fasthand.app.baseCircleLifeTools.checkPicLifeCircle";
    private PhotoPicker.PhotoCallback listener;
    private MyFragmentActivity fragmentActivity;
    private boolean editable = true;

    public PhotoPicker(MyFragmentActivity fragmentActivity) {
        this(fragmentActivity, true);
    }

    public PhotoPicker(MyFragmentActivity fragmentActivity, boolean editable) {
        super(fragmentActivity);
        this.editable = editable;
        this.fragmentActivity = fragmentActivity;
    }

    private void setListener(PhotoPicker.PhotoCallback listener) {
        this.listener = listener;
    }

    /**
     * Each call replaces the previous callback, so only the latest chooser's callback receives a
     * result.
     */
    public void showPhotoChooser(boolean cropEnabled, PhotoCallback callback, View view) {
        setListener(callback);
        PhotoPopup photoPopup = new PhotoPopup(activity);
        photoPopup.show(view, new ChooseAction(this, cropEnabled));
    }

    @Override
    public void onActivityResult(ActivityHost source, int requestCode, int resultCode, Intent data) {
        if (requestCode == 1002 && resultCode == 1000) { //选择图片成功
            List<PhotoInfo> list = (List<PhotoInfo>) data.getSerializableExtra("gallery_result_list_data");
            if (list != null && list.size() > 0) {
                cacheAndDeliver(null, list.get(0).getPhotoPath());
            }
        }
    }

    @Override
    public void onHostDestroy() {
    }

    /**
     * The cache key is the path's hashCode widened to long, so equal paths share a key. Without a
     * callback the bitmap is recycled instead of delivered; from onActivityResult the bitmap is
     * always null.
     */
    private void cacheAndDeliver(Bitmap bitmap, String path) {
        fragmentActivity.cacheBitmap(path.hashCode(), bitmap);
        if (listener == null) {
            BitmapUtil.recycle(bitmap);
        } else {
            listener.onPhotoSelected(bitmap, path);
        }
    }

    public interface PhotoCallback {
        public void onPhotoSelected(Bitmap bitmap, String path);
    }
}
