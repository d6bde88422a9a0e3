/*
 * Gives typed access to the seven views of the item_search_with_button layout. inflate builds that
 * layout and passes the root to bind, or a caller binds a root it already has. bind checks each id
 * in turn and builds the object only when all seven are found. The fields are final view
 * references, with the CardView root exposed through getRoot.
 */
package com.nordelor.sounds.yeni.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
 * Every public field is non-null because the only path to the constructor runs through bind's
 * checks.
 */
public final class ItemSearchWithButtonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton btnDownload;

  @NonNull
  public final ShapedImageView imgWaves;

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
   * Private, so instances cannot be built with unchecked or null views.
   */
  private ItemSearchWithButtonBinding(@NonNull CardView rootView, @NonNull ImageButton btnDownload,
      @NonNull ShapedImageView imgWaves, @NonNull LinearLayout lnProgress,
      @NonNull ProgressBar progressBar, @NonNull TextView txtDescription,
      @NonNull TextView txtProgress, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.imgWaves = imgWaves;
    this.lnProgress = lnProgress;
    this.progressBar = progressBar;
    this.txtDescription = txtDescription;
    this.txtProgress = txtProgress;
    this.txtTitle = txtTitle;
  }

  /**
   * Returns the root typed as CardView instead of the plain View declared by ViewBinding.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no parent-derived layout params.
   */
  @NonNull
  public static ItemSearchWithButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchWithButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that root stays the CardView. parent, if given, only supplies
    // layout params at this step.
    View root = inflater.inflate(R.layout.item_search_with_button, parent, false);
    // A true flag with a null parent fails at addView, so callers must pair attachment with a real
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The passed root must come from item_search_with_button and be a CardView, or the final cast
   * throws ClassCastException.
   */
  @NonNull
  public static ItemSearchWithButtonBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // Each step stores its id before the lookup. A null result breaks out with that id still set.
    // If txtDescription is missing, for example, id holds R.id.txtDescription and the later
    // txtProgress and txtTitle lookups are skipped.
    missingId: {
      id = R.id.btnDownload;
      ImageButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.imgWaves;
      ShapedImageView imgWaves = ViewBindings.findChildViewById(rootView, id);
      if (imgWaves == null) {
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

      // Runs only once all seven views were found.
      return new ItemSearchWithButtonBinding((CardView) rootView, btnDownload, imgWaves, lnProgress,
          progressBar, txtDescription, txtProgress, txtTitle);
    }
    // The resource name, not the integer, goes into the message so the failing id is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
