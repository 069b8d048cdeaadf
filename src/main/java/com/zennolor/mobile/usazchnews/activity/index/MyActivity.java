/*
 * Screen opened from the home screen's setting button that places MyFragment in the fl_main
 * container of the activity_my layout, adding it only when there is no saved state. The status and
 * navigation bars are fitted with BarUtils before the views are looked up, and the back button
 * finishes the activity; this screen has no Jzvd back-press handling.
 */
package com.zennolor.mobile.usazchnews.activity.index;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.base.BlackFontActivity;
import com.zennolor.mobile.usazchnews.fragment.MyFragment;

import spa.lyh.cn.lib_utils.translucent.BarUtils;

public class MyActivity extends BlackFontActivity implements View.OnClickListener {
    RelativeLayout rl_back;
    private TextView textView;
    FrameLayout frameLayout;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private MyFragment mine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_my is used here instead of the shared activity_common_back layout, and the
        // title view found below is given no text in this class.
        setContentView(R.layout.activity_my);
        BarUtils.autoFitBothBar(this, R.id.status_bar, R.id.nav_bar);
        frameLayout = findViewById(R.id.fl_main);

        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        textView = findViewById(R.id.title);

        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        mine = new MyFragment();
        // After a configuration change the restored fragment stays, and no second one is added.
        if (savedInstanceState == null) {
            transaction.add(R.id.fl_main, mine);
            transaction.commit();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                this.finish();
                break;

            default:
                break;
        }
    }
}
