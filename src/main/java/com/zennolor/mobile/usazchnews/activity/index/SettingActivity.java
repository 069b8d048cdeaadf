/*
 * Hosts the settings fragment inside a shared back-arrow layout titled with the settings name. The
 * activity itself listens for clicks, and the back area closes the screen.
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
import com.zennolor.mobile.usazchnews.fragment.index.SettingFragment;

import spa.lyh.cn.lib_utils.translucent.BarUtils;

public class SettingActivity extends BlackFontActivity implements View.OnClickListener {

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private SettingFragment settingFragment;
    private TextView textView;

    RelativeLayout rl_back;

    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_back);
        BarUtils.autoFitBothBar(this, R.id.status_bar, R.id.nav_bar);

        frameLayout = findViewById(R.id.fl_main);
        rl_back = findViewById(R.id.rl_back);
        // The activity is its own click listener, and onClick tells sources apart by view id.
        rl_back.setOnClickListener(this);

        textView = findViewById(R.id.title);
        textView.setText(R.string.setting_name);
        fragmentManager = getSupportFragmentManager();
        // A new fragment is created on every onCreate, but it is only committed on a fresh start.
        transaction = fragmentManager.beginTransaction();
        settingFragment = new SettingFragment();
        // Recreation restores the fragment, so it is added only on a fresh start.
        if (savedInstanceState == null) {
            transaction.add(R.id.fl_main, settingFragment);

            transaction.commit();
        }


    }

    @Override
    public void onClick(View v) {
        // Only the back area has a case, and it finishes the activity; any other id does nothing.
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
                default:
                    break;
        }
    }
}
