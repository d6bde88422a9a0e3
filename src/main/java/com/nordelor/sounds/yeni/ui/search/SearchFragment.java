/*
 * Shows a list of sounds scraped from HTML pages and lets the user play or download them.
 * getRecent, getSearch and getCategory each fetch a page with OkHttp on a background thread. They
 * parse its bw-player and bw-search__result blocks with Jsoup into MediaModel objects, store the
 * list in the shared soundModels field and post it to SearchViewModel's LiveData, where one
 * observer picks the error, empty or content view. Queries and category names arrive as LiveData
 * from the activity-scoped MainViewModel. Row buttons call inherited loadInterstitial methods, and
 * the matching on...Continue overrides start downloads, run the search or hand the list to
 * MainViewModel for playback, while an RxFetch listener feeds download progress back to the
 * adapter.
 */
package com.nordelor.sounds.yeni.ui.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.nordelor.sounds.yeni.MainViewModel;
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.Urls;
import com.nordelor.sounds.yeni.admobwrapper.AdmobRecyclerAdapterWrapper;
import com.nordelor.sounds.yeni.base.BaseFragment;
import com.nordelor.sounds.yeni.databinding.SearchFragmentBinding;
import com.nordelor.sounds.yeni.managers.ConfigUtils;
import com.nordelor.sounds.yeni.managers.MuzzoDownloadManager;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.nordelor.sounds.yeni.ui.favorites.FavoritesRVAdapter;
import com.nordelor.sounds.yeni.ui.splash.SplashActivity;
import com.nordelor.sounds.yeni.ui.widgets.LCEERecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2rx.RxFetch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Acts as its own row-click listener for SearchRVAdapter; BaseFragment supplies the interstitial
 * loaders and the callback methods overridden near the end.
 */
