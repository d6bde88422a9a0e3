/*
 * Lists the stored playlists and lets the user create, rename, delete and open them. loadData
 * reads the playlists with their songs from the database on an io thread, then on the main thread
 * installs a new PlaylistRecyclerViewAdapter and switches between the loading and empty views.
 * Creating, renaming and deleting each write to the database and then call loadData again. The
 * activity-scoped MainViewModel's update flag also triggers loadData, so other screens in the same
 * activity can ask for a refresh. Opening a playlist starts PlayListActivity with the playlist's
 * id and name as extras.
 */
package com.nordelor.sounds.yeni.ui.playlist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.nordelor.sounds.yeni.MainViewModel;
import com.nordelor.sounds.yeni.PlayListActivity;
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.db.AppDatabase;
import com.nordelor.sounds.yeni.managers.TapSoundApp;
import com.nordelor.sounds.yeni.models.PlaylistModel;
import com.nordelor.sounds.yeni.models.PlaylistModelWithMediaModels;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

public class PlaylistFragment extends Fragment implements PlaylistRecyclerViewAdapter.OnItemListener {

    RecyclerView recyclerView;
    LinearLayout stateEmptyPlaylist;
    LinearLayout stateLoadingPlaylist;
    FloatingActionButton floatingActionButton;
    MaterialButton retry_button;

    private MainViewModel mainViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, so the flag observed in onViewCreated is shared with anything
        // else in that activity. It must be assigned here, before onViewCreated uses it.
        mainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        View view = inflater.inflate(R.layout.fragment_playlist_item_list, container, false);


        recyclerView = view.findViewById(R.id.list);
        stateEmptyPlaylist = view.findViewById(R.id.stateEmptyPlaylist);
        stateLoadingPlaylist = view.findViewById(R.id.stateLoadingPlaylist);
        floatingActionButton = view.findViewById(R.id.floatingButton);
        retry_button = view.findViewById(R.id.retry_button);
        // The retry button and the floating button both open the same new-playlist dialog.
        retry_button.setOnClickListener(view1 -> {
            showNewPlaylistDialog();
        });
        floatingActionButton.setOnClickListener(view1 -> {
            showNewPlaylistDialog();
        });


