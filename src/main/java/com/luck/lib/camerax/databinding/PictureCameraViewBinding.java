/*
 * Binds the camera screen layout, inflated into a caller-supplied parent, to typed references for
 * its preview surface, capture controls, cover image and its background, focus indicator, flash
 * and switch buttons, time label and video playback surface. inflate adds the layout's views into
 * the parent and then hands that same parent to bind, so the parent becomes the binding's root.
 * bind looks up all nine views by ID in a fixed order and builds the binding only when every one
 * is present. The first absent view aborts binding with an exception that names its resource.
 */
package com.luck.lib.camerax.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.lib.camerax.R;
import com.luck.lib.camerax.widget.CaptureLayout;
import com.luck.lib.camerax.widget.FocusImageView;

public final class PictureCameraViewBinding implements ViewBinding {
  /**
   * Holds whatever view bind received; after inflate this is the caller's parent, not a view
   * created by the layout, and getRoot returns it.
   */
  private final View rootView;

  public final PreviewView cameraPreviewView;

  public final CaptureLayout captureLayout;

  public final ImageView coverPreview;

  public final View coverPreviewBg;

  public final FocusImageView focusView;

  public final ImageView imageFlash;

  public final ImageView imageSwitch;

  public final TextView tvCurrentTime;

  public final TextureView videoPlayPreview;

  private PictureCameraViewBinding(View rootView, PreviewView cameraPreviewView,
      CaptureLayout captureLayout, ImageView coverPreview, View coverPreviewBg,
      FocusImageView focusView, ImageView imageFlash, ImageView imageSwitch,
      TextView tvCurrentTime, TextureView videoPlayPreview) {
    this.rootView = rootView;
    this.cameraPreviewView = cameraPreviewView;
    this.captureLayout = captureLayout;
    this.coverPreview = coverPreview;
    this.coverPreviewBg = coverPreviewBg;
    this.focusView = focusView;
    this.imageFlash = imageFlash;
    this.imageSwitch = imageSwitch;
    this.tvCurrentTime = tvCurrentTime;
    this.videoPlayPreview = videoPlayPreview;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is required because inflation adds the layout into it and it is then used as the
   * root to search.
   */
  public static PictureCameraViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the inflated views to parent, so
    // bind searches the parent rather than the returned view.
    inflater.inflate(R.layout.picture_camera_view, parent);
    return bind(parent);
  }

  public static PictureCameraViewBinding bind(View rootView) {
    int id;
    // The labelled block lets each failed lookup jump to the shared error path with id still
    // holding the ID that failed; e.g. if focus_view is absent, id equals R.id.focus_view and the
    // message names that view.
    missingId: {
      id = R.id.cameraPreviewView;
      // findChildViewById searches the root's descendants, and the order of these lookups decides
      // which ID is reported when several are missing.
      PreviewView cameraPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewView == null) {
        break missingId;
      }

      id = R.id.capture_layout;
      CaptureLayout captureLayout = ViewBindings.findChildViewById(rootView, id);
      if (captureLayout == null) {
        break missingId;
      }

      id = R.id.cover_preview;
      ImageView coverPreview = ViewBindings.findChildViewById(rootView, id);
      if (coverPreview == null) {
        break missingId;
      }

      id = R.id.cover_preview_bg;
      View coverPreviewBg = ViewBindings.findChildViewById(rootView, id);
      if (coverPreviewBg == null) {
        break missingId;
      }

      id = R.id.focus_view;
      FocusImageView focusView = ViewBindings.findChildViewById(rootView, id);
      if (focusView == null) {
        break missingId;
      }

      id = R.id.image_flash;
      ImageView imageFlash = ViewBindings.findChildViewById(rootView, id);
      if (imageFlash == null) {
        break missingId;
      }

      id = R.id.image_switch;
      ImageView imageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (imageSwitch == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.video_play_preview;
      TextureView videoPlayPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayPreview == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, so every public view field of the
      // binding is non-null.
      return new PictureCameraViewBinding(rootView, cameraPreviewView, captureLayout, coverPreview,
          coverPreviewBg, focusView, imageFlash, imageSwitch, tvCurrentTime, videoPlayPreview);
    }
    // getResourceName turns the failing int ID into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
