/*
 * Single-method callback receiving the int position passed to onStart.
 */
package com.zennolor.mobile.usazchnews.listener;

public interface VideoStartListener {
    void onStart(int position);
}
