package com.zennolor.mobile.usazchnews.activity.detail;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jzvd.Jzvd;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.base.BlackFontActivity;
import com.zennolor.mobile.usazchnews.fragment.detail.VideoDetailFragment;

/**
 * Hosts VideoDetailFragment in fl_main; the fragment finds the player and texts through this
 * activity once its view is attached.
 */
public class VideoActivity extends BlackFontActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reuses the web detail layout for its fl_main container. Unlike the web hosts, it
        // does no status bar fitting here.
        setContentView(R.layout.activity_web_detail);

        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        VideoDetailFragment videoDetailFragment = new VideoDetailFragment();
        transaction.add(R.id.fl_main, videoDetailFragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full-screen playback; only then does it close the screen.
        if (Jzvd.backPress()) {
            return;
        }
        // This is reached only when the player had nothing to undo.
        super.onBackPressed();
    }
}
