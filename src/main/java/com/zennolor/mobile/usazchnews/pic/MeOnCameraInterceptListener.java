package com.zennolor.mobile.usazchnews.pic;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.luck.lib.camerax.SimpleCameraX;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;

/**
 * Takes the picture selector's photo with its CameraX screen instead of the system camera.
 */
public class MeOnCameraInterceptListener implements OnCameraInterceptListener {

    @Override
    public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
        // CameraX keeps the selector's cameraMode and returns its result to the fragment under
        // requestCode. Its previews load with Glide.
        SimpleCameraX.of()
                .setCameraMode(cameraMode)
                .setImageEngine((context, url, imageView) -> Glide.with(context).load(url).into(imageView))
                .start(fragment.requireActivity(), fragment, requestCode);
    }
}
