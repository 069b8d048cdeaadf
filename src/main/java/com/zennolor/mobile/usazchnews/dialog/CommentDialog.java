/*
 * Shows a bottom sheet where the user types a comment and sends it to the listener given at
 * construction. The window is stretched to full screen with transparent system bars, and the
 * inflated sheet is pinned to the bottom at its own height. A placeholder view inside the sheet is
 * sized to the navigation-bar height. Send trims the text, rejects an empty result with a toast,
 * and otherwise passes the text on and dismisses; cancel only dismisses.
 */
package com.zennolor.mobile.usazchnews.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.listener.OnPersonListener;

import spa.lyh.cn.lib_utils.PixelUtils;
import spa.lyh.cn.lib_utils.translucent.TranslucentUtils;
import spa.lyh.cn.lib_utils.translucent.listener.OnNavHeightListener;
import spa.lyh.cn.lib_utils.translucent.navbar.NavBarFontColorControler;

public class CommentDialog extends Dialog {

    /**
     * Each dialog keeps its own activity and listener.
     */
    private Activity mContext;
    /**
     * The Content view.
     */
    private ViewGroup contentView;

    /**
     * The listener this dialog was created with; sending calls it.
     */
    private OnPersonListener mListener;


    public CommentDialog(Activity activity, OnPersonListener onPersonListener) {
        this(activity, R.style.CommonDialog, onPersonListener);
    }

    public CommentDialog(Activity activity, int themeResId, OnPersonListener onPersonListener) {
        super(activity, themeResId);
        mContext = activity;
        // mListener must be non-null, because the send handler calls it directly once the text is
        // non-empty.
        mListener = onPersonListener;
        initDialogStyle();
    }

    private void initDialogStyle() {
        // createDialogView also wires both buttons and starts the nav-bar sizing, all during
        // construction.
        setContentView(createDialogView(R.layout.pop_comment));

        // 全屏
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.TOP);
            getWindow().setBackgroundDrawable(new ColorDrawable());
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//设置控件所占的大小，写这句话顶部或者底部会有空白区域

            //设置透明状态栏和导航栏
            TranslucentUtils.setTranslucentBoth(getWindow());

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;//处理刘海屏延伸到刘海部分
            }
            getWindow().setAttributes(lp);
        }
        // With gravity TOP and a match-parent window, the window fills the screen. These params
        // then shrink the sheet to its content height and anchor it at the bottom of that window.
        // They must be set after setContentView, which otherwise gives the view match-parent
        // params.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;//设置控件在布局中的位置
        contentView.setLayoutParams(layoutParams);
        NavBarFontColorControler.setNavBarMode(getWindow(), true);
    }

    private ViewGroup createDialogView(@LayoutRes int layout) {
        this.contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layout, null);

        EditText et_comment = contentView.findViewById(R.id.et_comment);
        TextView tv_send = contentView.findViewById(R.id.tv_send);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to empty, so "   " is rejected the same way as no
                // input. The listener receives the trimmed text.
                String comment = et_comment.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    Toast.makeText(mContext, "昵称不能为空", Toast.LENGTH_LONG).show();
                } else {
                    mListener.onClick(comment);
                    dismiss();
                }
            }
        });

        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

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
        // Non-positive ids are skipped. For a valid id, the placeholder view's height is set to
        // whatever height the library reports to the callback; the second callback argument is not
        // used.
        if (resId > 0) {
            final View navigationbar = group.findViewById(resId);
            PixelUtils.getNavigationBarHeight(mContext, new OnNavHeightListener() {
                @Override
                public void getHeight(int height, int value) {
                    ViewGroup.LayoutParams params = navigationbar.getLayoutParams();
                    params.height = height;
                    navigationbar.setLayoutParams(params);
                }
            });
        }
    }

}
