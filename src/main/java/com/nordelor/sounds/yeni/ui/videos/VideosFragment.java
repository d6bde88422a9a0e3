/*
 * Lists downloaded videos from the local database, shows live download progress on each row, and
 * lets the user play, re-download, delete or copy the path of an item. onCreateView builds the
 * adapter and registers fetchListener with the shared RxFetch instance. onViewCreated connects the
 * MainViewModel's query and reload signals. loadData fills the adapter by joining database rows
 * with Fetch download records keyed by tag. Row callbacks from VideosRVAdapter open PlayerActivity
 * when the file exists, or start a re-download through StreamExportTask and MuzzoDownloadManager
 * when it is missing. onDestroyView removes the listener and clears the binding.
 */
package com.nordelor.sounds.yeni.ui.videos;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.nordelor.sounds.yeni.MainViewModel;
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.asynctask.StreamExportTask;
import com.nordelor.sounds.yeni.base.BaseFragment;
import com.nordelor.sounds.yeni.databinding.FragmentVideosBinding;
import com.nordelor.sounds.yeni.managers.ConnectionDetector;
import com.nordelor.sounds.yeni.managers.MuzzoDownloadManager;
import com.nordelor.sounds.yeni.managers.TapSoundApp;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.nordelor.sounds.yeni.ui.videoplayer.PlayerActivity;
import com.nordelor.sounds.yeni.ui.widgets.LCEERecyclerView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.schabi.newpipe.extractor.stream.VideoStream;

/**
 * Acts as the adapter's item listener. Every row action comes back here, and this fragment keeps
 * the list state the adapter shows.
 */
public class VideosFragment extends BaseFragment implements VideosRVAdapter.OnItemListener {
    /**
     * Passed for every Fetch event that carries no speed or remaining time, so only onProgress
     * reports real values.
     */
    private static final long UNKNOWN_DOWNLOADED_BYTES_PER_SECOND = 0;
    private static final long UNKNOWN_REMAINING_TIME = 0;
    LCEERecyclerView recyclerView;
    VideosRVAdapter videosRVAdapter;
    RxFetch rxFetch;
    /**
     * Holds the list last loaded by loadData, which is the same object handed to setmValues there.
     * onItemRemoved edits and re-sorts it in place.
     */
    List<MediaModel> mediaModels = new ArrayList<>();
    /**
     * Built once in setProgressDialog during onViewCreated and reused for every re-download; it is
     * null before that.
     */
    AlertDialog progressDialog;
    private FragmentVideosBinding binding;
    private MainViewModel mainViewModel;
    /**
     * Forwards each Fetch event to the adapter with the Download, so the row whose item matches
     * can redraw its status.
     */
    private final FetchListener fetchListener = new AbstractFetchListener() {

        @Override
        public void onAdded(Download download) {
            videosRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }

        @Override
        public void onQueued(Download download, boolean waitingOnNetwork) {
            videosRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }

        @Override
        public void onCompleted(Download download) {
            videosRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);

        }

