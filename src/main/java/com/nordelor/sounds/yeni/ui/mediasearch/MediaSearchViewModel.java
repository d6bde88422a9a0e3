/*
 * Keeps a list of MediaModel in a MutableLiveData that callers can both observe and set, with no
 * logic of its own.
 */
package com.nordelor.sounds.yeni.ui.mediasearch;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nordelor.sounds.yeni.models.MediaModel;

import java.util.List;

public class MediaSearchViewModel extends ViewModel {

    private MutableLiveData<List<MediaModel>> mutableLiveData = new MutableLiveData<>();

    public MutableLiveData<List<MediaModel>> getMutableLiveData() {
        return mutableLiveData;
    }

}
