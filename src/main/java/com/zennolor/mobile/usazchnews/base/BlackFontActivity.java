package com.zennolor.mobile.usazchnews.base;

import android.os.Bundle;

import spa.lyh.cn.lib_utils.translucent.navbar.NavBarFontColorControler;
import spa.lyh.cn.lib_utils.translucent.statusbar.StatusBarFontColorControler;

/**
 * A screen with dark status and navigation bar icons over its light content.
 */
public class BlackFontActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after BaseActivity made both bars translucent; true asks for dark icons on
        // each.
        StatusBarFontColorControler.setStatusBarMode(getWindow(), true);
        NavBarFontColorControler.setNavBarMode(getWindow(), true);
    }
}
