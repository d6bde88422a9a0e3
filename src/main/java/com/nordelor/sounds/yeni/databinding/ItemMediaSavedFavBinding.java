/*
 * Holds the views of the favourite variant of the saved media card, inflated from
 * item_media_saved_fav. It carries eight child views, the saved media card's ten minus imgOptions
 * and lnMainItem, and it shares no type with that holder beyond ViewBinding. bind resolves the
 * views in a fixed order and throws on the first one absent; inflate builds the CardView tree and
 * defers to bind.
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

public final class ItemMediaSavedFavBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgFav;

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

  private ItemMediaSavedFavBinding(@NonNull CardView rootView, @NonNull ImageView imgFav,
      @NonNull ShapedImageView imgWaves, @NonNull LinearLayout lnOptions,
      @NonNull LinearLayout lnProgress, @NonNull ProgressBar progressBar,
      @NonNull TextView txtDescription, @NonNull TextView txtProgress, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgFav = imgFav;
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

  @NonNull
  public static ItemMediaSavedFavBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout_ attributes stay unresolved until the caller
    // adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaSavedFavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the card root rather than the parent, then
    // attaches by hand if asked.
    View root = inflater.inflate(R.layout.item_media_saved_fav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaSavedFavBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      // Lookups follow this order. With imgFav missing, the method breaks at once and never
      // queries the other seven ids.
      id = R.id.imgFav;
      ImageView imgFav = ViewBindings.findChildViewById(rootView, id);
      if (imgFav == null) {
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

      // Requires a CardView root; any other root type throws ClassCastException here.
      return new ItemMediaSavedFavBinding((CardView) rootView, imgFav, imgWaves, lnOptions,
          lnProgress, progressBar, txtDescription, txtProgress, txtTitle);
    }
    // Maps the id of the failed lookup to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
