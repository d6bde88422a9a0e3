/*
 * Hosts the home screen's tabbed pager and holds back its setup on storage permission on older
 * Android versions. onCreateView inflates the binding and caches views and view models.
 * onViewCreated wires the retry button, the category-query observer, the permission launcher and
 * the resume observer, then calls checkRequestPermission, which either runs initUI or shows the
 * permission layout. initUI installs the adapter, a page-change callback and the tab titles. Page
 * selection and resume events are turned into per-page update signals on the activity-scoped
 * MainViewModel, so the page shown is told to refresh.
 */
package com.nordelor.sounds.yeni.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.nordelor.sounds.yeni.MainViewModel;
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.databinding.FragmentHomeBinding;
import com.nordelor.sounds.yeni.managers.ConfigUtils;
import com.nordelor.sounds.yeni.managers.MuzzoDownloadManager;
import com.google.android.material.tabs.TabLayoutMediator;
import com.tonyodev.fetch2rx.RxFetch;

import java.util.Objects;

import java.util.Map;

public class HomeFragment extends Fragment {


    private FragmentHomeBinding binding;
    HomeViewModel homeViewModel;
    /**
     * Scoped to the activity in onCreateView, so every fragment of that activity observes the same
     * LiveData instances used here for cross-page signals.
     */
    MainViewModel mainViewModel;
    RxFetch rxFetch;

    ViewPager2 viewPager;
    LinearLayout loadingLayout;

    LinearLayout permissionLayout;
    Button retryButton;

    private ActivityResultLauncher<String[]> activityResultLauncher;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // HomeViewModel lives with this fragment, MainViewModel with the activity; requireNonNull
        // throws if the fragment is not attached to an activity.
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        mainViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(MainViewModel.class);

        binding = FragmentHomeBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        rxFetch = MuzzoDownloadManager.getRxFetch(getContext());
        viewPager = binding.viewPager;

