/*
 * Builds the five pages of the home ViewPager2, choosing between two page sets by a boolean passed
 * in at construction. Positions 0 to 2 differ between the sets (media search, audios and videos
 * versus search, categories and sounds). Positions 3 and 4 are favorites and playlist in both.
 * Every page is a new fragment with an empty Bundle as its arguments.
 */
package com.nordelor.sounds.yeni.ui.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.nordelor.sounds.yeni.ui.audios.AudiosFragment;
import com.nordelor.sounds.yeni.ui.categories.CategoriesFragment;
import com.nordelor.sounds.yeni.ui.favorites.FavoritesFragment;
import com.nordelor.sounds.yeni.ui.mediasearch.MediaSearchFragment;
import com.nordelor.sounds.yeni.ui.playlist.PlaylistFragment;
import com.nordelor.sounds.yeni.ui.search.SearchFragment;
import com.nordelor.sounds.yeni.ui.sounds.SoundsFragment;
import com.nordelor.sounds.yeni.ui.videos.VideosFragment;

public class HomeCollectionAdapter extends FragmentStateAdapter {
    /**
     * Selects the page set and is read on every createFragment call. HomeFragment passes
     * ConfigUtils.isEmil here and uses the same value for tab titles and refresh signals, so all
     * three position mappings must change together.
     */
    boolean isEmil;

    public HomeCollectionAdapter(Fragment fragment, boolean isEmil) {
        super(fragment);
        this.isEmil = isEmil;
    }

    @Override
    public Fragment createFragment(int position) {
        // The final else catches every position other than 0 to 3. So position 4, and any
        // out-of-range value such as 7 or -1, yields a PlaylistFragment.
        if (this.isEmil) {
            if (position == 0) {
                MediaSearchFragment fragment = new MediaSearchFragment();
                // The empty Bundle means getArguments() in the new fragment returns a non-null
                // object.
                fragment.setArguments(new Bundle());
                return fragment;
            } else if (position == 1) {
                AudiosFragment fragment = new AudiosFragment();
                fragment.setArguments(new Bundle());
                return fragment;
            } else if (position == 2) {
                VideosFragment fragment = new VideosFragment();
                fragment.setArguments(new Bundle());
                return fragment;
            } else if (position == 3) {
                FavoritesFragment fragment = new FavoritesFragment();
                fragment.setArguments(new Bundle());
                return fragment;
            } else {
                PlaylistFragment fragment = new PlaylistFragment();
                fragment.setArguments(new Bundle());
                return fragment;
            }
        } else {
            if (position == 0) {
                SearchFragment fragment = new SearchFragment();
                fragment.setArguments(new Bundle());
                return fragment;
            } else if (position == 1) {
                CategoriesFragment fragment = new CategoriesFragment();
                fragment.setArguments(new Bundle());
                return fragment;
            } else if (position == 2) {
                SoundsFragment fragment = new SoundsFragment();
                fragment.setArguments(new Bundle());
                return fragment;
            } else if (position == 3) {
                FavoritesFragment fragment = new FavoritesFragment();
                fragment.setArguments(new Bundle());
                return fragment;
            } else {
                PlaylistFragment fragment = new PlaylistFragment();
                fragment.setArguments(new Bundle());
                return fragment;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at 5 to match the five branches above, the five tab titles and the position checks
        // in HomeFragment.
        return 5;
    }
}
