/*
 * Screen titled with the video_name string that shows MircoVideosFragment in the fl_main container
 * of the shared back-button layout. onCreate fits the status and navigation bars, makes the back
 * button finish the activity, and adds the fragment only on a first launch. Back presses are
 * offered to the Jzvd player first, so it can handle them before the activity closes.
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
import com.zennolor.mobile.usazchnews.fragment.index.MircoVideosFragment;

import spa.lyh.cn.lib_utils.translucent.BarUtils;

public class MicroVideoActivity extends BlackFontActivity implements View.OnClickListener {
    RelativeLayout rl_back;
    TextView title;
    FrameLayout frameLayout;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private MircoVideosFragment video;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_back);
        BarUtils.autoFitBothBar(this, R.id.status_bar, R.id.nav_bar);

        frameLayout = findViewById(R.id.fl_main);

        title = findViewById(R.id.title);
        title.setText(getString(R.string.video_name));
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        video = new MircoVideosFragment();
        // A recreated activity keeps the video fragment that the FragmentManager restores.
        if (savedInstanceState == null) {
            transaction.add(R.id.fl_main, video);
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
        // When Jzvd.backPress returns true, the player has used the press, for example to leave
        // full screen, and the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();

    }
}
