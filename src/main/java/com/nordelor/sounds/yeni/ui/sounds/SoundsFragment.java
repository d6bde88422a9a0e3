/*
 * Shows the sounds stored in the local database, and lets the user play one, copy its path, delete
 * it or add it to a playlist. onCreateView builds the list adapter and registers a download
 * listener that pushes each download's state into that adapter. onViewCreated watches the shared
 * MainViewModel: it reloads the list when the update flag becomes true and filters it when the
 * query changes. Playing first checks that the file exists, by path before Android Q and through
 * MediaStore from Q on; a missing file leads to a re-download offer, otherwise control passes to
 * loadInterstitial. The onFail, onClosed, onShow and onLoaded callbacks dismiss the loading
 * dialog, and onSoundsContinue publishes the list and the chosen sound to the view model.
 */
package com.nordelor.sounds.yeni.ui.sounds;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.anggrayudi.storage.media.MediaFile;
import com.anggrayudi.storage.media.MediaStoreCompat;
import com.anggrayudi.storage.media.MediaType;
import com.nordelor.sounds.yeni.MainViewModel;
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.base.BaseFragment;
import com.nordelor.sounds.yeni.databinding.FragmentSoundsBinding;
import com.nordelor.sounds.yeni.managers.MuzzoDownloadManager;
import com.nordelor.sounds.yeni.managers.TapSoundApp;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.nordelor.sounds.yeni.models.PlaylistModelMediaModelCrossRef;
import com.nordelor.sounds.yeni.models.PlaylistModelWithMediaModels;
import com.nordelor.sounds.yeni.ui.widgets.LCEERecyclerView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.minibugdev.sheetselection.SheetSelection;
import com.minibugdev.sheetselection.SheetSelectionItem;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2rx.RxFetch;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Registers itself as the adapter's item listener, so row taps, copy, delete and playlist actions
 * from the list all arrive in the callbacks below.
 */
public class SoundsFragment extends BaseFragment implements SoundsRVAdapter.OnItemListener {


    /**
     * Passed to the adapter for events that carry no transfer speed; only onProgress passes a real
     * value.
     */
    private static final long UNKNOWN_DOWNLOADED_BYTES_PER_SECOND = 0;

    /**
     * Zero stands for an unknown ETA; every listener event except onProgress uses it.
     */
    private static final long UNKNOWN_REMAINING_TIME = 0;
    private FragmentSoundsBinding binding;
    private MainViewModel mainViewModel;
    LCEERecyclerView recyclerView;
    SoundsRVAdapter soundsRVAdapter;
    RxFetch rxFetch;
    AlertDialog progressDialog;
    /**
     * Starts empty; loadData replaces it only with a non-empty result, newPlayClicked overwrites
     * it with every audio row, and onItemRemoved shrinks it in place.
     */
    List<MediaModel> mediaModels = new ArrayList<>();

    public static SoundsFragment newInstance() {
        return new SoundsFragment();
    }


    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Taken from the activity's ViewModelProvider, so every caller in the same activity that
        // asks for MainViewModel gets this same instance and its LiveData.
        mainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        binding = FragmentSoundsBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        recyclerView = binding.recyclerView;
        // The adapter starts with an empty list; rows only appear once loadData hands it a
        // database result.
        soundsRVAdapter = new SoundsRVAdapter(getContext(), recyclerView.getRecyclerView(), new ArrayList<>());
        soundsRVAdapter.setOnItemListener(this);
        recyclerView.getRecyclerView().setAdapter(soundsRVAdapter);
        rxFetch = MuzzoDownloadManager.getRxFetch(getContext());
        // The listener is added each time the view is created and removed when it is destroyed.
        // Its callbacks reach the adapter built in this call.
        rxFetch.addListener(fetchListener);

