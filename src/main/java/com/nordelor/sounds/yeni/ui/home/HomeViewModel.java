package com.nordelor.sounds.yeni.ui.home;

import androidx.lifecycle.ViewModel;

/**
 * The home screen's ViewModel; the tabs keep their own state.
 */
public class HomeViewModel extends ViewModel {
}
