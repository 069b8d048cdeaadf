package com.zennolor.mobile.usazchnews.model;

import android.text.SpannableStringBuilder;

import java.io.Serializable;

/**
 * 可序列化的 SpannableStringBuilder
 */

public class MyStringBuilder extends SpannableStringBuilder implements Serializable {


  /**
   * Fixed so serialized instances stay readable across builds that do not change the field layout.
   */
  private static final long serialVersionUID = 1L;

    public MyStringBuilder(CharSequence source) {
        super(source);
    }
}
