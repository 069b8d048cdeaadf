/*
 * Typed view holder for one album folder row: a RelativeLayout root with a cover image, a
 * folder-name label and a selection-state tag. inflate creates a detached root, optionally adds it
 * to parent, and passes it to bind. bind resolves the three children by ID in order and throws
 * with the resource name of the first one missing.
 */
package com.luck.picture.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.picture.lib.R;
import com.luck.picture.lib.widget.MediumBoldTextView;

public final class PsAlbumFolderItemBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * 封面
   */
  public final ImageView firstImage;

  public final MediumBoldTextView tvFolderName;

  /**
   * 选择状态
   */
  public final TextView tvSelectTag;

  private PsAlbumFolderItemBinding(RelativeLayout rootView, ImageView firstImage,
      MediumBoldTextView tvFolderName, TextView tvSelectTag) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.tvFolderName = tvFolderName;
    this.tvSelectTag = tvSelectTag;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PsAlbumFolderItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PsAlbumFolderItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // false keeps the row detached so the method returns the row itself, while a non-null parent
    // still supplies its layout params.
    View root = inflater.inflate(R.layout.ps_album_folder_item, parent, false);
    if (attachToParent) {
      // parent must be non-null here; the one-argument overload never reaches this line because it
      // passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  public static PsAlbumFolderItemBinding bind(View rootView) {
    int id;
    // On a missing child, control leaves the block with id set to that child's ID; e.g. a row
    // lacking tv_select_tag reports that name even though first_image and tv_folder_name were
    // found.
    missingId: {
      id = R.id.first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.tv_folder_name;
      MediumBoldTextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      id = R.id.tv_select_tag;
      TextView tvSelectTag = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTag == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a root of another type fails with
      // ClassCastException rather than with the missing-view message.
      return new PsAlbumFolderItemBinding((RelativeLayout) rootView, firstImage, tvFolderName,
          tvSelectTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
