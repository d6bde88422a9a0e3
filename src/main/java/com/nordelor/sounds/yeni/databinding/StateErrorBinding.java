/*
 * Binds state_error, used as the error include of LceeRecyclerLayoutBinding, and gives typed
 * access to its image, message text and retry button. bind checks the three children in
 * declaration order and throws a NullPointerException naming the first id it cannot find. inflate
 * builds the tree and delegates to bind.
 */
package com.nordelor.sounds.yeni.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordelor.sounds.yeni.R;

public final class StateErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final TextView errorMsgText;

  /**
   * Typed as a plain Button; a MaterialButton in the layout still fits, since it extends Button.
   */
  @NonNull
  public final Button retryButton;

  private StateErrorBinding(@NonNull LinearLayout rootView, @NonNull ImageView errorImage,
      @NonNull TextView errorMsgText, @NonNull Button retryButton) {
    this.rootView = rootView;
    this.errorImage = errorImage;
    this.errorMsgText = errorMsgText;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StateErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StateErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.state_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StateErrorBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the error path reports whichever id failed.
    int id;
    missingId: {
      id = R.id.error_image;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.error_msg_text;
      TextView errorMsgText = ViewBindings.findChildViewById(rootView, id);
      if (errorMsgText == null) {
        break missingId;
      }

      // The same retry_button id also appears in the playlist empty and permission layouts.
      // Lookups are scoped to this root, so those ids do not collide.
      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // Constructed only when all three lookups succeeded.
      return new StateErrorBinding((LinearLayout) rootView, errorImage, errorMsgText, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
