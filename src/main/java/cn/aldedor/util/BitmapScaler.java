package cn.aldedor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class BitmapScaler {

	/**
	 * Reads the content and runs FileCache's decode ladder on the bytes: a plain decode first
	 * when decodePlainFirst is set, then maxWidth x maxHeight, 384 unless lowQuality, then 300.
	 */
	public static Bitmap decodeUri(Context context, Uri uri, boolean lowQuality,
			int maxWidth, int maxHeight, boolean decodePlainFirst) throws Exception {
		byte[] data = FileCache.readStream(context.getContentResolver().openInputStream(uri));
		return FileCache.loadBitmap(data, lowQuality, maxWidth, maxHeight, decodePlainFirst);
	}

	/**
	 * Scales down to fit within maxWidth x maxHeight, keeping the aspect ratio.
	 */
	public static Bitmap scale(Bitmap bitmap, int maxWidth, int maxHeight) {
		float ratio = Math.min((float) maxWidth / bitmap.getWidth(),
				(float) maxHeight / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
				Math.round(bitmap.getHeight() * ratio), true);
	}
}
