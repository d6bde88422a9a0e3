/*
 * Lists downloaded audio items from the local database in a RecyclerView, pairs each item with its
 * Fetch download by tag and keeps the list current as downloads change. onCreateView builds the
 * adapter and registers the Fetch listener, onViewCreated hooks the activity-scoped view model,
 * and onDestroyView removes the listener and clears the binding. Each full refresh replaces
 * mediaModels and pushes a newest-download-first list to the adapter, and delete and play actions
 * work on that same list. Tapping an item plays it when its file still exists; otherwise a dialog
 * offers to fetch the audio streams again and restart the download.
 */
package com.nordelor.sounds.yeni.ui.audios;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.anggrayudi.storage.media.MediaFile;
import com.anggrayudi.storage.media.MediaStoreCompat;
import com.anggrayudi.storage.media.MediaType;
import com.nordelor.sounds.yeni.MainViewModel;
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.asynctask.StreamExportTask;
import com.nordelor.sounds.yeni.base.BaseFragment;
import com.nordelor.sounds.yeni.databinding.FragmentVideosBinding;
import com.nordelor.sounds.yeni.managers.ConnectionDetector;
import com.nordelor.sounds.yeni.managers.MuzzoDownloadManager;
import com.nordelor.sounds.yeni.managers.TapSoundApp;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.nordelor.sounds.yeni.models.PlaylistModelMediaModelCrossRef;
import com.nordelor.sounds.yeni.models.PlaylistModelWithMediaModels;
import com.nordelor.sounds.yeni.ui.widgets.LCEERecyclerView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.minibugdev.sheetselection.SheetSelection;
import com.minibugdev.sheetselection.SheetSelectionItem;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2rx.RxFetch;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Objects;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.schabi.newpipe.extractor.stream.AudioStream;

/**
 * Acts as the adapter's item listener, so row taps, deletions, playlist and clipboard requests all
 * come back into the methods below.
 */
public class AudiosFragment extends BaseFragment implements AudiosRVAdapter.OnItemListener {

    /**
     * Wraps a RecyclerView and switches between its loading, empty, error and content views; the
     * inner RecyclerView is reached through getRecyclerView().
     */
    LCEERecyclerView recyclerView;
    /**
     * Taken from MuzzoDownloadManager in onCreateView and used both to receive download events and
     * to read the current download list during refreshes.
     */
    RxFetch rxFetch;
    private MainViewModel mainViewModel;
    private FragmentVideosBinding binding;
    /**
     * Events that carry no timing data pass this zero ETA and the zero speed below to the adapter.
     */
    private static final long UNKNOWN_REMAINING_TIME = 0;
    private static final long UNKNOWN_DOWNLOADED_BYTES_PER_SECOND = 0;
    /**
     * Holds the last loaded list, which is also sorted in place, trimmed on delete and handed to
     * the view model as the play queue.
     */
    List<MediaModel> mediaModels = new ArrayList<>();
    /**
     * Built once per view by setProgressDialog; it is shown while streams for a re-download are
     * being fetched.
     */
    AlertDialog progressDialog;
    AudiosRVAdapter audiosRVAdapter;

