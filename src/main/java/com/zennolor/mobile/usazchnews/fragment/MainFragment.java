/*
 * Loads the channel list when the view is created, then builds one text tab and one pager page per
 * channel from the same channels list, so a tab's index equals its page's position. Tapping a tab
 * moves the pager and swiping fires onPageSelected, and both paths end in selectTab, which
 * recolours the tabs. channels is replaced only by a successful answer, just before initTabs reads
 * it.
 */
package com.zennolor.mobile.usazchnews.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.activity.index.SearchActivity;
import com.zennolor.mobile.usazchnews.base.BaseFragment;
import com.zennolor.mobile.usazchnews.fragment.detail.ClassifyAdFragment;
import com.zennolor.mobile.usazchnews.model.Channel;
import com.zennolor.mobile.usazchnews.network.RequestCenter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;

/**
 * Home feed: a search entry, the home news channels as tabs, and each channel's news list
 * (ClassifyAdFragment) in a pager; only the shown channel is resumed, so it loads when selected.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {
    LinearLayout ll_search, ll_tabs;
    ViewPager vp_news;

    /**
     * Empty until the channel request succeeds; getItem and getCount read this field each time,
     * not a copy of it.
     */
    private List<Channel> channels = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_search = view.findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        ll_tabs = view.findViewById(R.id.ll_tabs);
        vp_news = view.findViewById(R.id.vp_news);
        vp_news.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Sent once per view creation; the callback checks getView, so an answer that arrives
        // after the view is gone does nothing.
        getChannels();
    }

    @Override
    public void onClick(View view) {
        // Only ll_search and the tabs made in initTabs use this listener, so any other view is a
        // tab and its Integer tag is the page to show.
        if (view.getId() == R.id.ll_search) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        } else {
            // tabs carry their index as tag
            vp_news.setCurrentItem((Integer) view.getTag());
        }
    }

    /**
     * 1: the home news channels.
     */
    protected int getChannelType() {
        return 1;
    }

    private void getChannels() {
        RequestCenter.getChannel(getActivity(), getChannelType(), new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object response) {
                JsonFromServer json = (JsonFromServer) response;
                // Non-200 answers are dropped without a message, while transport failures get a
                // toast in onFailure. getView() is null when the answer arrives after the view was
                // destroyed, and building tabs then would touch a dead view.
                if (json.code != 200 || getView() == null) {
                    return;
                }
                channels = (List<Channel>) json.info;
                initTabs();
            }

            @Override
            public void onFailure(Object error) {
                showToast("频道获取失败");
            }
        });
    }

    private void initTabs() {
        // Clearing first means a second call rebuilds the tabs instead of adding a duplicate row.
        ll_tabs.removeAllViews();
        for (int i = 0; i < channels.size(); i++) {
            TextView tab = new TextView(getActivity());
            tab.setText(channels.get(i).channelName);
            tab.setTextSize(16);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(30, 0, 30, 0);
            tab.setTag(i);
            tab.setOnClickListener(this);
            ll_tabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so
        // each ClassifyAdFragment gets its channel once, through its arguments under the key
        // "channel".
        vp_news.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                ClassifyAdFragment fragment = new ClassifyAdFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("channel", channels.get(position));
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return channels.size();
            }
        });
        // Page 0 is the one shown after setAdapter, so it is highlighted here rather than through
        // a page-change callback.
        selectTab(0);
    }

    private void selectTab(int position) {
        // Runs over the tabs actually present, so with zero channels it does nothing; for position
        // 2 of four tabs, tab 2 turns red and tabs 0, 1 and 3 take black3.
        for (int i = 0; i < ll_tabs.getChildCount(); i++) {
            ((TextView) ll_tabs.getChildAt(i)).setTextColor(getResources().getColor(i == position ? R.color.red : R.color.black3));
        }
    }
}
