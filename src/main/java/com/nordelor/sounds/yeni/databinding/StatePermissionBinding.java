/*
 * Binds state_permission, where the root LinearLayout is itself permissionLayout and the retry
 * button is its only looked-up child. inflate builds the tree and calls bind, which throws naming
 * retry_button if that child is absent.
 */
package com.nordelor.sounds.yeni.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordelor.sounds.yeni.R;

public final class StatePermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same view as rootView, so changing its visibility changes the whole state view.
   */
  @NonNull
  public final LinearLayout permissionLayout;

  @NonNull
  public final Button retryButton;

  private StatePermissionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout permissionLayout, @NonNull Button retryButton) {
    this.rootView = rootView;
    this.permissionLayout = permissionLayout;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated detached, then added to the parent only when attachToParent is true; that path needs
   * a non-null parent.
   */
  @NonNull
  public static StatePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.state_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatePermissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // Taken straight from the root, as in StateLoadingBinding, so the binding still works when
      // an include tag overrides the root's id.
      LinearLayout permissionLayout = (LinearLayout) rootView;

      return new StatePermissionBinding((LinearLayout) rootView, permissionLayout, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
