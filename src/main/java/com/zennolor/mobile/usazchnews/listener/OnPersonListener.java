package com.zennolor.mobile.usazchnews.listener;

/**
 * 点击人名的监听
 */

public interface OnPersonListener {

    /**
     * 点击人名
     */
    void onClick(String text);
}
