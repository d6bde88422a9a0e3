/*
 * Binds state_loading, the overlay include of LceeRecyclerLayoutBinding, whose only named view is
 * its root. Unlike the other bindings, bind performs no child lookups, so it cannot fail on a
 * missing id. It only rejects a null root and needs the root to be a LinearLayout.
 */
package com.nordelor.sounds.yeni.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nordelor.sounds.yeni.R;

public final class StateLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; both fields refer to the root LinearLayout.
   */
  @NonNull
  public final LinearLayout loadingLayout;

  private StateLoadingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout loadingLayout) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StateLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StateLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.state_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StateLoadingBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the casts and be stored, since casting null does
    // not throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is itself loadingLayout (an include may give it another id).
    LinearLayout loadingLayout = (LinearLayout) rootView;

    return new StateLoadingBinding((LinearLayout) rootView, loadingLayout);
  }
}
