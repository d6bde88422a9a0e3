/*
 * Binds a list of MediaModel search results to rows that show a title, description, image, a play
 * button and audio and video download buttons, and writes download progress onto those buttons.
 * The constructor and setmValues both subscribe to the download manager's downloads, index them by
 * tag in downloadhMap, attach a matching Download to each item, and then redraw every row.
 * update() puts a fresh Download into the same map and redraws. Each ViewHolder reads that shared
 * map in showProgress to turn a download's status into a percentage label. Taps go to an
 * OnItemListener, and download taps first ask the database how many stored rows carry the item's
 * tag.
 */
package com.nordelor.sounds.yeni.ui.mediasearch;

import android.content.Context;
import android.util.Log;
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
import com.nordelor.sounds.yeni.databinding.ItemVideosBinding;
import com.nordelor.sounds.yeni.managers.MuzzoDownloadManager;
import com.nordelor.sounds.yeni.managers.TapSoundApp;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.tonyodev.fetch2.Download;

import java.util.HashMap;
import java.util.List;

public class MediaSearchRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MediaModel> mValues;
    OnItemListener onItemListener;
    Context mContext;
    RecyclerView recyclerView;
    /**
     * Keyed by Download tag, which is "AUDIO_" or "VIDEO_" followed by the media id. The shown
     * code only adds or replaces entries and never removes them, so a row keeps showing the last
     * state it saw for a tag.
     */
    HashMap<String, Download> downloadhMap = new HashMap<>();

    private static final long UNKNOWN_DOWNLOADED_BYTES_PER_SECOND = 0;
    private static final long UNKNOWN_REMAINING_TIME = -1;

    /**
     * The items list is kept by reference, not copied. The subscription callback runs on each
     * emission and matches the whole list again each time.
     */
    public MediaSearchRVAdapter(Context context, RecyclerView recyclerView, List<MediaModel> items) {
        mContext = context;
        this.recyclerView = recyclerView;
        mValues = items;
        MuzzoDownloadManager
                .getRxFetch(mContext)
                .getDownloads().asObservable().subscribe(downloads1 -> {
            for (int i = 0; i < downloads1.size(); i++) {
                downloadhMap.put(downloads1.get(i).getTag(), downloads1.get(i));
            }
            for (int i = 0; i < mValues.size(); i++) {
                // The audio tag is tested first, so an item with both an audio and a video
                // download gets only the audio one through setDownload. Both still stay in
                // downloadhMap, which showProgress reads directly.
                if (downloadhMap.containsKey("AUDIO_" + mValues.get(i).getId())) {
                    mValues.get(i).setDownload(downloadhMap.get("AUDIO_" + mValues.get(i).getId()));
                } else if (downloadhMap.containsKey("VIDEO_" + mValues.get(i).getId())) {
                    mValues.get(i).setDownload(downloadhMap.get("VIDEO_" + mValues.get(i).getId()));
                }
            }
            // Rebinding every row makes showProgress run again against the updated map.
            this.notifyDataSetChanged();
        });
    }

    /**
     * The only notifyDataSetChanged here is inside the subscription callback. The new list
     * therefore appears on screen when the downloads emit, not at the moment it is assigned.
     */
    public void setmValues(List<MediaModel> mValues) {
        this.mValues = mValues;
        MuzzoDownloadManager
                .getRxFetch(mContext)
                .getDownloads().asObservable().subscribe(downloads1 -> {
            for (int i = 0; i < downloads1.size(); i++) {
                downloadhMap.put(downloads1.get(i).getTag(), downloads1.get(i));
            }
            // Inside the lambda, mValues is the parameter, which shadows the field and refers to
            // the same list assigned above.
            for (int i = 0; i < mValues.size(); i++) {
                if (downloadhMap.containsKey("AUDIO_" + mValues.get(i).getId())) {
                    mValues.get(i).setDownload(downloadhMap.get("AUDIO_" + mValues.get(i).getId()));
                } else if (downloadhMap.containsKey("VIDEO_" + mValues.get(i).getId())) {
                    mValues.get(i).setDownload(downloadhMap.get("VIDEO_" + mValues.get(i).getId()));
                }
            }
            this.notifyDataSetChanged();
        });
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        // Every row uses the same layout. It is inflated without attaching to the parent so that
        // RecyclerView can add it itself.
        return new ViewHolder(ItemVideosBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder hold, int position) {
        final ViewHolder holder = (ViewHolder) hold;
        // Every listener receives the holder and reads mItem from it, so mItem must be set before
        // any click handler below can fire.
        holder.mItem = mValues.get(position);
        holder.txtTitle.setText(holder.mItem.getTitle());
        holder.txtDesc.setText(holder.mItem.getDesc());
        Glide.with(holder.imgWaves.getContext())
                .load(holder.mItem.getImageUrl())
                .placeholder(R.mipmap.ic_launcher_foreground)
                .error(R.mipmap.ic_launcher_foreground)
                .into(holder.imgWaves);

        // Rows are recycled, so the progress views and the two button labels are reset to their
        // defaults first. showProgress then overwrites a label only when its tag is in the map.
        holder.lnProgress.setVisibility(View.GONE);
        holder.txtDownloaded.setVisibility(View.GONE);
        holder.txtDownloadAudio.setText(mContext.getString(R.string.audio));
        holder.txtDownloadVideo.setText(mContext.getString(R.string.video));

        // The handlers are set again on every bind and capture this holder. When onItemListener is
        // null, taps are ignored.
        holder.itemView.setOnClickListener(v -> {
            if (onItemListener != null) {
                onItemListener.onItemClick(holder);
            }
        });
        holder.lnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view != null) {
                    if (onItemListener != null) {
                        onItemListener.onItemClickPlay(holder);
                    }
                }
            }
        });
        holder.lnDownloadAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view != null) {
                    // isDownload yields a count for the tag (0 when no row has it), and blockingGet
                    // waits for it on the calling thread.
                    int audioCount = TapSoundApp.getInstance().getDatabase().mediaDao().isDownload("AUDIO_" + holder.mItem.getId()).onErrorReturnItem(0).blockingGet();

                    // Only start a download when the audio is not already stored
                    if (audioCount != 1) {
                        if (onItemListener != null) {
                            onItemListener.onItemDownloadAudio(holder);
                        }
                    }
                }
            }
        });
        holder.lnDownloadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view != null) {
                    // This mirrors the audio check using the VIDEO_ tag. A count of 0, an error
                    // (mapped to 0) or any count other than 1 lets the request through.
                    int videoCount = TapSoundApp.getInstance().getDatabase().mediaDao().isDownload("VIDEO_" + holder.mItem.getId()).onErrorReturnItem(0).blockingGet();

                    if (videoCount != 1) {
                        if (onItemListener != null) {
                            onItemListener.onItemDownloadVideo(holder);
                        }
                    }
                }
            }
        });

        // This runs last so that its percentage text replaces the default labels set above.
        holder.showProgress();
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    private boolean isCurrentListViewItemVisible(int position) {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        return firstVisibleItem <= position && position <= lastVisibleItem;
    }

    /**
     * An item matches when its id occurs anywhere inside the tag; for example, tag "VIDEO_42"
     * matches id "42". The matching download is stored under its tag and all rows are redrawn. The
     * loop stops at the first match, and when nothing matches the map is left unchanged.
     */
    public void update(final Download download, long etaInMilliSeconds,
                       long downloadedBytesPerSecond) {

        for (int i = 0; i < mValues.size(); i++) {
            MediaModel mediaModel = mValues.get(i);
            if (download.getTag().contains(mediaModel.getId())) {
                downloadhMap.put(download.getTag(), download);
                notifyDataSetChanged();
                return;
            }
        }

    }

    /**
     * It is declared as an inner class so that showProgress can read the adapter's downloadhMap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView txtTitle;
        public final TextView txtDownloadAudio;
        public final TextView txtDownloadVideo;
        public final TextView txtDesc;
        public final TextView txtDownloaded;
        public final ImageView imgWaves;
        public final LinearLayout lnProgress;
        public final LinearLayout lnPlay;
        public final LinearLayout lnDownloadAudio;
        public final LinearLayout lnDownloadVideo;
        public final TextView txtProgress;
        public final ProgressBar progressBar;

        public MediaModel mItem;
        int position;

        public ViewHolder(ItemVideosBinding binding
        ) {
            super(binding.getRoot());
            txtTitle = binding.txtTitle;
            txtDownloadAudio = binding.txtDownloadAudio;
            txtDownloadVideo = binding.txtDownloadVideo;
            txtDesc = binding.txtDescription;
            txtDownloaded = binding.txtDownloaded;
            imgWaves = binding.imgWaves;
            lnProgress = binding.lnProgress;
            lnPlay = binding.lnPlay;
            lnDownloadAudio = binding.lnDownloadAudio;
            lnDownloadVideo = binding.lnDownloadVideo;
            txtProgress = binding.txtProgress;
            progressBar = binding.progressBar;
        }

        /**
         * Requires mItem to be set. For ADDED, QUEUED, PAUSED or DOWNLOADING, a progress of -1 is
         * shown as "0%" and any other value, such as 37, becomes "37%". COMPLETED shows "100%".
         * Any other status leaves the label as it was bound.
         */
        public void showProgress() {
            Log.e("Tessaaaa", downloadhMap.containsKey("AUDIO_" + mItem.getId()) + "");
            Log.e("Tessaaaa2", downloadhMap.containsKey("VIDEO_" + mItem.getId()) + "");
            Log.e("Tessaaaa3", downloadhMap.keySet().toString());
            if (downloadhMap.containsKey("AUDIO_" + mItem.getId())) {
                Download download = downloadhMap.get("AUDIO_" + mItem.getId());

                switch (download.getStatus()) {
                    case ADDED:
                    case QUEUED:
                    case PAUSED:
                    case DOWNLOADING:

                        txtDownloadAudio.setText((download.getProgress() == -1 ? "0%" : download.getProgress() + "%"));
                        break;
                    case COMPLETED:
                        txtDownloadAudio.setText("100%");

                        break;
                    default:
                        break;
                }
            }

            // The video tag is checked independently of the audio tag, so both buttons can show
            // progress at the same time.
            if (downloadhMap.containsKey("VIDEO_" + mItem.getId())) {
                Download download = downloadhMap.get("VIDEO_" + mItem.getId());

                switch (download.getStatus()) {
                    case ADDED:
                    case QUEUED:
                    case PAUSED:
                    case DOWNLOADING:
                        if(download.getProgress() != -1) {
                            txtDownloadVideo.setText((download.getProgress() + "%"));
                        } else {
                            txtDownloadVideo.setText(("0%"));
                        }

                        break;
                    case COMPLETED:
                        txtDownloadVideo.setText("100%");
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public String toString() {
            return super.toString() + " '" + txtTitle.getText() + "'";
        }
    }

    /**
     * Each callback receives the holder, so the handler gets the model from holder.mItem.
     */
    public interface OnItemListener {
        void onItemClick(ViewHolder holder);

        void onItemDownloadAudio(ViewHolder holder);

        void onItemDownloadVideo(ViewHolder holder);

        void onItemClickPlay(ViewHolder holder);
    }
}
