/*
 * Binds the common confirm dialog layout: a RelativeLayout root holding a title, a content text,
 * cancel and commit buttons, and a bottom divider view. inflate builds a detached root, optionally
 * adds it to parent, and passes it to bind. bind resolves the five children by ID and constructs
 * the binding only when all of them exist.
 */
package com.luck.picture.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.picture.lib.R;

public final class PsCommonDialogBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final View bottomLine;

  public final Button btnCancel;

  public final Button btnCommit;

  public final TextView tvContent;

  public final TextView tvTitle;

  private PsCommonDialogBinding(RelativeLayout rootView, View bottomLine, Button btnCancel,
      Button btnCommit, TextView tvContent, TextView tvTitle) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.btnCancel = btnCancel;
    this.btnCommit = btnCommit;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PsCommonDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PsCommonDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // false defers attachment to the addView branch, so this method always returns the inflated
    // root rather than the parent.
    View root = inflater.inflate(R.layout.ps_common_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; the one-argument overload avoids this
      // by passing null with false.
      parent.addView(root);
    }
    return bind(root);
  }

  public static PsCommonDialogBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookups run bottom_line, btn_cancel, btn_commit, tv_content, then tvTitle, and that order
      // fixes which name is reported when several are absent.
      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_commit;
      Button btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The title ID is camel case, unlike the other snake_case IDs here, so it must be referenced
      // exactly as written.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PsCommonDialogBinding((RelativeLayout) rootView, bottomLine, btnCancel, btnCommit,
          tvContent, tvTitle);
    }
    // id still holds the failing lookup's ID, e.g. R.id.btn_commit if only the commit button is
    // missing, and getResourceName renders it as a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
