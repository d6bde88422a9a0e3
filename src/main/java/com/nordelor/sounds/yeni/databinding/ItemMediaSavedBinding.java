/*
 * Holds the views of a saved media card: favourite and options icons, a ShapedImageView, three
 * LinearLayout containers, a progress bar with its text, and a title and description. bind checks
 * ten ids one after another and constructs the holder only after all are found, so a holder never
 * carries a null field. The inflate overloads build the CardView tree and pass its root to bind,
 * while callers that already hold the root can call bind directly.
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

public final class ItemMediaSavedBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgFav;

  @NonNull
  public final ImageView imgOptions;

  @NonNull
  public final ShapedImageView imgWaves;

  @NonNull
  public final LinearLayout lnMainItem;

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
   * Private, so holders only come from bind, which has checked that all eleven arguments are
   * non-null.
   */
  private ItemMediaSavedBinding(@NonNull CardView rootView, @NonNull ImageView imgFav,
      @NonNull ImageView imgOptions, @NonNull ShapedImageView imgWaves,
      @NonNull LinearLayout lnMainItem, @NonNull LinearLayout lnOptions,
      @NonNull LinearLayout lnProgress, @NonNull ProgressBar progressBar,
      @NonNull TextView txtDescription, @NonNull TextView txtProgress, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgFav = imgFav;
    this.imgOptions = imgOptions;
    this.imgWaves = imgWaves;
    this.lnMainItem = lnMainItem;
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

  @NonNull
  public static ItemMediaSavedBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are ignored, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaSavedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the card root; attachment, when asked
    // for, happens on the next line.
    View root = inflater.inflate(R.layout.item_media_saved, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaSavedBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // The labeled block is the single exit for every failed lookup: each break skips construction
    // and jumps to the error path with id still holding the failed view's id.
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

      // Example: if lnMainItem and txtTitle are both missing, the break happens here and the
      // message names lnMainItem, since txtTitle is checked last.
      id = R.id.lnMainItem;
      LinearLayout lnMainItem = ViewBindings.findChildViewById(rootView, id);
      if (lnMainItem == null) {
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

      // The cast needs the root to be a CardView; another root type throws ClassCastException.
      return new ItemMediaSavedBinding((CardView) rootView, imgFav, imgOptions, imgWaves,
          lnMainItem, lnOptions, lnProgress, progressBar, txtDescription, txtProgress, txtTitle);
    }
    // getResourceName gives the readable package:id/entry name used in the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
