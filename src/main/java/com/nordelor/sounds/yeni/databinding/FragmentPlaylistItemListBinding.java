/*
 * Binds the playlist list screen, a ConstraintLayout holding a floating button, a RecyclerView and
 * two included layouts for the empty and loading states. bind finds the four children by id and
 * wraps each included root in its own binding by calling that binding's bind, so the holder
 * exposes nested holders for those two rather than raw views. The inflate overloads only create
 * the root and defer to bind.
 */
package com.nordelor.sounds.yeni.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordelor.sounds.yeni.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentPlaylistItemListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton floatingButton;

  @NonNull
  public final RecyclerView list;

  /**
   * Nested holder for the included empty-state layout, built from the view found under the
   * stateEmptyPlaylist id.
   */
  @NonNull
  public final PlaylistStateEmptyBinding stateEmptyPlaylist;

  @NonNull
  public final StateLoadingBinding stateLoadingPlaylist;

  private FragmentPlaylistItemListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton floatingButton, @NonNull RecyclerView list,
      @NonNull PlaylistStateEmptyBinding stateEmptyPlaylist,
      @NonNull StateLoadingBinding stateLoadingPlaylist) {
    this.rootView = rootView;
    this.floatingButton = floatingButton;
    this.list = list;
    this.stateEmptyPlaylist = stateEmptyPlaylist;
    this.stateLoadingPlaylist = stateLoadingPlaylist;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaylistItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaylistItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating so that bind receives the new root rather than
    // the parent.
    View root = inflater.inflate(R.layout.fragment_playlist_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaylistItemListBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.floatingButton;
      FloatingActionButton floatingButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingButton == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.stateEmptyPlaylist;
      // The included layout's root is fetched as a plain View because its concrete type is handled
      // by the nested binding, which checks its own children.
      View stateEmptyPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (stateEmptyPlaylist == null) {
        break missingId;
      }
      // This nested bind sits outside the null checks of this method. If it throws for a view
      // missing inside the included layout, that exception propagates unchanged and the outer id
      // is not reported.
      PlaylistStateEmptyBinding binding_stateEmptyPlaylist = PlaylistStateEmptyBinding.bind(stateEmptyPlaylist);

      id = R.id.stateLoadingPlaylist;
      View stateLoadingPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (stateLoadingPlaylist == null) {
        break missingId;
      }
      StateLoadingBinding binding_stateLoadingPlaylist = StateLoadingBinding.bind(stateLoadingPlaylist);

      return new FragmentPlaylistItemListBinding((ConstraintLayout) rootView, floatingButton, list,
          binding_stateEmptyPlaylist, binding_stateLoadingPlaylist);
    }
    // Builds the message from the resource name of the last id assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
