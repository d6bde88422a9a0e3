/*
 * Shows a list of MediaModel search results, each row with title, description, image and two
 * download buttons whose labels show MP3 and OGG download progress. Download state comes from
 * RxFetch: the constructor and setmValues load the full download list into downloadMap, keyed by
 * tag, and update() merges single download events; each then rebinds every row. onBindViewHolder
 * resets a row to its default labels, then ViewHolder.showProgress overwrites them from
 * downloadMap using the tags "MP3_" plus id and "OGG_" plus id. Clicks go to an optional
 * OnItemListener, which receives the holder and reads its mItem.
 */
package com.nordelor.sounds.yeni.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.Urls;
import com.nordelor.sounds.yeni.databinding.ItemSearchBinding;
import com.nordelor.sounds.yeni.managers.MuzzoDownloadManager;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2rx.RxFetch;

import java.util.HashMap;
import java.util.List;

public class SearchRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by position in onBindViewHolder and getItemCount, so positions must match the list
     * currently set.
     */
    private List<MediaModel> mValues;
    Context mContext;
    RecyclerView recyclerView;
    RxFetch rxFetch;
    /**
     * Downloads by Fetch tag; entries are only added or replaced, never removed, so a tag keeps
     * its last known state.
     */
    private HashMap<String, Download> downloadMap = new HashMap<>();

    OnItemListener onItemListener;

    public SearchRVAdapter(Context mContext, RecyclerView recyclerView, List<MediaModel> items) {
        this.mContext = mContext;
        this.recyclerView = recyclerView;
        mValues = items;
        rxFetch = MuzzoDownloadManager.getRxFetch(mContext);
        // Each emitted list overwrites entries with the same tag, then every row is rebound so
        // labels pick up the stored progress.
        rxFetch.getDownloads().asObservable().subscribe(downloads -> {
            for (int i = 0; i < downloads.size(); i++) {
                downloadMap.put(downloads.get(i).getTag(), downloads.get(i));
            }
            SearchRVAdapter.this.notifyDataSetChanged();
        });

    }

    public void setmValues(List<MediaModel> mValues) {
        this.mValues = mValues;
        // Swaps the list and reloads the downloads with the same merge as the constructor, so the
        // redraw of the new list already shows progress.
        rxFetch.getDownloads().asObservable().subscribe(downloads -> {
            for (int i = 0; i < downloads.size(); i++) {
                downloadMap.put(downloads.get(i).getTag(), downloads.get(i));
            }
            SearchRVAdapter.this.notifyDataSetChanged();
        });
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ItemSearchBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder hold, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        final ViewHolder holder = (ViewHolder) hold;
        holder.mItem = mValues.get(position);

        holder.txtTitle.setText(holder.mItem.getTitle());
        holder.txtDesc.setText(holder.mItem.getDesc());
        Glide.with(holder.imgWaves.getContext()).load(Urls.host + holder.mItem.getImageUrl()).into(holder.imgWaves);
        // Rows are recycled, so defaults are restored before showProgress; otherwise a row could
        // keep a percentage from the item it showed before. This adapter never makes lnProgress or
        // txtDownloaded visible again.
        holder.lnProgress.setVisibility(View.GONE);
        holder.txtDownloaded.setVisibility(View.GONE);
        holder.txtDownloadAudio.setText(mContext.getString(R.string.mp3));
        holder.txtDownloadVideo.setText(mContext.getString(R.string.ogg));

        // Listeners are set again on every bind and capture the holder, and onItemListener is read
        // at click time, so a listener set after binding still receives clicks.
        holder.itemView.setOnClickListener(v -> {
            if (onItemListener != null) {
                onItemListener.onItemClick(holder);
            }
        });

        holder.lnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) return;
                if (onItemListener != null) {
                    onItemListener.onItemClickPlay(holder);
                }
            }
        });

        holder.lnDownloadMP3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) return;
                if (onItemListener != null) {
                    onItemListener.onItemDownloadMP3(holder);
                }
            }
        });

        holder.lnDownloadOGG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) return;
                if (onItemListener != null) {
                    onItemListener.onItemDownloadOGG(holder);
                }
            }
        });

        // Runs last because it only overrides the default labels, and only for items with a stored
        // download.
        holder.showProgress();
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView txtTitle;
        public final TextView txtDesc;
        public final TextView txtDownloadAudio;
        public final TextView txtDownloadVideo;
        public final TextView txtDownloaded;
        public final ImageView imgWaves;
        public final LinearLayout lnProgress;
        public final LinearLayout lnPlay;
        public final LinearLayout lnDownloadMP3;
        public final LinearLayout lnDownloadOGG;
        public final TextView txtProgress;
        public final ProgressBar progressBar;

        public MediaModel mItem;

        public ViewHolder(ItemSearchBinding binding) {
            super(binding.getRoot());
            txtTitle = binding.txtTitle;
            txtDesc = binding.txtDescription;
            txtDownloadAudio = binding.txtDownloadAudio;
            txtDownloadVideo = binding.txtDownloadVideo;
            txtDownloaded = binding.txtDownloaded;
            imgWaves = binding.imgWaves;
            lnProgress = binding.lnProgress;
            lnPlay = binding.lnPlay;
            lnDownloadMP3 = binding.lnDownloadMP3;
            lnDownloadOGG = binding.lnDownloadOGG;
            txtProgress = binding.txtProgress;
            progressBar = binding.progressBar;
        }

        public void showProgress() {
            // The tag is built from the item id, e.g. id "42" gives "MP3_42". Progress 37 shows
            // "37%" and -1 shows "0%"; any status not listed keeps the default label.
            if (downloadMap.containsKey("MP3_" + mItem.getId())) {
                final Download download = downloadMap.get("MP3_" + mItem.getId());
                switch (download.getStatus()) {
                    case ADDED:
                    case QUEUED:
                    case PAUSED:
                    case DOWNLOADING:
                        txtDownloadAudio.setText(download.getProgress() == -1 ? "0%" : download.getProgress() + "%");
                        break;
                    case COMPLETED:
                        txtDownloadAudio.setText("100%");
                        break;
                }
            }

            if (downloadMap.containsKey("OGG_" + mItem.getId())) {
                final Download download = downloadMap.get("OGG_" + mItem.getId());
                switch (download.getStatus()) {
                    case ADDED:
                    case QUEUED:
                    case PAUSED:
                    case DOWNLOADING:
                        txtDownloadVideo.setText(download.getProgress() == -1 ? "0%" : download.getProgress() + "%");
                        break;
                    case COMPLETED:
                        txtDownloadVideo.setText("100%");
                        // Nothing follows the switch, so this return has the same effect as break.
                        return;
                }
            }
        }

        @Override
        public String toString() {
            return super.toString() + " '" + txtTitle.getText() + "'";
        }
    }

    /**
     * Each callback gets the holder; its mItem identifies the clicked item.
     */
    public interface OnItemListener {
        void onItemClick(ViewHolder holder);

        void onItemClickPlay(ViewHolder holder);

        void onItemDownloadMP3(ViewHolder holder);

        void onItemDownloadOGG(ViewHolder holder);
    }

    /**
     * True when position lies between the first and last visible positions, inclusive: with 3 to 8
     * visible, 8 gives true and 9 false. The layout manager must be a LinearLayoutManager or the
     * cast throws.
     */
    private boolean isCurrentListViewItemVisible(int position) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        return firstItemPosition <= position
                && position <= lastItemPosition;
    }

    /**
     * Matches the first item whose id occurs anywhere in the tag, e.g. tag "OGG_42" for id "42". A
     * download with no matching item is neither stored nor redrawn.
     */
    public void update(final Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        //Update download in Recycler List
        for (int i = 0; i < mValues.size(); i++) {
            final MediaModel mediaModel = mValues.get(i);
            if (download.getTag().contains(mediaModel.getId())) {
                downloadMap.put(download.getTag(), download);
                notifyDataSetChanged();
                return;
            }
        }
    }
}
