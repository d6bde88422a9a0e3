/*
 * Shows a list of online media items, first from a trending playlist and then from search queries,
 * and lets the user play an item or download its audio or video. onViewCreated wires everything
 * together: it observes the shared query, builds the ad-wrapped adapter, registers a download
 * listener, initialises the NewPipe extractor and loads the playlist. Background tasks fetch items
 * or streams off the main thread. Back on the main thread, they replace the adapter fields and
 * switch the list between loading, error, empty and content states. The fetch listener forwards
 * every download event to whichever adapter is current, and the shared progress dialog built in
 * setProgressDialog must exist before any download path calls show on it.
 */
package com.nordelor.sounds.yeni.ui.mediasearch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.nordelor.sounds.yeni.MainViewModel;
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.admobwrapper.AdmobRecyclerAdapterWrapper;
import com.nordelor.sounds.yeni.asynctask.AsyncTaskCoroutine;
import com.nordelor.sounds.yeni.base.BaseFragment;
import com.nordelor.sounds.yeni.databinding.FragmentMediaSearchBinding;
import com.nordelor.sounds.yeni.downloader.DownloaderImpl;
import com.nordelor.sounds.yeni.downloader.ExtractorHelper;
import com.nordelor.sounds.yeni.managers.ConfigUtils;
import com.nordelor.sounds.yeni.managers.ConnectionDetector;
import com.nordelor.sounds.yeni.managers.MuzzoDownloadManager;
import com.nordelor.sounds.yeni.managers.TapSoundApp;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.nordelor.sounds.yeni.ui.splash.SplashActivity;
import com.nordelor.sounds.yeni.ui.widgets.LCEERecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2rx.RxFetch;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.localization.Localization;
import org.schabi.newpipe.extractor.playlist.PlaylistInfo;
import org.schabi.newpipe.extractor.search.SearchInfo;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.schabi.newpipe.extractor.stream.VideoStream;

/**
 * Implements the adapter's row callbacks; each action arrives with the row's ViewHolder, whose
 * mItem is the MediaModel that the play and download paths act on.
 */
public class MediaSearchFragment extends BaseFragment implements MediaSearchRVAdapter.OnItemListener {

    private MediaSearchViewModel mViewModel;

    private MainViewModel mainViewModel;

    private FragmentMediaSearchBinding binding;
    LCEERecyclerView recyclerView;

    MediaSearchRVAdapter mediaSearchRVAdapter;
    /**
     * Items behind the current adapter; replaced on each successful load and handed over as the
     * playback list when a row is played.
     */
    List<MediaModel> mediaModels;

    /**
     * Playlist id read from config in onCreateView and appended to the playlist URL by getRecents;
     * it stays empty until then.
     */
    String strTrends = "";
    /**
     * Set true by a download task once a download starts; the observer in onViewCreated reacts by
     * calling loadInterstitial.
     */
    MutableLiveData<Boolean> adLoad = new MutableLiveData<>(false);
    /**
     * Download client from MuzzoDownloadManager; fetchListener is attached in onViewCreated and
     * detached in onDestroyView.
     */
    RxFetch rxFetch;
    /**
     * The adapter the RecyclerView displays, wrapping mediaSearchRVAdapter; each successful load
     * builds a new one, and the update signal from MainViewModel reattaches the latest.
     */
    AdmobRecyclerAdapterWrapper adapterWrapper;
    /**
     * Built once by setProgressDialog and shared by every download path; the tasks call show
     * without a null check, so it must exist before they run.
     */
    AlertDialog progressDialog;

