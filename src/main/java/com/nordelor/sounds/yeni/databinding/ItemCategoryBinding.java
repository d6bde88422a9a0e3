/*
 * Binds the category item card, a CardView root holding a ShapedImageView and a title TextView.
 * bind looks up the two children in order and builds the holder only if both exist; the inflate
 * overloads create the view tree and delegate to bind.
 */
package com.nordelor.sounds.yeni.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.ui.widgets.ShapedImageView;

public final class ItemCategoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ShapedImageView imgWaves;

  @NonNull
  public final TextView txtTitle;

  private ItemCategoryBinding(@NonNull CardView rootView, @NonNull ShapedImageView imgWaves,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgWaves = imgWaves;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not resolved and the caller
    // attaches the view later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      // If both children are absent, the exception names imgWaves, because it is checked before
      // txtTitle.
      id = R.id.imgWaves;
      ShapedImageView imgWaves = ViewBindings.findChildViewById(rootView, id);
      if (imgWaves == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Requires a CardView root; any other root type throws ClassCastException.
      return new ItemCategoryBinding((CardView) rootView, imgWaves, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
