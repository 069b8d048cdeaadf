package com.zennolor.mobile.usazchnews.pic;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.Crop;
import com.luck.picture.lib.engine.CropFileEngine;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Crops the picked picture to its centred square, written as a JPEG to the destination file. The
 * result goes back to the asking fragment the way a crop screen's result would (Crop's extras).
 */
public class ImageFileCropEngine implements CropFileEngine {

    /**
     * The crop runs in place and answers the fragment that started it, so there is no launcher to
     * register on the activity.
     */
    public ImageFileCropEngine initResultLauncher(Activity activity) {
        return this;
    }

    /**
     * Works synchronously on the caller's thread. It reports straight to fragment.onActivityResult
     * under requestCode, so no crop screen is started.
     */
    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        ContentResolver resolver = fragment.requireContext().getContentResolver();
        Intent data = new Intent();
        // Stays an error unless the square is written. A source that does not decode, so the
        // bitmap is null, reports an error with no EXTRA_ERROR.
        int resultCode = Crop.RESULT_CROP_ERROR;
        try (InputStream in = resolver.openInputStream(srcUri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                // Example: a 4000x3000 picture gives size 3000, x offset 500 and y offset 0.
                int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
                // destinationUri has to be a file Uri, because its path is opened as a plain file.
                try (OutputStream out = new FileOutputStream(destinationUri.getPath())) {
                    square.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                data.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
                data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, size);
                data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, size);
                resultCode = Activity.RESULT_OK;
            }
        } catch (Exception e) {
            // Any failure, including an unreadable source or destination, ends here with the error
            // code.
            data.putExtra(Crop.EXTRA_ERROR, e);
        }
        // Reached on success and on failure, so the fragment always gets an answer.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
