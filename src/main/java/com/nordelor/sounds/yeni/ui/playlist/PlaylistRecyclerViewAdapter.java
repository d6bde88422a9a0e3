/*
 * Binds each PlaylistModelWithMediaModels to a row and routes row taps and the options menu's
 * rename and delete to the OnItemListener the screen supplies, which does the actual work. The
 * adapter holds the caller's list reference, not a copy. Each bind computes the total duration by
 * opening every song's file with MediaMetadataRetriever on the binding thread, so the cost grows
 * with the number of songs.
 */
package com.nordelor.sounds.yeni.ui.playlist;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.databinding.FragmentPlaylistItemBinding;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.nordelor.sounds.yeni.models.PlaylistModelWithMediaModels;

import java.util.List;
import java.util.Locale;

/**
 * {@link RecyclerView.Adapter} that lists the playlists: number and name, song count and total
 * duration, with rename and delete in the row's options menu; a tap opens the playlist.
 */
public class PlaylistRecyclerViewAdapter extends RecyclerView.Adapter<PlaylistRecyclerViewAdapter.ViewHolder> {
    private final List<PlaylistModelWithMediaModels> mValues;
    private final OnItemListener onItemListener;

    public interface OnItemListener {
        void onItemClick(PlaylistModelWithMediaModels item);

        void onPlayListDelete(PlaylistModelWithMediaModels item);

        void onPlayListRename(PlaylistModelWithMediaModels item);
    }

    public PlaylistRecyclerViewAdapter(List<PlaylistModelWithMediaModels> items, OnItemListener onItemListener) {
        mValues = items;
        this.onItemListener = onItemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(FragmentPlaylistItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PlaylistModelWithMediaModels item = mValues.get(position);
        Context context = holder.itemView.getContext();
        // Numbering is 1-based from the adapter position, so position 0 shows "1. " followed by
        // the playlist name.
        holder.binding.itemNumber.setText((position + 1) + ". " + item.playlistModel.getPlaylistName());
        holder.binding.txtSongCount.setText(String.valueOf(item.mediaModels.size()));
        holder.binding.txtDuration.setText(formatDuration(totalDuration(context, item.mediaModels)));
        // Listeners are set on every bind so they capture this position's item. onItemListener is
        // called without a null check, so the constructor must receive one.
        holder.itemView.setOnClickListener(view -> onItemListener.onItemClick(item));
        holder.binding.lnOptions.setOnClickListener(view -> {
            // The popup is built on each click and anchored to the options view. Both entries
            // consume the click by returning true.
            PopupMenu menu = new PopupMenu(context, view);
            menu.getMenu().add(R.string.rename).setOnMenuItemClickListener(menuItem -> {
                onItemListener.onPlayListRename(item);
                return true;
            });
            menu.getMenu().add(R.string.delete).setOnMenuItemClickListener(menuItem -> {
                onItemListener.onPlayListDelete(item);
                return true;
            });
            menu.show();
        });
    }

    /** The songs' summed length in milliseconds, read from their files; unreadable files count 0. */
    private static long totalDuration(Context context, List<MediaModel> songs) {
        long total = 0;
        for (MediaModel song : songs) {
            // Songs without a file path add nothing and open no retriever.
            if (song.getFilePath() == null) {
                continue;
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (song.getFilePath().startsWith("content://")) {
                    retriever.setDataSource(context, Uri.parse(song.getFilePath()));
                } else {
                    retriever.setDataSource(song.getFilePath());
                }
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The duration metadata is a decimal string in milliseconds, and a missing value
                // adds 0. A non-numeric value throws NumberFormatException, which is caught below
                // as a RuntimeException.
                total += duration != null ? Long.parseLong(duration) : 0;
            } catch (RuntimeException ignored) {
                // a missing or unreadable file adds nothing
            } finally {
                try {
                    // Every retriever is released, whether reading succeeded or not, and errors
                    // from release itself are swallowed.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return total;
    }

    /**
     * Minutes are not rolled into hours and sub-second remainders are dropped. Example: 3,725,000
     * ms is 3725 s, shown as "62:05"; 59,999 ms shows "0:59".
     */
    private static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final FragmentPlaylistItemBinding binding;

        ViewHolder(FragmentPlaylistItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
