package com.zennolor.mobile.usazchnews.pic;

import android.app.Activity;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.interfaces.OnCallbackListener;

import spa.lyh.cn.chooser.GalleryEngine;

/**
 * Picks a picture with Android's own picker, which needs no storage permission.
 */
public class AndroidGalleryEngine implements GalleryEngine {

    private final ActivityResultLauncher<String> launcher;
    private OnCallbackListener<Uri> callback;

    /**
     * Must be made while the activity is being created, since the launcher is registered here.
     */
    public AndroidGalleryEngine(Activity activity) {
        // The activity must be a ComponentActivity, or this cast throws. The lambda reads the
        // callback field when the result arrives, so it answers the listener from the latest
        // openGallery. GetContent delivers a null Uri when the user backs out.
        launcher = ((ComponentActivity) activity).registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> callback.onCall(uri));
    }

    @Override
    public void openGallery(OnCallbackListener<Uri> callback) {
        // Set before launching, because the result lambda reads this field.
        this.callback = callback;
        launcher.launch(SelectMimeType.SYSTEM_IMAGE);
    }
}
