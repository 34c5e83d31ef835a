/*
 * Handles a picked avatar for StudentFragment: given a non-empty path and a student with an id, it
 * shows the image at once and runs the upload behind a progress task that StudentHandler later
 * releases.
 */
package cn.aldedor.controlView.account;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.aldedor.app.photo.PhotoPicker;

class AvatarSelectCallback implements PhotoPicker.PhotoCallback {
	final StudentFragment owner;

	AvatarSelectCallback(StudentFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPhotoSelected(Bitmap bitmap, String path) {
		if (!TextUtils.isEmpty(path)) {
			if (owner.student != null && !TextUtils.isEmpty(owner.student.id)) {
				owner.applyAvatar(path);
				owner.avatarTask = owner.loadingHelper.runWithProgress(new AvatarUploadRunnable(this, path), null);
			}
		}
	}
}
