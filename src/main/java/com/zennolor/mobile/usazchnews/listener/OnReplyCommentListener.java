/*
 * Single-method callback that hands the implementer a long id.
 */
package com.zennolor.mobile.usazchnews.listener;

/**
 * 回复评论的监听
 */

public interface OnReplyCommentListener {

    void onClick(long id);
}
