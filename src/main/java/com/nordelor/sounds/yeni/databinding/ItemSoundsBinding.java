/*
 * Gives typed access to the nine views of the item_sounds layout. Callers either inflate the
 * layout through one of the inflate methods, which hand the root to bind, or bind an existing root
 * themselves. bind searches for each id in a fixed order and stops at the first one absent. It
 * creates the binding only after all nine are found. The object holds nothing but final view
 * references, and getRoot returns the enclosing CardView.
 */
package com.nordelor.sounds.yeni.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.ui.widgets.ShapedImageView;

/**
 * The private constructor is reached only from bind, so no field of a live instance is null.
 */
public final class ItemSoundsBinding implements ViewBinding {
  /**
   * Private and returned by getRoot, whose CardView return type spares callers a cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgFav;

  @NonNull
  public final ImageView imgOptions;

  @NonNull
  public final ShapedImageView imgWaves;

  @NonNull
  public final LinearLayout lnOptions;

  @NonNull
  public final LinearLayout lnProgress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtProgress;

  @NonNull
  public final TextView txtTitle;

  /**
   * Stores the references as given. Validation happens entirely in bind before this runs.
   */
  private ItemSoundsBinding(@NonNull CardView rootView, @NonNull ImageView imgFav,
      @NonNull ImageView imgOptions, @NonNull ShapedImageView imgWaves,
      @NonNull LinearLayout lnOptions, @NonNull LinearLayout lnProgress,
      @NonNull ProgressBar progressBar, @NonNull TextView txtDescription,
      @NonNull TextView txtProgress, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgFav = imgFav;
    this.imgOptions = imgOptions;
    this.imgWaves = imgWaves;
    this.lnOptions = lnOptions;
    this.lnProgress = lnProgress;
    this.progressBar = progressBar;
    this.txtDescription = txtDescription;
    this.txtProgress = txtProgress;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no parent-based layout params. Prefer the
   * three-argument overload when a parent is known.
   */
  @NonNull
  public static ItemSoundsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSoundsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately false here. Attachment, if requested, is done below so the
    // returned root is the card itself, not the parent.
    View root = inflater.inflate(R.layout.item_sounds, parent, false);
    // Requires parent to be non-null whenever the flag is true, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works for any root inflated from item_sounds, including recycled item views. A root that is
   * not a CardView makes the closing cast throw ClassCastException.
   */
  @NonNull
  public static ItemSoundsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // Because id is overwritten before every lookup, a break leaves it naming the view that was
    // absent. For example, with imgFav and imgOptions present but imgWaves missing, id is
    // R.id.imgWaves and the six remaining lookups are not attempted.
    missingId: {
      id = R.id.imgFav;
      ImageView imgFav = ViewBindings.findChildViewById(rootView, id);
      if (imgFav == null) {
        break missingId;
      }

      id = R.id.imgOptions;
      ImageView imgOptions = ViewBindings.findChildViewById(rootView, id);
      if (imgOptions == null) {
        break missingId;
      }

      id = R.id.imgWaves;
      ShapedImageView imgWaves = ViewBindings.findChildViewById(rootView, id);
      if (imgWaves == null) {
        break missingId;
      }

      id = R.id.lnOptions;
      LinearLayout lnOptions = ViewBindings.findChildViewById(rootView, id);
      if (lnOptions == null) {
        break missingId;
      }

      id = R.id.lnProgress;
      LinearLayout lnProgress = ViewBindings.findChildViewById(rootView, id);
      if (lnProgress == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtProgress;
      TextView txtProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtProgress == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Executes only when all nine lookups succeeded.
      return new ItemSoundsBinding((CardView) rootView, imgFav, imgOptions, imgWaves, lnOptions,
          lnProgress, progressBar, txtDescription, txtProgress, txtTitle);
    }
    // Converts the int id to its resource name so the exception message identifies the view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here surfaces a layout mismatch immediately instead of as a later null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
