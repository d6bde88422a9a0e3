/*
 * Lists the saved favorites, plays a tapped item, and offers to download it again when its media
 * is gone. loadData reads favorites from the app database whenever the activity-wide MainViewModel
 * signals an update. The same view model carries the search query that filters the adapter, and it
 * receives the play queue and the chosen item. A tap checks that the media still exists, through
 * MediaStore from Android Q for audio and sounds and as a plain file otherwise, then either plays
 * it or shows a re-download dialog. A listener on the shared RxFetch instance forwards download
 * events to the adapter while the view exists, and setProgressDialog must run before any retry
 * path shows the dialog it builds.
 */
package com.nordelor.sounds.yeni.ui.favorites;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.anggrayudi.storage.media.MediaFile;
import com.anggrayudi.storage.media.MediaStoreCompat;
import com.anggrayudi.storage.media.MediaType;
import com.nordelor.sounds.yeni.MainViewModel;
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.asynctask.StreamExportTask;
import com.nordelor.sounds.yeni.base.BaseFragment;
import com.nordelor.sounds.yeni.databinding.SearchFragmentBinding;
import com.nordelor.sounds.yeni.managers.ConfigUtils;
import com.nordelor.sounds.yeni.managers.ConnectionDetector;
import com.nordelor.sounds.yeni.managers.MuzzoDownloadManager;
import com.nordelor.sounds.yeni.managers.TapSoundApp;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.nordelor.sounds.yeni.ui.videoplayer.PlayerActivity;
import com.nordelor.sounds.yeni.ui.widgets.LCEERecyclerView;
import com.google.android.material.snackbar.Snackbar;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2rx.RxFetch;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.VideoStream;

public class FavoritesFragment extends BaseFragment implements FavoritesRVAdapter.OnItemListener {
/**
 * Zero stands for an unknown remaining time and speed. Every download event except progress passes
 * zero, because only onProgress receives real values.
 */
private static final long UNKNOWN_REMAINING_TIME = 0;

private static final long UNKNOWN_DOWNLOADED_BYTES_PER_SECOND = 0;
FavoritesRVAdapter favoritesRVAdapter;
LCEERecyclerView recyclerView;
/**
 * Last list loaded by loadData and trimmed by onItemRemoved. playClickedOld builds its play queue
 * from it, and onFavoriteContinue publishes it as the queue.
 */
List<MediaModel> mediaModels;
private MainViewModel mainViewModel;
/**
 * Shared download client from MuzzoDownloadManager. The listener is added to it in onCreateView
 * and removed in onDestroyView.
 */
RxFetch rxFetch ;
/**
 * Built once in onViewCreated by setProgressDialog. The retry dialogs call show() on it directly,
 * so they depend on that having run.
 */
AlertDialog progressDialog;

/**
 * Set to null in onDestroyView. The export callbacks test it before showing a Snackbar because
 * they can finish after the view is gone.
 */
private SearchFragmentBinding binding;


/**
 * Starts with an empty list so that playClickedOld and onItemRemoved have something to iterate
 * before the first load completes.
 */
public FavoritesFragment() {
        // Required empty public constructor
        mediaModels = new ArrayList<>();
        }


public static FavoritesFragment newInstance() {
        FavoritesFragment fragment = new FavoritesFragment();
        return fragment;
        }


@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, so the query, queue and flags are shared with every other
        // fragment of that activity.
        mainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);

        binding = SearchFragmentBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        recyclerView = binding.recyclerView;
        // The adapter starts empty. Rows appear only after loadData passes a non-empty result to
        // setmValues.
        favoritesRVAdapter = new FavoritesRVAdapter(getContext(), recyclerView.getRecyclerView(), new ArrayList<>());
        favoritesRVAdapter.setOnItemListener(this);
        recyclerView.getRecyclerView().setAdapter(favoritesRVAdapter);

        rxFetch = MuzzoDownloadManager.getRxFetch(getContext());
        // Registered on the shared RxFetch each time the view is created, and removed when it is
        // destroyed, so rows follow downloads started from any screen.
        rxFetch.addListener(fetchListener);

        return view;
        }



@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    setProgressDialog();

        // Bound to the view lifecycle, so each query change re-filters the current rows only while
        // the view exists.
        mainViewModel.getQuery().observe(getViewLifecycleOwner(), new Observer<String>() {
@Override
public void onChanged(String s) {
        favoritesRVAdapter.filter(s);
        }
        });

        // Data is loaded only when the view model posts true. A false value leaves the list as it
        // is.
        mainViewModel.getUpdateFavorites().observe(getViewLifecycleOwner(), b -> {
        if (b)
        loadData();
        });

        }

