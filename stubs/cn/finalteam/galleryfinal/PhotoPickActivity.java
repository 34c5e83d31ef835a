// Stands in for the GalleryFinal photo picker (cn.finalteam.galleryfinal): a screen without a
// view of its own that lets the system pick an image (or take one with the camera), copies it to
// a file and hands the file's path back.
package cn.finalteam.galleryfinal;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PhotoPickActivity extends Activity {
    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_CROP = "crop";
    static final String EXTRA_CROP_WIDTH = "crop_width";
    static final String EXTRA_CROP_HEIGHT = "crop_height";
    static final String EXTRA_FOLDER = "folder";

    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAPTURE = 2;

    /** Where the camera writes its photo; kept across a restart while the camera is open. */
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("camera_uri");
            return;
        }
        if (!getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        } else if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAPTURE);
        } else {
            openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            finish();
        }
    }

    private void openCamera() {
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("camera_uri", cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri source = requestCode == REQUEST_CAPTURE ? cameraUri : data == null ? null : data.getData();
        if (resultCode == RESULT_OK && source != null) {
            try {
                ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
                photos.add(new PhotoInfo(save(source).getPath()));
                setResult(1000, new Intent().putExtra("gallery_result_list_data", photos));
            } catch (IOException e) {
                // Nothing is handed back.
            }
        } else if (requestCode == REQUEST_CAPTURE && cameraUri != null) {
            // The camera was left without a photo: drop its empty entry.
            getContentResolver().delete(cameraUri, null, null);
        }
        finish();
    }

    /**
     * Copies the image into the folder from the intent (the app's cache when that folder cannot
     * be made), cropped to the crop size when cropping is on.
     */
    private File save(Uri source) throws IOException {
        File folder = (File) getIntent().getSerializableExtra(EXTRA_FOLDER);
        if (folder == null || !(folder.isDirectory() || folder.mkdirs())) {
            folder = getCacheDir();
        }
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            if (getIntent().getBooleanExtra(EXTRA_CROP, false)) {
                crop(source).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                InputStream in = getContentResolver().openInputStream(source);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * The largest centred part of the image with the crop size's shape, scaled to the crop size.
     */
    private Bitmap crop(Uri source) throws IOException {
        int width = getIntent().getIntExtra(EXTRA_CROP_WIDTH, 0);
        int height = getIntent().getIntExtra(EXTRA_CROP_HEIGHT, 0);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        // Decoded at the largest power-of-two reduction that still covers the crop size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w * height > h * width) {
            w = h * width / height;
        } else {
            h = w * height / width;
        }
        Bitmap part = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        return Bitmap.createScaledBitmap(part, width, height, true);
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("cannot open " + source);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
