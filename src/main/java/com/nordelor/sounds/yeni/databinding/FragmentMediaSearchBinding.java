/*
 * Inflates fragment_media_search and binds its one required child, an LCEERecyclerView, under a
 * LinearLayout root. If the child is absent, bind throws a NullPointerException with that id's
 * resource name. Otherwise it returns a binding whose fields are never null.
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

import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.ui.widgets.LCEERecyclerView;

public final class FragmentMediaSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LCEERecyclerView recyclerView;

  /**
   * Private, so instances exist only after bind has found recyclerView.
   */
  private FragmentMediaSearchBinding(@NonNull LinearLayout rootView, @NonNull LCEERecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater but the view is attached only on request. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_media_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so the error after the labeled block can report it.
      id = R.id.recyclerView;
      // The view with this id must be an LCEERecyclerView. Any other class fails with
      // ClassCastException here.
      LCEERecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentMediaSearchBinding((LinearLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
