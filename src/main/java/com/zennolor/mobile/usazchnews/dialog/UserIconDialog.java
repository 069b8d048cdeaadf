/*
 * A full-screen, transparent dialog whose inflated pop_usericon content sits at the bottom, with a
 * spacer sized to the navigation bar. The constructor runs initDialogStyle, which first builds the
 * content and wires its buttons in createDialogView, then sets up the window. Camera and gallery
 * taps send "1" or "2" to the OnPersonListener and dismiss; cancel only dismisses.
 */
package com.zennolor.mobile.usazchnews.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.listener.OnPersonListener;

import spa.lyh.cn.lib_utils.PixelUtils;
import spa.lyh.cn.lib_utils.translucent.TranslucentUtils;
import spa.lyh.cn.lib_utils.translucent.listener.OnNavHeightListener;
import spa.lyh.cn.lib_utils.translucent.navbar.NavBarFontColorControler;

/**
 * Bottom sheet for choosing where a new avatar comes from: reports "1" for the camera and "2" for
 * the gallery.
 */
public class UserIconDialog extends Dialog {

    /**
     * Static, so it holds the activity of the most recently built dialog; it is used only for the
     * navigation bar height lookup.
     */
    private static Activity mContext;
    /**
     * The Content view.
     */
    private ViewGroup contentView;

    /**
     * Static like mContext, so the listener of the latest dialog receives the "1" and "2" choices.
     */
    private static OnPersonListener mListener;


    public UserIconDialog(Activity activity, OnPersonListener onPersonListener) {
        this(activity, R.style.CommonDialog, onPersonListener);
    }

    public UserIconDialog(Activity activity, int themeResId, OnPersonListener onPersonListener) {
        super(activity, themeResId);
        mContext = activity;
        mListener = onPersonListener;
        initDialogStyle();
    }

    private void initDialogStyle() {
        // Must run first: createDialogView assigns contentView, which the layout params below
        // need.
        setContentView(createDialogView(R.layout.pop_usericon));

        // 全屏
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.TOP);
            // An empty ColorDrawable replaces the default dialog background, so only the inflated
            // content is drawn.
            getWindow().setBackgroundDrawable(new ColorDrawable());
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            //设置透明状态栏和导航栏
            TranslucentUtils.setTranslucentBoth(getWindow());

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From Android 9 the window may also extend into the display cutout area,
                // completing the full-screen layout.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            getWindow().setAttributes(lp);
        }
        // The height wraps the content and gravity is bottom, so inside the full-screen window the
        // sheet rests against the bottom edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        contentView.setLayoutParams(layoutParams);
        NavBarFontColorControler.setNavBarMode(getWindow(), true);
    }

    private ViewGroup createDialogView(@LayoutRes int layout) {
        // Inflated with a null parent, so the XML root's layout params are not applied;
        // initDialogStyle sets them instead.
        this.contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layout, null);

        TextView tv_camera = contentView.findViewById(R.id.tv_camera);
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, while the dialog is still showing.
                mListener.onClick("1");
                dismiss();
            }
        });

        TextView tv_gallery = contentView.findViewById(R.id.tv_gallery);
        tv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick("2");
                dismiss();
            }
        });

        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The nav_bar spacer inside the content is sized here, before the content is attached to
        // the window.
        autoFitNavBar(contentView, R.id.nav_bar);
        return contentView;
    }


    /**
     * 自动适配底部导航栏高度
     *
     * @param group 视图盒子
     * @param resId 导航栏控件id
     */
    public void autoFitNavBar(ViewGroup group, final int resId) {
        // An id of 0 or less skips the lookup, and nothing is resized.
        if (resId > 0) {
            final View navigationbar = group.findViewById(resId);
            PixelUtils.getNavigationBarHeight(mContext, new OnNavHeightListener() {
                @Override
                public void getHeight(int height, int value) {
                    // Runs whenever PixelUtils reports the height, and sets the spacer's height to
                    // that value in pixels.
                    ViewGroup.LayoutParams params = navigationbar.getLayoutParams();
                    params.height = height;
                    navigationbar.setLayoutParams(params);
                }
            });
        }
    }

}
