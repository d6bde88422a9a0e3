/*
 * Binds a list of sound items to RecyclerView rows. Each row shows a title, a description, an
 * image that Glide loads from Urls.host plus the item's image path, a favorite toggle and a
 * download progress panel. Download state comes from RxFetch: the constructor and setmValues copy
 * every known download into downloadMap, and update replaces single entries. Each bind reads that
 * map through ViewHolder.showProgress. filter narrows mFilteredList, which getItemCount and
 * onBindViewHolder read, while mValues stays the full list. Row taps and context-menu actions
 * report through OnItemListener, and a callback is dropped while no listener is set.
 */
package com.nordelor.sounds.yeni.ui.sounds;

import android.content.Context;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordelor.sounds.yeni.Constants;
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.Urls;
import com.nordelor.sounds.yeni.databinding.ItemSoundsBinding;
import com.nordelor.sounds.yeni.managers.MuzzoDownloadManager;
import com.nordelor.sounds.yeni.managers.TapSoundApp;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2rx.RxFetch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SoundsRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows currently displayed: the same list object as mValues until filter receives non-empty
     * text, then a new ArrayList holding the matches.
     */
    private List<MediaModel> mFilteredList;

    /**
     * Latest Download per item. Loads key it by download tag, while update keys it by media id.
     * showProgress and onCreateContextMenu look entries up by mItem.getId(), so a row shows
     * download state only when its id equals a key.
     */
    private HashMap<String, Download> downloadMap = new HashMap<>();
    /**
     * Last text given to filter; starts empty in the constructor.
     */
    String queryString;
    private static final long UNKNOWN_DOWNLOADED_BYTES_PER_SECOND = 0;
    private static final long UNKNOWN_REMAINING_TIME = -1;


    Context mContext;
    private List<MediaModel> mValues;
    OnItemListener onItemListener;
    /**
     * Assigned in the constructor from MuzzoDownloadManager and reused by setmValues and row taps.
     */
    RxFetch rxFetch;

    RecyclerView recyclerView;


    /**
     * Returns the full unfiltered list, not the rows left after filter.
     */
    public List<MediaModel> getmValues() {
        return mValues;
    }

    public void setmValues(List<MediaModel> mValues) {
        this.mValues = mValues;
        // Any active filter result is replaced by the whole new list, although queryString keeps
        // the old text.
        this.mFilteredList = mValues;

        // Each call adds a new subscription; entries are put into the existing map, so downloads
        // from earlier loads remain unless a download with the same tag overwrites them.
        rxFetch.getDownloads().asObservable().subscribe(downloads -> {
            for (int i = 0; i < downloads.size(); i++) {
                downloadMap.put(downloads.get(i).getTag(), downloads.get(i));
            }
            // Redraws every row so the new list and the loaded download states appear together.
            notifyDataSetChanged();
        });


    }

    public SoundsRVAdapter(Context context, RecyclerView recyclerView, List<MediaModel> mValues) {
        this.queryString = "";
        this.mContext = context;
        this.recyclerView = recyclerView;
        this.mValues = mValues;
        this.mFilteredList = mValues;
        // The fetch instance is obtained before the subscription below, which needs it.
        rxFetch = MuzzoDownloadManager.getRxFetch(mContext);

        // Fills downloadMap with every existing download keyed by its tag. Only tags that equal a
        // media id are later found by the rows.
        rxFetch.getDownloads().asObservable().subscribe(downloads -> {
            for (int i = 0; i < downloads.size(); i++) {
                downloadMap.put(downloads.get(i).getTag(), downloads.get(i));
            }
            notifyDataSetChanged();
        });
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        ItemSoundsBinding binding = ItemSoundsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new ViewHolder(binding);

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderr, int position) {
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        final ViewHolder holder = (ViewHolder) holderr;
        // position indexes mFilteredList, which keeps it consistent with getItemCount after
        // filtering.
        holder.mItem = mFilteredList.get(position);
        holder.txtTitle.setText(holder.mItem.getTitle());
        holder.txtDesc.setText(holder.mItem.getDesc());
        Log.e("ImageUrls", Urls.host + holder.mItem.getImageUrl());
        Glide.with(holder.imgWaves.getContext())
                .load(Urls.host + holder.mItem.getImageUrl())
                .into(holder.imgWaves);

        if (holder.mItem.isFavorite()) {
            holder.imgFav.setImageResource(R.drawable.ic_baseline_favorite_24);
        } else {
            holder.imgFav.setImageResource(R.drawable.ic_baseline_favorite_border_24);

        }

        holder.imgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag on the MediaModel held in the list and saves it through the app
                // database's mediaDao insert. The full refresh then redraws the heart icon from
                // the new value.
                holder.mItem.setFavorite(!holder.mItem.isFavorite());
                TapSoundApp.getInstance().getDatabase().mediaDao().insert(holder.mItem);

                SoundsRVAdapter.this.notifyDataSetChanged();
            }
        });


        holder.imgOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same menu as a long press, because the ViewHolder constructor
                // registered itself as the row's context-menu listener.
                holder.itemView.showContextMenu();


            }
        });

        // showProgress leaves the views untouched when downloadMap has no entry for this item, so
        // the panel is hidden and the description shown here first; otherwise a recycled row
        // would keep the previous item's progress.
        holder.lnProgress.setVisibility(View.GONE);
        holder.txtDesc.setVisibility(View.VISIBLE);

        // Must run after the reset above, because it only changes the views when a download entry
        // exists.
        holder.showProgress();


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap queries downloads tagged with the item id. Only when at least one
                // exists does the listener receive the first one's local file path, so tapping an
                // item that was never downloaded does nothing.
                rxFetch.getDownloadsByTag(holder.mItem.getId()).asObservable().subscribe(downloads -> {
                    if (downloads != null && !downloads.isEmpty()) {
                        if (onItemListener != null) {
                            onItemListener.onItemClick(holder, downloads.get(0).getFileUri().getPath());
                        }
                    }
                });
            }
        });
    }


    // Filters the list by title, using Turkish lower-casing
    public void filter(String charText) {


        // Stored before the check so queryString always holds the latest text, even an empty one.
        queryString = charText;


        // Empty text restores the full list object itself instead of a copy.
        if (charText.length() == 0) {
            mFilteredList = mValues;

        } else {
            ArrayList<MediaModel> filteredList = new ArrayList<MediaModel>();
            for (MediaModel mediaModel : mValues) {
                // Turkish rules lower "I" to dotless "ı", so a title such as "IŞIK" becomes
                // "ışık". Only the title is lowered; charText is matched as passed.
                if (mediaModel.getTitle().toLowerCase(new Locale("tr", "TR")).contains(queryString)) {
                    filteredList.add(mediaModel);
                }
            }
            mFilteredList = filteredList;
        }
        // A full refresh is used because the row set may change arbitrarily.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the filtered rows, matching what onBindViewHolder indexes.
        return mFilteredList.size();
    }

    /**
     * Called with fresh download progress. It scans the full list, not the filtered one, so hidden
     * items are updated too.
     */
    public void update(final Download download, long etaInMilliSeconds,
                       long downloadedBytesPerSecond) {
        for (int i = 0; i < mValues.size(); i++) {
            MediaModel mediaModel = mValues.get(i);


            // Matches when the item id appears anywhere in the tag. The first match in list order
            // is stored under the item id, so a tag "abc" updates the item whose id is "abc". If
            // nothing matches, the map and rows stay unchanged.
            if (download.getTag().contains(mediaModel.getId())) {
                downloadMap.put(mediaModel.getId(), download);
                notifyDataSetChanged();
                return;
            }

        }
    }

    /**
     * Callbacks for row actions. onItemClick gets the holder and a local file path, onItemRemoved
     * follows cancel and delete choices, and onCopyToClipboard comes from the show-file-path menu
     * entry.
     */
    public interface OnItemListener {
        abstract void onItemClick(ViewHolder holder, String path);

        abstract void onItemRemoved(MediaModel item);

        abstract void onCopyToClipboard(MediaModel item);

        abstract void addToPlaylist(MediaModel item);
    }

    /**
     * An inner class, so each holder reads the adapter's downloadMap, mContext and onItemListener
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

        public final TextView txtTitle;
        public final TextView txtDesc;
        public final ImageView imgWaves;
        public final LinearLayout lnProgress;
        public final TextView txtProgress;
        public final ProgressBar progressBar;
        public final ImageView imgFav;
        public final ImageView imgOptions;
        /**
         * Reassigned on every bind; click and menu handlers read it when the event fires, so they
         * act on the row's current item.
         */
        public MediaModel mItem;

        public ViewHolder(ItemSoundsBinding binding) {
            super(binding.getRoot());
            // Registering here makes long presses and showContextMenu call onCreateContextMenu
            // below.
            itemView.setOnCreateContextMenuListener(this);
            txtTitle = binding.txtTitle;
            txtDesc = binding.txtDescription;
            imgWaves = binding.imgWaves;
            lnProgress = binding.lnProgress;
            txtProgress = binding.txtProgress;
            progressBar = binding.progressBar;
            imgFav = binding.imgFav;
            imgOptions = binding.imgOptions;

        }


        /**
         * Maps the item's download status to the progress panel. With no map entry it returns
         * without touching any view.
         */
        public void showProgress() {

            if (downloadMap.containsKey(mItem.getId())) {
                Download download = downloadMap.get(mItem.getId());

                switch (download.getStatus()) {
                    case REMOVED:
                    case DELETED:
                    case NONE:
                    case FAILED:
                    case CANCELLED:
                        // Finished-without-file states show the description instead of the panel.
                        lnProgress.setVisibility(View.GONE);
                        txtDesc.setVisibility(View.VISIBLE);

                        break;
                    case ADDED:
                    case QUEUED:
                        // Queued work starts at zero and shows the queued string in place of a
                        // percentage.
                        progressBar.setProgress(0);
                        lnProgress.setVisibility(View.VISIBLE);
                        txtDesc.setVisibility(View.GONE);
                        txtProgress.setText(R.string.queued);

                        break;
                    case DOWNLOADING:
                        progressBar.setProgress(download.getProgress());
                        lnProgress.setVisibility(View.VISIBLE);
                        txtDesc.setVisibility(View.GONE);

                        // A progress of -1 is shown as "0%"; otherwise, for example, 35 becomes
                        // "35%".
                        String progress = download.getProgress() != -1 ? download.getProgress() + "%" :
                                "0%";
                        txtProgress.setText(progress);
                        break;
                    case PAUSED:
                        progressBar.setProgress(download.getProgress());
                        lnProgress.setVisibility(View.VISIBLE);
                        txtDesc.setVisibility(View.GONE);
                        // For example, 35 becomes "35% - " followed by the paused string, while -1
                        // shows plain "0%" without the paused label.
                        progress = download.getProgress() != -1 ? download.getProgress() + "% - " + mContext.getString(R.string.paused) :
                                "0%";
                        txtProgress.setText(progress);
                        break;
                    case COMPLETED:
                        // The bar and text are set to completion but the panel is hidden, so the
                        // description is what the user sees.
                        progressBar.setProgress(Constants.DOWNLOAD_COMPLETE_PERCENT);
                        lnProgress.setVisibility(View.GONE);
                        txtDesc.setVisibility(View.VISIBLE);
                        progress =
                                "100%";
                        txtProgress.setText(progress);

                        break;
                    // Other statuses leave the views as onBindViewHolder reset them.
                    default:
                        break;
                }

            }

        }

        @Override
        public String toString() {
            return super.toString() + " '" + txtTitle.getText() + "'";
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {

            // The menu is rebuilt on every opening from the current downloadMap entry, so its
            // choices follow the latest status.
            contextMenu.setHeaderTitle(R.string.select_action);

            if (downloadMap.containsKey(mItem.getId())) {
                MenuItem cancel;
                MenuItem resume;
                MenuItem showTheFile;
                MenuItem deleteFile;
                MenuItem addToPlaylist;

                final Download downloadFile = downloadMap.get(mItem.getId());
                // Active downloads offer Cancel. Paused, cancelled or failed ones offer Resume and
                // Cancel. Completed ones offer Play, Add to playlist, Show file path and Delete.
                // Any other status offers only Delete.
                switch (downloadFile.getStatus()) {
                    case DOWNLOADING:
                    case QUEUED:
                    case ADDED:


                        cancel = contextMenu.add(Menu.NONE, 1, 1, itemView.getContext().getString(R.string.cancel));
                        cancel.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // Cancels through the manager first, then lets the listener drop
                                // the item.
                                MuzzoDownloadManager.cancelDownload(mContext, downloadFile);
                                if (onItemListener != null)
                                    onItemListener.onItemRemoved(mItem);
                                return true;
                            }
                        });
                        break;
                    case PAUSED:
                    case CANCELLED:
                    case FAILED:


                        resume = contextMenu.add(Menu.NONE, 2, 2, itemView.getContext().getString(R.string.resume_download));
                        resume.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                MuzzoDownloadManager.resumeDownload(mContext, downloadFile);
                                // Refreshes right away; the row's status changes only when
                                // downloadMap receives a newer Download.
                                SoundsRVAdapter.this.notifyDataSetChanged();
                                return true;
                            }
                        });


                        cancel = contextMenu.add(Menu.NONE, 1, 1, itemView.getContext().getString(R.string.cancel));
                        cancel.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                MuzzoDownloadManager.cancelDownload(mContext, downloadFile);
                                if (onItemListener != null)
                                    onItemListener.onItemRemoved(mItem);
                                return true;
                            }
                        });
                        break;
                    case COMPLETED:


                        showTheFile = contextMenu.add(Menu.NONE, 3, 3, itemView.getContext().getString(R.string.play));
                        showTheFile.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                if (onItemListener != null)
                                    onItemListener.onItemClick(ViewHolder.this, downloadFile.getFileUri().getPath());
                                return true;
                            }
                        });

                        addToPlaylist = contextMenu.add(Menu.NONE, 2, 2, itemView.getContext().getString(R.string.addToPlayList));
                        addToPlaylist.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                if (onItemListener != null) {
                                    onItemListener.addToPlaylist(mItem);
                                }

                                return true;
                            }
                        });

                        showTheFile = contextMenu.add(Menu.NONE, 3, 3, itemView.getContext().getString(R.string.showFilePath));
                        showTheFile.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                if (onItemListener != null)
                                    onItemListener.onCopyToClipboard(mItem);
                                return true;
                            }
                        });

                        deleteFile = contextMenu.add(Menu.NONE, 4, 4, itemView.getContext().getString(R.string.delete));
                        deleteFile.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // Deletes through the manager before telling the listener, which
                                // is a step the Delete entries below skip.
                                MuzzoDownloadManager.delete(mContext, mItem);
                                if (onItemListener != null)
                                    onItemListener.onItemRemoved(mItem);
                                return true;
                            }
                        });


                        break;
                    default:
                        // Here Delete only notifies the listener; the download manager is not
                        // called.
                        deleteFile = contextMenu.add(Menu.NONE, 4, 4, itemView.getContext().getString(R.string.delete));
                        deleteFile.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                if (onItemListener != null)
                                    onItemListener.onItemRemoved(mItem);
                                return true;
                            }
                        });
                        break;
                }

            } else {
                // Items with no download entry get a single Delete entry that only notifies the
                // listener.
                MenuItem showTheFile = contextMenu.add(Menu.NONE, 4, 4, itemView.getContext().getString(R.string.delete));
                showTheFile.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (onItemListener != null)
                            onItemListener.onItemRemoved(mItem);
                        return true;
                    }
                });

            }

        }


    }


}
