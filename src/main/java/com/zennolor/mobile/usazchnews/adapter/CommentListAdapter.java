/*
 * Binds each Comments entry of a load-more list to item_comment_list. The parent comment's name,
 * formatted time and text go at the top, and its replies go in a nested RecyclerView. Tapping
 * tv_to_reply passes the parent comment's id to the OnReplyCommentListener given at construction.
 */
package com.zennolor.mobile.usazchnews.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.listener.OnReplyCommentListener;
import com.zennolor.mobile.usazchnews.model.Comment;
import com.zennolor.mobile.usazchnews.model.Comments;

import java.util.List;

import spa.lyh.cn.lib_utils.TimeUtils;

/**
 * Shows each top-level comment with its replies below it; the reply action hands the comment's
 * id to the listener.
 */
public class CommentListAdapter extends BaseQuickAdapter<Comments, BaseViewHolder> implements LoadMoreModule {
    /**
     * Used only to build the reply list's layout manager and adapter.
     */
    private Context mContext;
    private OnReplyCommentListener listener;

    public CommentListAdapter(Context context, List<Comments> data, OnReplyCommentListener listener) {
        super(R.layout.item_comment_list, data);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, Comments data) {
        // Final so the click listener captures the comment of this bind, not one bound later into
        // the same recycled row.
        final Comment parent = data.getParentBean();
        holder.setText(R.id.tv_name, parent.getCommUsername());
        holder.setText(R.id.tv_time, TimeUtils.getShowTime(parent.getCommTime()));
        holder.setText(R.id.tv_content, parent.getCommContent());
        holder.getView(R.id.tv_to_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(parent.getId());
            }
        });
        RecyclerView reply_recyclerview = holder.getView(R.id.reply_recyclerview);
        // Null and empty reply lists are both hidden. The else branch is needed because rows are
        // recycled; without it, a row could still show the replies of the comment it last held.
        if (data.getSecoundBeans() != null && data.getSecoundBeans().size() > 0) {
            // A new layout manager and adapter are set on every bind. Nested scrolling is off so
            // the replies move with the outer list instead of scrolling on their own.
            reply_recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
            reply_recyclerview.setNestedScrollingEnabled(false);
            reply_recyclerview.setAdapter(new ReplyCommentListAdapter(mContext, data.getSecoundBeans()));
            reply_recyclerview.setVisibility(View.VISIBLE);
        } else {
            reply_recyclerview.setVisibility(View.GONE);
        }
    }

}