private void loadData() {
        // Shows the loading state first, then picks one of two DAO queries depending on
        // ConfigUtils.isEmil. The query runs on the io scheduler and the result is handled on the
        // main thread.
        recyclerView.showLoadingView();

        if (ConfigUtils.isEmil(getContext())) {
        // onErrorResumeNext turns a failed query into an empty list, so a database error reaches
        // the subscriber as the empty view.
        TapSoundApp.getInstance().getDatabase().mediaDao().getAllMainFavorites().subscribeOn(Schedulers.io()).onErrorResumeNext(e -> Single.just(new ArrayList<>()))
        .doOnError(e -> recyclerView.showErrorView(getString(R.string.something_went_wrong)))
        .observeOn(AndroidSchedulers.mainThread()).subscribe(mediaModels -> {
        this.mediaModels = mediaModels;
        if (mediaModels == null) {
        recyclerView.showErrorView(getString(R.string.something_went_wrong));
        } else if (mediaModels.isEmpty()) {
        recyclerView.showEmptyView(getString(R.string.no_results_found));
        } else {
        // setmValues replaces the rows, which drops any earlier filtering. The current query is
        // applied again below when search is expanded.
        favoritesRVAdapter.setmValues(mediaModels);
        favoritesRVAdapter.notifyDataSetChanged();
        recyclerView.showContent();
        if (mainViewModel.getSearchExpanded().getValue()) {
        favoritesRVAdapter.filter(mainViewModel.getQuery().getValue());
        }
        }
        }, throwable -> {
        recyclerView.showErrorView(getString(R.string.something_went_wrong));
        });
        } else {
        // Unlike the isEmil branch, this branch also publishes the loaded list to the view model's
        // sound list.
        TapSoundApp.getInstance().getDatabase().mediaDao().getAllFavoriteSounds().subscribeOn(Schedulers.io()).onErrorResumeNext(e -> Single.just(new ArrayList<>()))
        .doOnError(e -> recyclerView.showErrorView(getString(R.string.something_went_wrong)))
        .observeOn(AndroidSchedulers.mainThread()).subscribe(mediaModels -> {
        this.mediaModels = mediaModels;
        Log.e("SoundsCount", mediaModels.size() + "");
        // postValue hands the list over asynchronously, so observers see it after this callback
        // returns.
        mainViewModel.getSoundList().postValue(mediaModels);
        if (mediaModels == null) {
        recyclerView.showErrorView(getString(R.string.something_went_wrong));
        } else if (mediaModels.isEmpty()) {

        recyclerView.showEmptyView(getString(R.string.no_results_found));
        } else {
        favoritesRVAdapter.setmValues(mediaModels);
        favoritesRVAdapter.notifyDataSetChanged();
        recyclerView.showContent();
        if (mainViewModel.getSearchExpanded().getValue()) {
        favoritesRVAdapter.filter(mainViewModel.getQuery().getValue());
        }
        }
        }, throwable -> {
        recyclerView.showErrorView(getString(R.string.something_went_wrong));
        });
        }
        }
/**
 * Hides the soft keyboard from whatever view holds focus. When nothing is focused there is no
 * window token, and it returns without doing anything.
 */
public void removePhoneKeypad() {
        InputMethodManager inputManager = (InputMethodManager) getActivity()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getActivity().getCurrentFocus();
        if (v == null)
        return;


        inputManager.hideSoftInputFromWindow(v.getWindowToken(),
        InputMethodManager.HIDE_NOT_ALWAYS);

        }

@Override
public void onCopyToClipboard(MediaModel mediaModel) {
        Snackbar.make(binding.getRoot(), getString(R.string.copied), Snackbar.LENGTH_SHORT).show();
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the item's stored file path as plain text, not its title.
        ClipData clip = ClipData.newPlainText("label", mediaModel.getFilePath());
        clipboard.setPrimaryClip(clip);
        }

@Override
public void onItemClick(FavoritesRVAdapter.ViewHolder item, String filePath) {
        // Closes any open keyboard before playback starts or a dialog appears.
        removePhoneKeypad();
        // From Android Q (API 29) the stored path of audio and sounds is treated as a MediaStore
        // URI and checked through MediaStore. Videos, which stay in the app's folder, and every
        // item on older versions are checked as plain files.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !item.mItem.getType().equalsIgnoreCase("VIDEO")) {
        playClickedNew(item, filePath);
        } else {
        playClickedOld(item, filePath);
        }
        }

