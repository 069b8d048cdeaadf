/*
 * Binds the complete-selection bar to its complete label and its selected-count label. inflate
 * attaches the layout into a caller-supplied parent and binds that parent itself, so getRoot
 * returns the parent. bind finds ps_tv_complete and then ps_tv_select_num, throwing with the name
 * of the first one that is absent.
 */
package com.luck.picture.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.picture.lib.R;
import com.luck.picture.lib.widget.MediumBoldTextView;

/**
 * 选择确认
 */
public final class PsCompleteSelectedLayoutBinding implements ViewBinding {
  private final View rootView;

  /**
   * 完成
   */
  public final MediumBoldTextView psTvComplete;

  /**
   * 选择数量
   */
  public final MediumBoldTextView psTvSelectNum;

  private PsCompleteSelectedLayoutBinding(View rootView, MediumBoldTextView psTvComplete,
      MediumBoldTextView psTvSelectNum) {
    this.rootView = rootView;
    this.psTvComplete = psTvComplete;
    this.psTvSelectNum = psTvSelectNum;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static PsCompleteSelectedLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A null parent is rejected up front, since inflation needs a container to add into and to use
    // as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.ps_complete_selected_layout, parent);
    return bind(parent);
  }

  public static PsCompleteSelectedLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ps_tv_complete;
      MediumBoldTextView psTvComplete = ViewBindings.findChildViewById(rootView, id);
      if (psTvComplete == null) {
        break missingId;
      }

      id = R.id.ps_tv_select_num;
      MediumBoldTextView psTvSelectNum = ViewBindings.findChildViewById(rootView, id);
      if (psTvSelectNum == null) {
        break missingId;
      }

      // Both labels are non-null at this point, and rootView is stored without a cast.
      return new PsCompleteSelectedLayoutBinding(rootView, psTvComplete, psTvSelectNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
