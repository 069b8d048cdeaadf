/*
 * Binds the loading dialog layout, whose root LinearLayout is itself the loading field, so binding
 * needs no child lookups.
 */
package com.luck.picture.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.luck.picture.lib.R;

public final class PsAlertDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * 加载控件
   */
  public final LinearLayout loading;

  private PsAlertDialogBinding(LinearLayout rootView, LinearLayout loading) {
    this.rootView = rootView;
    this.loading = loading;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PsAlertDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PsAlertDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ps_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PsAlertDialogBinding bind(View rootView) {
    // Casting null to LinearLayout succeeds, so without this check a null root would produce a
    // binding whose fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // loading and the root are the same object; any view that is not a LinearLayout raises
    // ClassCastException here.
    LinearLayout loading = (LinearLayout) rootView;

    return new PsAlertDialogBinding((LinearLayout) rootView, loading);
  }
}
