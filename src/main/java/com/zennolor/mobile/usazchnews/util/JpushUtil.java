package com.zennolor.mobile.usazchnews.util;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;

import standin.push.PushClient;

/**
 * Starts push (only after the user has agreed to the privacy terms) and tags this device.
 */
public class JpushUtil {

    public static void init(Context context) {
        PushClient.init(context);
    }

    public static void setTags(Context context, String... tags) {
        // Duplicate tags collapse to one in the set.
        PushClient.setTags(context, new HashSet<>(Arrays.asList(tags)));
    }

    public static boolean isActivited() {
        return PushClient.isInited();
    }
}