private void playClickedNew(FavoritesRVAdapter.ViewHolder item, String filePath) {
        // Reads all audios on the calling thread. The play queue below is built from this list,
        // not from the favorites shown, which stay as they are.
        List<MediaModel> allAudios = TapSoundApp.getInstance().getDatabase().mediaDao().getAAllAudios();
        // Looks the record up again by its download id, so the stored path used is the one in the
        // database, not the one the row holds.
        MediaModel mediaModels = TapSoundApp.getInstance().getDatabase().mediaDao().getMMeidaByDownloadId(item.mItem.getDownloadId());
        Uri mediaUri = Uri.parse(mediaModels.getFilePath());
        // The media id is the last segment of the stored URI; a path ending in /42 yields the id
        // 42. That id is then looked up as an AUDIO entry.
        String mediaId = mediaUri.getLastPathSegment();
        MediaFile mediaFile = MediaStoreCompat.fromMediaId(getActivity(),
        MediaType.AUDIO, mediaId);
        // A file whose length cannot be read still counts as present
        boolean isValid = true;
        if(mediaFile!=null){
        try{
        // A zero-length entry counts as missing, and so does a null mediaFile below.
        isValid = !mediaFile.getHasZeroLength();

        }
        catch (Exception e)
        {}
        } else {
        isValid = false;
        }

        if (isValid) {
        // Only AUDIO and SOUND items go to the in-app player. The queue keeps only those two types
        // from all audios, so video records never enter it.
        if (item.mItem.getType().equalsIgnoreCase("AUDIO") || item.mItem.getType().equalsIgnoreCase("SOUND")) {
        List<MediaModel> newSoundList = new ArrayList<>();
        for (MediaModel model : allAudios) {
        if (model.getType().equalsIgnoreCase("AUDIO") || model.getType().equalsIgnoreCase("SOUND")) {
        newSoundList.add(model);
        }
        }
        // When the play interstitial is active, one of two loadInterstitial variants is used; the
        // variant that takes the item is used only when isEmil is false. onFavoriteContinue later
        // replaces the queue with the favorites list.
        if (ConfigUtils.get_ads_play_inter(getContext()).isActive()) {
        if (ConfigUtils.isEmil(getContext())) {
        loadInterstitial();
        } else {
        loadInterstitial(item);
        }
        }
        mainViewModel.getSoundList().setValue(newSoundList);
        mainViewModel.getSoundPlayed().setValue(item.mItem);

        } else {
        // Any other type asks running music to pause and opens PlayerActivity with the tapped file
        // path.
        mainViewModel.getPauseMusicWhenPlay().postValue(Boolean.TRUE);
        Intent intent = new Intent(getContext(), PlayerActivity.class);
        intent.putExtra("filePath", filePath);
        startActivity(intent);
        }
        } else {

        // The dialog cannot be cancelled by touching outside it, so it closes only through confirm
        // or cancel.
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(item.mItem.getTitle());
        alertDialogBuilder.setMessage(R.string.fileNotFoundDownloadAgain);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int which) {
        // The retry depends on the item type: AUDIO and other types re-export streams from the
        // network first, while SOUND retries directly by format.
        if (item.mItem.getType().equalsIgnoreCase("AUDIO")) {
        // The progress dialog covers the connectivity check and the stream export. Each outcome
        // below dismisses it.
        progressDialog.show();
        ConnectionDetector cd = new ConnectionDetector(getContext());
        boolean isConnected = cd.isConnectingToInternet();
        if (isConnected) {
        // The export runs asynchronously and reports through this listener. The dialog is
        // dismissed right after execute, so these callbacks can arrive after the view is
        // destroyed.
        StreamExportTask audioStreamExportTask = new StreamExportTask(new StreamExportTask.AudioStreamExportListener() {
@Override
public void onExportedAudio(List<AudioStream> audio) {
        // Uses the application instance rather than the fragment's context, which may be gone by
        // the time the export finishes.
        MuzzoDownloadManager.retryDownloadAudio(TapSoundApp.getInstance(), item.mItem, audio);
        if (binding != null)
        Snackbar.make(binding.getRoot(), getString(R.string.downloadStarted) + " - " + item.mItem.getTitle(), Snackbar.LENGTH_SHORT).show();
        if (progressDialog != null)
        progressDialog.dismiss();
        }

@Override
public void onError() {
        if (progressDialog != null)
        progressDialog.dismiss();
        if (binding != null)
        Snackbar.make(binding.getRoot(), getString(R.string.errorWhenDownloading) + " - " + item.mItem.getTitle(), Snackbar.LENGTH_SHORT).show();
        }
        });
        // The export starts from a video page address built from the item's player id.
        audioStreamExportTask.execute("https://www.youtube.com/watch?v=" + item.mItem.getPlayerId());
        } else {
        if (progressDialog != null)
        progressDialog.dismiss();
        Toast.makeText(getContext(), R.string.checkInternetConnection, Toast.LENGTH_SHORT).show();
        }
        } else if (item.mItem.getType().equalsIgnoreCase("SOUND")) {
        // SOUND items retry with the method matching their stored format: OGG, or MP3 for anything
        // else. This path shows no progress dialog and does no connectivity check.
        if (item.mItem.getFormat().equalsIgnoreCase("OGG")) {
        MuzzoDownloadManager.retryDownloadOGG(getContext(), item.mItem);
        } else {
        MuzzoDownloadManager.retryDownloadMP3(getContext(), item.mItem);
        }

        } else {
        // Every type other than AUDIO and SOUND is re-exported as video streams, which then go to
        // retryDownloadVideo.
        progressDialog.show();
        ConnectionDetector cd = new ConnectionDetector(getContext());
        boolean isConnected = cd.isConnectingToInternet();
        if (isConnected) {
        StreamExportTask videoStreamExportTask = new StreamExportTask(new StreamExportTask.VideoStreamExportListener() {
@Override
public void onExportedVideo(List<VideoStream> video) {
        MuzzoDownloadManager.retryDownloadVideo(TapSoundApp.getInstance(), item.mItem, video);
        if (binding != null)
        Snackbar.make(binding.getRoot(), getString(R.string.downloadStarted) + " - " + item.mItem.getTitle(), Snackbar.LENGTH_SHORT).show();
        if (progressDialog != null)
        progressDialog.dismiss();
        }

@Override
public void onError() {
        if (progressDialog != null)
        progressDialog.dismiss();
        if (binding != null)
        Snackbar.make(binding.getRoot(), getString(R.string.errorWhenDownloading) + " - " + item.mItem.getTitle(), Snackbar.LENGTH_SHORT).show();
        }
        });
        videoStreamExportTask.execute("https://www.youtube.com/watch?v=" + item.mItem.getPlayerId());
        } else {
        if (progressDialog != null)
        progressDialog.dismiss();

        Toast.makeText(getContext(), R.string.checkInternetConnection, Toast.LENGTH_SHORT).show();
        }
        }


        // Dismissing here does not stop a started export, which keeps running and reports through
        // its listener.
        dialog.dismiss();

        }
        });

        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        }
        });
        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        }

        }

