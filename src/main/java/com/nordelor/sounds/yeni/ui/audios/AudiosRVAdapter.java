/*
 * Reuses VideosRVAdapter's rows and download handling and only changes the menu entry added for a
 * completed item: "add to playlist" passes the row's item to the listener. The stored listener is
 * cast to this file's OnItemListener on click, so screens using this adapter must implement that
 * interface.
 */
package com.nordelor.sounds.yeni.ui.audios;

import android.content.Context;
import android.view.ContextMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.nordelor.sounds.yeni.ui.videos.VideosRVAdapter;
import com.tonyodev.fetch2.Download;

import java.util.HashMap;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays downloaded audio together with its download state:
 * the saved-videos list, with "add to playlist" where a video offers to open in another app.
 */
public class AudiosRVAdapter extends VideosRVAdapter {

    public AudiosRVAdapter(final Context context, RecyclerView recyclerView, List<MediaModel> items, HashMap<String, Download> downloadMap) {
        super(context, recyclerView, items, downloadMap);
    }

    @Override
    protected void addCompletedAction(ContextMenu contextMenu, ViewHolder holder) {
        // The item has id 3 and order 3 in group 0. The click returns true, marking the event
        // handled, even when no listener is set.
        contextMenu.add(0, 3, 3, holder.itemView.getContext().getString(R.string.addToPlayList)).setOnMenuItemClickListener(menuItem -> {
            if (onItemListener != null) {
                ((OnItemListener) onItemListener).addToPlaylist(holder.mItem);
            }
            return true;
        });
    }

    /**
     * Widens the parent's listener with the playlist callback.
     */
    public interface OnItemListener extends VideosRVAdapter.OnItemListener {
        void addToPlaylist(MediaModel mediaModel);
    }
}