public class SearchFragment extends BaseFragment
        implements SearchRVAdapter.OnItemListener {

    /**
     * Scoped to this fragment; its LiveData carries each parsed result list, or null on failure,
     * from the network callbacks to the UI observer.
     */
    private SearchViewModel mViewModel;
    private SearchFragmentBinding binding;
    LCEERecyclerView recyclerView;
    SearchRVAdapter searchRVAdapter;
    AdmobRecyclerAdapterWrapper adapterWrapper;
    /**
     * Built once in setProgressDialog; the continue and ad-outcome callbacks dismiss it through
     * hideProgressDialog.
     */
    AlertDialog progressDialog;
    /**
     * Latest parsed list, replaced by whichever request responds last; onPlayContinue hands it to
     * MainViewModel as the play queue, and the search and category failure paths re-post it.
     */
    List<MediaModel> soundModels;
    /**
     * Activity-scoped and shared with other screens: queries and category names come in through
     * it, and the play queue and chosen sound go out through it.
     */
    private MainViewModel mainViewModel;

    /**
     * Held so the same client that got fetchListener in onViewCreated can remove it in
     * onDestroyView.
     */
    RxFetch rxFetch;

    private static final long UNKNOWN_REMAINING_TIME = 0;
    private static final long UNKNOWN_DOWNLOADED_BYTES_PER_SECOND = 0;

    /**
     * Matched by plain, case-sensitive substring: "having sex" and "essex" both hit "sex", while
     * "Sex" does not, since String.contains compares exact characters.
     */
    String[] badWords = new String[]{"vagina", "fuck", "orgasm", "orgazm", "bitch",
            "have sex",
            "having sex", "anal", "oral", "masturbat", "dildo", "porn", "pussy",
            "cunnilingus", "la fin",
            "cumming", "sex", "cum", "dick", "penis"};
    /**
     * Every download event pushes the download to the adapter. Only onProgress has a real ETA and
     * speed; the other events pass UNKNOWN_REMAINING_TIME and UNKNOWN_DOWNLOADED_BYTES_PER_SECOND.
     */
    private final FetchListener fetchListener = new AbstractFetchListener() {
        @Override
        public void onAdded(@NonNull Download download) {
            searchRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }

        @Override
        public void onQueued(@NonNull Download download, boolean waitingOnNetwork) {
            searchRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }

        @Override
        public void onCompleted(@NonNull Download download) {

            searchRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }

        @Override
        public void onError(@NonNull Download download, @NonNull com.tonyodev.fetch2.Error error, @Nullable Throwable throwable) {
            super.onError(download, error, throwable);
            searchRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }

        @Override
        public void onProgress(@NonNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {

            searchRVAdapter.update(download, etaInMilliSeconds, downloadedBytesPerSecond);
        }

        @Override
        public void onPaused(@NonNull Download download) {

            searchRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }

        @Override
        public void onResumed(@NonNull Download download) {

            searchRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }

        @Override
        public void onCancelled(@NonNull Download download) {

            searchRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }

        @Override
        public void onRemoved(@NonNull Download download) {

            searchRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }

        @Override
        public void onDeleted(@NonNull Download download) {

            searchRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }
    };

    /**
     * Returns true unconditionally, so in the retry check the network test rests on
     * isNetworkConnected alone.
     */
    public boolean internetIsConnected() {
        return true;
    }

    /**
     * True when the ConnectivityManager reports any active network; getActivity() is dereferenced
     * directly, so the fragment must be attached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // mainViewModel uses the activity as owner, so its LiveData outlives this fragment and is
        // shared with sibling screens.
        mViewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        mainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        binding = SearchFragmentBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        recyclerView = binding.recyclerView;
        // The adapter is created here, before onViewCreated wraps it with ads and registers
        // fetchListener, whose callbacks call searchRVAdapter.update and need it non-null. It
        // starts with an empty list.
        searchRVAdapter = new SearchRVAdapter(getContext(), recyclerView.getRecyclerView(), new ArrayList<>());
        searchRVAdapter.setOnItemListener(this);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Builds the loading dialog without showing it.
        setProgressDialog();

        // Native-ad unit, active flag and spacing come from ConfigUtils; the wrapper is set up
        // with an ad limit of 3 and a first ad index of 2.
        adapterWrapper = new AdmobRecyclerAdapterWrapper(getContext(), ConfigUtils.getNativeAds(getContext()).getUnit_id(), ConfigUtils.getNativeAds(getContext()).isActive());
        adapterWrapper.setAdapter(searchRVAdapter);
        adapterWrapper.setLimitOfAds(3);
        adapterWrapper.setNoOfDataBetweenAds(ConfigUtils.getNativeAds(getContext()).getCount());
        adapterWrapper.setFirstAdIndex(2);
        // The wrapper, not searchRVAdapter itself, is what the RecyclerView displays.
        recyclerView.getRecyclerView().setAdapter(adapterWrapper);


        // Registered only after searchRVAdapter exists; removed again in onDestroyView.
        rxFetch = MuzzoDownloadManager.getRxFetch(getContext());
        rxFetch.addListener(fetchListener);

        // When ConfigUtils.connection reports false while a network is active, the retry first
        // starts SplashActivity. Either way it then reloads: a non-empty current query reruns
        // getSearch, and a null or "" query falls back to getRecent.
        recyclerView.setOnRetryClickListener(() -> {
            // Restart from the splash screen when the config was not loaded but the network is now available
            if (!ConfigUtils.connection(getContext()) && isNetworkConnected() && internetIsConnected()) {
                Intent MyIntent = new Intent(getContext(), SplashActivity.class);
                MyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(MyIntent);
            }

            if (mainViewModel.getQuery().getValue() != null && !mainViewModel.getQuery().getValue().isEmpty()) {
                getSearch(mainViewModel.getQuery().getValue());
            } else
                getRecent();
            return null;
        });

        // Runs on the main thread for each postValue from the network callbacks. Null means a
        // failed fetch or parse and shows the error view, an empty list shows the no-results view,
        // and otherwise the adapter gets the list and is fully redrawn.
        mViewModel.getMutableLiveData().observe(getViewLifecycleOwner(), new Observer<List<MediaModel>>() {

            @Override
            public void onChanged(List<MediaModel> soundModels) {
                if (soundModels == null) {
                    recyclerView.showErrorView(getString(R.string.something_went_wrong));
                    return;
                }
                if (soundModels.isEmpty()) {
                    recyclerView.showEmptyView(getString(R.string.no_results_found));
                    return;
                }
                // Here soundModels is the posted list, the parameter, not the field of the same
                // name.
                searchRVAdapter.setmValues(soundModels);
                searchRVAdapter.notifyDataSetChanged();
                recyclerView.showContent();
            }


        });

        // Null and empty queries are ignored. A query containing any badWords entry shows the
        // empty view and sends no request; otherwise loadInterstitialSearch is called, and in this
        // class the network search itself runs from onSearchContinue or the retry button.
        mainViewModel.getQueryLive().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null && !s.isEmpty()) {
                    Log.e("Ouiiiiii", s);
                    // Queries containing a blocked word show no results
                    if (Arrays.stream(badWords).anyMatch(s::contains)) {
                        recyclerView.showEmptyView(getString(R.string.no_results_found));
                        return;
                    }
                    loadInterstitialSearch(s);
                }
            }
        });

        // Each non-empty category name fires getCategory directly, with no word filter or
        // interstitial.
        mainViewModel.getCategoryQuery().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null && !s.isEmpty()) {
                    getCategory(s);
                }
            }
        });


        // Reassigning the same adapterWrapper makes the RecyclerView recycle and rebind every row;
        // the Boolean value is not read.
        mainViewModel.getUpdateSearh().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {

                recyclerView.getRecyclerView().setAdapter(adapterWrapper);
            }
        });

        // Initial content: the recent list loads as soon as the view exists.
        getRecent();

    }


    /**
     * Shows the loading view, then fetches Urls.recent asynchronously. The callbacks run on an
     * OkHttp worker thread, so results reach the UI only through postValue. A connection failure
     * posts null, which the observer shows as the error view.
     */
    public void getRecent() {

        recyclerView.showLoadingView();

        // A new client is built per call, with HTTP body logging, redirects followed, no cache and
        // 30-second connect, write and read timeouts.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .addInterceptor(httpLoggingInterceptor)
                .cache(null)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Request.Builder builder = new Request.Builder();
        builder.url(Urls.recent);
        client.newCall(builder.get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                mViewModel.getMutableLiveData().postValue(null);
            }

            @SuppressLint("UseSparseArrays")
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                try {
                    // Players and result blocks are gathered separately and paired by index, so
                    // the i-th bw-player is read with the i-th bw-search__result. If results has
                    // fewer entries, results.get(i) throws and the catch posts null for the whole
                    // page.
                    Document document = Jsoup.parse(response.body().string());
                    Elements results = document.getElementsByClass("bw-search__result");
                    Elements elements = document.getElementsByClass("bw-player");
                    Log.e("LogSoundItemFirst", String.valueOf(elements.size()));

                    // The field gets a fresh list before filling, so a play queue handed out
                    // earlier keeps its own items.
                    soundModels = new ArrayList<>();

                    for (int i = 0; i < elements.size(); i++) {

                        Element playElement = elements.get(i);
                        Element result = results.get(i);
                        String url = playElement.attr("data-mp3");
                        String urlOgg = playElement.attr("data-ogg");
                        String title = playElement.attr("data-title");
                        // data-sound-id must parse as a long; a missing or non-numeric value
                        // throws NumberFormatException, caught below, and the page yields null
                        // instead of a partial list.
                        long id = Long.parseLong(playElement.attr("data-sound-id"));
                        String image = playElement.attr("data-waveform");
                        // The description block is optional; a missing one becomes "" at setDesc.
                        Element eDesc = result.getElementsByClass("max-h-60px-md-50px").first();
                        Log.e("LogSoundItem1", image);
                        Log.e("LogSoundItem2", url);
                        Log.e("LogSoundItem3", urlOgg);
                        Log.e("LogSoundItem5", title);

                        // The tag container, unlike the description, is required: if first() finds
                        // none it returns null, the chained call throws, and the catch posts null.
                        Elements liTage = result.getElementsByClass("bw-player__tags-list-height").first().getElementsByTag("a");
                        List<String> tages = new ArrayList<>();

                        for (Element tag : liTage) {
                            tages.add(tag.text());
                        }

                        // Each item is marked SOUND and ONLINE; its id is the decimal text of the
                        // parsed long, so "0042" is stored as "42".
                        MediaModel soundModel = new MediaModel();
                        soundModel.setId(String.valueOf(id));
                        soundModel.setTitle(title);
                        soundModel.setDesc(eDesc != null ? eDesc.text() : "");
                        soundModel.setImageUrl(image);
                        soundModel.setMP3Url(url);
                        soundModel.setOGGUrl(urlOgg);
                        soundModel.setType("SOUND");
                        soundModel.setPlayType("ONLINE");
                        soundModel.setTags(tages);

                        SearchFragment.this.soundModels.add(soundModel);
                    }

                    SearchFragment.this.mViewModel.getMutableLiveData().postValue(SearchFragment.this.soundModels);
                } catch (Exception e) {
                    // Any exception while parsing lands here. A page with no bw-player elements
                    // does not; it posts an empty list and shows the no-results view.
                    SearchFragment.this.mViewModel.getMutableLiveData().postValue(null);
                }
            }
        });

    }

    /**
     * Same flow as getRecent, but against Urls.search with the query passed through Uri.encode, so
     * "dog bark" is sent as "dog%20bark". On connection failure it re-posts the current
     * soundModels: earlier results stay visible, or the error view shows if none were ever loaded.
     */
    public void getSearch(String title) {
        recyclerView.showLoadingView();

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .addInterceptor(httpLoggingInterceptor)
                .cache(null)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Request.Builder builder = new Request.Builder();
        builder.url(Urls.search + Uri.encode(title));
        client.newCall(builder.get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                mViewModel.getMutableLiveData().postValue(soundModels);
            }

            @SuppressLint("UseSparseArrays")
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                try {
                    Document document = Jsoup.parse(response.body().string());
                    Elements results = document.getElementsByClass("bw-search__result");
                    Elements elements = document.getElementsByClass("bw-player");
                    Log.e("LogSoundItemFirst", String.valueOf(elements.size()));

                    soundModels = new ArrayList<>();

                    for (int i = 0; i < elements.size(); i++) {
                        Element playElement = elements.get(i);
                        Element result = results.get(i);
                        String url = playElement.attr("data-mp3");
                        String urlOgg = playElement.attr("data-ogg");
                        // This local title shadows the method's query parameter inside the
                        // callback.
                        String title = playElement.attr("data-title");
                        long id = Long.parseLong(playElement.attr("data-sound-id"));
                        String image = playElement.attr("data-waveform");
                        Element eDesc = result.getElementsByClass("max-h-60px-md-50px").first();
                        Log.e("LogSoundItem1", image);
                        Log.e("LogSoundItem2", url);
                        Log.e("LogSoundItem3", urlOgg);
                        Log.e("LogSoundItem5", title);

                        Elements liTage = result.getElementsByClass("bw-player__tags-list-height").first().getElementsByTag("a");
                        List<String> tages = new ArrayList<>();

                        for (Element tag : liTage) {
                            tages.add(tag.text());
                        }

                        MediaModel soundModel = new MediaModel();
                        soundModel.setId(String.valueOf(id));
                        soundModel.setTitle(title);
                        soundModel.setDesc(eDesc != null ? eDesc.text() : "");
                        soundModel.setImageUrl(image);
                        soundModel.setMP3Url(url);
                        soundModel.setOGGUrl(urlOgg);
                        soundModel.setType("SOUND");
                        soundModel.setPlayType("ONLINE");
                        soundModel.setTags(tages);

                        SearchFragment.this.soundModels.add(soundModel);

                    }

                    SearchFragment.this.mViewModel.getMutableLiveData().postValue(SearchFragment.this.soundModels);
                } catch (Exception e) {
                    SearchFragment.this.mViewModel.getMutableLiveData().postValue(null);
                }


            }
        });
    }


    /**
     * Same parsing as getSearch, against Urls.tags plus "/" and the category name appended as
     * given, without encoding. On failure it likewise re-posts the current list.
     */
    public void getCategory(String title) {
        recyclerView.showLoadingView();

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .addInterceptor(httpLoggingInterceptor)
                .cache(null)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);

        // Only this request passes the builder to ConfigUtils.enableModernTLS, which is why the
        // builder is kept apart from build().
        ConfigUtils.enableModernTLS(okbuilder);
        OkHttpClient client = okbuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(Urls.tags + "/" + title);
        client.newCall(builder.get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                mViewModel.getMutableLiveData().postValue(soundModels);
            }

            @SuppressLint("UseSparseArrays")
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                try {
                    Document document = Jsoup.parse(response.body().string());
                    Elements results = document.getElementsByClass("bw-search__result");
                    Elements elements = document.getElementsByClass("bw-player");
                    Log.e("LogSoundItemFirst", String.valueOf(elements.size()));

                    soundModels = new ArrayList<>();

                    for (int i = 0; i < elements.size(); i++) {
                        Element playElement = elements.get(i);
                        Element result = results.get(i);
                        String url = playElement.attr("data-mp3");
                        String urlOgg = playElement.attr("data-ogg");
                        String title = playElement.attr("data-title");
                        long id = Long.parseLong(playElement.attr("data-sound-id"));
                        String image = playElement.attr("data-waveform");
                        Element eDesc = result.getElementsByClass("max-h-60px-md-50px").first();
                        Log.e("LogSoundItem1", image);
                        Log.e("LogSoundItem2", url);
                        Log.e("LogSoundItem3", urlOgg);
                        Log.e("LogSoundItem5", title);

                        Elements liTage = result.getElementsByClass("bw-player__tags-list-height").first().getElementsByTag("a");
                        List<String> tages = new ArrayList<>();

                        for (Element tag : liTage) {
                            tages.add(tag.text());
                        }

                        MediaModel soundModel = new MediaModel();
                        soundModel.setId(String.valueOf(id));
                        soundModel.setTitle(title);
                        soundModel.setDesc(eDesc != null ? eDesc.text() : "");
                        soundModel.setImageUrl(image);
                        soundModel.setMP3Url(url);
                        soundModel.setOGGUrl(urlOgg);
                        soundModel.setType("SOUND");
                        soundModel.setPlayType("ONLINE");
                        soundModel.setTags(tages);

                        SearchFragment.this.soundModels.add(soundModel);
                    }

                    SearchFragment.this.mViewModel.getMutableLiveData().postValue(SearchFragment.this.soundModels);
                } catch (Exception e) {
                    SearchFragment.this.mViewModel.getMutableLiveData().postValue(null);
                }

            }
        });
    }

    /**
     * Row taps open the format chooser directly, with no interstitial.
     */
    @Override
    public void onItemClick(SearchRVAdapter.ViewHolder viewHolder) {

        showBottomSheetDialog(viewHolder);
    }

    /**
     * Play and the two download buttons go through inherited interstitial loaders; the matching
     * on...Continue override does the work.
     */
    @Override
    public void onItemClickPlay(SearchRVAdapter.ViewHolder viewHolder) {
        loadInterstitialPlay(viewHolder);
    }

    @Override
    public void onItemDownloadMP3(SearchRVAdapter.ViewHolder viewHolder) {

        loadInterstitialMP3(viewHolder);
    }

    @Override
    public void onItemDownloadOGG(SearchRVAdapter.ViewHolder viewHolder) {

        loadInterstitialOGG(viewHolder);

    }

    /**
     * Downloads chosen in the sheet start at once, without the interstitial and snackbar of the
     * download buttons, and each choice dismisses the sheet. The layout must contain txtTitle,
     * lnMP3 and lnOGG, since the findViewById results are used without null checks.
     */
    private void showBottomSheetDialog(SearchRVAdapter.ViewHolder viewHolder) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_search);
        TextView txtTitle = bottomSheetDialog.findViewById(R.id.txtTitle);
        txtTitle.setText(viewHolder.mItem.getTitle());
        LinearLayout lnMP3 = bottomSheetDialog.findViewById(R.id.lnMP3);
        LinearLayout lnOGG = bottomSheetDialog.findViewById(R.id.lnOGG);
        lnMP3.setOnClickListener((View v) -> {
            MuzzoDownloadManager.startDownloadMP3(getContext(), viewHolder.mItem);
            bottomSheetDialog.dismiss();
        });
        lnOGG.setOnClickListener((View v) -> {
            MuzzoDownloadManager.startDownloadOGG(getContext(), viewHolder.mItem);
            bottomSheetDialog.dismiss();
        });
        bottomSheetDialog.show();
    }

    /**
     * The listener is removed here because its callbacks update searchRVAdapter, which is tied to
     * the destroyed RecyclerView; binding is cleared so the inflated views are not retained.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rxFetch.removeListener(fetchListener);
        binding = null;
    }

    /**
     * Builds in code a cancelable AlertDialog with a spinner and a black 20sp loading label side
     * by side, sized to wrap its content; nothing in this method shows it.
     */
    @SuppressLint("RtlHardcoded")
    public void setProgressDialog() {
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setPadding(30, 30, 30, 30);
        ll.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llParam.gravity = Gravity.CENTER;
        ll.setLayoutParams(llParam);

        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        progressBar.setPadding(0, 0, 30, 0);
        progressBar.setLayoutParams(llParam);

        // A fresh LayoutParams is made for the label because the first one is already attached to
        // the layout and the spinner.
        llParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llParam.gravity = Gravity.CENTER;
        TextView tvText = new TextView(getContext());
        tvText.setText(R.string.loading);
        tvText.setTextColor(Color.parseColor("#000000"));
        tvText.setTextSize(20);
        tvText.setLayoutParams(llParam);

        ll.addView(progressBar);
        ll.addView(tvText);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setView(ll);

        progressDialog = builder.create();

        // getWindow() is checked for null; the attributes are copied first so only width and
        // height change.
        if (progressDialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(progressDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            progressDialog.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Can be called whether or not the dialog exists or is showing: a null dialog is skipped and
     * any exception from dismiss is swallowed.
     */
    public void hideProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts the MP3 download of the clicked item and confirms it with a snackbar on the root
     * view; binding is dereferenced, so this must run before onDestroyView clears it.
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    public void onMP3Continue(SearchRVAdapter.ViewHolder viewHolder) {
        super.onMP3Continue(viewHolder);
        hideProgressDialog();

        MuzzoDownloadManager.startDownloadMP3(getContext(), viewHolder.mItem);
        Snackbar.make(binding.getRoot(), getString(R.string.downloadStarted) + " - " + viewHolder.mItem.getTitle(), Snackbar.LENGTH_SHORT).show();

    }

    /**
     * Mirrors onMP3Continue for the OGG file, without calling super.
     */
    @Override
    public void onOGGContinue(SearchRVAdapter.ViewHolder viewHolder) {
        hideProgressDialog();
        MuzzoDownloadManager.startDownloadOGG(getContext(), viewHolder.mItem);
        Snackbar.make(binding.getRoot(), getString(R.string.downloadStarted) + viewHolder.mItem.getTitle(), Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Publishes the whole current result list as the play queue, then the chosen item; setValue
     * requires the main thread.
     */
    @Override
    public void onPlayContinue(SearchRVAdapter.ViewHolder viewHolder) {
        super.onPlayContinue(viewHolder);
        hideProgressDialog();
        mainViewModel.getSoundList().setValue(soundModels);
        mainViewModel.getSoundPlayed().setValue(viewHolder.mItem);
    }

    /**
     * Apart from the retry button, this is the only path by which a typed query reaches getSearch.
     */
    @Override
    public void onSearchContinue(String search) {

        hideProgressDialog();
        getSearch(search);
    }

    /**
     * This and the ad-outcome callbacks below only dismiss the loading dialog, so it closes
     * whichever of them the base class calls.
     */
    @Override
    public void onFail() {
        hideProgressDialog();
    }

    @Override
    public void onClosed() {
        hideProgressDialog();
    }

    @Override
    public void onShow() {
        hideProgressDialog();
    }

    @Override
    public void onLoaded() {
        hideProgressDialog();
    }

    @Override
    public void onClicked() {
        hideProgressDialog();
    }

    /**
     * This screen has no favorites rows; the callback only dismisses the dialog.
     */
    @Override
    public void onFavoriteContinue(FavoritesRVAdapter.ViewHolder viewHolder) {
        hideProgressDialog();
    }


}
