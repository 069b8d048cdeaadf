/*
 * Chooses which of two header panels to show from the user record that Utils.getUserInfo returns,
 * redoing this on every resume, and sends taps on the panels and the settings row to their
 * activities. onViewCreated binds the views before onResume runs, which is what lets onResume set
 * their visibility and content.
 */
package com.zennolor.mobile.usazchnews.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.activity.index.LoginActivity;
import com.zennolor.mobile.usazchnews.activity.index.PersonInfoActivity;
import com.zennolor.mobile.usazchnews.activity.index.SettingActivity;
import com.zennolor.mobile.usazchnews.base.BaseFragment;
import com.zennolor.mobile.usazchnews.model.User;
import com.zennolor.mobile.usazchnews.util.Utils;

import spa.lyh.cn.lib_image.app.ImageLoadUtil;

/**
 * The "my" page: a login entry when logged out, the user's avatar and name when logged in, and
 * the settings entry.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    RelativeLayout rl_before_login, rl_after_login;
    ImageView iv_head;
    TextView tv_name;
    LinearLayout ll_setting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rl_before_login = view.findViewById(R.id.rl_before_login);
        // Both panels and the settings row share this listener; onClick tells them apart by view
        // id.
        rl_before_login.setOnClickListener(this);
        rl_after_login = view.findViewById(R.id.rl_after_login);
        rl_after_login.setOnClickListener(this);
        iv_head = view.findViewById(R.id.iv_head);
        tv_name = view.findViewById(R.id.tv_name);
        ll_setting = view.findViewById(R.id.ll_setting);
        ll_setting.setOnClickListener(this);
    }

    /**
     * Read on every resume, so coming back from login, the profile or a logout shows the current
     * state.
     */
    @Override
    public void onResume() {
        super.onResume();
        User user = Utils.getUserInfo(getActivity());
        // A null user means logged out; each branch shows one of the two panels and hides the
        // other with GONE, so the hidden one takes no space.
        if (user == null) {
            rl_before_login.setVisibility(View.VISIBLE);
            rl_after_login.setVisibility(View.GONE);
        } else {
            rl_before_login.setVisibility(View.GONE);
            rl_after_login.setVisibility(View.VISIBLE);
            // The avatar address from the user record is loaded with a circle crop, so it is drawn
            // round in iv_head.
            ImageLoadUtil.displayImage(getActivity(), user.getFrontUserImage(), iv_head, new RequestOptions().circleCrop());
            tv_name.setText(user.getFrontUserName());
        }
    }

    @Override
    public void onClick(View v) {
        // Ids outside the three handled cases fall to default and do nothing.
        switch (v.getId()) {
            case R.id.rl_before_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.rl_after_login:
                startActivity(new Intent(getActivity(), PersonInfoActivity.class));
                break;
            case R.id.ll_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            default:
                break;
        }
    }
}