    /**
     * Takes no arguments; all data comes from the database, Fetch and the shared view model.
     */
    public static AudiosFragment newInstance() {
        return new AudiosFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Scoped to the activity so the query, update flag, play queue and player flags are shared
        // with other screens; requireNonNull throws if the fragment is not attached.
        mainViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(MainViewModel.class);

        binding = FragmentVideosBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        recyclerView = binding.recyclerView;

        // Starts with empty values and an empty download map; loadData fills both later.
        audiosRVAdapter = new AudiosRVAdapter(getContext(), recyclerView.getRecyclerView(), new ArrayList<>(), new HashMap<>());
        audiosRVAdapter.setOnItemListener(this);
        recyclerView.getRecyclerView().setAdapter(audiosRVAdapter);

        rxFetch = MuzzoDownloadManager.getRxFetch(getContext());
        // Pairs with removeListener in onDestroyView; without that removal, events would keep
        // reaching this fragment after its view is gone.
        rxFetch.addListener(fetchListener);
        // The menu hook below only calls super, so long-press shows no extra items from this
        // class.
        registerForContextMenu(recyclerView.getRecyclerView());
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any confirm button calls progressDialog.show(), since the dialog field
        // is null until then.
        setProgressDialog();
        Log.e("TestOkeyyDi", "Start");
        // Every query change is applied to the adapter filter; observing with the view lifecycle
        // owner stops delivery once the view is destroyed.
        mainViewModel.getQuery().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                audiosRVAdapter.filter(s);
            }
        });
        // A full reload happens only when the flag is true; a false value is observed and ignored.
        mainViewModel.getUpdateSounds().observe(getViewLifecycleOwner(), update -> {
            if (update) {
                loadData();
            }
            Log.e("TestOkeyyDi", "loadData");
        });
    }

    /**
     * Every callback updates the matching adapter row first. Except onProgress, each one then
     * reloads the whole list, inside a try/catch so an exception while starting the reload does
     * not propagate back into Fetch's callback.
     */
    private final FetchListener fetchListener = new AbstractFetchListener() {
        @Override
        public void onAdded(@NonNull Download download) {
            audiosRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
            try {
                loadData();
            } catch (Exception e) {
            }
        }

        @Override
        public void onQueued(@NonNull Download download, boolean waitingOnNetwork) {
            audiosRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
            try {
                loadData();
            } catch (Exception e) {
            }
        }

        @Override
        public void onCompleted(@NonNull Download download) {
            audiosRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
            try {
                loadData();
            } catch (Exception e) {
            }
        }

        @Override
        public void onError(@NonNull Download download, @NonNull com.tonyodev.fetch2.Error error, @Nullable Throwable throwable) {
            // onError is the only callback that also runs the base implementation before updating
            // the row.
            super.onError(download, error, throwable);
            audiosRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
            try {
                loadData();
            } catch (Exception e) {
            }
        }

        // Progress carries a real ETA in milliseconds and bytes per second, so the row gets live
        // numbers, and no database reload is started.
        @Override
        public void onProgress(@NonNull Download download, long etaInMilliseconds, long downloadedBytesPerSecond) {
            audiosRVAdapter.update(download, etaInMilliseconds, downloadedBytesPerSecond);
        }

        @Override
        public void onPaused(@NonNull Download download) {
            audiosRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
            try {
                loadData();
            } catch (Exception e) {
            }
        }

        @Override
        public void onResumed(@NonNull Download download) {
            audiosRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
            try {
                loadData();
            } catch (Exception e) {
            }
        }

        @Override
        public void onCancelled(@NonNull Download download) {
            audiosRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
            try {
                loadData();
            } catch (Exception e) {
            }
        }

        @Override
        public void onRemoved(@NonNull Download download) {
            audiosRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
            try {
                loadData();
            } catch (Exception e) {
            }
        }

        @Override
        public void onDeleted(@NonNull Download download) {
            audiosRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);
            try {
                loadData();
            } catch (Exception e) {
            }
        }
    };

    /**
     * Shows the loading view, reads all audios on the io scheduler, turns a query error into an
     * empty list, then on the main thread chooses the error, empty or content state. For content
     * it reads the Fetch downloads, keys them by tag, sorts, hands both to the adapter and
     * reapplies any active search.
     */
    private void loadData() {
        recyclerView.showLoadingView();
        TapSoundApp.getInstance().getDatabase().mediaDao().getAllAudios()
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(throwable -> Single.just(new ArrayList<>()))
                .doOnError(throwable -> {
                    Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Log.e("TestOkeyyDi", "loadDataResult");
                    // The fragment list and result are the same object from here on, so the
                    // in-place sort below also orders mediaModels.
                    this.mediaModels = result;
                    Log.e("TestOkeyyDi", "" + mediaModels.size());
                    // Null gives the error view and an empty list gives the "no results" view;
                    // neither branch reads downloads.
                    if (result == null) {
                        recyclerView.showErrorView(getString(R.string.something_went_wrong));
                    } else if (result.isEmpty()) {
                        recyclerView.showEmptyView(getString(R.string.no_results_found));
                    } else {
                        Log.e("TestOkeyyDi2", "TestOkeyyDi2");


                        // Tags are the map keys; when two downloads share a tag the later one in
                        // the list overwrites the earlier, e.g. two downloads tagged "7" leave
                        // only the second in the map.
                        rxFetch.getDownloads().asObservable().subscribe(downloads -> {
                            Map<String, Download> downloadMap = new HashMap<>();
                            for (int i = 0; i < downloads.size(); i++) {
                                downloadMap.put(downloads.get(i).getTag(), downloads.get(i));
                            }
                            Log.e("TestOkeyyDi2", "" + downloads.size());
                            Log.e("DowanloadedKai", downloadMap.keySet().toString());
                            // sort
                            Collections.sort(result, AudiosRVAdapter.newestDownloadFirst(downloadMap));

                            // The adapter receives the list and map together so each row can look
                            // up its download by tag.
                            audiosRVAdapter.setmValues(result, downloadMap);
                            audiosRVAdapter.notifyDataSetChanged();
                            recyclerView.showContent();
                            // on search
                            if (mainViewModel.getSearchExpanded().getValue()) {
                                audiosRVAdapter.filter(mainViewModel.getQuery().getValue());
                            }
                        }, throwable -> {
                            recyclerView.showErrorView(getString(R.string.something_went_wrong));
                        });
                    }
                }, throwable -> recyclerView.showErrorView(getString(R.string.something_went_wrong)));
    }


    /**
     * Loads playlists with their songs off the main thread, treats an error as an empty result and
     * asks the user to create one when none exist. Otherwise it opens a searchable bottom sheet of
     * playlists, and picking one inserts a cross-reference row linking that playlist id to the
     * media id.
     */
    @Override
    public void addToPlaylist(MediaModel mediaModel) {
        TapSoundApp.getInstance().getDatabase().mediaDao().getPlaylistsWithSongs()
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(throwable -> Single.just(new ArrayList<>()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    Snackbar.make(binding.getRoot(), getString(R.string.noPlaylisPleaseCreate), Snackbar.LENGTH_SHORT).show();
                })
                .subscribe(result -> {
                    if (result == null || result.isEmpty()) {
                        Snackbar.make(binding.getRoot(), getString(R.string.noPlaylisPleaseCreate), Snackbar.LENGTH_SHORT).show();
                    } else {
                        List<SheetSelectionItem> sheetSelectionItemList = new ArrayList<>();
                        for (PlaylistModelWithMediaModels item : result) {
                            // The playlist id is stored as a string key and parsed back on click,
                            // e.g. id 12 becomes "12" here and 12 again in parseInt.
                            sheetSelectionItemList.add(new SheetSelectionItem("" + item.playlistModel.playlistId, item.playlistModel.playlistName, R.drawable.ic_baseline_list_24));
                        }
                        new SheetSelection.Builder(getActivity())
                                .title(getString(R.string.playlist))
                                .items(sheetSelectionItemList)
                                .showDraggedIndicator(true)
                                .searchEnabled(true)
                                .searchNotFoundText(R.string.no_results_found)
                                .theme(R.style.Theme_Custom_SheetSelection)
                                .onItemClickListener((item, position) -> {
                                    PlaylistModelMediaModelCrossRef crossRef = new PlaylistModelMediaModelCrossRef();
                                    crossRef.playlistId = Integer.parseInt(item.getKey());
                                    crossRef.id = mediaModel.getId();
                                    // The insert runs directly in the click callback, and the
                                    // snackbar confirms right after it returns.
                                    TapSoundApp.getInstance().getDatabase().mediaDao().insert(crossRef);
                                    Snackbar.make(binding.getRoot(), getString(R.string.addedToPlayList), Snackbar.LENGTH_SHORT).show();
                                    // The sheet's click listener is a Kotlin function type, so the
                                    // lambda must return Unit.
                                    return Unit.INSTANCE;
                                })
                                .show();
                    }
                }, throwable -> {
                });
    }

    /**
     * Hides the keyboard, then checks existence on Android 10 (API 29) and above through
     * MediaStore, and on older versions through a plain file path.
     */
    @Override
    public void onItemClick(AudiosRVAdapter.ViewHolder item, String filePath) {
        removePhoneKeypad();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            newPlayClicked(item);
        } else {
            oldPlayClicked(item);
        }
    }

    /**
     * Reads the model by download id synchronously, checks the stored path on disk, and either
     * plays it or asks to download again. Playing publishes the whole current list as the queue
     * and this item as the one to play.
     */
    private void oldPlayClicked(AudiosRVAdapter.ViewHolder item) {
        File file = new File(item.mItem.getFilePath());
        MediaModel md = TapSoundApp.getInstance().getDatabase().mediaDao().getMMeidaByDownloadId(item.mItem.getDownloadId());
        Log.e("Exxxxxfmf", md.getTitle());
        if (file.exists()) {
            loadInterstitial();
            mainViewModel.getSoundList().setValue(mediaModels);
            mainViewModel.getSoundPlayed().setValue(md);
        } else {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
            builder.setTitle(md.getTitle());
            builder.setMessage(R.string.fileNotFoundDownloadAgain);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The progress dialog is shown before the connectivity check and dismissed in
                    // every branch that follows, including the offline branch.
                    progressDialog.show();
                    ConnectionDetector connectionDetector = new ConnectionDetector(getContext());
                    if (connectionDetector.isConnectingToInternet()) {
                        // The task is given the watch-page address built from the player id and
                        // reports back through this listener; a null or empty stream list is
                        // treated the same as onError.
                        new StreamExportTask(new StreamExportTask.AudioStreamExportListener() {
                            @Override
                            public void onExportedAudio(List<AudioStream> audioStreams) {
                                if (audioStreams == null || audioStreams.isEmpty()) {
                                    if (progressDialog != null) progressDialog.dismiss();
                                    // binding is set to null in onDestroyView, and the task can
                                    // finish after that, so each snackbar first checks that the
                                    // view still exists.
                                    if (binding != null) {
                                        Snackbar.make(binding.getRoot(), getString(R.string.errorWhenDownloadingList) + " - " + md.getTitle(), Snackbar.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // The application instance is used as the context, so the
                                    // download call does not depend on this fragment still being
                                    // attached.
                                    MuzzoDownloadManager.retryDownloadAudio(TapSoundApp.getInstance(), md, audioStreams);
                                    if (binding != null) {
                                        Snackbar.make(binding.getRoot(), getString(R.string.downloadStarted) + " - " + md.getTitle(), Snackbar.LENGTH_SHORT).show();
                                    }
                                    if (progressDialog != null) progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onError() {
                                if (progressDialog != null) progressDialog.dismiss();
                                if (binding != null) {
                                    Snackbar.make(binding.getRoot(), getString(R.string.errorWhenDownloadingList) + " - " + md.getTitle(), Snackbar.LENGTH_SHORT).show();
                                }
                            }
                        }).execute(new String[]{"https://www.youtube.com/watch?v=" + md.getPlayerId()});

                    } else {
                        if (progressDialog != null) progressDialog.dismiss();
                        Toast.makeText(getContext(), R.string.checkInternetConnection, Toast.LENGTH_SHORT).show();
                    }
                    // The confirm dialog closes at once; the task result arrives later through the
                    // listener.
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Reloads all audios synchronously into mediaModels, then resolves the MediaStore entry using
     * the last path segment of the stored URI as the media id, e.g. a stored URI ending in /42
     * looks up id "42". The file counts as present only when an entry is found and is not zero
     * length.
     */
    private void newPlayClicked(AudiosRVAdapter.ViewHolder item) {
        mediaModels = TapSoundApp.getInstance().getDatabase().mediaDao().getAAllAudios();
        MediaModel md = TapSoundApp.getInstance().getDatabase().mediaDao().getMMeidaByDownloadId(item.mItem.getDownloadId());
        boolean exists = false;

        MediaFile file = MediaStoreCompat.fromMediaId(getActivity(), MediaType.AUDIO, Uri.parse(md.getFilePath()).getLastPathSegment());
        Log.e("ClickedAudioPath", md.getFilePath());
        if (file != null) {
            exists = true;
            // If the zero-length check throws, exists stays true and the item is played.
            try {
                if (file.getHasZeroLength()) {
                    exists = false;
                }
            } catch (Exception e) {
            }
        }

        // The same play and re-download flow as the pre-Android 10 branch, driven by the
        // MediaStore result instead of File.exists().
        if (exists) {
            loadInterstitial();
            mainViewModel.getSoundList().setValue(mediaModels);
            mainViewModel.getSoundPlayed().setValue(md);
        } else {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
            builder.setTitle(md.getTitle());
            builder.setMessage(R.string.fileNotFoundDownloadAgain);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    progressDialog.show();
                    ConnectionDetector connectionDetector = new ConnectionDetector(getContext());
                    if (connectionDetector.isConnectingToInternet()) {
                        new StreamExportTask(new StreamExportTask.AudioStreamExportListener() {
                            @Override
                            public void onExportedAudio(List<AudioStream> audioStreams) {
                                // Here the returned streams are passed straight to the download
                                // manager, with no empty-list branch.
                                MuzzoDownloadManager.retryDownloadAudio(TapSoundApp.getInstance(), md, audioStreams);
                                if (binding != null) {
                                    Snackbar.make(binding.getRoot(), getString(R.string.downloadStarted) + " - " + md.getTitle(), Snackbar.LENGTH_SHORT).show();
                                }
                                if (progressDialog != null) progressDialog.dismiss();
                            }

                            @Override
                            public void onError() {
                                if (progressDialog != null) progressDialog.dismiss();
                                if (binding != null) {
                                    Snackbar.make(binding.getRoot(), getString(R.string.errorWhenDownloadingList) + " - " + md.getTitle(), Snackbar.LENGTH_SHORT).show();
                                }
                            }
                        }).execute(new String[]{"https://www.youtube.com/watch?v=" + md.getPlayerId()});

                    } else {
                        if (progressDialog != null) progressDialog.dismiss();
                        Toast.makeText(getContext(), R.string.checkInternetConnection, Toast.LENGTH_SHORT).show();
                    }

                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }


    /**
     * Uses the currently focused view's window token; HIDE_NOT_ALWAYS leaves the keyboard open if
     * it was forced open.
     */
    public void removePhoneKeypad() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            // With no focused view there is nothing to hide.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows the item's storage path in a dialog with a copy button. On Android 10 and above the
     * path is the absolute path of the MediaStore entry; on older versions it is the stored file
     * path unchanged.
     */
    private void showClipboardDialog(MediaModel mediaModel) {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        View customLayout = inflater.inflate(R.layout.dialog_clipboard,
                null);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.getActivity());
        builder.setView(customLayout);
        TextView tvTitle = customLayout.findViewById(R.id.userInputDialog);
        String filePath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            filePath = MediaStoreCompat.fromMediaId(this.getActivity(), MediaType.AUDIO, Uri.parse(mediaModel.getFilePath()).getLastPathSegment()).getAbsolutePath();
        } else {
            filePath = mediaModel.getFilePath();
        }

        tvTitle.setText(filePath);
        // filePath is assigned twice, so this effectively final copy is what the anonymous click
        // listener can capture.
        String finalCopyText = filePath;
        builder.setCancelable(true)
                .setPositiveButton(this.getString(R.string.copyToClipboard), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        Snackbar.make(binding.getRoot(), getString(R.string.copied), Snackbar.LENGTH_SHORT).show();
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // The label is only the clip description; the copied text is the resolved
                        // path.
                        ClipData clip = ClipData.newPlainText("label", finalCopyText);
                        clipboard.setPrimaryClip(clip);
                    }
                })

                .setNegativeButton(this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        dialogBox.cancel();
                    }
                });

        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        // The title view's selected state is set once the dialog is showing.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                tvTitle.setSelected(true);
            }
        });
        alertDialog.show();
    }


    @Override
    public void onCopyToClipboard(MediaModel md) {
        // Delegates to the dialog so the adapter needs no context of its own.
        showClipboardDialog(md);
    }

    @Override
    public void onItemLongClick(AudiosRVAdapter.ViewHolder item, int position) {
    }



    /**
     * Asks for confirmation, then cancels the download, deletes the MediaStore file and removes
     * the record, each in its own try block so a failure in one step does not skip the next. It
     * then pauses playback, drops the item from the list by id and refreshes the adapter and the
     * shared queue without reloading the database.
     */
    @Override
    public void onItemRemoved(MediaModel item) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
        builder.setTitle(item.getTitle());
        builder.setMessage(R.string.deleteFileMessage);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {
                    // Cancelling first keeps Fetch from writing to the file that is deleted next.
                    MuzzoDownloadManager.cancelDownload(getContext(), item.getDownload());
                } catch (Exception ex) {
                }
                try {
                    //remove file
                    MediaFile lMediaFile = MediaStoreCompat.fromMediaId(getActivity(), MediaType.AUDIO, Uri.parse(item.getFilePath()).getLastPathSegment());
                    boolean reslt = lMediaFile.delete();
                    Log.e("DeleteMediaStore", "" + reslt);
                } catch (Exception e) {
                    Log.e("DeleteMediaStoreExc", "" + e);
                }
                try {
                    MuzzoDownloadManager.delete(getContext(), item);
                } catch (Exception e) {
                }
                // Playback is told to pause before the queue it plays from changes.
                mainViewModel.getPauseMusicWhenPlay().setValue(true);
                for (int i = 0; i < mediaModels.size(); i++) {
                    // Ids are compared with equals, so every entry matching the removed item's id
                    // is targeted, not just the same object.
                    if (mediaModels.get(i).getId().equals(item.getId())) {
                        mediaModels.remove(i);
                    }
                }


                if (mediaModels == null) {
                    recyclerView.showErrorView(getString(R.string.something_went_wrong));
                } else if (mediaModels.isEmpty()) {
                    recyclerView.showEmptyView(getString(R.string.no_results_found));
                } else {
                    // Builds the tag map and sorts as loadData does, but from the already trimmed
                    // list, so no database round trip is needed.
                    rxFetch.getDownloads().asObservable().subscribe(downloads -> {
                        Map<String, Download> downloadMap = new HashMap<>();
                        for (int i = 0; i < downloads.size(); i++) {
                            downloadMap.put(downloads.get(i).getTag(), downloads.get(i));
                        }

                        Log.e("DowanloadedKai", downloadMap.keySet().toString());
                        // sort
                        Collections.sort(mediaModels, AudiosRVAdapter.newestDownloadFirst(downloadMap));

                        audiosRVAdapter.setmValues(mediaModels, downloadMap);
                        audiosRVAdapter.notifyDataSetChanged();
                        // Republishing the list removes the deleted item from the player's queue,
                        // and the next flag hides the player.
                        mainViewModel.getSoundList().setValue(mediaModels);
                        mainViewModel.getHidePlayer().setValue(true);
                        recyclerView.showContent();
                    });
                }

                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before binding is cleared; callbacks that arrive later see a null binding and skip
        // their snackbars.
        rxFetch.removeListener(fetchListener);
        binding = null;
    }

    /**
     * Builds the progress dialog in code: a centred horizontal row with an indeterminate spinner
     * and a "loading" label, 30 px padding on every side and 30 px between spinner and text. The
     * dialog is cancelable and its window is sized to wrap that content.
     */
    public void setProgressDialog() {

        int llPadding = 30;
        LinearLayout ll = new LinearLayout(this.getContext());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setPadding(llPadding, llPadding, llPadding, llPadding);
        ll.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParam.gravity = Gravity.CENTER;
        ll.setLayoutParams(llParam);

        ProgressBar progressBar = new ProgressBar(this.getContext());
        progressBar.setIndeterminate(true);
        // Right padding only, which spaces the spinner from the label that follows it.
        progressBar.setPadding(0, 0, llPadding, 0);
        progressBar.setLayoutParams(llParam);

        // A fresh params object for the label, so it does not share one instance with the layout
        // and the spinner.
        llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParam.gravity = Gravity.CENTER;
        TextView tvText = new TextView(this.getContext());
        tvText.setText(R.string.loading);
        // setTextSize with no unit is in scaled pixels, so 20 follows the user's font size
        // setting.
        tvText.setTextColor(Color.parseColor("#000000"));
        tvText.setTextSize(20);
        tvText.setLayoutParams(llParam);

        ll.addView(progressBar);
        ll.addView(tvText);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setCancelable(true);
        builder.setView(ll);

        progressDialog = builder.create();
        // copyFrom keeps the window's existing attributes and only width and height are overridden
        // to wrap content.
        if (progressDialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(progressDialog.getWindow().getAttributes());
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            progressDialog.getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }
}
