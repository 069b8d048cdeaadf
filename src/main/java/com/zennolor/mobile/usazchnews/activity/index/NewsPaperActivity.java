/*
 * Newspaper screen that shows PaperListFragment in fl_main under the shared back-button layout,
 * titled with newspaper_name. Unlike the other screens in this package, it extends the
 * BlackFontActivity from the ft_newspaper module rather than the app's own base class. The
 * fragment is added only on a first launch, and the back button finishes the activity.
 */
package com.zennolor.mobile.usazchnews.activity.index;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zennolor.mobile.usazchnews.R;

import spa.lyh.cn.ft_newspaper.base.BlackFontActivity;
import spa.lyh.cn.ft_newspaper.fragment.PaperListFragment;
import spa.lyh.cn.lib_utils.translucent.BarUtils;

public class NewsPaperActivity extends BlackFontActivity implements View.OnClickListener {
    RelativeLayout rl_back;
    private TextView textView;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private PaperListFragment paperListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_back);
        BarUtils.autoFitBothBar(this, R.id.status_bar, R.id.nav_bar);

        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        textView = findViewById(R.id.title);
        // setText with a resource id loads the string itself, so no getString call is needed here.
        textView.setText(R.string.newspaper_name);

        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        paperListFragment = new PaperListFragment();
        // A recreated activity gets its paper list back from the FragmentManager.
        if (savedInstanceState == null) {
            transaction.add(R.id.fl_main, paperListFragment);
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
