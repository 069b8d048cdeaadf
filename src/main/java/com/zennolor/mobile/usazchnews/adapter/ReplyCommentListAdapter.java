/*
 * Shows each reply Comment as one line of text, the username and content joined by a colon. The
 * name and the rest are drawn in two colours, and the comment time goes in a second view.
 */
package com.zennolor.mobile.usazchnews.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.model.Comment;

import java.util.List;

import spa.lyh.cn.lib_utils.TimeUtils;

public class ReplyCommentListAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {
    private Context mContext;
    private List<Comment> list;


    public ReplyCommentListAdapter(Context context, List<Comment> data) {
        super(R.layout.item_reply_comment_list, data);
        this.mContext = context;
        this.list = data;
    }


    @Override
    protected void convert(BaseViewHolder holder, Comment data) {
        String name = data.getCommUsername();
        // For example, name "Ann" and content "hi" give "Ann:hi". The first span covers indices 0
        // to 3 ("Ann") and the second covers 3 to 6 (":hi"), so the colon takes the second colour.
        // The name must be non-null, since its length sets the span bounds.
        String message = name + ":" + data.getCommContent();
        SpannableString spannableString = new SpannableString(message);
        spannableString.setSpan(
                new ForegroundColorSpan(mContext.getResources().getColor(R.color.black3)),
                0,
                name.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new ForegroundColorSpan(mContext.getResources().getColor(R.color.login_title)),
                name.length(),
                message.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tv_reply = holder.getView(R.id.tv_reply);
        tv_reply.setText(spannableString);
        TextView tv_reply_time = holder.getView(R.id.tv_reply_time);
        // The comment time is passed to TimeUtils.getShowTime, and the result is shown as
        // returned.
        tv_reply_time.setText(TimeUtils.getShowTime(data.getCommTime()));
    }

}
