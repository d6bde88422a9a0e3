/*
 * Declares the hooks BaseFragment calls while running interstitial ads: a continuation for each
 * gated action, carrying its holder or search query, plus notices for load, show, failure, close
 * and click.
 */
package com.nordelor.sounds.yeni.base;

import com.nordelor.sounds.yeni.ui.favorites.FavoritesRVAdapter;
import com.nordelor.sounds.yeni.ui.search.SearchRVAdapter;
import com.nordelor.sounds.yeni.ui.sounds.SoundsRVAdapter;

public interface OnAdsListener {
    void onMP3Continue(SearchRVAdapter.ViewHolder holder);

    void onOGGContinue(SearchRVAdapter.ViewHolder holder);

    void onPlayContinue(SearchRVAdapter.ViewHolder holder);

    void onSoundsContinue(SoundsRVAdapter.ViewHolder holder);

    void onFavoriteContinue(FavoritesRVAdapter.ViewHolder holder);

    void onSearchContinue(String query);

    void onLoaded();

    void onShow();

    void onFail();

    void onClosed();

    void onClicked();
}
