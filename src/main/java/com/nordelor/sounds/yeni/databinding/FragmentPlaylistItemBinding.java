/*
 * Gives typed access to the views of the playlist item card, whose root is a CardView. Callers
 * either inflate the layout, which hands the new root straight to bind, or pass an existing root
 * to bind themselves. bind resolves seven child views by id and only then calls the private
 * constructor. Every field is final and set once, so the holder keeps the views found at bind
 * time.
 */
package com.nordelor.sounds.yeni.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.ui.widgets.AvatarImageView;

public final class FragmentPlaylistItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AvatarImageView avatarImageView;

  @NonNull
  public final TextView itemNumber;

  @NonNull
  public final LinearLayout lnOptions;

  @NonNull
  public final TextView txtDuration;

  @NonNull
  public final TextView txtDurationTitle;

  @NonNull
  public final TextView txtSongCount;

  @NonNull
  public final TextView txtSongCountTitle;

  /**
   * Only called from bind after every lookup has succeeded, so none of the eight arguments is
   * null.
   */
  private FragmentPlaylistItemBinding(@NonNull CardView rootView,
      @NonNull AvatarImageView avatarImageView, @NonNull TextView itemNumber,
      @NonNull LinearLayout lnOptions, @NonNull TextView txtDuration,
      @NonNull TextView txtDurationTitle, @NonNull TextView txtSongCount,
      @NonNull TextView txtSongCountTitle) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.itemNumber = itemNumber;
    this.lnOptions = lnOptions;
    this.txtDuration = txtDuration;
    this.txtDurationTitle = txtDurationTitle;
    this.txtSongCount = txtSongCount;
    this.txtSongCountTitle = txtSongCountTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaylistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to resolve against, and the
    // caller must add the view to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaylistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, because inflating with attachment returns the parent
    // rather than the new root, and bind needs the root. A given parent still supplies layout
    // params, and attaching by hand afterwards keeps the returned value the inflated view.
    View root = inflater.inflate(R.layout.fragment_playlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaylistItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing the exception names the
      // first one reached, for example item_number rather than lnOptions.
      id = R.id.avatarImageView;
      AvatarImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.item_number;
      TextView itemNumber = ViewBindings.findChildViewById(rootView, id);
      if (itemNumber == null) {
        break missingId;
      }

      id = R.id.lnOptions;
      LinearLayout lnOptions = ViewBindings.findChildViewById(rootView, id);
      if (lnOptions == null) {
        break missingId;
      }

      id = R.id.txtDuration;
      TextView txtDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtDuration == null) {
        break missingId;
      }

      id = R.id.txtDurationTitle;
      TextView txtDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDurationTitle == null) {
        break missingId;
      }

      id = R.id.txtSongCount;
      TextView txtSongCount = ViewBindings.findChildViewById(rootView, id);
      if (txtSongCount == null) {
        break missingId;
      }

      id = R.id.txtSongCountTitle;
      TextView txtSongCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSongCountTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView; any other root type throws ClassCastException
      // here.
      return new FragmentPlaylistItemBinding((CardView) rootView, avatarImageView, itemNumber,
          lnOptions, txtDuration, txtDurationTitle, txtSongCount, txtSongCountTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name of
    // the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
