/*
 * Applies bitmaps that ImageAdapter delivers on this handler's thread. Messages with what 10 carry
 * position, bitmap, holder and image index in that order; any other what is ignored.
 */
package cn.aldedor.baselist;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final ImageAdapter adapter;

	RefreshHandler(ImageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			Object[] tag = (Object[]) msg.obj;
			int position = (Integer) tag[0];
			Bitmap bitmap = (Bitmap) tag[1];
			BaseListItemHolder lpHolder = (BaseListItemHolder) tag[2];
			int i = (Integer) tag[3];
			lpHolder.applyBitmap(bitmap, position, i);
			break;
		default:
			break;
		}
	}
}