        // The permission and loading layouts come from included layouts and are cached so the
        // permission callbacks and initUI can toggle their visibility.
        permissionLayout = binding.statePermission.permissionLayout;
        loadingLayout = binding.stateLoading.loadingLayout;
        retryButton = binding.statePermission.retryButton;


        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Retry re-runs the permission check and, unlike the first check, launches the system
        // request if the permission is still missing.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkRequestPermissionClick();
            }
        });


        // The page is moved to position 0 before the query is forwarded into getCategoryQuery, so
        // observers of that LiveData receive it with page 0 selected.
        mainViewModel.getCategoryQueryTab().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String query) {
                viewPager.setCurrentItem(0);
                mainViewModel.getCategoryQuery().setValue(query);
            }
        });

        // Registered before checkRequestPermission runs, so the launcher exists by the time the
        // retry button can use it.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {

                        // The results are ANDed together: one denial makes isGranted false. An
                        // empty result map leaves it true, so initUI runs.
                        boolean isGranted = true;
                        for (Boolean permissionGranted : result.values()) {
                            Log.e("activityResultLauncher", "" + permissionGranted);
                            isGranted = isGranted && permissionGranted;
                        }
                        if (isGranted) {
                            permissionLayout.setVisibility(View.GONE);
                            // The loading layout shown here is hidden again at once, because
                            // initUI sets it to GONE before building the pager.
                            loadingLayout.setVisibility(View.VISIBLE);
                            initUI();
                        } else {
                            // On denial only the permission layout is shown, leaving the retry
                            // button as the way to ask again.
                            permissionLayout.setVisibility(View.VISIBLE);

                        }
                    }
                });


        // Only a true value triggers a refresh, and only for the current page; false is ignored,
        // and a position outside 0 to 4 posts nothing.
        mainViewModel.getOnResume().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                int current = viewPager.getCurrentItem();

                if (aBoolean) {
                    // In this page set, position 1 (the audios page) sends getUpdateSounds, while
                    // in the other set that signal goes to position 2. The mapping here must match
                    // the one in onPageSelected and the adapter.
                    if (ConfigUtils.isEmil(getContext())) {
                        if (current == 0) {
                            mainViewModel.getUpdateSearh().postValue(true);
                        } else if (current == 1) {
                            mainViewModel.getUpdateSounds().postValue(true);
                        } else if (current == 2) {
                            mainViewModel.getUpdateVideos().postValue(true);
                        } else if (current == 3) {
                            mainViewModel.getUpdateFavorites().postValue(true);
                        } else if (current == 4) {
                            mainViewModel.getUpdatePlaylist().postValue(true);
                        }
                    } else {
                        if (current == 0) {
                            mainViewModel.getUpdateSearh().postValue(true);
                        } else if (current == 1) {
                            mainViewModel.getUpdateCategories().postValue(true);
                        } else if (current == 2) {
                            mainViewModel.getUpdateSounds().postValue(true);
                        } else if (current == 3) {
                            mainViewModel.getUpdateFavorites().postValue(true);
                        } else if (current == 4) {
                            mainViewModel.getUpdatePlaylist().postValue(true);
                        }

                    }
                }

            }
        });

        // Called last so the launcher, retry listener and observers are all in place before initUI
        // can run.
        checkRequestPermission();


    }

    /**
     * Below API 29 (Q) it checks WRITE_EXTERNAL_STORAGE: if granted, it builds the UI; otherwise
     * it shows the permission layout without prompting, and the user must press retry. On Q and
     * later, it builds the UI directly. Any exception, such as a null context, also falls back to
     * initUI.
     */
    public void checkRequestPermission() {
        try {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {

                if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    initUI();
                } else {
                    permissionLayout.setVisibility(View.VISIBLE);
                }
            } else {
                initUI();
            }
        } catch (Exception e) {
            initUI();
        }


    }

    /**
     * For example, API 28 checks the permission and, if it is denied, launches the request, whose
     * outcome is handled by the callback registered in onViewCreated. API 29 goes straight to
     * initUI.
     */
    public void checkRequestPermissionClick() {
        // This check (<= P) is the same as the < Q check in checkRequestPermission.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P) {
            try {
                if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    initUI();
                } else {
                    permissionLayout.setVisibility(View.VISIBLE);
                    activityResultLauncher.launch(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    });
                }
            } catch (Exception e) {
                initUI();
            }

        } else {
            initUI();
        }
    }

    /**
     * True when the system reports an active network. Any exception, including a null context from
     * requireNonNull, gives false.
     */
    private boolean isNetworkConnected() {
        try {
            ConnectivityManager cm = (ConnectivityManager) Objects.requireNonNull(getContext()).getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo() != null;
        } catch (Exception e) {
            return false;

        }
    }

    /**
     * Always true, so only isNetworkConnected decides the offline branch in initUI.
     */
    public boolean internetIsConnected() {
        return true;
    }


    /**
     * Can run more than once (from the first check, retry or the permission result); each call
     * sets a new adapter, registers another page-change callback and attaches a new tab mediator.
     */
    public void initUI() {

        permissionLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);


        // The page set is decided here from ConfigUtils.isEmil at the time of the call; the tab
        // titles and signals below re-read the same flag.
        viewPager.setAdapter(new HomeCollectionAdapter(this, ConfigUtils.isEmil(getContext())));

        // When offline, the pager is moved to position 1 (the audios page) or 2 (the sounds page),
        // depending on the page set. The move is posted to the pager's queue 100 ms later instead
        // of running at once.
        if (!isNetworkConnected() || !internetIsConnected()) {
            viewPager.postDelayed(()->{
                viewPager.setCurrentItem(ConfigUtils.isEmil(getContext()) ? 1 : 2);

            },100);
        }


        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                                                   @Override
                                                   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                                       super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                                                   }

                                                   @Override
                                                   public void onPageSelected(int position) {
                                                       super.onPageSelected(position);
                                                       // Every page change clears the search, and
                                                       // suggestions are enabled only on page 0.
                                                       mainViewModel.getClearSearch().setValue(true);
                                                       if (position == 0) {
                                                           mainViewModel.getSuggestionEnbled().setValue(true);
                                                       } else {
                                                           mainViewModel.getSuggestionEnbled().setValue(false);

                                                       }
                                                       // For example, swiping to position 2 sends
                                                       // getUpdateVideos in the isEmil set but
                                                       // getUpdateSounds in the other. This mapping
                                                       // duplicates the resume observer's mapping and must
                                                       // stay in step with it.
                                                       if (ConfigUtils.isEmil(getContext())) {
                                                           if (position == 0) {
                                                               mainViewModel.getUpdateSearh().postValue(true);
                                                           } else if (position == 1) {
                                                               mainViewModel.getUpdateSounds().postValue(true);
                                                           } else if (position == 2) {
                                                               mainViewModel.getUpdateVideos().postValue(true);
                                                           } else if (position == 3) {
                                                               mainViewModel.getUpdateFavorites().postValue(true);
                                                           } else if (position == 4) {
                                                               mainViewModel.getUpdatePlaylist().postValue(true);
                                                           }
                                                       } else {
                                                           if (position == 0) {
                                                               mainViewModel.getUpdateSearh().postValue(true);
                                                           } else if (position == 1) {
                                                               mainViewModel.getUpdateCategories().postValue(true);
                                                           } else if (position == 2) {
                                                               mainViewModel.getUpdateSounds().postValue(true);
                                                           } else if (position == 3) {
                                                               mainViewModel.getUpdateFavorites().postValue(true);
                                                           } else if (position == 4) {
                                                               mainViewModel.getUpdatePlaylist().postValue(true);
                                                           }

                                                       }

                                                   }

                                                   @Override
                                                   public void onPageScrollStateChanged(int state) {
                                                       super.onPageScrollStateChanged(state);
                                                   }
                                               }
        );

        // Titles are assigned by position and must follow the adapter's page order. The final else
        // covers position 4.
        new TabLayoutMediator(binding.tabs, viewPager,
                (tab, position) -> {
                    if (ConfigUtils.isEmil(getContext())) {
                        if (position == 0) {
                            tab.setText(R.string.search);
                        } else if (position == 1) {
                            tab.setText(R.string.musics);
                        } else if (position == 2) {
                            tab.setText(R.string.videos);
                        } else if (position == 3) {
                            tab.setText(R.string.favorites);

                        } else {
                            tab.setText(R.string.playlist);

                        }
                    } else {
                        if (position == 0) {
                            tab.setText(R.string.search);
                        } else if (position == 1) {
                            tab.setText(R.string.categories);
                        } else if (position == 2) {
                            tab.setText(R.string.sounds);
                        } else if (position == 3) {
                            tab.setText(R.string.favorites);

                        } else {
                            tab.setText(R.string.playlist);

                        }
                    }
                }
        ).attach();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding once the view is gone. initUI reads binding.tabs, so it must only
        // run between onCreateView and here.
        binding = null;
    }
}
