/*
 * Gives typed access to the views of the item_search layout so callers can reach them without
 * repeated id lookups. Both inflate overloads build the layout with a LayoutInflater and pass its
 * root to bind. A caller that already holds an inflated root can call bind directly. bind resolves
 * the twelve child views by id and calls the private constructor only when every one is present.
 * The binding keeps no state beyond its final view references, and getRoot returns the CardView
 * that all of those views were found under.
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
 * An instance exists only after bind has found every required view, so each public field is
 * non-null for the life of the binding.
 */
public final class ItemSearchBinding implements ViewBinding
{
  /**
   * Kept private and reached through getRoot, which returns it typed as CardView.
   */
  @NonNull
  private final CardView rootView;
  
  @NonNull
  public final ShapedImageView imgWaves;
  
  @NonNull
  public final LinearLayout lnDownloadMP3;
  
  @NonNull
  public final LinearLayout lnDownloadOGG;
  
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
   * Only stores the views. It is private so that the lookups and the missing-view check in bind
   * cannot be bypassed.
   */
  private ItemSearchBinding(
      @NonNull CardView rootView,
      @NonNull ShapedImageView imgWaves,
      @NonNull LinearLayout lnDownloadMP3,
      @NonNull LinearLayout lnDownloadOGG,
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
    this.lnDownloadMP3 = lnDownloadMP3;
    this.lnDownloadOGG = lnDownloadOGG;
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
   * Narrows the View return type of ViewBinding to CardView, so callers can use card methods
   * without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the root gets no layout params from a parent. Code
   * that knows the future parent, such as a list adapter, should use the three-argument form.
   */
  @NonNull
  public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never asked to attach. It still uses parent, when given, to build layout
    // params for the root, and it returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.item_search, parent, false);
    // Attaching by hand keeps root pointing at the CardView. parent must be non-null when
    // attachToParent is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root already inflated from item_search, for example a recycled item view. The root
   * must be a CardView or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static ItemSearchBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // id is assigned before each lookup, so when a break leaves this block it still holds the id
    // that was not found. For example, if imgWaves is found but lnDownloadMP3 is not, id is
    // R.id.lnDownloadMP3 and the ten lookups after it never run.
    missingId: {
      id = R.id.imgWaves;
      ShapedImageView imgWaves = ViewBindings.findChildViewById(rootView, id);
      if (imgWaves == null) {
        break missingId;
      }

      id = R.id.lnDownloadMP3;
      LinearLayout lnDownloadMP3 = ViewBindings.findChildViewById(rootView, id);
      if (lnDownloadMP3 == null) {
        break missingId;
      }

      id = R.id.lnDownloadOGG;
      LinearLayout lnDownloadOGG = ViewBindings.findChildViewById(rootView, id);
      if (lnDownloadOGG == null) {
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

      // Reached only when all twelve lookups returned a view.
      return new ItemSearchBinding((CardView) rootView, imgWaves, lnDownloadMP3, lnDownloadOGG,
          lnPlay, lnProgress, progressBar, txtDescription, txtDownloadAudio, txtDownloadVideo,
          txtDownloaded, txtProgress, txtTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message ends
    // in something like id/lnDownloadMP3 rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout that lacks one of these ids fails at bind time rather than
    // later, when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