/**
 * Before Q the stored path is a filesystem path, as a video's is on every version, so existence
 * is checked with File.
 */
private void playClickedOld(FavoritesRVAdapter.ViewHolder item, String filePath) {

        // The path comes from the row's own item, while filePath is only passed on to
        // PlayerActivity.
        File file = new File(item.mItem.getFilePath());
        if(file.exists()){
        Log.e("FavItemIfCheck",String.valueOf(file.exists()));

        if (item.mItem.getType().equalsIgnoreCase("AUDIO") || item.mItem.getType().equalsIgnoreCase("SOUND")) {
        List<MediaModel> newSoundList = new ArrayList<>();
        // This queue is built from the loaded favorites, not from all audios as in playClickedNew,
        // so the result differs by Android version.
        for (MediaModel model : this.mediaModels) {
        if (model.getType().equalsIgnoreCase("AUDIO") || model.getType().equalsIgnoreCase("SOUND")) {
        newSoundList.add(model);
        }
        }
        if (ConfigUtils.get_ads_play_inter(getContext()).isActive()) {
        if (ConfigUtils.isEmil(getContext())) {
        loadInterstitial();
        } else {
        loadInterstitial(item);
        }

        }
        mainViewModel.getSoundList().setValue(newSoundList);
        mainViewModel.getSoundPlayed().setValue(item.mItem);

        } else {
        mainViewModel.getPauseMusicWhenPlay().postValue(Boolean.TRUE);
        Intent intent = new Intent(getContext(), PlayerActivity.class);
        intent.putExtra("filePath", filePath);
        startActivity(intent);
        }


        }else{
        Log.e("FavItemIfCheck2",String.valueOf(file.exists()));

        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(item.mItem.getTitle());
        alertDialogBuilder.setMessage(R.string.fileNotFoundDownloadAgain);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int which) {
        // Same retry choices as in playClickedNew: AUDIO and other types export streams first, and
        // SOUND retries directly by format.
        if (item.mItem.getType().equalsIgnoreCase("AUDIO")) {
        progressDialog.show();
        ConnectionDetector cd = new ConnectionDetector(getContext());
        boolean isConnected = cd.isConnectingToInternet();
        if (isConnected) {
        StreamExportTask audioStreamExportTask = new StreamExportTask(new StreamExportTask.AudioStreamExportListener() {
@Override
public void onExportedAudio(List<AudioStream> audio) {
        MuzzoDownloadManager.retryDownloadAudio(TapSoundApp.getInstance(), item.mItem, audio);
        if (binding != null)
        Snackbar.make(binding.getRoot(), getString(R.string.downloadStarted) + " - " + item.mItem.getTitle(), Snackbar.LENGTH_SHORT).show();
        if (progressDialog != null)
        progressDialog.dismiss();
        }

@Override
public void onError() {
        if (progressDialog != null)
        progressDialog.dismiss();
        if (binding != null)
        Snackbar.make(binding.getRoot(), getString(R.string.errorWhenDownloading) + " - " + item.mItem.getTitle(), Snackbar.LENGTH_SHORT).show();
        }
        });
        audioStreamExportTask.execute("https://www.youtube.com/watch?v=" + item.mItem.getPlayerId());
        } else {
        if (progressDialog != null)
        progressDialog.dismiss();
        Toast.makeText(getContext(), R.string.checkInternetConnection, Toast.LENGTH_SHORT).show();
        }
        } else if (item.mItem.getType().equalsIgnoreCase("SOUND")) {
        if (item.mItem.getFormat().equalsIgnoreCase("OGG")) {
        MuzzoDownloadManager.retryDownloadOGG(getContext(), item.mItem);
        } else {
        MuzzoDownloadManager.retryDownloadMP3(getContext(), item.mItem);
        }

        } else {
        progressDialog.show();
        ConnectionDetector cd = new ConnectionDetector(getContext());
        boolean isConnected = cd.isConnectingToInternet();
        if (isConnected) {
        StreamExportTask videoStreamExportTask = new StreamExportTask(new StreamExportTask.VideoStreamExportListener() {
@Override
public void onExportedVideo(List<VideoStream> video) {
        MuzzoDownloadManager.retryDownloadVideo(TapSoundApp.getInstance(), item.mItem, video);
        if (binding != null)
        Snackbar.make(binding.getRoot(), getString(R.string.downloadStarted) + " - " + item.mItem.getTitle(), Snackbar.LENGTH_SHORT).show();
        if (progressDialog != null)
        progressDialog.dismiss();
        }

@Override
public void onError() {
        if (progressDialog != null)
        progressDialog.dismiss();
        if (binding != null)
        Snackbar.make(binding.getRoot(), getString(R.string.errorWhenDownloading) + " - " + item.mItem.getTitle(), Snackbar.LENGTH_SHORT).show();
        }
        });
        videoStreamExportTask.execute("https://www.youtube.com/watch?v=" + item.mItem.getPlayerId());
        } else {
        if (progressDialog != null)
        progressDialog.dismiss();

        Toast.makeText(getContext(), R.string.checkInternetConnection, Toast.LENGTH_SHORT).show();
        }
        }


        dialog.dismiss();

        }
        });

        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        }
        });
        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        }

        }


