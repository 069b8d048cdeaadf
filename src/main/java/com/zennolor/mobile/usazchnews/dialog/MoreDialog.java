/*
 * Shows a bottom sheet of extra actions over a full-screen window with transparent bars, with a
 * placeholder sized to the navigation-bar height. The caller registers an OnViewClickListener
 * through setOnViewClickListener. Tapping the link row reports that row with code 2 and dismisses;
 * the close icon only dismisses. The view and handlers are built in the constructor, but the
 * listener is read only when the row is tapped.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.listener.OnViewClickListener;

import spa.lyh.cn.lib_utils.PixelUtils;
import spa.lyh.cn.lib_utils.translucent.TranslucentUtils;
import spa.lyh.cn.lib_utils.translucent.listener.OnNavHeightListener;
import spa.lyh.cn.lib_utils.translucent.navbar.NavBarFontColorControler;

public class MoreDialog extends Dialog {

    private Activity context;

    private ViewGroup contentView;

    /**
     * Null until setOnViewClickListener runs. It has to be set before the link row is tapped,
     * because the row's handler calls it directly.
     */
    private OnViewClickListener listener;

    /**
     * Instantiates a new more dialog.
     *
     * @param context the context
     */
    public MoreDialog(Activity context) {
        this(context, R.style.CommonDialog);
    }

    /**
     * Instantiates a new more dialog.
     *
     * @param context    the context
     * @param themeResId the theme res id
     */
    public MoreDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Everything is built here, so the dialog can be shown right after construction; only the
        // listener is supplied later.
        initDialogStyle();
    }

    private void initDialogStyle() {
        setContentView(createDialogView(R.layout.pop_more));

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
        // Anchors the wrap-content sheet at the bottom of the full-screen window. It is applied
        // after setContentView so these params replace the ones that call assigns.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;//设置控件在布局中的位置
        contentView.setLayoutParams(layoutParams);
        NavBarFontColorControler.setNavBarMode(getWindow(), true);
    }

    private ViewGroup createDialogView(@LayoutRes int layout) {
        this.contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layout, null);

        final LinearLayout ll_link = contentView.findViewById(R.id.ll_link);
        ll_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row view and the fixed code 2 to the listener, which runs before the
                // dialog is dismissed.
                listener.onClick(ll_link,2);
                dismiss();
            }
        });

        ImageView img_x = contentView.findViewById(R.id.img_x);
        img_x.setOnClickListener(new View.OnClickListener() {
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
        // Only positive ids are looked up. The callback then sets the placeholder's height to the
        // reported pixel height and ignores the second value.
        if (resId > 0) {
            final View navigationbar = group.findViewById(resId);
            PixelUtils.getNavigationBarHeight(context, new OnNavHeightListener() {
                @Override
                public void getHeight(int height, int value) {
                    ViewGroup.LayoutParams params = navigationbar.getLayoutParams();
                    params.height = height;
                    navigationbar.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; call it before showing so the link row has a target.
     */
    public void setOnViewClickListener(OnViewClickListener listener){
        this.listener = listener;
    }

}