        // loadData touches the state views, so it can only run after they have been found above.
        loadData();
        return view;
    }

    private void loadData() {
        stateLoadingPlaylist.setVisibility(View.VISIBLE);
        // The query runs on Schedulers.io() and its result is handled on the main thread, where
        // the views can be changed. A failed query is replaced by an empty list, so it ends in the
        // empty-state branch of the success handler.
        TapSoundApp.getInstance().getDatabase().mediaDao().getPlaylistsWithSongs().subscribeOn(Schedulers.io()).onErrorResumeNext(throwable -> {
            return Single.just(new ArrayList<>());
        }).observeOn(AndroidSchedulers.mainThread()).doOnError(throwable -> {
            stateLoadingPlaylist.setVisibility(View.GONE);
            stateEmptyPlaylist.setVisibility(View.VISIBLE);
        }).subscribe(playlistModelWithMediaModels -> {
            // A null or empty result hides the loader and shows the empty state. The recycler
            // drops its adapter, so no deleted playlist stays listed.
            if (playlistModelWithMediaModels == null || playlistModelWithMediaModels.isEmpty()) {
                recyclerView.setAdapter(null);
                stateLoadingPlaylist.setVisibility(View.GONE);
                stateEmptyPlaylist.setVisibility(View.VISIBLE);
            } else {
                stateEmptyPlaylist.setVisibility(View.GONE);

                // A new adapter is built on every load instead of updating the old one, with this
                // fragment as its OnItemListener.
                PlaylistRecyclerViewAdapter playlistRecyclerViewAdapter = new PlaylistRecyclerViewAdapter(playlistModelWithMediaModels, this);
                recyclerView.setAdapter(playlistRecyclerViewAdapter);
                stateEmptyPlaylist.setVisibility(View.GONE);
                stateLoadingPlaylist.setVisibility(View.GONE);
            }
        }, throwable -> {
            stateLoadingPlaylist.setVisibility(View.GONE);
            stateEmptyPlaylist.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observing with the view's lifecycle owner stops the observer once the view is destroyed.
        // LiveData delivers its latest value to a new observer, so if the flag is already true
        // here, loadData runs again right after the call in onCreateView. A false value does
        // nothing.
        mainViewModel.getUpdatePlaylist().observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean) {
                loadData();
            }
        });
    }

    private void showNewPlaylistDialog() {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_new_playlist, null);

        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        alertDialogBuilder.setView(dialogView);
        EditText tvTitle = dialogView.findViewById(R.id.userInputDialog);

        alertDialogBuilder
                .setCancelable(true)
                .setPositiveButton(getString(R.string.addPlaylist),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                if (tvTitle != null) {
                                    // Only an empty name is rejected; a name of just spaces, such
                                    // as " ", is accepted. Pressing the button closes the dialog
                                    // either way, so a rejected name means reopening the dialog.
                                    if (!tvTitle.getText().toString().isEmpty()) {
                                        AppDatabase appDatabase = TapSoundApp.getInstance().getDatabase();
                                        PlaylistModel playlistModel = new PlaylistModel();
                                        playlistModel.setPlaylistName(tvTitle.getText().toString());
                                        appDatabase.mediaDao().insert(playlistModel);
                                        Snackbar.make(recyclerView, tvTitle.getText().toString() + " " + getString(R.string.new_playlist_created), Snackbar.LENGTH_SHORT).show();
                                        loadData();
                                    } else {
                                        Snackbar.make(recyclerView, getString(R.string.typePlaylistName), Snackbar.LENGTH_SHORT).show();
                                        return;
                                    }
                                } else {
                                    Snackbar.make(recyclerView, getString(R.string.typePlaylistName), Snackbar.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();


        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                tvTitle.setSelected(true);
            }
        });

        alertDialog.show();
    }

    @Override
    public void onItemClick(PlaylistModelWithMediaModels playlistModelWithMediaModels) {
        Intent intent = new Intent(getActivity(), PlayListActivity.class);
        // The keys "playListId" and "playListName" are what the started activity is handed.
        // Renaming a key means changing whatever reads it too.
        intent.putExtra("playListId", playlistModelWithMediaModels.playlistModel.playlistId);
        intent.putExtra("playListName", playlistModelWithMediaModels.playlistModel.playlistName);
        startActivity(intent);
    }

    @Override
    public void onPlayListDelete(PlaylistModelWithMediaModels playlistModelWithMediaModels) {
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        alertDialogBuilder.setTitle(playlistModelWithMediaModels.playlistModel.getPlaylistName());
        alertDialogBuilder.setMessage(R.string.deletePlayListMessage);
        // Because the dialog cannot be cancelled, back presses and outside taps do not close it,
        // and the user has to choose confirm or cancel.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the playlistModel part is passed to delete. loadData then rebuilds the
                // list, or shows the empty state if it was the last playlist.
                TapSoundApp.getInstance().getDatabase().mediaDao().delete(playlistModelWithMediaModels.playlistModel);
                loadData();
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }

    @Override
    public void onPlayListRename(PlaylistModelWithMediaModels playlistModelWithMediaModels) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_new_playlist, null);

        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        alertDialogBuilder.setView(dialogView);
        EditText tvTitle = dialogView.findViewById(R.id.userInputDialog);
        // The field is pre-filled only when a non-null, non-empty name exists; otherwise it opens
        // blank.
        if (playlistModelWithMediaModels.playlistModel != null && playlistModelWithMediaModels.playlistModel.getPlaylistName() != null && !playlistModelWithMediaModels.playlistModel.getPlaylistName().isEmpty()) {
            tvTitle.setText(playlistModelWithMediaModels.playlistModel.getPlaylistName());
        }

        alertDialogBuilder
                .setCancelable(true)
                .setPositiveButton(getString(R.string.update),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                if (!tvTitle.getText().toString().isEmpty()) {
                                    AppDatabase appDatabase = TapSoundApp.getInstance().getDatabase();
                                    // The existing model is changed in place and then passed to
                                    // update. The object held by the current adapter therefore
                                    // already has the new name before loadData replaces that
                                    // adapter.
                                    PlaylistModel playlistModel = playlistModelWithMediaModels.playlistModel;
                                    playlistModel.setPlaylistName(tvTitle.getText().toString());
                                    appDatabase.mediaDao().update(playlistModel);
                                    Snackbar.make(recyclerView, tvTitle.getText().toString() + " " + getString(R.string.new_playlist_updated), Snackbar.LENGTH_SHORT).show();
                                    loadData();
                                } else {
                                    Snackbar.make(recyclerView, getString(R.string.typePlaylistName), Snackbar.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();


        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The input is marked as selected only once the dialog is showing, because its
                // view is not displayed before then.
                tvTitle.setSelected(true);
            }
        });

        alertDialog.show();
    }
}