@Override
public void onItemLongClick(FavoritesRVAdapter.ViewHolder view, int position) {

        }

@Override
public void onItemRemoved(MediaModel item) {
                // Pauses playback first because the removed item may be the one playing.
                mainViewModel.getPauseMusicWhenPlay().setValue(true);
                // Matches entries by id, so a copy of the item with the same id is also removed.
                for (int i = 0; i < mediaModels.size(); i++) {
                    if (mediaModels.get(i).getId().equals(item.getId())) {
                        mediaModels.remove(i);
                    }
                }
        if (mediaModels == null) {
        recyclerView.showErrorView(getString(R.string.something_went_wrong));
        } else if (mediaModels.isEmpty()) {
        recyclerView.showEmptyView(getString(R.string.no_results_found));
        } else {
        // Only a non-empty remainder replaces the rows, republishes the queue and hides the
        // player. When the last favorite is removed, only the empty view is shown.
        favoritesRVAdapter.setmValues(mediaModels);
        favoritesRVAdapter.notifyDataSetChanged();
        mainViewModel.getSoundList().setValue(mediaModels);
        mainViewModel.getHidePlayer().setValue(true);
        recyclerView.showContent();
        }
        }

@Override
public void onDestroyView() {
        super.onDestroyView();
        // Must mirror the addListener in onCreateView. Otherwise each recreated view would add
        // another listener that updates a discarded adapter.
        rxFetch.removeListener(fetchListener);
        binding = null;
        }

