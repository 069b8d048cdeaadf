/*
 * Shows an ad image that covers the whole screen, with everything built in the constructor. The
 * constructor inflates the layout and stretches the window to full size with transparent status
 * and navigation bars. From Android P the window also extends into the display cutout. A spacer is
 * then sized to the status-bar height, the image is loaded centre-cropped and the taps are wired.
 * Tapping the image opens the ad's URL in a web-view activity, reports the click and dismisses;
 * the close area only dismisses.
 */
package com.zennolor.mobile.usazchnews.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.model.AdInfo;
import com.zennolor.mobile.usazchnews.network.RequestCenter;

import spa.lyh.cn.ft_webview.webview.WebViewActivity;
import spa.lyh.cn.lib_image.app.ImageLoadUtil;
import spa.lyh.cn.lib_utils.PixelUtils;
import spa.lyh.cn.lib_utils.translucent.TranslucentUtils;

public class AdFullDialog extends Dialog {

    /**
     * The Context.
     */
    private Activity activity;
    /**
     * The Content view.
     */
    private ViewGroup contentView;

    private ImageView ad_img;
    private LinearLayout ad_close;

    private View top_line;

    /**
     * Must be non-null at construction. Its local path feeds the image, and its URL and id are
     * read on every tap.
     */
    private AdInfo adInfo;

    /**
     * Instantiates a new full screen ad dialog.
     *
     * @param activity the activity
     * @param adInfo   the ad to show
     */
    public AdFullDialog(Activity activity, AdInfo adInfo) {
        this(activity, R.style.CommonDialog,adInfo);
    }

    /**
     * Instantiates a new full screen ad dialog.
     *
     * @param activity     the activity
     * @param themeResId   the theme res id
     * @param adInfo       the ad to show
     */
    public AdFullDialog(Activity activity, int themeResId, AdInfo adInfo) {
        super(activity, themeResId);
        this.activity = activity;
        this.adInfo = adInfo;
        initDialogStyle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initDialogStyle() {
        setContentView(createDialogView(R.layout.dialog_ad_2));

        // When there is no window these tweaks are skipped, but the view lookups below still run.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.TOP);
            // Replaces the theme's window background with an empty ColorDrawable, which draws
            // nothing, so only the layout paints.
            getWindow().setBackgroundDrawable(new ColorDrawable());
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//设置控件所占的大小，写这句话顶部或者底部会有空白区域

            //设置透明状态栏和导航栏
            TranslucentUtils.setTranslucentBoth(getWindow());

            // The attributes are read, edited and written back with setAttributes, because
            // changing the fetched object alone does not reach the window.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;//处理刘海屏延伸到刘海部分
            }
            getWindow().setAttributes(lp);



        }

        ad_img = contentView.findViewById(R.id.ad_img);
        ad_close = contentView.findViewById(R.id.ad_close);
        top_line = contentView.findViewById(R.id.top_line);

        // The spacer gets the status-bar height in pixels as its height and a nominal 1-pixel
        // width. Because these are LinearLayout params, its parent in the layout must be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, PixelUtils.getStatusBarHeight(activity));
        top_line.setLayoutParams(layoutParams);

        // Centre-crop makes the image fill the full-screen view and cuts off whatever overflows,
        // instead of letterboxing it.
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop());
        ImageLoadUtil.displayImage(activity, adInfo.getLocalPath(), ad_img, options);

        ad_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no URL the tap is ignored and the dialog stays open.
                if (!TextUtils.isEmpty(adInfo.getUrl())) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", adInfo.getUrl());
                    activity.startActivity(intent);

                    //统计广告点击
                    RequestCenter.countAD(activity, adInfo.getId());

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


    private ViewGroup createDialogView(@LayoutRes int layout) {
        this.contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layout, null);
        return contentView;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Sets or clears the given system-UI flag bits on a view and writes them back only if the
     * result differs. Example: with current flags 0x0, visibility 0x4 and on=true, the result is
     * 0x4 and a write happens. With on=false the same bits are cleared. If those bits are already
     * clear, the value is unchanged and the write is skipped.
     */
    public void setSystemUiVisibility(View view, int visibility, boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            int systemUiVisibility = view.getSystemUiVisibility();
            if (on) {
                systemUiVisibility |= visibility;
            } else {
                systemUiVisibility &= ~visibility;
            }
            if (systemUiVisibility != view.getSystemUiVisibility()) {
                view.setSystemUiVisibility(systemUiVisibility);
            }
        }
    }

}