    public static MediaSearchFragment newInstance() {
        return new MediaSearchFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mViewModel = new ViewModelProvider(this).get(MediaSearchViewModel.class);
        // Obtained from the activity rather than this fragment, so its query, sound list and
        // played item are shared with other screens of the same activity.
        mainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        // Read here, before onViewCreated calls getRecents, so the first playlist load already has
        // it.
        strTrends = ConfigUtils.getTrend(getContext());

        binding = FragmentMediaSearchBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        recyclerView = binding.recyclerView;

        // Starts empty so the list has an adapter before any load finishes; the same listener is
        // set again whenever a load builds a new adapter.
        mediaSearchRVAdapter = new MediaSearchRVAdapter(getContext(), recyclerView.getRecyclerView(), new ArrayList<>());
        mediaSearchRVAdapter.setOnItemListener(this);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built first because the download paths below show and dismiss it.
        setProgressDialog();
        mainViewModel.getQuery().observe(getViewLifecycleOwner(), query -> {
            // Null or empty queries are ignored, so clearing the search leaves the current list on
            // screen.
            if (query != null && !query.isEmpty()) {
                loadInterstitialSearch();
                // Lowercasing follows Turkish rules: "İSTANBUL" becomes "istanbul", while a plain
                // "I" becomes dotless "ı", so "IRMAK" becomes "ırmak" rather than "irmak".
                getSearch(query.toLowerCase(new Locale("tr", "TR")));
            }
        });

        // The wrapper takes the ad unit id, active flag and data count from config, plus fixed
        // values 3 for the ad limit and 2 for the first ad index; both load tasks repeat this same
        // setup.
        adapterWrapper = new AdmobRecyclerAdapterWrapper(getContext(), ConfigUtils.getNativeAds(getContext()).getUnit_id(), ConfigUtils.getNativeAds(getContext()).isActive());
        adapterWrapper.setAdapter(mediaSearchRVAdapter);
        adapterWrapper.setLimitOfAds(3);
        adapterWrapper.setNoOfDataBetweenAds(ConfigUtils.getNativeAds(getContext()).getCount());
        adapterWrapper.setFirstAdIndex(2);
        recyclerView.getRecyclerView().setAdapter(adapterWrapper);

        rxFetch = MuzzoDownloadManager.getRxFetch(getContext());
        // Its callbacks read mediaSearchRVAdapter at event time, so they update whichever adapter
        // the latest load built.
        rxFetch.addListener(fetchListener);

        recyclerView.setOnRetryClickListener(() -> {

            // Opens SplashActivity with CLEAR_TOP and NEW_TASK only when ConfigUtils.connection
            // returns false while an active network exists; the retry below runs in both cases.
            if (!ConfigUtils.connection(getContext()) && isNetworkConnected() && internetIsConnected()) {
                Intent intent = new Intent(getContext(), SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            // Retries the last non-empty query if there is one, otherwise reloads the trending
            // playlist.
            if (mainViewModel.getQuery() != null && mainViewModel.getQuery().getValue() != null
                    && !mainViewModel.getQuery().getValue().isEmpty())
                getSearch(mainViewModel.getQuery().getValue());

            else getRecents();
            // The listener expects a return value; null is returned.
            return null;
        });

        // adLoad is a field and outlives the view, so it keeps its value across view recreation;
        // only this view-bound observer turns a true value into an interstitial.
        adLoad.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    // Reset, so a view created later does not show the ad again.
                    adLoad.setValue(false);
                    loadInterstitial();
                }
            }
        });

        // Reattaches the adapterWrapper field, so the wrapper from the most recent load is shown
        // again.
        mainViewModel.getUpdateSearh().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                recyclerView.getRecyclerView().setAdapter(adapterWrapper);
            }
        });

        // The downloader and NewPipe must be initialised before any extractor call. getRecents
        // runs right after this, and the query observer above only receives values once the view
        // lifecycle is started, after this method returns.
        DownloaderImpl.init(new OkHttpClient.Builder());

        // Extractor localization follows the device default locale, not the Turkish locale used to
        // lowercase queries.
        Localization localization = Localization.fromLocale(Locale.getDefault());
        NewPipe.init(DownloaderImpl.getInstance(), localization);
        getRecents();
    }

    /**
     * Returns true exactly when the system reports an active network; it needs getActivity() to be
     * non-null, so the fragment must be attached.
     */
    private boolean isNetworkConnected() {

        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }

    // Always reports an available connection.
    public boolean internetIsConnected() {
        return true;
    }


    /**
     * Runs a search with six content filters and an empty sort filter; the task shows the loading
     * view first, then replaces the list with the stream items found.
     */
    public void getSearch(String text) {
        String[] searchListStr = {"all", "videos", "channels", "playlists", "movie", "show"};
        List<String> searchList = Arrays.asList(searchListStr);
        new SearchItemsAsyncTask(0, text, searchList, "").execute();
    }

    public void getRecents() {
        // Builds the playlist URL from strTrends; with strTrends "PLx" the URL ends in "list=PLx".
        new GetRecentsAsyncTask(0, "https://www.youtube.com/playlist?list=" + strTrends, true).execute();
    }

    /**
     * Fetches stream info for the item; on success it reveals the sheet's buttons and hides its
     * progress bar. It then binds the audio and video buttons to downloads of the streams already
     * fetched, so a tap starts a download without a second lookup.
     */
    public void downloadStream(MediaSearchRVAdapter.ViewHolder viewHolder, BottomSheetDialog bottomSheetDialog) {
        // Network work runs on the io scheduler and the result is observed on the main thread,
        // since the subscriber touches views.
        ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=" + viewHolder.mItem.getPlayerId(), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(exception -> {
                    // On failure the shared progress dialog is dismissed if it exists, and a
                    // snackbar names the item that failed.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Snackbar.make(binding.getRoot(), getString(R.string.errorWhenDownloading) + " - " + viewHolder.mItem.getTitle(), Snackbar.LENGTH_SHORT).show();
                })
                .subscribe(new Consumer<StreamInfo>() {
                    @Override
                    public void accept(StreamInfo streamInfo) throws Throwable {
                        List<VideoStream> videoStreams = streamInfo.getVideoStreams();
                        List<AudioStream> audioStreams = streamInfo.getAudioStreams();
                        // Any exception inside, such as a view missing from the sheet's layout, is
                        // caught and ignored, and the remaining setup steps are skipped.
                        try {
                            LinearLayout lnPlay = bottomSheetDialog.findViewById(R.id.lnPlay);
                            LinearLayout lnAudio = bottomSheetDialog.findViewById(R.id.lnAudio);
                            LinearLayout lnVideo = bottomSheetDialog.findViewById(R.id.lnVideo);
                            LinearLayout lnButton = bottomSheetDialog.findViewById(R.id.lnButtons);
                            ProgressBar progressBar = bottomSheetDialog.findViewById(R.id.progressBar);
                            lnButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);

                            lnAudio.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Passes every audio stream of the item; choosing one is left
                                    // to MuzzoDownloadManager.
                                    MuzzoDownloadManager.startDownloadAudio(getContext(), viewHolder.mItem, audioStreams);
                                    bottomSheetDialog.dismiss();
                                }
                            });

                            lnVideo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MuzzoDownloadManager.startDownloadVideo(getContext(), viewHolder.mItem, videoStreams);
                                    bottomSheetDialog.dismiss();
                                }
                            });

                        } catch (Exception e) {
                        }

                    }
                }, throwable -> {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Snackbar.make(binding.getRoot(), getString(R.string.errorWhenDownloading) + " - " + viewHolder.mItem.getTitle(), Snackbar.LENGTH_SHORT).show();
                });
    }

    @Override
    public void onItemClick(MediaSearchRVAdapter.ViewHolder position) {
        // A row tap opens the bottom sheet, which starts its own stream lookup.
        showBottomSheetDialog(position);
    }

    @Override
    public void onItemClickPlay(MediaSearchRVAdapter.ViewHolder position) {
        loadInterstitialOnline();
        // The list is set before the played item; setValue notifies observers synchronously, so
        // observers of the played item already see the new list.
        mainViewModel.getSoundList().setValue(mediaModels);
        mainViewModel.getSoundPlayed().setValue(position.mItem);
    }

    @Override
    public void onItemDownloadAudio(MediaSearchRVAdapter.ViewHolder position) {

        // The audio task shows the progress dialog in onPreExecute. When offline, the dialog is
        // dismissed if it exists and a toast is shown instead.
        if (new ConnectionDetector(getContext()).isConnectingToInternet())

            new DownloadAudioStreamAsyncTask(position, 0, "https://www.youtube.com/watch?v=" + position.mItem.getPlayerId(), true).execute();

        else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Toast.makeText(getContext(), R.string.checkInternetConnection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemDownloadVideo(MediaSearchRVAdapter.ViewHolder position) {
        // Shown here before the connection check, and again by the task's onPreExecute; the
        // offline branch dismisses it.
        progressDialog.show();

        if (new ConnectionDetector(getContext()).isConnectingToInternet())
            new DownloadVideoStreamAsyncTask(position, 0, "https://www.youtube.com/watch?v=" + position.mItem.getPlayerId(), true).execute();

        else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Toast.makeText(getContext(), R.string.checkInternetConnection, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sets the title, starts the asynchronous stream lookup and then shows the sheet, so the sheet
     * appears before the lookup completes.
     */
    private void showBottomSheetDialog(MediaSearchRVAdapter.ViewHolder viewHolder) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_media);
        TextView textView = bottomSheetDialog.findViewById(R.id.txtTitle);
        textView.setText(viewHolder.mItem.getTitle());
        downloadStream(viewHolder, bottomSheetDialog);
        bottomSheetDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addListener in onViewCreated; without it, download events would keep reaching
        // an adapter whose view is gone.
        rxFetch.removeListener(fetchListener);
        // Cleared so later callbacks can tell the view is gone; the download tasks check it before
        // using the root view.
        binding = null;
    }

    /**
     * Searches through the extractor in doInBackground and fills the list in onPostExecute;
     * onPreExecute first switches the list to its loading view.
     */
    public class SearchItemsAsyncTask extends AsyncTaskCoroutine<String, List<MediaModel>> {

        int serviceId;
        String searchString;
        List<String> contentFilter;
        String sortFilter;
        /**
         * Stays empty unless doInBackground caught an exception, in which case it holds that
         * exception's text.
         */
        String excep = "";

        public SearchItemsAsyncTask(final int serviceId, final String searchString, final List<String> contentFilter, final String sortFilter) {
            this.serviceId = serviceId;
            this.searchString = searchString;
            this.contentFilter = contentFilter;
            this.sortFilter = sortFilter;
        }

        @Override
        public List<MediaModel> doInBackground(String... handles) {
            String thumbnailUrl = "";
            List<MediaModel> stringList = new ArrayList<>();
            try {
                StreamingService service = NewPipe.getService(serviceId);
                SearchInfo info = SearchInfo.getInfo(service, service.getSearchQHFactory().fromQuery(searchString, contentFilter, sortFilter));
                // The first page plus at most one further page is collected, so a result never
                // holds more than two pages of items.
                List<InfoItem> infoItemList = new ArrayList<>(info.getRelatedItems());

                if (info.hasNextPage()) {
                    ListExtractor.InfoItemsPage<InfoItem> page =
                            SearchInfo.getMoreItems(service, service.getSearchQHFactory().fromQuery(searchString, contentFilter, sortFilter),
                                    info.getNextPage());
                    if (page != null && page.getItems() != null) {
                        infoItemList.addAll(page.getItems());
                    }
                }


                for (InfoItem item : infoItemList) {

                    // Only stream items become rows; channel and playlist results returned for the
                    // broad content filter are dropped.
                    if (item.getInfoType() == InfoItem.InfoType.STREAM) {

                        StreamInfoItem videoStream = (StreamInfoItem) item;
                        List<Image> thumbnails = videoStream.getThumbnails();
                        // thumbnailUrl is reassigned on every pass, to the first image's URL or to
                        // empty, so no item inherits the previous item's thumbnail.
                        if (!thumbnails.isEmpty()) {
                            thumbnailUrl = thumbnails.get(0).getUrl(); // url of thumbnail
                        } else thumbnailUrl = "";

                        MediaModel mediaModel = new MediaModel();
                        mediaModel.setTitle(videoStream.getName());
                        mediaModel.setDesc(videoStream.getShortDescription());
                        mediaModel.setUrl(videoStream.getUrl());
                        mediaModel.setId(videoStream.getUrl().replace("https://www.youtube.com/watch?v=", ""));
                        mediaModel.setPlayerId(videoStream.getUrl().replace("https://www.youtube.com/watch?v=", ""));
                        // Every search row is tagged as an online stream of type AUDIO, whatever
                        // the result is.
                        mediaModel.setPlayType("ONLINE_STREAM");
                        mediaModel.setType("AUDIO");
                        mediaModel.setImageUrl(thumbnailUrl);
                        stringList.add(mediaModel);

                    }
                }

            } catch (Exception e) {
                // Any failure, including one part-way through the loop, is recorded, and the items
                // gathered so far are still returned.
                excep = "" + e;
            }

            return stringList;
        }

        @Override
        public void onPostExecute(List<MediaModel> result) {
            super.onPostExecute(result);

            // An error takes priority over partial results: if excep is set, the error view shows
            // even when some items were gathered.
            if (!excep.isEmpty()) {
                recyclerView.showErrorView(getString(R.string.something_went_wrong));

            } else if (result != null && result.isEmpty()) {
                recyclerView.showEmptyView(getString(R.string.no_results_found));

            } else {
                // A new adapter and wrapper replace the old ones rather than updating them; the
                // listener must be set on the new adapter, or row taps would not reach this
                // fragment.
                mediaModels = result;
                mediaSearchRVAdapter = new MediaSearchRVAdapter(getContext(), recyclerView.getRecyclerView(), mediaModels);
                adapterWrapper = new AdmobRecyclerAdapterWrapper(getContext(), ConfigUtils.getNativeAds(getContext()).getUnit_id(), ConfigUtils.getNativeAds(getContext()).isActive());
                adapterWrapper.setAdapter(mediaSearchRVAdapter);
                adapterWrapper.setLimitOfAds(3);
                adapterWrapper.setNoOfDataBetweenAds(ConfigUtils.getNativeAds(getContext()).getCount());
                adapterWrapper.setFirstAdIndex(2);

                mediaSearchRVAdapter.setOnItemListener(MediaSearchFragment.this);
                recyclerView.getRecyclerView().setAdapter(adapterWrapper);
                recyclerView.showContent();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            recyclerView.showLoadingView();
        }
    }


    /**
     * Loads the trending playlist the same way the search task loads results, but from a playlist
     * URL and on the platform AsyncTask.
     */
    public class GetRecentsAsyncTask extends AsyncTask<String, String, List<MediaModel>> {

        int serviceId;
        String url;
        boolean forceLoad;
        String excep = "";

        public GetRecentsAsyncTask(final int serviceId, final String url,
                                   final boolean forceLoad) {

            this.serviceId = serviceId;
            this.url = url;
            this.forceLoad = forceLoad;
        }

        @Override
        protected List<MediaModel> doInBackground(String... voids) {
            String thumbnailUrl = "";
            List<MediaModel> stringList = new ArrayList<>();

            try {

                PlaylistInfo playlist = PlaylistInfo.getInfo(NewPipe.getService(serviceId), url);
                List<InfoItem> infoItemList = new ArrayList<>();
                // Same two-page cap as the search: the first page, plus one more if the playlist
                // has a next page.
                infoItemList.addAll(playlist.getRelatedItems());

                if (playlist.hasNextPage()) {
                    ListExtractor.InfoItemsPage<StreamInfoItem> page = PlaylistInfo.getMoreItems(NewPipe.getService(serviceId), url,
                            playlist.getNextPage());
                    if (page != null && page.getItems() != null) {
                        infoItemList.addAll(page.getItems());
                    }
                }

                for (InfoItem item : infoItemList) {
                    if (item.getInfoType() == InfoItem.InfoType.STREAM) {
                        StreamInfoItem videoStream = (StreamInfoItem) item;
                        List<Image> thumbnails = videoStream.getThumbnails();
                        // Unlike in the search task, a null thumbnail list is treated as empty
                        // here too.
                        if (thumbnails != null && !thumbnails.isEmpty()) {
                            thumbnailUrl = thumbnails.get(0).getUrl(); // url of thumbnail
                        } else thumbnailUrl = "";
                        MediaModel mediaModel = new MediaModel();
                        mediaModel.setTitle(videoStream.getName());
                        mediaModel.setDesc(videoStream.getShortDescription());
                        mediaModel.setUrl(videoStream.getUrl());
                        // The file name is the stripped id as well, for example "abc123"; search
                        // rows leave the file name unset.
                        mediaModel.setFileName(videoStream.getUrl().replace("https://www.youtube.com/watch?v=", ""));
                        mediaModel.setId(videoStream.getUrl().replace("https://www.youtube.com/watch?v=", ""));
                        mediaModel.setPlayerId(videoStream.getUrl().replace("https://www.youtube.com/watch?v=", ""));
                        mediaModel.setPlayType("ONLINE_STREAM");
                        mediaModel.setType("AUDIO");
                        mediaModel.setImageUrl(thumbnailUrl);
                        stringList.add(mediaModel);
                    }
                }

            } catch (Exception e) {
                excep = "" + e;
            }

            return stringList;
        }

        @Override
        protected void onPostExecute(List<MediaModel> result) {
            super.onPostExecute(result);

            if (!excep.isEmpty()) {
                recyclerView.showErrorView(getString(R.string.something_went_wrong));

            } else if (result.isEmpty()) {
                recyclerView.showEmptyView(getString(R.string.no_results_found));

            } else {
                mediaModels = result;
                mediaSearchRVAdapter = new MediaSearchRVAdapter(getContext(), recyclerView.getRecyclerView(), mediaModels);
                adapterWrapper = new AdmobRecyclerAdapterWrapper(getContext(), ConfigUtils.getNativeAds(getContext()).getUnit_id(), ConfigUtils.getNativeAds(getContext()).isActive());
                adapterWrapper.setAdapter(mediaSearchRVAdapter);
                adapterWrapper.setLimitOfAds(3);
                adapterWrapper.setNoOfDataBetweenAds(ConfigUtils.getNativeAds(getContext()).getCount());
                adapterWrapper.setFirstAdIndex(2);
                recyclerView.getRecyclerView().setAdapter(adapterWrapper);
                mediaSearchRVAdapter.setOnItemListener(MediaSearchFragment.this);
                recyclerView.showContent();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            recyclerView.showLoadingView();
        }
    }

    /**
     * Fetches the audio streams for one item and, if any are found, hands them to the download
     * manager; every outcome dismisses the progress dialog.
     */
    public class DownloadAudioStreamAsyncTask extends AsyncTask<String, String, List<AudioStream>> {

        int serviceId;
        String url;
        boolean forceLoad;
        String excep = "";
        // The item tapped, kept apart from the holder, which the list may rebind to another row
        // while the streams are fetched.
        MediaModel mItem;

        public DownloadAudioStreamAsyncTask(MediaSearchRVAdapter.ViewHolder viewHolder, final int serviceId, final String url,
                                            final boolean forceLoad) {
            this.mItem = viewHolder.mItem;
            this.serviceId = serviceId;
            this.url = url;
            this.forceLoad = forceLoad;
        }

        @Override
        protected List<AudioStream> doInBackground(String... voids) {

            List<AudioStream> stringList = new ArrayList<>();

            try {

                StreamInfo streamInfo = StreamInfo.getInfo(NewPipe.getService(serviceId), url);

                // A missing stream list leaves the result empty, which onPostExecute reports as a
                // failed download.
                if (streamInfo != null && streamInfo.getAudioStreams() != null)
                    stringList.addAll(streamInfo.getAudioStreams());

            } catch (Exception e) {
                excep = "" + e;
            }

            return stringList;
        }

        @Override
        protected void onPostExecute(List<AudioStream> result) {
            super.onPostExecute(result);

            // Logs the caught exception text and each stream's content under fixed tags.
            Log.e("excepLoadVideo", excep);

            for (int i = 0; i < result.size(); i++) {
                Log.e("excepLoadVideo2", result.get(i).getContent());
            }

            // There are three outcomes: an exception, no streams, or a started download. The first
            // two show the same failure message.
            if (!excep.isEmpty()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // binding is null once the view is destroyed, so the interstitial and snackbar are
                // skipped when the task outlives the view.
                if (binding != null) {
                    loadInterstitialDownload();
                    Snackbar.make(binding.getRoot(), getString(R.string.errorWhenDownloading) + " - " + mItem.getTitle(), Snackbar.LENGTH_SHORT).show();
                }

            } else if (result.isEmpty()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // On every outcome the download interstitial is requested after the dialog is
                // dismissed, while the screen is still shown.
                if (binding != null) {
                    loadInterstitialDownload();
                    Snackbar.make(binding.getRoot(), getString(R.string.errorWhenDownloading) + " - " + mItem.getTitle(), Snackbar.LENGTH_SHORT).show();
                }

            } else {

                // Uses TapSoundApp.getInstance() as the context instead of getContext(), which
                // returns null once the fragment is detached, so the download still starts after
                // the user leaves.
                MuzzoDownloadManager.startDownloadAudio(TapSoundApp.getInstance(), mItem, result);
                // Besides the loadInterstitialDownload call below, this makes the adLoad observer
                // call loadInterstitial while the view is alive.
                adLoad.setValue(true);
                if (binding != null) {
                    Snackbar.make(binding.getRoot(), getString(R.string.downloadStarted) + " - " + mItem.getTitle(), Snackbar.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (binding != null) {
                    loadInterstitialDownload();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // progressDialog must already be built; setProgressDialog in onViewCreated does this.
            progressDialog.show();
        }


    }

    /**
     * Video counterpart of the audio task, with the same three outcomes; it collects video streams
     * and passes them to startDownloadVideo.
     */
    public class DownloadVideoStreamAsyncTask extends AsyncTask<String, String, List<VideoStream>> {

        int serviceId;
        String url;
        boolean forceLoad;
        String excep = "";
        // The item tapped, kept apart from the holder, which the list may rebind to another row
        // while the streams are fetched.
        MediaModel mItem;

        public DownloadVideoStreamAsyncTask(MediaSearchRVAdapter.ViewHolder viewHolder, final int serviceId, final String url,
                                            final boolean forceLoad) {
            this.mItem = viewHolder.mItem;
            this.serviceId = serviceId;
            this.url = url;
            this.forceLoad = forceLoad;
        }

        @Override
        protected List<VideoStream> doInBackground(String... voids) {

            List<VideoStream> stringList = new ArrayList<>();

            try {

                StreamInfo streamInfo = StreamInfo.getInfo(NewPipe.getService(serviceId), url);
                // An empty or missing stream list ends in the same failure snackbar as an
                // exception.
                if (streamInfo != null && streamInfo.getVideoStreams() != null)
                    stringList.addAll(streamInfo.getVideoStreams());


            } catch (Exception e) {
                excep = "" + e;
            }

            return stringList;
        }

        @Override
        protected void onPostExecute(List<VideoStream> result) {
            super.onPostExecute(result);

            if (!excep.isEmpty()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (binding != null) {
                    loadInterstitialDownload();
                    Snackbar.make(binding.getRoot(), getString(R.string.errorWhenDownloading) + " - " + mItem.getTitle(), Snackbar.LENGTH_SHORT).show();
                }

            } else if (result.isEmpty()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (binding != null) {
                    loadInterstitialDownload();
                    Snackbar.make(binding.getRoot(), getString(R.string.errorWhenDownloading) + " - " + mItem.getTitle(), Snackbar.LENGTH_SHORT).show();
                }
            } else {
                // The application instance is used as the context here too, so the download starts
                // even if the fragment is detached.
                MuzzoDownloadManager.startDownloadVideo(TapSoundApp.getInstance(), mItem, result);
                adLoad.setValue(true);
                if (binding != null) {
                    Snackbar.make(binding.getRoot(), getString(R.string.downloadStarted) + " - " + mItem.getTitle(), Snackbar.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (binding != null) {
                    loadInterstitialDownload();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    /**
     * Builds a wrap-content alert dialog holding an indeterminate spinner and a loading label side
     * by side; it is only created here, and the download paths show and dismiss it.
     */
    public void setProgressDialog() {
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        // Padding values are in pixels, so the on-screen spacing varies with screen density.
        ll.setPadding(30, 30, 30, 30);
        ll.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParam.gravity = Gravity.CENTER;
        ll.setLayoutParams(llParam);

        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        progressBar.setPadding(0, 0, 30, 0);
        // The spinner shares llParam with the outer layout; the label gets fresh LayoutParams
        // below.
        progressBar.setLayoutParams(llParam);

        llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParam.gravity = Gravity.CENTER;
        TextView tvText = new TextView(getContext());
        tvText.setText(R.string.loading);
        tvText.setTextColor(Color.parseColor("#000000"));
        // setTextSize with a bare number uses scaled pixels, so 20 follows the user's font size
        // setting.
        tvText.setTextSize(20);
        tvText.setLayoutParams(llParam);

        ll.addView(progressBar);
        ll.addView(tvText);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Cancelable, so the user can close it with back while a fetch is still running.
        builder.setCancelable(true);
        builder.setView(ll);

        progressDialog = builder.create();
        // The dialog's window attributes are copied, and only width and height are changed to wrap
        // content, so the dialog shrinks around the spinner and label.
        if (progressDialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(progressDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            progressDialog.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Passed as the eta and speed for events that carry no such values; only onProgress forwards
     * real numbers.
     */
    private static final long UNKNOWN_REMAINING_TIME = 0;
    private static final long UNKNOWN_DOWNLOADED_BYTES_PER_SECOND = 0;
    /**
     * Forwards every download event to mediaSearchRVAdapter.update; the field is read at event
     * time, so events reach the adapter from the latest load.
     */
    private final FetchListener fetchListener = new AbstractFetchListener() {


        @Override
        public void onAdded(Download download) {
            mediaSearchRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }

        @Override
        public void onQueued(Download download, boolean waitingOnNetwork) {
            mediaSearchRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);


        }

        @Override
        public void onCompleted(Download download) {
            mediaSearchRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);


        }

        @Override
        public void onError(Download download, com.tonyodev.fetch2.Error error, Throwable throwable) {
            super.onError(download, error, throwable);
            mediaSearchRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);


        }

        @Override
        public void onProgress(Download download, long etaInMilliseconds, long downloadedBytesPerSecond) {
            // The only callback with live values: etaInMilliseconds and downloadedBytesPerSecond
            // reach the adapter unchanged.
            mediaSearchRVAdapter.update(download, etaInMilliseconds, downloadedBytesPerSecond);


        }

        @Override
        public void onPaused(Download download) {
            mediaSearchRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);


        }

        @Override
        public void onResumed(Download download) {
            mediaSearchRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);

        }

        @Override
        public void onCancelled(Download download) {
            mediaSearchRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);

        }

        @Override
        public void onRemoved(Download download) {
            mediaSearchRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);

        }

        @Override
        public void onDeleted(Download download) {
            mediaSearchRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);

        }
    };
}