        return root;
    }

    public  void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading view stays up until loadData runs, which happens only after getUpdateSounds
        // emits true.
        recyclerView.showLoadingView();
        // Builds the loading dialog once for each view; here it is only created, and the listener
        // callbacks below dismiss it.
        setProgressDialog();
        // Observing with the view's lifecycle owner drops the observer at onDestroyView, so a
        // recreated view does not stack observers; LiveData also delivers a value it already
        // holds, so a flag that is already true reloads at once.
        mainViewModel.getUpdateSounds().observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean) {
                loadData();
            }
        });
        // Each new query string is applied to the adapter's filter as it changes.
        mainViewModel.getQuery().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                soundsRVAdapter.filter(s);
            }
        });
    }

    /**
     * Reads every sound on the io scheduler and delivers the result on the main thread.
     * onErrorResumeNext turns a database error into an empty list, so the subscriber gets an empty
     * result and shows the no-results view.
     */
    private void loadData() {
        recyclerView.showLoadingView();


        TapSoundApp.getInstance().getDatabase().mediaDao().getAllSounds()
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(e -> io.reactivex.rxjava3.core.Single.just(new ArrayList<>()))
                .doOnError(e -> recyclerView.showErrorView(getString(R.string.something_went_wrong)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mediaModels -> {

                    // An empty result leaves the field holding the previous list, so later
                    // deletions still work on the last non-empty load.
                    if (mediaModels != null && !mediaModels.isEmpty()) {
                        this.mediaModels = mediaModels;
                    }

                    // The adapter takes the new list before the branches run, so it is emptied
                    // even when the empty view is then chosen.
                    soundsRVAdapter.setmValues(mediaModels);
                    soundsRVAdapter.notifyDataSetChanged();
                    recyclerView.showContent();
                    if (mediaModels == null) {
                        recyclerView.showErrorView(getString(R.string.something_went_wrong));
                    } else if (mediaModels.isEmpty()) {
                        recyclerView.showEmptyView(getString(R.string.no_results_found));
                    } else {
                        soundsRVAdapter.setmValues(mediaModels);
                        soundsRVAdapter.notifyDataSetChanged();
                        recyclerView.showContent();
                        // While the search box is open, the current query is applied again so the
                        // freshly loaded rows appear filtered rather than in full.
                        if (mainViewModel.getSearchExpanded().getValue())
                            soundsRVAdapter.filter(mainViewModel.getQuery().getValue());
                    }
                }, e -> recyclerView.showErrorView(getString(R.string.something_went_wrong)));


    }


    /**
     * Hides the soft keyboard through the focused view's window token; if no view has focus,
     * nothing happens.
     */
    public void removePhoneKeypad() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getActivity().getCurrentFocus();
        if (v != null)
            inputMethodManager.hideSoftInputFromWindow(
                    v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Closes the keyboard, then chooses the existence check by API level: below Q the stored path
     * is a file path, and from Q on the file is looked up in MediaStore.
     */
    @Override
    public void onItemClick(SoundsRVAdapter.ViewHolder viewHolder, String filePath) {

        removePhoneKeypad();


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            oldPlayClicked(viewHolder);

        else {

            newPlayClicked(viewHolder);


        }

    }

    @Override
    public void onCopyToClipboard(MediaModel mediaModel) {
        showClipboardDialog(mediaModel);
    }

    /**
     * Shows the sound's location and offers to copy it. From Q on, the stored path is parsed as a
     * URI and its last segment is used as the MediaStore id, so a value ending in "/42" looks up
     * audio id "42" and shows that file's absolute path; below Q the stored path is shown as it
     * is.
     */
    private void showClipboardDialog(MediaModel mediaModel) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_clipboard, null);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
        builder.setView(view);

        TextView tvTitle = view.findViewById(R.id.userInputDialog);

        String copyText = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaFile audioFile = MediaStoreCompat.fromMediaId(getActivity(), MediaType.AUDIO, Uri.parse(mediaModel.getFilePath()).getLastPathSegment());

            copyText = audioFile.getAbsolutePath();
        } else
            copyText = mediaModel.getFilePath();
        tvTitle.setText(copyText);

        // The text is copied into a final local so the anonymous click listener can capture it.
        final String finalCopyText = copyText;
        builder.setCancelable(true)
                .setPositiveButton(getString(R.string.copyToClipboard), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogBox, int id) {

                        Snackbar.make(binding.getRoot(), getString(R.string.copied), BaseTransientBottomBar.LENGTH_SHORT).show();
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // "label" is only the clip's description; the copied content is
                        // finalCopyText.
                        ClipData clip = ClipData.newPlainText("label", finalCopyText);
                        clipboard.setPrimaryClip(clip);
                    }
                })

                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });

        androidx.appcompat.app.AlertDialog dialog = builder.create();

        // The title view is selected only once the dialog is visible; selection is what starts
        // marquee scrolling in a TextView that uses marquee ellipsizing.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                tvTitle.setSelected(true);
            }
        });

        dialog.show();
    }

    /**
     * Asks for confirmation in a dialog that back press and outside taps cannot dismiss. On
     * confirm it pauses playback through the view model and removes the matching row from the
     * in-memory list; this handler makes no database call.
     */
    @Override
    public void onItemRemoved(MediaModel item) {


        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle(item.getTitle());
        builder.setMessage(R.string.deleteFileMessage);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mainViewModel.getPauseMusicWhenPlay().setValue(true);
                // Rows are matched by id with equals and removed by index from the field list.
                for (int i = 0; i < mediaModels.size(); i++)
                    if (mediaModels.get(i).getId().equals(item.getId()))
                        mediaModels.remove(i);

                // With the last row removed, only the empty view is shown, and the adapter and the
                // view model keep their previous lists; otherwise both get the shortened list and
                // the player is hidden.
                if (mediaModels == null) {
                    recyclerView.showErrorView(getString(R.string.something_went_wrong));
                } else if (mediaModels.isEmpty()) {
                    recyclerView.showEmptyView(getString(R.string.no_results_found));
                } else {
                    soundsRVAdapter.setmValues(mediaModels);
                    soundsRVAdapter.notifyDataSetChanged();
                    mainViewModel.getSoundList().setValue(mediaModels);
                    mainViewModel.getHidePlayer().setValue(true);
                    recyclerView.showContent();
                }

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        androidx.appcompat.app.AlertDialog alert11 = builder.create();
        alert11.show();

    }

    /**
     * Loads the playlists with their songs on the io scheduler and shows them in a searchable
     * bottom sheet. A failed load becomes an empty list, and an empty list gives a snackbar asking
     * the user to create a playlist first.
     */
    @Override
    public void addToPlaylist(MediaModel mediaModel) {

        TapSoundApp.getInstance().getDatabase().mediaDao().getPlaylistsWithSongs()
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(e -> io.reactivex.rxjava3.core.Single.just(new ArrayList<>()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> Snackbar.make(binding.getRoot(), getString(R.string.noPlaylisPleaseCreate), BaseTransientBottomBar.LENGTH_SHORT).show())
                .subscribe(playlistModels -> {

                            if(playlistModels!=null&&!playlistModels.isEmpty()){


                                List<SheetSelectionItem> sheetSelectionItems = new ArrayList<>();

                                for (PlaylistModelWithMediaModels playlistModelWithMediaModels : playlistModels) {
                                    // The playlist id is carried as the sheet item's string key;
                                    // playlist 7 becomes key "7".
                                    SheetSelectionItem sheetSelectionItem = new SheetSelectionItem("" + playlistModelWithMediaModels.playlistModel.playlistId, playlistModelWithMediaModels.playlistModel.playlistName, R.drawable.ic_baseline_list_24);
                                    sheetSelectionItems.add(sheetSelectionItem);
                                }


                                new SheetSelection.Builder(getActivity())
                                        .title(getString(R.string.playlist))
                                        .items(sheetSelectionItems)
                                        .showDraggedIndicator(true)
                                        .searchEnabled(true)
                                        .searchNotFoundText(R.string.no_results_found)
                                        .onItemClickListener((sheetSelectionItem, position) -> {


                                            PlaylistModelMediaModelCrossRef playlistModelMediaModelCrossRef = new PlaylistModelMediaModelCrossRef();
                                            // The key is parsed back to an int, so "7" becomes
                                            // playlist 7, and the cross-reference row links that
                                            // playlist to this sound's id.
                                            playlistModelMediaModelCrossRef.playlistId=Integer.parseInt(sheetSelectionItem.getKey());
                                            playlistModelMediaModelCrossRef.id=mediaModel.getId();
                                            TapSoundApp.getInstance().getDatabase().mediaDao().insert(playlistModelMediaModelCrossRef);
                                            Snackbar.make(binding.getRoot(), getString(R.string.addedToPlayList), BaseTransientBottomBar.LENGTH_SHORT).show();
                                            // The sheet's click listener is a Kotlin function
                                            // type, so Java has to return Unit.INSTANCE.
                                            return Unit.INSTANCE;
                                        })
                                        .show();

                            }else {
                                Snackbar.make(binding.getRoot(), getString(R.string.noPlaylisPleaseCreate), BaseTransientBottomBar.LENGTH_SHORT).show();
                            }
                        },
                        e -> Snackbar.make(binding.getRoot(), getString(R.string.noPlaylisPleaseCreate), BaseTransientBottomBar.LENGTH_SHORT).show()
                );
    }
    /**
     * Unregisters the download listener so events stop reaching the adapter of a destroyed view,
     * and drops the binding so its view hierarchy can be released.
     */
    public  void onDestroyView() {
        super.onDestroyView();
        rxFetch.removeListener(fetchListener);
        binding = null;
    }

    /**
     * Builds the loading dialog in code as a horizontal row: an indeterminate spinner followed by
     * the "loading" text, both centred. Padding is in pixels and the text size in scaled pixels.
     */
    public void setProgressDialog() {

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
        progressBar.setPadding(0, 0, llPadding, 0);
        progressBar.setLayoutParams(llParam);

        // The text gets its own LayoutParams instance instead of reusing the one already given to
        // the layout and the spinner.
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

        builder.setCancelable(true);
        builder.setView(ll);

        progressDialog = builder.create();
        // getWindow can be null; copyFrom keeps the window's other attributes, and only the width
        // and height are changed to wrap the content.
        if (progressDialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(progressDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            progressDialog.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Dismisses the loading dialog if it was built; any exception from dismiss is ignored, so
     * calling this in any dialog state does no harm.
     */
    public void hideProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Dismisses the loading dialog, looks up the clicked row again by its download id, and
     * publishes the adapter's current list (filtered if a query is active) as the sound list, then
     * the row as the sound to play. From Q on, the MediaStore file is also resolved from the
     * stored URI.
     */
    @Override
    public void onSoundsContinue(SoundsRVAdapter.ViewHolder viewHolder) {
        hideProgressDialog();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            MediaModel mediaModel = TapSoundApp.getInstance().getDatabase().mediaDao().getMMeidaByDownloadId(viewHolder.mItem.getDownloadId());

            MediaFile audioFile = MediaStoreCompat.fromMediaId(getActivity(), MediaType.AUDIO, Uri.parse(mediaModel.getFilePath()).getLastPathSegment());
            mainViewModel.getSoundList().setValue(soundsRVAdapter.getmValues());
            mainViewModel.getSoundPlayed().setValue(mediaModel);
        } else {
            MediaModel mediaModel = TapSoundApp.getInstance().getDatabase().mediaDao().getMMeidaByDownloadId(viewHolder.mItem.getDownloadId());
            mainViewModel.getSoundList().setValue(soundsRVAdapter.getmValues());
            mainViewModel.getSoundPlayed().setValue(mediaModel);
        }
    }

    /**
     * Below Q the stored path is checked with File.exists; an existing file goes on to
     * loadInterstitial, and a missing one brings up a dialog offering to download it again.
     */
    private void oldPlayClicked(SoundsRVAdapter.ViewHolder viewHolder) {


        if (new File(viewHolder.mItem.getFilePath()).exists()) {
            loadInterstitial(viewHolder);

        } else {

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            builder.setTitle(viewHolder.mItem.getTitle());
            builder.setMessage(R.string.fileNotFoundDownloadAgain);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // The format comparison ignores case, so "ogg" and "OGG" both retry as OGG;
                    // any other format retries as MP3.
                    if (viewHolder.mItem.getFormat().equalsIgnoreCase("OGG"))
                        MuzzoDownloadManager.retryDownloadOGG(getContext(), viewHolder.mItem);

                    else
                        MuzzoDownloadManager.retryDownloadMP3(getContext(), viewHolder.mItem);


                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            androidx.appcompat.app.AlertDialog alert11 = builder.create();
            alert11.show();

        }
    }

    /**
     * Reloads the field list with every audio row, fetches the clicked row by download id and
     * resolves it in MediaStore using the last URI segment as the media id.
     */
    private void newPlayClicked(SoundsRVAdapter.ViewHolder viewHolder) {

        mediaModels = TapSoundApp.getInstance().getDatabase().mediaDao().getAAllAudios();
        MediaModel mediaModel = TapSoundApp.getInstance().getDatabase().mediaDao().getMMeidaByDownloadId(viewHolder.mItem.getDownloadId());

        MediaFile audioFile = MediaStoreCompat.fromMediaId(getActivity(), MediaType.AUDIO, Uri.parse(mediaModel.getFilePath()).getLastPathSegment());
        Log.e("ClickedAudioPath",mediaModel.getFilePath());

        // A missing file is not playable; if the length check fails, the file is still treated as playable
        boolean flag;
        if (audioFile != null) {
            flag = true;
            try {

                flag = !audioFile.getHasZeroLength();

            } catch (Exception e) {
            }
        } else {
            flag = false;
        }

        // A playable file continues to loadInterstitial; otherwise the same re-download dialog as
        // the pre-Q path is shown.
        if (flag) {
            loadInterstitial(viewHolder);

        } else {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            builder.setTitle(viewHolder.mItem.getTitle());
            builder.setMessage(R.string.fileNotFoundDownloadAgain);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // The case-insensitive match sends "OGG" in any case to the OGG retry and
                    // every other format to the MP3 retry.
                    if (viewHolder.mItem.getFormat().equalsIgnoreCase("OGG"))
                        MuzzoDownloadManager.retryDownloadOGG(getContext(), viewHolder.mItem);

                    else
                        MuzzoDownloadManager.retryDownloadMP3(getContext(), viewHolder.mItem);


                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            androidx.appcompat.app.AlertDialog alert11 = builder.create();
            alert11.show();

        }
    }


    /**
     * Created with the fragment but reads soundsRVAdapter only when an event fires, so it updates
     * whichever adapter the current view built. Each event forwards the download to the adapter's
     * update.
     */
    private final FetchListener fetchListener = new AbstractFetchListener() {
        @Override
        public void onAdded(Download download) {
            soundsRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);

        }

        @Override
        public void onQueued(Download download, boolean waitingOnNetwork) {

            soundsRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);

        }

        @Override
        public void onCompleted(Download download) {
            soundsRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);

        }

        @Override
        public void onError(Download download, com.tonyodev.fetch2.Error error, Throwable throwable) {
            // The base handler runs first, then the row is refreshed with unknown speed and ETA.
            super.onError(download, error, throwable);

            soundsRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);

        }

        @Override
        public void onProgress(Download download, long etaInMilliseconds, long downloadedBytesPerSecond) {

            // Only progress events carry a real ETA in milliseconds and a real speed in bytes per
            // second.
            soundsRVAdapter.update(download, etaInMilliseconds, downloadedBytesPerSecond);

        }

        @Override
        public void onPaused(Download download) {

            soundsRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);

        }



        @Override
        public void onResumed(Download download) {

            soundsRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);

        }

        @Override
        public void onCancelled(Download download) {
            soundsRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);

        }

        @Override
        public void onRemoved(Download download) {
            soundsRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);

        }

        @Override
        public void onDeleted(Download download) {
            soundsRVAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND);

        }
    };

    /**
     * Like onClosed, onShow and onLoaded, this only dismisses the loading dialog.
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

    /**
     * No action is taken for this callback.
     */
    @Override
    public void onClicked() {

    }
}
