/*
 * Gives typed access to the twelve views of the item_videos layout so callers avoid repeated id
 * lookups. The two inflate overloads build the layout and pass the root to bind. bind also accepts
 * roots that were already inflated. It resolves each id in a fixed order and constructs the
 * binding only if every view is present, otherwise it throws with the name of the first missing
 * id. The object holds only final view references, and getRoot returns the CardView they all sit
 * under.
 */
package com.nordelor.sounds.yeni.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.ui.widgets.ShapedImageView;

/**
 * Only bind calls the constructor, so every public field is non-null whenever an instance exists.
 */
public final class ItemVideosBinding implements ViewBinding
{
  /**
   * Private and handed out by getRoot, which keeps its CardView type.
   */
  @NonNull
  private final CardView rootView;
  
  @NonNull
  public final ShapedImageView imgWaves;
  
  @NonNull
  public final LinearLayout lnDownloadAudio;
  
  @NonNull
  public final LinearLayout lnDownloadVideo;
  
  @NonNull
  public final LinearLayout lnPlay;
  
  @NonNull
  public final LinearLayout lnProgress;
  
  @NonNull
  public final ProgressBar progressBar;
  
  @NonNull
  public final TextView txtDescription;
  
  @NonNull
  public final TextView txtDownloadAudio;
  
  @NonNull
  public final TextView txtDownloadVideo;
  
  @NonNull
  public final TextView txtDownloaded;
  
  @NonNull
  public final TextView txtProgress;
  
  @NonNull
  public final TextView txtTitle;
  
  /**
   * Assigns the twelve views and the root without checks, which is why it is private and left to
   * bind.
   */
  private ItemVideosBinding(
      @NonNull CardView rootView,
      @NonNull ShapedImageView imgWaves,
      @NonNull LinearLayout lnDownloadAudio,
      @NonNull LinearLayout lnDownloadVideo,
      @NonNull LinearLayout lnPlay,
      @NonNull LinearLayout lnProgress,
      @NonNull ProgressBar progressBar,
      @NonNull TextView txtDescription,
      @NonNull TextView txtDownloadAudio,
      @NonNull TextView txtDownloadVideo,
      @NonNull TextView txtDownloaded,
      @NonNull TextView txtProgress,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgWaves = imgWaves;
    this.lnDownloadAudio = lnDownloadAudio;
    this.lnDownloadVideo = lnDownloadVideo;
    this.lnPlay = lnPlay;
    this.lnProgress = lnProgress;
    this.progressBar = progressBar;
    this.txtDescription = txtDescription;
    this.txtDownloadAudio = txtDownloadAudio;
    this.txtDownloadVideo = txtDownloadVideo;
    this.txtDownloaded = txtDownloaded;
    this.txtProgress = txtProgress;
    this.txtTitle = txtTitle;
  }

  /**
   * Overrides the View return type of ViewBinding with CardView, so callers need no cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root gets no parent-derived layout params. Use the
   * three-argument form when the parent is known.
   */
  @NonNull
  public static ItemVideosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so root is always the CardView and not the parent. A
    // supplied parent still provides layout params for it.
    View root = inflater.inflate(R.layout.item_videos, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a root inflated from item_videos, for example a recycled item view. It must be a
   * CardView or the closing cast throws ClassCastException.
   */
  @NonNull
  public static ItemVideosBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // id is assigned before each lookup, so a break leaves it holding the id that returned null.
    // For example, with imgWaves and lnDownloadAudio found but lnDownloadVideo missing, id is
    // R.id.lnDownloadVideo and the nine later lookups are skipped.
    missingId: {
      id = R.id.imgWaves;
      ShapedImageView imgWaves = ViewBindings.findChildViewById(rootView, id);
      if (imgWaves == null) {
        break missingId;
      }

      id = R.id.lnDownloadAudio;
      LinearLayout lnDownloadAudio = ViewBindings.findChildViewById(rootView, id);
      if (lnDownloadAudio == null) {
        break missingId;
      }

      id = R.id.lnDownloadVideo;
      LinearLayout lnDownloadVideo = ViewBindings.findChildViewById(rootView, id);
      if (lnDownloadVideo == null) {
        break missingId;
      }

      id = R.id.lnPlay;
      LinearLayout lnPlay = ViewBindings.findChildViewById(rootView, id);
      if (lnPlay == null) {
        break missingId;
      }

      id = R.id.lnProgress;
      LinearLayout lnProgress = ViewBindings.findChildViewById(rootView, id);
      if (lnProgress == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtDownloadAudio;
      TextView txtDownloadAudio = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloadAudio == null) {
        break missingId;
      }

      id = R.id.txtDownloadVideo;
      TextView txtDownloadVideo = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloadVideo == null) {
        break missingId;
      }

      id = R.id.txtDownloaded;
      TextView txtDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloaded == null) {
        break missingId;
      }

      id = R.id.txtProgress;
      TextView txtProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtProgress == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when all twelve views were found.
      return new ItemVideosBinding((CardView) rootView, imgWaves, lnDownloadAudio, lnDownloadVideo,
          lnPlay, lnProgress, progressBar, txtDescription, txtDownloadAudio, txtDownloadVideo,
          txtDownloaded, txtProgress, txtTitle);
    }
    // getResourceName gives the package:type/entry form of the id, so the message names the
    // missing view, ending in something like id/lnDownloadVideo.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing at bind time exposes a layout that lacks one of these ids before any field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
