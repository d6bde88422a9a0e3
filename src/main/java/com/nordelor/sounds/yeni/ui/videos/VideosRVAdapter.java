/*
 * Displays a list of saved media items and shows each row's download state next to its title. The
 * adapter keeps two lists: mValues holds every item, and mFilteredList holds the rows actually
 * shown. When no filter is active, mFilteredList is the same list object as mValues. Download
 * objects are kept in downloadMap, keyed by media id. update() and sortByDate() write into that
 * map. onBindViewHolder and the ViewHolder's showProgress and onCreateContextMenu read it to draw
 * the progress bar and to build the actions offered for each row.
 */
package com.nordelor.sounds.yeni.ui.videos;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordelor.sounds.yeni.Constants;
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.databinding.ItemMediaSavedBinding;
import com.nordelor.sounds.yeni.managers.MuzzoDownloadManager;
import com.nordelor.sounds.yeni.managers.TapSoundApp;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2rx.RxFetch;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * {@link RecyclerView.Adapter} that displays saved videos together with their download state.
 */
public class VideosRVAdapter extends RecyclerView.Adapter<VideosRVAdapter.ViewHolder> {
    private List<MediaModel> mValues;
    /**
     * Starts as the same list object as mValues, so sorting while no filter is active reorders the
     * caller's list in place. Only filter() replaces it with a separate ArrayList.
     */
    private List<MediaModel> mFilteredList;
    /**
     * The constructor and setmValues() replace this initial map with the caller's map. Entries
     * added by update() or sortByDate() therefore land in that shared map object.
     */
    private Map<String, Download> downloadMap = new HashMap<>();
    protected OnItemListener onItemListener;
    RxFetch rxFetch;
    RecyclerView recyclerView;
    Context mContext;
    private static final long UNKNOWN_DOWNLOADED_BYTES_PER_SECOND = 0;
    private static final long UNKNOWN_REMAINING_TIME = -1;
    /**
     * Holds the raw text last passed to filter(), before it is lowercased.
     */
    String queryString = "";

    public VideosRVAdapter(final Context context, RecyclerView recyclerView, List<MediaModel> items, HashMap<String, Download> downloadMap) {
        mContext = context;
        this.recyclerView = recyclerView;
        mValues = items;
        mFilteredList = items;
        this.downloadMap = downloadMap;
        // Fetched once here. Only sortByDate() queries it.
        rxFetch = MuzzoDownloadManager.getRxFetch(mContext);

    }

    /**
     * Runs asynchronously. The callback first merges every download returned by Fetch into
     * downloadMap under its tag, overwriting older entries. Only then does it sort and redraw, so
     * the newest-first order is based on fresh creation times.
     */
    public void sortByDate() {
        rxFetch.getDownloads().asObservable()
                .subscribe((downloads) -> {
                    for (int i = 0; i < downloads.size(); i++)
                        downloadMap.put(downloads.get(i).getTag(), downloads.get(i));
                    Collections.sort(mFilteredList, newestDownloadFirst(downloadMap));
                    notifyDataSetChanged();
                });

    }

    /**
     * Newest first: each item's download is looked up by its media id in downloadMap. Items without
     * an entry there come last.
     */
    public static Comparator<MediaModel> newestDownloadFirst(Map<String, Download> downloadMap) {
        // Items without a download get Long.MIN_VALUE, which sorts last once the order is
        // reversed. For example, created times 200, 100 and a missing entry sort as 200, then 100,
        // then the missing one.
        return Comparator.comparingLong((MediaModel item) -> downloadMap.get(item.getId()) != null
                ? downloadMap.get(item.getId()).getCreated() : Long.MIN_VALUE).reversed();
    }

    public void sortByAsc() {
        // String.compareTo orders by UTF-16 code, so it is case-sensitive: "Zebra" sorts before
        // "apple". A null title throws NullPointerException.
        Collections.sort(mFilteredList, (dataE1, dataE2) -> {
            return dataE1.getTitle().compareTo(dataE2.getTitle());
        });
        notifyDataSetChanged();
    }

