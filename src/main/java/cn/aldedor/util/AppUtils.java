package cn.aldedor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import cn.aldedor.app.baseStruct.MyApplication;

public class AppUtils {

	public static void hideSoftKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * A short horizontal shake that flags a bad input field.
	 */
	public static void shakeView(View view) {
		TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
		shake.setDuration(500);
		shake.setInterpolator(new CycleInterpolator(5));
		view.startAnimation(shake);
	}

	/**
	 * 11 digits starting with 1.
	 */
	public static boolean isMobileNumber(String number) {
		return number.matches("1\\d{10}");
	}

	public static void dialPhone(String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MyApplication.getInstance().startActivity(intent);
	}

	/**
	 * The largest power of two that keeps both sides of the decoded image at or above the
	 * requested size.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		int halfHeight = options.outHeight / 2;
		int halfWidth = options.outWidth / 2;
		while (halfHeight / inSampleSize >= reqHeight
				&& halfWidth / inSampleSize >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * True when the move (absolute dx, dy) is within 30 degrees of vertical.
	 */
	public static boolean isSmallAngle(float dx, float dy) {
		return Math.toDegrees(Math.atan2(dx, dy)) < 30;
	}
}
