package com.zennolor.mobile.usazchnews.activity.index;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.base.BlackFontActivity;
import com.zennolor.mobile.usazchnews.fragment.index.SearchFragment;

import spa.lyh.cn.lib_utils.translucent.BarUtils;

/**
 * Hosts SearchFragment in fl_main. It reuses the web detail layout, which must contain both
 * status_bar and fl_main.
 */
public class SearchActivity  extends BlackFontActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_detail);
        //设置状态栏
        BarUtils.autoFitStatusBar(this, R.id.status_bar);

        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // On recreation after a configuration change the fragment manager restores the earlier
        // instance, so the fragment is added only on a fresh start.
        SearchFragment searchFragment = new SearchFragment();
        if (savedInstanceState == null) {
            transaction.add(R.id.fl_main,searchFragment);
            transaction.commit();
        }

    }
}
