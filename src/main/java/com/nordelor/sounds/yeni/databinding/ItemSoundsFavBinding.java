/*
 * Gives typed access to the eight views of the item_sounds_fav layout. The inflate overloads build
 * the layout and delegate to bind, while bind also serves roots inflated elsewhere. bind looks up
 * each id in a set order, aborts at the first absent one, and otherwise builds the binding through
 * the private constructor. Its only state is the final view references, with getRoot returning the
 * CardView root.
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
 * bind is the sole creator, so all eight public fields are guaranteed non-null.
 */
public final class ItemSoundsFavBinding implements ViewBinding {
  /**
   * Exposed through getRoot with its CardView type intact.
   */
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

  /**
   * Private so that callers go through bind and its checks.
   */
  private ItemSoundsFavBinding(@NonNull CardView rootView, @NonNull ImageView imgFav,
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

  /**
   * No parent is passed, so the root receives no layout params derived from a parent.
   */
  @NonNull
  public static ItemSoundsFavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSoundsFavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the returned view is the card. A non-null parent still
    // shapes its layout params.
    View root = inflater.inflate(R.layout.item_sounds_fav, parent, false);
    // parent must be non-null when attachment is requested, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must have been inflated from item_sounds_fav and be a CardView, otherwise the final
   * cast throws ClassCastException.
   */
  @NonNull
  public static ItemSoundsFavBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // id tracks the current lookup, so a break leaves it pointing at the missing view. If
    // lnOptions is absent, for example, id equals R.id.lnOptions and the five later lookups never
    // run.
    missingId: {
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

      // Reached only after all eight lookups returned views.
      return new ItemSoundsFavBinding((CardView) rootView, imgFav, imgWaves, lnOptions,
          lnProgress, progressBar, txtDescription, txtProgress, txtTitle);
    }
    // The readable resource name identifies the missing view in the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
