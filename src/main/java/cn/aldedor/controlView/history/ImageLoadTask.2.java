package cn.aldedor.controlView.history;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Applies a loaded bitmap to an ImageView.
 */
class ImageLoadTask implements Runnable {

	final Bitmap bitmap;
	final ImageView view;
	
	final RecordHistoryFragment owner;
	
	ImageLoadTask(RecordHistoryFragment owner, Bitmap bitmap, ImageView view) {
		this.owner = owner;
		this.bitmap = bitmap;
		this.view = view;
	}
	
	@Override
	public void run() {
		// Skips a null or recycled bitmap, and a host activity that is already cleaned up.
		if (bitmap != null && !bitmap.isRecycled() && !owner.hostActivity.isCleanedUp()) {
			view.setImageBitmap(bitmap);
		}
	}
}
