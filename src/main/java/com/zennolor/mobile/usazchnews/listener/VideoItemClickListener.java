/*
 * Single-method callback reporting an item's int position on click.
 */
package com.zennolor.mobile.usazchnews.listener;

public interface VideoItemClickListener {
    void onVideoItemClickListener(int pos);
}