        @Override
        public void onError(Download download, com.tonyodev.fetch2.Error error, Throwable throwable) {
            super.onError(download, error, throwable);
            videosRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);

        }

        // The only event with a real ETA in milliseconds and a speed in bytes per second.
        @Override
        public void onProgress(Download download, long etaInMilliseconds, long downloadedBytesPerSecond) {
            videosRVAdapter.update(download, etaInMilliseconds, downloadedBytesPerSecond);

        }

        @Override
        public void onPaused(Download download) {
            videosRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);

        }

        @Override
        public void onResumed(Download download) {
            videosRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
        }

        @Override
        public void onCancelled(Download download) {
            videosRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);

        }

        @Override
        public void onRemoved(Download download) {
            videosRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);

        }

        @Override
        public void onDeleted(Download download) {
            videosRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);

        }
    };

    public static VideosFragment newInstance() {
        return new VideosFragment();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Scoped to the activity, so the query, reload and pause-music values are shared with the
        // other fragments of that activity.
        mainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        binding = FragmentVideosBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        recyclerView = binding.recyclerView;
        // Starts with an empty list and map; rows arrive only when loadData runs after the reload
        // signal.
        videosRVAdapter =
                new VideosRVAdapter(getContext(), recyclerView.getRecyclerView(), new ArrayList<>(), new HashMap<>());
        videosRVAdapter.setOnItemListener(this);
        recyclerView.getRecyclerView().setAdapter(videosRVAdapter);
        // Added here and removed in onDestroyView, so events reach the adapter only while this
        // view exists.
        rxFetch = MuzzoDownloadManager.getRxFetch(getContext());
        rxFetch.addListener(fetchListener);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setProgressDialog();
        mainViewModel.getQuery().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String query) {
                // Filters on each query change. A later reload reapplies the query only while
                // search is expanded.
                videosRVAdapter.filter(query);
            }
        });
        mainViewModel.getUpdateVideos().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean shouldLoad) {
                // Only true starts a reload; false is ignored.
                if (shouldLoad) {
                    loadData();
                }
            }
        });
    }

    private void loadData() {
        recyclerView.showLoadingView();
        // The database query runs on an io thread and its result is handled on the main thread. An
        // error from the query becomes an empty list, so the user sees the empty view rather than
        // the error view.
        TapSoundApp.getInstance().getDatabase().mediaDao()
                .getAllVideos()
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(s -> Single.just(new ArrayList<>()))
                .doOnError(s -> recyclerView.showErrorView(getString(R.string.something_went_wrong)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mediaModelsRes -> {
                    mediaModels = mediaModelsRes;
                    if (mediaModels == null) {
                        recyclerView.showErrorView(getString(R.string.something_went_wrong));
                    } else if (mediaModels.isEmpty()) {
                        recyclerView.showEmptyView(getString(R.string.no_results_found));
                    } else {
                        // Download records are keyed by their tag, so each media item can find its
                        // own download. If two downloads share a tag, the later one in the list
                        // replaces the earlier.
                        rxFetch.getDownloads().asObservable().subscribe(downloads -> {
                            HashMap<String, Download> downloadedModel = new HashMap<>();
                            for (int i = 0; i < downloads.size(); i++) {
                                downloadedModel.put((downloads.get(i).getTag()), downloads.get(i));
                            }
                            Log.e("DowanloadedDev", downloadedModel.keySet().toString());

                            // The newer created time comes first. For example, created 2000 sorts
                            // before created 1000. Items without a download record come last.
                            Collections.sort(mediaModelsRes, VideosRVAdapter.newestDownloadFirst(downloadedModel));
                            // The adapter gets the sorted rows together with the tag map, so each
                            // row can show the state of its own download.
                            videosRVAdapter.setmValues(mediaModelsRes, downloadedModel);
                            videosRVAdapter.notifyDataSetChanged();
                            recyclerView.showContent();
                            // Reapplies the current query, so a reload during an open search still
                            // shows only matching rows.
                            if (mainViewModel.getSearchExpanded().getValue()) {
                                videosRVAdapter.filter(mainViewModel.getQuery().getValue());
                            }
                        }, throwable -> {
                            recyclerView.showErrorView(getString(R.string.something_went_wrong));
                        });
                    }
                }, throwable -> {
                    recyclerView.showErrorView(getString(R.string.something_went_wrong));
                });
    }


    @Override
    public void onItemClick(VideosRVAdapter.ViewHolder holder, String path) {
        // Hides the keyboard first, so it is not left open over the player or the dialog.
        removePhoneKeypad();
        // Existence is checked with the item's stored path, while the player receives the path
        // argument passed by the adapter.
        File file = new File(holder.mItem.getFilePath());
        if (file.exists()) {
            // Raises the shared pause-music flag before the player opens. postValue delivers it on
            // the main thread.
            mainViewModel.getPauseMusicWhenPlay().postValue(true);
            Intent playerIntent = new Intent(getContext(), PlayerActivity.class);
            playerIntent.putExtra("filePath", path);
            startActivity(playerIntent);
        } else {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            builder.setTitle(holder.mItem.getTitle());
            builder.setMessage(R.string.fileNotFoundDownloadAgain);
            // Not cancelable, so the user must pick Confirm or Cancel.
            builder.setCancelable(false);

            builder.setPositiveButton(
                    R.string.confirm,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Shown before the connectivity check; each outcome below, whether
                            // success, error or offline, dismisses it.
                            progressDialog.show();
                            if (new ConnectionDetector(getContext()).isConnectingToInternet()) {
                                // Fetches the stream list for the item's watch page built from its
                                // player id. On success the list goes to retryDownloadVideo with
                                // the application instance, so the download does not depend on
                                // this fragment. Progress then arrives through fetchListener.
                                new StreamExportTask(new StreamExportTask.VideoStreamExportListener() {
                                    @Override
                                    public void onExportedVideo(List<VideoStream> str) {
                                        MuzzoDownloadManager.retryDownloadVideo(TapSoundApp.getInstance(), holder.mItem, str);
                                        // The binding is null after onDestroyView, and the task
                                        // can finish after the user has left, so the Snackbar is
                                        // skipped in that case.
                                        if (binding != null) {
                                            Snackbar.make(binding.getRoot(), getString(R.string.downloadStarted) + " - " + holder.mItem.getTitle(), Snackbar.LENGTH_SHORT).show();
                                        }
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }

                                    }

                                    @Override
                                    public void onError() {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        if (binding != null) {
                                            Snackbar.make(binding.getRoot(), getString(R.string.errorWhenDownloading) + " - " + holder.mItem.getTitle(), Snackbar.LENGTH_SHORT).show();
                                        }
                                    }
                                }).execute("https://www.youtube.com/watch?v=" + holder.mItem.getPlayerId());
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(getContext(), R.string.checkInternetConnection, Toast.LENGTH_SHORT).show();
                            }

                            // Only the confirm dialog closes here; the export keeps running in the
                            // background with the progress dialog still up.
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(
                    R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            androidx.appcompat.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }
    }

    public void removePhoneKeypad() {
        // Hides the keyboard from whichever view has focus; with no focused view there is nothing
        // to hide.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if (view != null)
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onItemLongClick(VideosRVAdapter.ViewHolder item, int position) {
    }

    @Override
    public void onItemRemoved(MediaModel model) {
        // Asks before removing; nothing changes unless Confirm is pressed.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

        builder.setTitle(model.getTitle());
        builder.setMessage(R.string.deleteFileMessage);

        builder.setCancelable(false);

        builder.setPositiveButton(
                R.string.confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Removes items by id from the in-memory list; the list view is then
                        // rebuilt from mediaModels.
                        for (int i = 0; i < mediaModels.size(); i++) {
                            if (mediaModels.get(i).getId().equals(model.getId())) {
                                mediaModels.remove(i);
                            }
                        }
                        if (mediaModels == null) {
                            recyclerView.showErrorView(getString(R.string.something_went_wrong));
                        } else if (mediaModels.isEmpty()) {
                            recyclerView.showEmptyView(getString(R.string.no_results_found));
                        } else {
                            // Reads the download records again, so the rebuilt rows use the
                            // current download state, grouped by tag as in loadData.
                            rxFetch.getDownloads().asObservable().subscribe(downloads -> {

                                HashMap<String, Download> downloadedModel = new HashMap<>();
                                for (int i = 0; i < downloads.size(); i++) {
                                    downloadedModel.put((downloads.get(i).getTag()), downloads.get(i));
                                }
                                Log.e("DowanloadedDev", downloadedModel.keySet().toString());

                                // Sorted with the same comparator as loadData, so the order after
                                // a removal matches the order after a reload.
                                Collections.sort(mediaModels, VideosRVAdapter.newestDownloadFirst(downloadedModel));
                                videosRVAdapter.setmValues(mediaModels, downloadedModel);
                                videosRVAdapter.notifyDataSetChanged();
                                recyclerView.showContent();
                            });
                        }
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(
                R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onCopyToClipboard(MediaModel mediaModel) {
        showClipboardDialog(mediaModel);
    }

    private void showClipboardDialog(MediaModel model) {
        // Inflated with no parent, because the dialog supplies its own container when setView is
        // used.
        View addUrlDialog = LayoutInflater.from(getContext()).inflate(R.layout.dialog_clipboard, null);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
        builder.setView(addUrlDialog);
        TextView tvtitle = addUrlDialog.findViewById(R.id.userInputDialog);
        tvtitle.setText(model.getFilePath());
        builder.setCancelable(true).setPositiveButton(getString(R.string.copyToClipboard),
                (dialogBox, id) -> {
                    // The confirmation Snackbar is shown and the path is then placed on the system
                    // clipboard as plain text.
                    Snackbar.make(binding.getRoot(), getString(R.string.copied), Snackbar.LENGTH_SHORT).show();
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", model.getFilePath());
                    clipboard.setPrimaryClip(clip);
                }).setNegativeButton(getString(R.string.cancel),
                (dialogBox, id) -> dialogBox.cancel());
        androidx.appcompat.app.AlertDialog alertDialogObject = builder.create();
        // Selection is set once the dialog is showing and the text view is attached. A TextView
        // ellipsized as a marquee scrolls only while selected.
        alertDialogObject.setOnShowListener((dialogInterface) -> tvtitle.setSelected(true));
        alertDialogObject.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops Fetch events from reaching an adapter whose view is gone. Clearing the binding
        // tells the export callbacks to skip their Snackbars.
        rxFetch.removeListener(fetchListener);
        binding = null;
    }

    public void setProgressDialog() {
        // Raw pixels, not dp. The value pads every side of the row and also sets the gap between
        // the spinner and the text.
        int llPadding = 30;
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setPadding(llPadding, llPadding, llPadding, llPadding);
        ll.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        llParam.gravity = Gravity.CENTER;
        ll.setLayoutParams(llParam);

        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        progressBar.setPadding(0, 0, llPadding, 0);
        progressBar.setLayoutParams(llParam);

        LinearLayout.LayoutParams llParam2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        llParam2.gravity = Gravity.CENTER;

        TextView tvText = new TextView(getContext());
        tvText.setText(R.string.loading);
        tvText.setTextColor(Color.parseColor("#000000"));
        tvText.setTextSize(20);
        tvText.setLayoutParams(llParam2);

        ll.addView(progressBar);
        ll.addView(tvText);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Cancelable, so the back button or an outside tap can close it while an export runs.
        builder.setCancelable(true);
        builder.setView(ll);

        progressDialog = builder.create();
        // Width and height are set to wrap content so the dialog shrinks to the spinner and text.
        // copyFrom keeps the window's other attributes.
        if (progressDialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(progressDialog.getWindow().getAttributes());
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            progressDialog.getWindow().setAttributes(layoutParams);
        }
    }
}
