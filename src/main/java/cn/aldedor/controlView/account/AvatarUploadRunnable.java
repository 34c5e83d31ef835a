/*
 * Upload step run by LoadingHelper; it sends the image at path for the fragment's student through
 * UploadRequest, reporting to StudentHandler.
 */
package cn.aldedor.controlView.account;

class AvatarUploadRunnable implements Runnable{
	final AvatarSelectCallback callback;
	final String path;

	AvatarUploadRunnable(AvatarSelectCallback callback, String path){
		this.callback = callback;
		this.path = path;
	}

	@Override
	public void run() {
		callback.owner.uploader.uploadStudentImage("0", callback.owner.student.id, path, callback.owner.handler, null);
	}
}
