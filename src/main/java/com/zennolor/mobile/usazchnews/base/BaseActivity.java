/*
 * Base for the app's screens: it makes both system bars translucent on create and offers a
 * runtime-permission flow. askForPermission requests only what is still missing and calls
 * permissionAllowed at once when nothing is missing. Otherwise the system's answer comes back
 * through onRequestPermissionsResult, which calls permissionAllowed or permissionRejected. Both
 * hooks are empty here for subclasses to override.
 */
package com.zennolor.mobile.usazchnews.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import spa.lyh.cn.lib_utils.translucent.TranslucentUtils;

/**
 * Draws under translucent bars and asks for runtime permissions; subclasses answer through
 * permissionAllowed and permissionRejected.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Stands for READ_EXTERNAL_STORAGE below Android 13; from 13 on there is nothing to ask.
     */
    public static final String READ_EXTERNAL_STORAGE_BLOW_ANDROID_13 = "android.permission.READ_EXTERNAL_STORAGE_BLOW_ANDROID_13";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentUtils.setTranslucentBoth(getWindow());
    }

    /**
     * Example: on Android 13 or later, asking only for READ_EXTERNAL_STORAGE_BLOW_ANDROID_13
     * leaves the list empty. permissionAllowed then runs before this method returns, and no dialog
     * is shown.
     */
    public void askForPermission(int requestCode, String... permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (READ_EXTERNAL_STORAGE_BLOW_ANDROID_13.equals(permission)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    continue;
                }
                permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            }
            // Permissions already granted are dropped, so the system dialog lists only those still
            // needed.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        if (list.isEmpty()) {
            permissionAllowed();
        } else {
            ActivityCompat.requestPermissions(this, list.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // requestCode is not examined, so every request ends in the same two hooks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            // One denial is enough: the remaining results are not checked and permissionAllowed is
            // not called.
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionRejected();
                return;
            }
        }
        permissionAllowed();
    }

    public void permissionAllowed() {
    }

    public void permissionRejected() {
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
