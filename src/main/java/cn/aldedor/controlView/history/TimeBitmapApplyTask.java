/*
 * Applies a loaded bitmap to the panel on the UI thread, and skips it if the bitmap is null or
 * recycled or the activity has been cleaned up since the load began.
 */
package cn.aldedor.controlView.history;

import android.graphics.Bitmap;

import cn.aldedor.ui.panel.PanelView;

class TimeBitmapApplyTask implements Runnable {

	final Bitmap bitmap;
	final PanelView view;
	final RecordItemTimeFragment owner;
	
	TimeBitmapApplyTask(RecordItemTimeFragment owner, Bitmap bitmap, PanelView view) {
		this.owner = owner;
		this.bitmap = bitmap;
		this.view = view;
	}
	
	@Override
	public void run() {
		if (bitmap != null && !bitmap.isRecycled() && !owner.hostActivity.isCleanedUp()){
			view.setImageBitmap(bitmap);
		}
	}
}
