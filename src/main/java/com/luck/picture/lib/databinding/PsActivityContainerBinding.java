/*
 * Inflates the activity container layout, whose root is a RelativeLayout. The binding exposes that
 * root twice, as itself and as supportContainer, along with the FrameLayout fragment_container
 * found inside it. Both inflate overloads inflate without attaching and route through bind, and
 * the caller chooses attachment through attachToParent.
 */
package com.luck.picture.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.picture.lib.R;

public final class PsActivityContainerBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final FrameLayout fragmentContainer;

  public final RelativeLayout supportContainer;

  private PsActivityContainerBinding(RelativeLayout rootView, FrameLayout fragmentContainer,
      RelativeLayout supportContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.supportContainer = supportContainer;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PsActivityContainerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PsActivityContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false leaves attachment to the branch below, so the inflated view itself becomes the
    // root; a non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.ps_activity_container, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; the one-argument overload passes
      // null and false, so this branch is skipped.
      parent.addView(root);
    }
    return bind(root);
  }

  public static PsActivityContainerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // supportContainer is the root itself, so this cast throws ClassCastException if bind
      // receives a view that is not a RelativeLayout.
      RelativeLayout supportContainer = (RelativeLayout) rootView;

      return new PsActivityContainerBinding((RelativeLayout) rootView, fragmentContainer,
          supportContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
