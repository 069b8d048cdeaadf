/*
 * Sets the picture selector's title bar background and status bar to one colour. Both sub-styles
 * are made fresh here, so every other setting keeps its default.
 */
package com.zennolor.mobile.usazchnews.pic;

import android.graphics.Color;

import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;

/**
 * The gallery's look for the avatar upload: the app's red title bar.
 */
public class UpPictureSelectorStyle extends PictureSelectorStyle {

    public UpPictureSelectorStyle() {
        int red = Color.parseColor("#D32F2F");
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setTitleBackgroundColor(red);
        setTitleBarStyle(titleBarStyle);
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        // The same value as the title bar, so the bars match.
        selectMainStyle.setStatusBarColor(red);
        setSelectMainStyle(selectMainStyle);
    }
}
