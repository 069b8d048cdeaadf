/*
 * Binds related News items into a list where every row uses the same small-image layout, showing
 * the first image, the title, an optional source label and the release time. Unlike the main news
 * list, a row with no image hides the image view rather than clearing it.
 */
package com.zennolor.mobile.usazchnews.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.listener.OnReplyCommentListener;
import com.zennolor.mobile.usazchnews.model.News;

import java.util.List;

import spa.lyh.cn.lib_image.app.ImageLoadUtil;
import spa.lyh.cn.lib_utils.TimeUtils;
import spa.lyh.cn.lib_utils.view.TopCropImageView;

public class RelatedListAdapter extends BaseQuickAdapter<News, BaseViewHolder> implements LoadMoreModule {
    private Context mContext;
    private List<News> list;
    private OnReplyCommentListener listener;

    /**
     * The list is given to the base adapter as the row data, and a reference is also kept in list.
     */
    public RelatedListAdapter(Context context, List<News> data) {
        super(R.layout.item_rc_news_2, data);
        this.mContext = context;
        this.list = data;
    }


    @Override
    protected void convert(BaseViewHolder holder, News data) {
        TopCropImageView imageView = holder.getView(R.id.iv_news_ico);
        // With a null or empty image list the view is hidden. The loaded branch sets VISIBLE
        // again, since a recycled row may have been hidden before.
        if (data.getContentListImg() != null && data.getContentListImg().size() > 0) {

            ImageLoadUtil.displayImage(mContext, data.getContentListImg().get(0), imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_new_title, data.getContentTitle());
        TextView textView_type1 = holder.getView(R.id.tv_news_type);
        // An empty or null source hides the label, and a non-empty source makes it visible again.
        if (TextUtils.isEmpty(data.getContentSource())) {
            textView_type1.setVisibility(View.GONE);
        } else {
            textView_type1.setVisibility(View.VISIBLE);
            textView_type1.setText(data.getContentSource());
        }
        holder.setText(R.id.tv_news_time, TimeUtils.getShowTime(data.getContentReleaseTime()));
    }

}
