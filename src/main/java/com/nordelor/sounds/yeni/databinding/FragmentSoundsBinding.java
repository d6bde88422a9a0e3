/*
 * Wraps the sounds layout, whose root is itself the LCEERecyclerView, so no child lookup is needed
 * and getRoot and recyclerView return the same object.
 */
package com.nordelor.sounds.yeni.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.ui.widgets.LCEERecyclerView;

public final class FragmentSoundsBinding implements ViewBinding {
  @NonNull
  private final LCEERecyclerView rootView;

  @NonNull
  public final LCEERecyclerView recyclerView;

  private FragmentSoundsBinding(@NonNull LCEERecyclerView rootView,
      @NonNull LCEERecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LCEERecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoundsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoundsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sounds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundsBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast unchanged and be stored; instead it
    // throws with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    LCEERecyclerView recyclerView = (LCEERecyclerView) rootView;

    return new FragmentSoundsBinding((LCEERecyclerView) rootView, recyclerView);
  }
}
