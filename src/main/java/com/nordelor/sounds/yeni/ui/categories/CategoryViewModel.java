/*
 * Exposes the MutableLiveData itself, so whoever loads the tags and the observing screen share one
 * object kept across configuration changes.
 */
package com.nordelor.sounds.yeni.ui.categories;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

/**
 * Holds the tag list; null means the load failed.
 */
public class CategoryViewModel extends ViewModel {
    private final MutableLiveData<List<String>> mutableLiveData = new MutableLiveData<>();

    public MutableLiveData<List<String>> getMutableLiveData() {
        return mutableLiveData;
    }
}
