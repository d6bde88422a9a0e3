/*
 * Holds the search result list as MutableLiveData, which callers use both to post new results and
 * to observe them.
 */
package com.nordelor.sounds.yeni.ui.search;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nordelor.sounds.yeni.models.MediaModel;

import java.util.List;

public class SearchViewModel extends ViewModel {
    private MutableLiveData<List<MediaModel>> mutableLiveData = new MutableLiveData<>();

    public MutableLiveData<List<MediaModel>> getMutableLiveData(){
        return mutableLiveData;
    }
}
