/*
 * Shows a bottom sheet for editing a nickname, prefilled with the name passed in, over a
 * full-screen window with transparent system bars. Save trims the text and rejects an empty result
 * with a toast that keeps the sheet open. Otherwise it hands the name to the listener and
 * dismisses; cancel only dismisses. A placeholder in the sheet is sized to the navigation-bar
 * height.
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

public class NickNameDialog extends Dialog {

    /**
     * Each dialog keeps its own activity, default name and listener.
     */
    private Activity mContext;
    /**
     * The starting text for the name field. It is read only while the view is inflated during
     * construction.
     */
    private String defaultName;
    /**
     * The Content view.
     */
    private ViewGroup contentView;

    private OnPersonListener mListener;


    public NickNameDialog(Activity activity, String name, OnPersonListener onPersonListener) {
        this(activity, R.style.CommonDialog, name, onPersonListener);
    }

    public NickNameDialog(Activity activity, int themeResId, String name, OnPersonListener onPersonListener) {
        super(activity, themeResId);
        mContext = activity;
        mListener = onPersonListener;
        // defaultName is assigned before initDialogStyle because createDialogView reads it to
        // prefill the field. Swapping these lines would leave the field empty.
        defaultName = name;
        initDialogStyle();
    }

    private void initDialogStyle() {
        setContentView(createDialogView(R.layout.pop_nickname));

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
        // Pins the sheet to the bottom at its content height inside the full-screen window,
        // replacing the params setContentView gave it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;//设置控件在布局中的位置
        contentView.setLayoutParams(layoutParams);
        NavBarFontColorControler.setNavBarMode(getWindow(), true);
    }

    private ViewGroup createDialogView(@LayoutRes int layout) {
        this.contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layout, null);

        final EditText et_name = contentView.findViewById(R.id.et_name);
        // A null or empty name leaves the field at its layout default and setText is not called.
        if (!TextUtils.isEmpty(defaultName)) {
            et_name.setText(defaultName);
        }

        TextView tv_save = contentView.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: "  abc " becomes "abc" and is passed on, while "   " becomes empty and
                // only shows the toast.
                String name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(mContext, "昵称不能为空", Toast.LENGTH_LONG).show();
                } else {
                    // The listener runs before dismiss, so it sees the dialog still showing.
                    mListener.onClick(name);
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
        // Only positive ids are handled. The reported pixel height becomes the placeholder's
        // layout height, and the second argument is ignored.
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
