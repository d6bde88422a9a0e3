/*
 * Inflates content_main, whose root is a LinearLayout, and binds fifteen child views of the player
 * area and banner. bind checks them in a fixed order and stops at the first one missing, reporting
 * its resource name in a NullPointerException. These are the same ids and view types as in
 * ActivityPlayListBinding, without recyclerView, stateLoading and toolbar. AppBarMainBinding binds
 * this class as a nested part.
 */
package com.nordelor.sounds.yeni.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordelor.sounds.yeni.R;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares its id with ActivityPlayListBinding.bannerContainer, so both layouts must keep a
   * FrameLayout under that id.
   */
  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPrev;

  @NonNull
  public final ImageButton btnRemoteControl;

  @NonNull
  public final ImageButton btnRepeat;

  @NonNull
  public final ImageButton btnShuffle;

  @NonNull
  public final ImageView imgLogo;

  /**
   * Same class as the root, but a separate child looked up by its own id.
   */
  @NonNull
  public final LinearLayout playerLayout;

  @NonNull
  public final ProgressBar playerProgressBar;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView txtCurrentDuration;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtDuration;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees every argument
   * is non-null.
   */
  private ContentMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout bannerContainer, @NonNull ImageButton btnClose, @NonNull ImageButton btnNext, @NonNull ImageButton btnPrev, @NonNull ImageButton btnRemoteControl, @NonNull ImageButton btnRepeat, @NonNull ImageButton btnShuffle, @NonNull ImageView imgLogo, @NonNull LinearLayout playerLayout, @NonNull ProgressBar playerProgressBar, @NonNull SeekBar seekBar, @NonNull TextView txtCurrentDuration, @NonNull TextView txtDesc, @NonNull TextView txtDuration, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.btnClose = btnClose;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.btnRemoteControl = btnRemoteControl;
    this.btnRepeat = btnRepeat;
    this.btnShuffle = btnShuffle;
    this.imgLogo = imgLogo;
    this.playerLayout = playerLayout;
    this.playerProgressBar = playerProgressBar;
    this.seekBar = seekBar;
    this.txtCurrentDuration = txtCurrentDuration;
    this.txtDesc = txtDesc;
    this.txtDuration = txtDuration;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, then added only on request, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block leaves id holding the lookup that failed, and the code after the
    // block builds the error from it.
    missingId: {
      // The order of these lookups decides which id is reported when several views are missing.
      // For example, with both btnClose and seekBar absent, only btnClose is named.
      id = R.id.bannerContainer;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnNext;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPrev;
      ImageButton btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.btnRemoteControl;
      ImageButton btnRemoteControl = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoteControl == null) {
        break missingId;
      }

      id = R.id.btnRepeat;
      ImageButton btnRepeat = ViewBindings.findChildViewById(rootView, id);
      if (btnRepeat == null) {
        break missingId;
      }

      id = R.id.btnShuffle;
      ImageButton btnShuffle = ViewBindings.findChildViewById(rootView, id);
      if (btnShuffle == null) {
        break missingId;
      }

      // Typed as ImageView, so the view with this id must be an ImageView or a subclass of it.
      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.playerLayout;
      LinearLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }

      id = R.id.playerProgressBar;
      ProgressBar playerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (playerProgressBar == null) {
        break missingId;
      }

      id = R.id.seekBar;
      // findChildViewById is generic, so a view with the right id but the wrong class fails with
      // ClassCastException instead of a missing-id error.
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.txtCurrentDuration;
      TextView txtCurrentDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentDuration == null) {
        break missingId;
      }

      id = R.id.txtDesc;
      TextView txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txtDuration;
      TextView txtDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtDuration == null) {
        break missingId;
      }

      // The last lookup: reaching the constructor below means all fifteen views were found.
      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new ContentMainBinding((LinearLayout) rootView, bannerContainer, btnClose, btnNext, btnPrev, btnRemoteControl, btnRepeat, btnShuffle, imgLogo, playerLayout, playerProgressBar, seekBar, txtCurrentDuration, txtDesc, txtDuration, txtTitle);
    }
    // The id's full resource name goes into the message so the failing view can be identified from
    // the exception alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
