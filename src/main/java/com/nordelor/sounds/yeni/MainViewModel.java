/*
 * Keeps screen state in LiveData fields that survive configuration changes and that fragments or
 * activities observe: search query text, search view flags, refresh flags per section, the sound
 * being played, the sound list, suggestions and category queries. Nearly every getter hands out
 * the MutableLiveData itself, so any holder can both observe and write a value. Only the query is
 * exposed as read-only LiveData and must be changed through setQuery. All writes here use
 * setValue, so they must happen on the main thread.
 */
package com.nordelor.sounds.yeni;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nordelor.sounds.yeni.models.MediaModel;

import java.util.ArrayList;
import java.util.List;

public class MainViewModel extends ViewModel {
    /**
     * Both query holders start as empty strings rather than null, so observers get a non-null
     * first value.
     */
    private MutableLiveData<String> query = new MutableLiveData<>("");
    private MutableLiveData<String> queryLive = new MutableLiveData<>("");
    private MutableLiveData<Boolean> searchViewShown = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> searchExpanded = new MutableLiveData<>(false);
    private MutableLiveData<Integer> selectedPage = new MutableLiveData<>(0);

    /**
     * Each refresh flag starts false, and writers set it through the returned MutableLiveData.
     */
    private MutableLiveData<Boolean> updateSounds = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> updateSearh = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> updateVideos = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> updateFavorites = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> updateCategories = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> updatePlaylist = new MutableLiveData<>(false);



    /**
     * Starts null, so observers must handle the case where no sound has been chosen yet.
     */
    private MutableLiveData<MediaModel> soundPlayed = new MutableLiveData<>(null);
    private MutableLiveData<Boolean> hidePlayer = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> pauseMusicWhenPlay = new MutableLiveData<>(false);
    /**
     * Starts as an empty list rather than null, so observers can iterate it at once.
     */
    private MutableLiveData<List<MediaModel>> soundList = new MutableLiveData<>(new ArrayList<>());
    /**
     * Holds suggestions as one string rather than a list, starting empty.
     */
    private MutableLiveData<String> suggestionList = new MutableLiveData<>("");
    private MutableLiveData<Boolean> suggestionEnbled = new MutableLiveData<>(true);

    private MutableLiveData<String> categoryQueryTab = new MutableLiveData<>("");
    private MutableLiveData<String> categoryQuery = new MutableLiveData<>("");
    /**
     * These two flags start true, unlike the other boolean holders, which start false.
     */
    private MutableLiveData<Boolean> clearSearch = new MutableLiveData<>(true);
    private MutableLiveData<Boolean> onResume = new MutableLiveData<>(true);

    public MutableLiveData<Boolean> getOnResume() {
        return onResume;
    }

    public MutableLiveData<String> getCategoryQueryTab() {
        return categoryQueryTab;
    }

    public MutableLiveData<String> getCategoryQuery() {
        return categoryQuery;
    }


    public MutableLiveData<Boolean> getUpdateCategories() {
        return updateCategories;
    }

    public MutableLiveData<Boolean> getUpdateSearh() {
        return updateSearh;
    }

    public MutableLiveData<Boolean> getUpdateSounds() {
        return updateSounds;
    }

    public MutableLiveData<Boolean> getUpdateVideos() {
        return updateVideos;
    }

    public MutableLiveData<Boolean> getUpdateFavorites() {
        return updateFavorites;
    }

    public MutableLiveData<Boolean> getUpdatePlaylist() {
        return updatePlaylist;
    }

    public  MutableLiveData<Boolean> getSearchViewShown() {
        return searchViewShown;
    }

    public MutableLiveData<Boolean> getSearchExpanded() {
        return searchExpanded;
    }

    public MutableLiveData<MediaModel> getSoundPlayed() {
        return soundPlayed;
    }

    public MutableLiveData<Boolean> getHidePlayer() {
        return hidePlayer;
    }

    public MutableLiveData<Boolean> getPauseMusicWhenPlay() {
        return pauseMusicWhenPlay;
    }

    public MutableLiveData<List<MediaModel>> getSoundList() {
        return soundList;
    }

    /**
     * setValue notifies active observers at once and must run on the main thread; a background
     * caller would need postValue instead.
     */
    public void setQuery(String query){
        this.query.setValue(query);
    }

    public void setQueryLive(String query){
        this.queryLive.setValue(query);
    }
    /**
     * Returned as LiveData so callers can only observe it; every change goes through setQuery.
     */
    public LiveData<String> getQuery() {
        return query;
    }

    /**
     * Unlike getQuery, this returns the mutable holder, so it can be written here or through
     * setQueryLive.
     */
    public MutableLiveData<String> getQueryLive() {
        return queryLive;
    }

    public MutableLiveData<String> getSuggestionList() {
        return suggestionList;
    }

    public MutableLiveData<Boolean> getSuggestionEnbled() {
        return suggestionEnbled;
    }

    public MutableLiveData<Boolean> getClearSearch() {
        return clearSearch;
    }
}
