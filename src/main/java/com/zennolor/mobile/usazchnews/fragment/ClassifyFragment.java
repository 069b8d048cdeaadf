package com.zennolor.mobile.usazchnews.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * Classified ads: the classified channels as tabs, each channel's list in the pager, as on the
 * home screen but without its search entry.
 */
public class ClassifyFragment extends MainFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ll_search belongs to MainFragment's view, so it can only be hidden after
        // super.onViewCreated has run.
        ll_search.setVisibility(View.GONE);
    }

    /**
     * 2: the classified-ad channels.
     */
    @Override
    protected int getChannelType() {
        return 2;
    }
}
