/*
 * Click callback passing both the clicked View and an int clickId.
 */
package com.zennolor.mobile.usazchnews.listener;

import android.view.View;

public interface OnViewClickListener {

   void onClick(View view, int clickId);
}
