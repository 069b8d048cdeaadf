/*
 * Full-screen host for ImgsWebFragment: it sets the shared detail layout, pads the status bar area
 * and adds the fragment into fl_main.
 */
package com.zennolor.mobile.usazchnews.activity.detail;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.base.BlackFontActivity;
import com.zennolor.mobile.usazchnews.fragment.detail.ImgsWebFragment;

import spa.lyh.cn.lib_utils.translucent.BarUtils;

/**
 * Hosts ImgsWebFragment in fl_main; the fragment reads the "news" extra of this activity's intent.
 */
public class ImgsWebActivity extends BlackFontActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_detail);
        //设置状态栏
        BarUtils.autoFitStatusBar(this, R.id.status_bar);

        // commit() is asynchronous, so the fragment's views exist only after this transaction
        // runs, not when onCreate returns.
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        ImgsWebFragment imgsWebFragment = new ImgsWebFragment();
        transaction.add(R.id.fl_main, imgsWebFragment);
        transaction.commit();
    }
}
