/*
 * Wraps an inflated lcee_recycler_layout so callers get typed references instead of repeated
 * findViewById calls. Either inflate overload builds the view tree and hands it to bind. bind
 * looks up the empty, error and loading includes and the RecyclerView, wraps each include in its
 * own binding, and throws if any of them is absent. The resulting object holds only final
 * references, so it is built once per inflated tree and never re-pointed.
 */
package com.nordelor.sounds.yeni.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordelor.sounds.yeni.R;

/**
 * Binding for lcee_recycler_layout: the list and its three included state views.
 */
public final class LceeRecyclerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StateEmptyBinding customEmptyView;

  @NonNull
  public final StateErrorBinding customErrorView;

  @NonNull
  public final StateLoadingBinding customOverlayView;

  @NonNull
  public final RecyclerView customRecyclerView;

  /**
   * Private so that every instance comes from bind, after all four children were found.
   */
  private LceeRecyclerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull StateEmptyBinding customEmptyView, @NonNull StateErrorBinding customErrorView,
      @NonNull StateLoadingBinding customOverlayView, @NonNull RecyclerView customRecyclerView) {
    this.rootView = rootView;
    this.customEmptyView = customEmptyView;
    this.customErrorView = customErrorView;
    this.customOverlayView = customOverlayView;
    this.customRecyclerView = customRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LceeRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToParent false, so the parent only supplies layout
   * params. The view is added afterwards when requested, which needs a non-null parent in that
   * case.
   */
  @NonNull
  public static LceeRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lcee_recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LceeRecyclerLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a break the message names exactly the first
    // child that was missing.
    int id;
    missingId: {
      id = R.id.custom_empty_view;
      View customEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (customEmptyView == null) {
        break missingId;
      }
      // The include's own bind throws in turn if one of its inner views is absent.
      StateEmptyBinding binding_customEmptyView = StateEmptyBinding.bind(customEmptyView);

      id = R.id.custom_error_view;
      View customErrorView = ViewBindings.findChildViewById(rootView, id);
      if (customErrorView == null) {
        break missingId;
      }
      StateErrorBinding binding_customErrorView = StateErrorBinding.bind(customErrorView);

      id = R.id.custom_overlay_view;
      View customOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (customOverlayView == null) {
        break missingId;
      }
      StateLoadingBinding binding_customOverlayView = StateLoadingBinding.bind(customOverlayView);

      id = R.id.custom_recycler_view;
      RecyclerView customRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (customRecyclerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise the cast throws ClassCastException.
      return new LceeRecyclerLayoutBinding((FrameLayout) rootView, binding_customEmptyView,
          binding_customErrorView, binding_customOverlayView, customRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
