package com.zennolor.mobile.usazchnews.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.fastjson2.JSON;
import com.zennolor.mobile.usazchnews.model.AdInfo;
import com.zennolor.mobile.usazchnews.model.User;
import com.zennolor.mobile.usazchnews.model.Version;

import java.util.regex.Pattern;

/**
 * Keeps the ads, the logged-in user and the latest version in the app's preferences, and holds
 * the input checks of the account screens.
 */
public class Utils {

    private static SharedPreferences getSp(Context context) {
        // Every key in this class shares the one private "utils" preferences file.
        return context.getSharedPreferences("utils", Context.MODE_PRIVATE);
    }

    private static <T> T get(Context context, String key, Class<T> clazz) {
        String json = getSp(context).getString(key, null);
        // A missing or empty stored value reads as null. Anything else is parsed by fastjson into
        // clazz.
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, clazz);
    }

    private static void put(Context context, String key, Object value) {
        // Storing null removes the key. apply writes in the background, but the next read already
        // sees the new value.
        getSp(context).edit().putString(key, value == null ? null : JSON.toJSONString(value)).apply();
    }

    /**
     * The stored splash ad, or an empty AdInfo when none is stored.
     */
    public static AdInfo getAdInfo(Context context) {
        AdInfo adInfo = get(context, "adInfo", AdInfo.class);
        // Callers never get null here, only an empty AdInfo.
        return adInfo == null ? new AdInfo() : adInfo;
    }

    public static void setAdInfo(Context context, AdInfo adInfo) {
        put(context, "adInfo", adInfo);
    }

    /**
     * The stored pop ad, or an empty AdInfo when none is stored.
     */
    public static AdInfo getAdPop(Context context) {
        AdInfo adInfo = get(context, "adPop", AdInfo.class);
        return adInfo == null ? new AdInfo() : adInfo;
    }

    public static void setAdPop(Context context, AdInfo adInfo) {
        put(context, "adPop", adInfo);
    }

    /**
     * The logged-in user, or null when logged out.
     */
    public static User getUserInfo(Context context) {
        return get(context, "user", User.class);
    }

    /**
     * Null logs out.
     */
    public static void setUserInfo(Context context, User user) {
        put(context, "user", user);
    }

    public static Version getVersion(Context context) {
        return get(context, "version", Version.class);
    }

    public static void setVersion(Context context, Version version) {
        put(context, "version", version);
    }

    public static boolean isEmail(String email) {
        return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    public static boolean isLetterDigit(String str) {
        // ASCII letters and digits only, at least one character, so an empty string fails.
        return Pattern.matches("^[a-zA-Z0-9]+$", str);
    }

    /**
     * Spaces typed or pasted into the field are dropped.
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        // Returning null keeps the typed text as it is. The returned text replaces source[start,
        // end), so pasting "a b" inserts "ab".
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            String text = source.subSequence(start, end).toString();
            return text.contains(" ") ? text.replace(" ", "") : null;
        };
        // Replaces every filter already on the field, a length limit included.
        editText.setFilters(new InputFilter[]{filter});
    }

    public static void closeKeybord(Activity activity) {
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