    public void sortByDesc() {
        // Same comparison as sortByAsc, with the arguments swapped to reverse the order.
        Collections.sort(mFilteredList, (dataE1, dataE2) -> {
            return dataE2.getTitle().compareTo(dataE1.getTitle());
        });
        notifyDataSetChanged();
    }


    /**
     * Resets the shown list to the full, unfiltered list without reapplying queryString, and does
     * not notify. The RecyclerView keeps its old rows until a notify call follows.
     */
    public void setmValues(List<MediaModel> mValues, Map<String, Download> downloadMap) {
        this.mValues = mValues;
        this.mFilteredList = mValues;
        this.downloadMap = downloadMap;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        // Passes false for attachToRoot because the RecyclerView attaches the row view itself.
        return new ViewHolder(ItemMediaSavedBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Log.e("AudioLogMomentVideo","onBindViewHolder");
        // Must be set first: the click listeners and showProgress() all read holder.mItem, and it
        // changes whenever the holder is recycled.
        holder.mItem = mFilteredList.get(position);
        holder.txtTitle.setText(holder.mItem.getTitle());
        holder.txtDesc.setText(holder.mItem.getDesc());

        // A null or empty URL shows the launcher icon directly. Otherwise Glide shows that icon
        // while loading and if the load fails.
        if (holder.mItem.getImageUrl() != null && !holder.mItem.getImageUrl().isEmpty()) {
            Glide.with(holder.imgWaves.getContext()).load(holder.mItem.getImageUrl()).placeholder(R.mipmap.ic_launcher_foreground).error(R.mipmap.ic_launcher_foreground).into(holder.imgWaves);
        } else {
            holder.imgWaves.setImageResource(R.mipmap.ic_launcher_foreground);
        }

        if (holder.mItem.isFavorite()) {
            holder.imgFav.setImageResource(R.drawable.ic_baseline_favorite_24);
        } else {
            holder.imgFav.setImageResource(R.drawable.ic_baseline_favorite_border_24);
        }

        holder.imgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag on the shared model object, then writes the whole item through
                // the DAO. The full redraw that follows updates the heart icon.
                holder.mItem.setFavorite(!holder.mItem.isFavorite());
                TapSoundApp.getInstance().getDatabase().mediaDao().insert(holder.mItem);
                notifyDataSetChanged();
            }
        });


        // These are reset on every bind because recycled holders keep the previous row's
        // visibility. showProgress() swaps them again for active downloads.
        holder.lnProgress.setVisibility(View.GONE);
        holder.txtDesc.setVisibility(View.VISIBLE);
        // Opens the same menu that onCreateContextMenu builds, so its content depends on the
        // download status at the moment of the click.
        holder.imgOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("ClickItemVideo1", holder.mItem.getTitle() + "");
                holder.itemView.showContextMenu();
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("ClickItemVideo2", holder.mItem.getTitle() + "");
                // A row tap opens the menu only when the item has a download entry and a listener
                // is set; otherwise the tap does nothing.
                if (downloadMap.containsKey(holder.mItem.getId())) {
                    if (onItemListener != null) {
                        holder.itemView.showContextMenu();

                    }
                }
            }
        });

        // Called last so that, for active downloads, it overrides the visibility reset a few lines
        // above.
        holder.showProgress();
    }

    public void filter(String charText) {
        queryString = charText;
        // Both the query and each title are lowercased with the Turkish locale, so they match
        // consistently. For example, "Ist" becomes "ıst" and matches "ISTANBUL", which lowercases
        // to "ıstanbul". An empty query restores the full list, which is the same object as
        // mValues.
        charText = charText.length() == 0 ? null : charText.toLowerCase(new Locale("tr", "TR"));
        if (charText == null) {
            mFilteredList = mValues;
        } else {
            List<MediaModel> filteredList = new ArrayList<>();
            // Walks mValues in its stored order, so the filtered rows lose any sort applied
            // earlier to the filtered list.
            for (MediaModel dataE : mValues) {
                if (dataE.getTitle().toLowerCase(new Locale("tr", "TR")).contains(charText)) {
                    filteredList.add(dataE);
                }
            }
            mFilteredList = filteredList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so every position refers to mFilteredList rather than mValues.
        return mFilteredList.size();
    }


    public void update(final Download download, long eta,
                       long downloadedBytesPerSecond) {
        // Searches mValues rather than the shown list, so progress for items hidden by the filter
        // is still recorded. If no id equals the tag, the map is left unchanged and nothing is
        // redrawn.
        for (int i = 0; i < mValues.size(); i++) {
            MediaModel data = mValues.get(i);
            // A tag matches the item whose id it is; the entry is stored under that id.
            if (download.getTag().equals(data.getId())) {
                downloadMap.put(data.getId(), download);
                // Redraws every row rather than just the matching one. The loop then stops at the
                // first match.
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The second entry of a completed download's menu: here the file opens in another app.
     * AudiosRVAdapter offers "add to playlist" in its place.
     */
    protected void addCompletedAction(ContextMenu contextMenu, ViewHolder holder) {
        // The authority string must match a FileProvider declared for this app. getUriForFile
        // throws if the file lies outside that provider's paths, and a missing handler app throws
        // from startActivity; both cases end in the error toast. A missing file does nothing, but
        // the click is still reported as handled.
        contextMenu.add(0, 3, 3, holder.itemView.getContext().getString(R.string.playDefaultPlayer)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                File file = new File(holder.mItem.getFilePath());
                if (file.exists()) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri myUri = FileProvider.getUriForFile(holder.itemView.getContext(), "com.nordelor.sounds.yeni.provider", file);
                        intent.setDataAndType(myUri,
                                holder.itemView.getContext().getContentResolver().getType(myUri));
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        holder.itemView.getContext().startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(holder.itemView.getContext(), R.string.error_play, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Callbacks used by the menu actions: onItemClick carries the file path for Play,
     * onItemRemoved follows delete or cancel, and onCopyToClipboard serves "show file path".
     */
    public interface OnItemListener {
        void onItemClick(ViewHolder item, String path);

        void onItemLongClick(ViewHolder item, int resId);

        void onItemRemoved(MediaModel mediaModel);

        void onCopyToClipboard(MediaModel mediaModel);
    }

    /**
     * An inner class, so it reads the adapter's downloadMap, mContext and onItemListener directly.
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
        public MediaModel mItem;

        public ViewHolder(ItemMediaSavedBinding binding) {
            super(binding.getRoot());
            // Makes itemView.showContextMenu() build its menu through onCreateContextMenu below.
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
         * Without a download entry for the item, it leaves the default visibility set by
         * onBindViewHolder: progress hidden, description shown.
         */
        public void showProgress() {
            if (downloadMap.containsKey(mItem.getId())) {
                final Download download = downloadMap.get(mItem.getId());
                switch (download.getStatus()) {
                    case COMPLETED: {
                        progressBar.setProgress(Constants.DOWNLOAD_COMPLETE_PERCENT);
                        lnProgress.setVisibility(View.GONE);
                        txtDesc.setVisibility(View.VISIBLE);
                        txtProgress.setText("100%");
                        break;
                    }
                    case DOWNLOADING: {
                        progressBar.setProgress(download.getProgress());
                        lnProgress.setVisibility(View.VISIBLE);
                        txtDesc.setVisibility(View.GONE);
                        // Fetch reports -1 when progress is unknown; the label shows 0% instead.
                        // ProgressBar.setProgress clamps the -1 to the bar's minimum.
                        if (download.getProgress() == -1) {
                            txtProgress.setText("0" + "%");
                        } else {
                            txtProgress.setText(download.getProgress() + "%");
                        }
                        break;
                    }
                    case QUEUED:
                    case ADDED: {
                        progressBar.setProgress(0);
                        lnProgress.setVisibility(View.VISIBLE);
                        txtDesc.setVisibility(View.GONE);
                        txtProgress.setText(mContext.getString(R.string.queued));
                        break;
                    }
                    case PAUSED: {
                        progressBar.setProgress(download.getProgress());
                        lnProgress.setVisibility(View.VISIBLE);
                        txtDesc.setVisibility(View.GONE);
                        // With unknown progress, the label shows only 0% and leaves out the paused
                        // text.
                        if (download.getProgress() == -1) {
                            txtProgress.setText("0" + "%");
                        } else {
                            txtProgress.setText(download.getProgress() + "%" + " - " + mContext.getString(R.string.paused));
                        }
                        break;
                    }
                    case NONE:
                    case DELETED:
                    case REMOVED:
                    case CANCELLED:
                    case FAILED: {
                        // Terminal or unknown states hide the progress row without touching the
                        // bar's value.
                        lnProgress.setVisibility(View.GONE);
                        txtDesc.setVisibility(View.VISIBLE);
                        break;
                    }

                }
            }
        }

        @Override
        public String toString() {
            return super.toString() + " '" + txtTitle.getText() + "'";
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            contextMenu.setHeaderTitle(R.string.select_action);
            Log.e("ClickItemVideo4", downloadMap.containsKey(mItem.getId()) + "/" + mItem.getId());
            if (downloadMap.containsKey(mItem.getId())) {
                final Download downloadFile = downloadMap.get(mItem.getId());
                switch (downloadFile.getStatus()) {
                    case COMPLETED: {
                        // Play, the addCompletedAction entry and show-file-path share id 3. Each
                        // item has its own click listener, so the shared id does not affect which
                        // action runs.
                        contextMenu.add(0, 3, 3, itemView.getContext().getString(R.string.play)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                if (onItemListener != null)
                                    onItemListener.onItemClick(ViewHolder.this, mItem.getFilePath());
                                return true;
                            }
                        });
                        addCompletedAction(contextMenu, this);
                        contextMenu.add(0, 3, 3, itemView.getContext().getString(R.string.showFilePath)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                if (onItemListener != null) {
                                    onItemListener.onCopyToClipboard(mItem);
                                }
                                return true;
                            }
                        });
                        contextMenu.add(0, 4, 4, itemView.getContext().getString(R.string.delete)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // The manager deletes the item first; the listener is then told so
                                // the host can drop the row.
                                MuzzoDownloadManager.delete(mContext, mItem);
                                if (onItemListener != null) {
                                    onItemListener.onItemRemoved(mItem);
                                }
                                return true;
                            }
                        });

                        break;
                    }
                    case DOWNLOADING:
                    case QUEUED:
                    case ADDED: {
                        contextMenu.add(0, 1, 1, itemView.getContext().getString(R.string.cancel)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // Uses the Download object captured when the menu was built, not a
                                // fresh lookup from downloadMap.
                                MuzzoDownloadManager.cancelDownload(mContext, downloadFile);
                                if (onItemListener != null) {
                                    onItemListener.onItemRemoved(mItem);
                                }
                                return true;
                            }
                        });

                        break;
                    }
                    case PAUSED:
                    case CANCELLED:
                    case FAILED: {
                        contextMenu.add(0, 2, 2, itemView.getContext().getString(R.string.resume_download)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                MuzzoDownloadManager.resumeDownload(mContext, downloadFile);
                                // Redraws right away, but the row still shows the old status until
                                // update() stores a newer Download for this id.
                                notifyDataSetChanged();
                                return true;
                            }
                        });
                        contextMenu.add(0, 1, 1, itemView.getContext().getString(R.string.cancel)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                MuzzoDownloadManager.cancelDownload(mContext, downloadFile);
                                if (onItemListener != null) {
                                    onItemListener.onItemRemoved(mItem);
                                }
                                return true;
                            }
                        });

                        break;
                    }
                    // These states add no actions, so the menu holds only its header title.
                    case DELETED:
                    case REMOVED:
                    case NONE:
                        break;
                }
            }
        }

    }

}
