/*
 * Shows an ad image in a dialog that is fully built in the constructor. The constructor inflates
 * the layout, loads the image from the ad's local path and wires two click handlers. Tapping the
 * image opens the ad's URL in a web-view activity, reports the click and closes the dialog; the
 * close icon only dismisses it.
 */
package com.zennolor.mobile.usazchnews.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.model.AdInfo;
import com.zennolor.mobile.usazchnews.network.RequestCenter;

import spa.lyh.cn.ft_webview.webview.WebViewActivity;
import spa.lyh.cn.lib_image.app.ImageLoadUtil;

public class AdCenterDialog extends Dialog {

    /**
     * The Context.
     */
    private Activity activity;
    /**
     * The Content view.
     */
    private ViewGroup contentView;

    private ImageView ad_img, ad_close;

    /**
     * Read in the constructor and again on each image tap, so it must be non-null when the dialog
     * is created.
     */
    private AdInfo adInfo;

    /**
     * Instantiates a new ad dialog.
     *
     * @param activity the activity
     * @param adInfo   the ad to show
     */
    public AdCenterDialog(Activity activity,AdInfo adInfo) {
        this(activity, R.style.CommonDialog,adInfo);
    }

    /**
     * Instantiates a new ad dialog.
     *
     * @param activity     the activity
     * @param themeResId   the theme res id
     * @param adInfo       the ad to show
     */
    public AdCenterDialog(Activity activity, int themeResId, AdInfo adInfo) {
        super(activity, themeResId);
        this.activity = activity;
        this.adInfo = adInfo;
        initDialogStyle();
    }

    private void initDialogStyle() {
        setContentView(createDialogView(R.layout.dialog_ad));
        // contentView is assigned as a side effect of createDialogView, so these lookups depend on
        // setContentView's argument having been built first.
        ad_img = contentView.findViewById(R.id.ad_img);
        ad_close = contentView.findViewById(R.id.ad_close);

        ImageLoadUtil.displayImage(activity, adInfo.getLocalPath(), ad_img);

        ad_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ad with an empty or null URL is not clickable: the tap does not navigate,
                // count or dismiss.
                if(!TextUtils.isEmpty(adInfo.getUrl())){
                    Intent intent = new Intent(activity,WebViewActivity.class);
                    intent.putExtra("url",adInfo.getUrl());
                    activity.startActivity(intent);

                    //统计广告点击
                    RequestCenter.countAD(activity,adInfo.getId());

                    dismiss();
                }
            }
        });

        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    /**
     * Stores the inflated root in contentView and returns it. The layout is inflated without a
     * parent, so the layout root's own layout params are not applied.
     */
    private ViewGroup createDialogView(@LayoutRes int layout) {
        this.contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layout, null);
        return contentView;
    }

}
