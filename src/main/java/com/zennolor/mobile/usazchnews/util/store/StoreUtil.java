package com.zennolor.mobile.usazchnews.util.store;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The store channel this build is published in, and the jump to the store's download link.
 * "Default" stands for a build with no store, which skips the update check.
 */
public class StoreUtil {
    public static final String channel_google = "GooglePlay";

    /**
     * Hands the link to the system, which opens it in the store app or the browser.
     */
    public static void go2store(Context context, String channel, String link) {
        // A null or empty link does nothing.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Needed when context is not an activity, for example the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
