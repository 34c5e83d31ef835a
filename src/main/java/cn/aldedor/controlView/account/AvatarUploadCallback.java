/*
 * Photo-picker callback for UserInfoFragment: a non-empty file path is shown with loadAvatar and
 * then uploaded by an UploadAvatarTask under a progress message. An empty path does nothing, and
 * the bitmap argument is not used.
 */
package cn.aldedor.controlView.account;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.aldedor.app.photo.PhotoPicker;

class AvatarUploadCallback implements PhotoPicker.PhotoCallback {
    final UserInfoFragment owner;

    AvatarUploadCallback(UserInfoFragment userInfoFragment) {
        this.owner = userInfoFragment;
    }

    @Override
    public void onPhotoSelected(Bitmap bitmap, String file) {
        if (!TextUtils.isEmpty(file)) {
            this.owner.loadAvatar(file);
            this.owner.uploadWaiter = this.owner.loadingHelper.runWithProgress(new UploadAvatarTask(this, file), "\u6b63\u5728\u4e0a\u4f20\u5934\u50cf...");
        }
    }
}
