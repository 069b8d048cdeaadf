/*
 * Single-method callback that receives an int position through init.
 */
package com.zennolor.mobile.usazchnews.listener;

public interface VideoInitListener {
    void init(int position);
}
