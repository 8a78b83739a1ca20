// Stand-in for Android Image Cropper (com.theartofdev.edmodo.cropper, not served here): picks an image if none is given and returns its largest centred crop of the asked aspect ratio, with no cropping screen.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A screen without a layout. With no source Uri it asks for an image (ACTION_GET_CONTENT,
 * image/*). It decodes the image, keeps the largest centred region of the asked aspect ratio
 * (the whole image when no ratio was given), writes it as a JPEG in the cache directory and
 * finishes with RESULT_OK and the file's Uri. A cancelled pick or an unreadable image finishes
 * with RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE_URI);
        if (source != null) {
            cropAndFinish(source);
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            cropAndFinish(data.getData());
        } else {
            cancel();
        }
    }

    private void cropAndFinish(Uri source) {
        File out;
        try {
            Bitmap bitmap = decode(source);
            if (bitmap == null) {
                cancel();
                return;
            }
            Bitmap cropped = centreCrop(bitmap,
                    getIntent().getIntExtra(CropImage.EXTRA_ASPECT_X, 0),
                    getIntent().getIntExtra(CropImage.EXTRA_ASPECT_Y, 0));
            out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            OutputStream os = new FileOutputStream(out);
            try {
                if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                    cancel();
                    return;
                }
            } finally {
                os.close();
            }
        } catch (IOException | RuntimeException e) {
            // Any failure finishes as cancelled with no error attached; the library finishes with
            // its own error result code carrying the exception.
            cancel();
            return;
        }
        Intent result = new Intent();
        result.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(out));
        setResult(RESULT_OK, result);
        finish();
    }

    private Bitmap decode(Uri source) throws IOException {
        InputStream in = getContentResolver().openInputStream(source);
        try {
            // EXIF orientation is not applied, so rotated photos stay as stored; the library
            // rotates them by their EXIF tag.
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /** The largest centred region with width:height = x:y; the whole bitmap if x or y is not positive. */
    private static Bitmap centreCrop(Bitmap bitmap, int x, int y) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (x <= 0 || y <= 0) {
            return bitmap;
        }
        int cropW;
        int cropH;
        if ((long) w * y > (long) h * x) {
            cropH = h;
            cropW = (int) ((long) h * x / y);
        } else {
            cropW = w;
            cropH = (int) ((long) w * y / x);
        }
        cropW = Math.max(1, cropW);
        cropH = Math.max(1, cropH);
        if (cropW == w && cropH == h) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