/**
 * Maps every Fetch event to one adapter update. The adapter uses the Download to find the matching
 * row.
 */
private final FetchListener fetchListener = new AbstractFetchListener() {
@Override
public void onAdded(Download download) {
        favoritesRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }

@Override
public void onQueued(Download download, boolean waitingOnNetwork) {
        favoritesRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }

@Override
public void onCompleted(Download download) {
        favoritesRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }

@Override
public void onError(Download download, com.tonyodev.fetch2.Error error, Throwable throwable) {
        // Calls the base handler first, then refreshes the row like the other events.
        super.onError(download, error, throwable);
        favoritesRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }

@Override
public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        // The only event with real timing: the estimated remaining milliseconds and the bytes per
        // second go straight to the row.
        favoritesRVAdapter.update(download, etaInMilliSeconds, downloadedBytesPerSecond);
        }

@Override
public void onPaused(Download download) {
        favoritesRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }

@Override
public void onResumed(Download download) {
        favoritesRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }

@Override
public void onCancelled(Download download) {
        favoritesRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }

@Override
public void onRemoved(Download download) {
        favoritesRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }

@Override
public void onDeleted(Download download) {
        favoritesRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }
        };


public void setProgressDialog() {
        // Padding values are in pixels, because setPadding does not scale by density.
        int llPadding = 30;
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setPadding(llPadding, llPadding, llPadding, llPadding);
        ll.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
        llParam.gravity = Gravity.CENTER;
        ll.setLayoutParams(llParam);

        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        // Right-side padding keeps a 30-pixel gap between the spinner and the label.
        progressBar.setPadding(0, 0, llPadding, 0);
        progressBar.setLayoutParams(llParam);

        // A fresh params object for the label, separate from the one already given to the layout
        // and the spinner.
        llParam = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
        llParam.gravity = Gravity.CENTER;
        TextView tvText = new TextView(getContext());
        tvText.setText(R.string.loading);
        tvText.setTextColor(Color.parseColor("#000000"));
        tvText.setTextSize(20);
        tvText.setLayoutParams(llParam);

        ll.addView(progressBar);
        ll.addView(tvText);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Cancelable, so the user can dismiss the spinner with back even while an export is still
        // running.
        builder.setCancelable(true);
        builder.setView(ll);

        progressDialog = builder.create();

        // Window sizes are set to wrap content so the dialog shrinks to the spinner and label
        // instead of the default width.
        Window window = progressDialog.getWindow();
        if (window != null) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(progressDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        progressDialog.getWindow().setAttributes(layoutParams);
        }
        }

public void hideProgressDialog() {
        // Any exception from dismiss is swallowed, for example when the dialog's window is no
        // longer attached.
        try {
        if (progressDialog != null)
        progressDialog.dismiss();
        } catch (Exception e) {

        }
        }

/**
 * Replaces the queue with the whole favorites list, whatever its types, and replays the item after
 * the base class handles the event.
 */
@Override
public void onFavoriteContinue(FavoritesRVAdapter.ViewHolder holder) {
        super.onFavoriteContinue(holder);
        hideProgressDialog();

        mainViewModel.getSoundList().setValue(mediaModels);
        mainViewModel.getSoundPlayed().setValue(holder.mItem);
    }

@Override
public void onFail() {
        // Each of these callbacks ends with the progress dialog hidden, so a failed or closed
        // interstitial does not leave the spinner on screen.
        hideProgressDialog();

        }

@Override
public void onClosed() {
        hideProgressDialog();

        }

/**
 * Unlike the other callbacks, a click leaves the progress dialog as it is.
 */
@Override
public void onClicked() {

        }

@Override
public void onShow() {
        hideProgressDialog();

        }

/**
 * A loaded interstitial also clears the spinner.
 */
@Override
public void onLoaded() {
        hideProgressDialog();

}
}
