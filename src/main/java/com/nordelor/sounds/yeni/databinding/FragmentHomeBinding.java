/*
 * Inflates fragment_home and binds a LinearLayout root with two nested state bindings, a TabLayout
 * and a ViewPager2. bind runs four lookups in order. stateLoading and statePermission are passed
 * to their own bind methods, which check their children. The first missing id, at either level,
 * ends binding with a NullPointerException that names it.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.nordelor.sounds.yeni.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Built by StateLoadingBinding.bind from the stateLoading view, as ActivityPlayListBinding also
   * does for its own stateLoading.
   */
  @NonNull
  public final StateLoadingBinding stateLoading;

  @NonNull
  public final StatePermissionBinding statePermission;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * All arguments come from successful lookups in bind, so every field is non-null.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull StateLoadingBinding stateLoading, @NonNull StatePermissionBinding statePermission, @NonNull TabLayout tabs, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.stateLoading = stateLoading;
    this.statePermission = statePermission;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. addView is called only when attachToParent is true, which then requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break the code below can name the absent view.
    missingId: {
      id = R.id.stateLoading;
      View stateLoading = ViewBindings.findChildViewById(rootView, id);
      if (stateLoading == null) {
        break missingId;
      }
      // If a child inside stateLoading is missing, the exception comes from
      // StateLoadingBinding.bind, and statePermission, tabs and viewPager are not checked.
      StateLoadingBinding binding_stateLoading = StateLoadingBinding.bind(stateLoading);

      id = R.id.statePermission;
      // Looked up as a plain View because StatePermissionBinding.bind takes the included view and
      // validates its contents.
      View statePermission = ViewBindings.findChildViewById(rootView, id);
      if (statePermission == null) {
        break missingId;
      }
      StatePermissionBinding binding_statePermission = StatePermissionBinding.bind(statePermission);

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // A view with this id that is not a ViewPager2 fails with ClassCastException, not with the
      // missing-id error.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new FragmentHomeBinding((LinearLayout) rootView, binding_stateLoading, binding_statePermission, tabs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
