/*
 * Pairs a bitmap with a rotation in degrees and derives the display size and the Matrix that draws
 * the bitmap rotated about its centre; quarter turns of 90 or 270 swap width and height.
 */
package cn.aldedor.app.photo;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapRotation {
    public static final String TAG = "RotateBitmap";

    private Bitmap bitmap;
    private int rotation;

    public BitmapRotation(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    /**
     * Only this constructor reduces the angle with %, which keeps the sign: 450 becomes 90, -90
     * stays -90.
     */
    public BitmapRotation(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotation = rotation % 360;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Moves the bitmap centre to the origin, rotates, then centres it in the display box; a 200 by
     * 100 bitmap at 90 degrees is shifted by (-100, -50), rotated and shifted by (50, 100).
     * Rotation 0 gives identity.
     */
    public Matrix buildMatrix() {
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            matrix.postRotate(this.rotation);
            matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
        }

        return matrix;
    }

    public boolean isSideways() {
        return ((rotation / 90) % 2) != 0;
    }

    public int getDisplayHeight() {
        return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public int getDisplayWidth() {
        return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public void recycle() {
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }
}
