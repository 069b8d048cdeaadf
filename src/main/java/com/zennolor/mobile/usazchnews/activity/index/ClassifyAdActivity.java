/*
 * Screen that shows a ClassifyFragment inside the shared back-button layout, titled with the
 * classify_ad string. onCreate inflates activity_common_back, fits the status and navigation bars,
 * makes the back button finish the activity, and adds the fragment to fl_main only on a first
 * launch. Back presses go to the Jzvd video player first, so a playing video can take the press
 * before the activity closes.
 */
package com.zennolor.mobile.usazchnews.activity.index;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jzvd.Jzvd;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.base.BlackFontActivity;
import com.zennolor.mobile.usazchnews.fragment.ClassifyFragment;

import spa.lyh.cn.lib_utils.translucent.BarUtils;

public class ClassifyAdActivity extends BlackFontActivity implements View.OnClickListener {
    RelativeLayout rl_back;
    TextView title;
    FrameLayout frameLayout;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private ClassifyFragment classifyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_back);
        BarUtils.autoFitBothBar(this, R.id.status_bar, R.id.nav_bar);

        frameLayout = findViewById(R.id.fl_main);

        title = findViewById(R.id.title);
        title.setText(getString(R.string.classify_ad));
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        classifyFragment = new ClassifyFragment();
        // After a configuration change the FragmentManager restores the fragment itself, so it is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            transaction.add(R.id.fl_main, classifyFragment);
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

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player used the press itself, for example to leave
        // full screen; the activity then stays open, and only a false result reaches the normal
        // back handling.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();

    }
}
