/*
 * Binds the playlist_state_empty layout: inflate builds it, and bind checks that the retry button
 * exists before wrapping the LinearLayout root.
 */
package com.nordelor.sounds.yeni.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.nordelor.sounds.yeni.R;

/**
 * Holds the root and its MaterialButton; getRoot returns the LinearLayout so callers can add it to
 * their own hierarchy.
 */
public final class PlaylistStateEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton retryButton;

  private PlaylistStateEmptyBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton retryButton) {
    this.rootView = rootView;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistStateEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the view to the parent afterwards only if asked; attaching with a
   * null parent would throw NullPointerException.
   */
  @NonNull
  public static PlaylistStateEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.playlist_state_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistStateEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.retry_button;
      // A null result jumps to the end of the labeled block, where the id is turned into its
      // resource name for the exception message.
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new PlaylistStateEmptyBinding((LinearLayout) rootView, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
