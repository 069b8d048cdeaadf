/*
 * Binds the bottom navigation bar to its original-image checkbox and its editor and preview
 * labels. inflate adds the layout's views into the given parent and binds that parent as the root,
 * so getRoot returns the caller's own ViewGroup. bind checks cb_original, ps_tv_editor and
 * ps_tv_preview in that order and throws naming the first one that is absent.
 */
package com.luck.picture.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.picture.lib.R;
import com.luck.picture.lib.widget.MediumBoldTextView;

/**
 * 底部导航
 */
public final class PsBottomNavBarBinding implements ViewBinding {
  /**
   * Holds the view given to bind; after inflate this is the caller's parent.
   */
  private final View rootView;

  /**
   * 原图
   */
  public final CheckBox cbOriginal;

  /**
   * 编辑
   */
  public final MediumBoldTextView psTvEditor;

  /**
   * 预览
   */
  public final MediumBoldTextView psTvPreview;

  private PsBottomNavBarBinding(View rootView, CheckBox cbOriginal,
      MediumBoldTextView psTvEditor, MediumBoldTextView psTvPreview) {
    this.rootView = rootView;
    this.cbOriginal = cbOriginal;
    this.psTvEditor = psTvEditor;
    this.psTvPreview = psTvPreview;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static PsBottomNavBarBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // parent is mandatory because inflation attaches into it and it then becomes the binding's
    // root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.ps_bottom_nav_bar, parent);
    // bind runs on the parent, so it can also find views with these IDs that the parent already
    // held.
    return bind(parent);
  }

  public static PsBottomNavBarBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cb_original;
      CheckBox cbOriginal = ViewBindings.findChildViewById(rootView, id);
      if (cbOriginal == null) {
        break missingId;
      }

      id = R.id.ps_tv_editor;
      MediumBoldTextView psTvEditor = ViewBindings.findChildViewById(rootView, id);
      if (psTvEditor == null) {
        break missingId;
      }

      id = R.id.ps_tv_preview;
      MediumBoldTextView psTvPreview = ViewBindings.findChildViewById(rootView, id);
      if (psTvPreview == null) {
        break missingId;
      }

      // rootView keeps its declared View type with no cast, so any container that holds the three
      // IDs can be bound.
      return new PsBottomNavBarBinding(rootView, cbOriginal, psTvEditor, psTvPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
