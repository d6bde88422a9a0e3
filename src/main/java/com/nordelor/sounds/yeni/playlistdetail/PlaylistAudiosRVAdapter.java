/*
 * Shows a list of MediaModel rows in a RecyclerView, binding title, description, thumbnail and a
 * favourite heart, and passes clicks and context-menu choices to an OnItemListener that the host
 * sets. Two list references are kept: mValues is the full list, and mFilteredList is what
 * getItemCount and onBindViewHolder read. filter rebuilds mFilteredList from mValues, and the sort
 * methods reorder mFilteredList in place. A favourite toggle is written to the app database
 * through mediaDao().insert, and then every row is redrawn. Each ViewHolder builds its own context
 * menu, whose entries call the listener with the item bound at click time.
 */
package com.nordelor.sounds.yeni.playlistdetail;

import android.content.Context;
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
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.databinding.ItemMediaSavedBinding;
import com.nordelor.sounds.yeni.managers.TapSoundApp;
import com.nordelor.sounds.yeni.models.MediaModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PlaylistAudiosRVAdapter extends RecyclerView.Adapter<PlaylistAudiosRVAdapter.ViewHolder> {


    /**
     * The host supplies these callbacks. Every call site checks for a null listener first, so
     * events are dropped until setOnItemListener is called.
     */
    public interface OnItemListener {
        void onItemClick(ViewHolder viewHolder, String url);

        void onItemRemoved(MediaModel mItem);

        void removeFromPlaylist(MediaModel mediaModel);

        void onItemLongClick(ViewHolder viewHolder, int position);

        void onCopyToClipboard(MediaModel mItem);
    }

    OnItemListener onItemListener;

    /**
     * Holds the last text passed to filter. It starts empty, which matches the unfiltered state.
     */
    String queryString = "";
    /**
     * This is the full backing list. No copy is made, so it is the list object the caller passed
     * in.
     */
    private List<MediaModel> mValues;

    RecyclerView recyclerView;
    Context mContext;
    /**
     * This is the list actually shown. Whenever no filter text is active it is the same object as
     * mValues, so sorting then also reorders mValues and the caller's list.
     */
    private List<MediaModel> mFilteredList;

    public PlaylistAudiosRVAdapter(Context context, RecyclerView recyclerView, List<MediaModel> items) {
        this.mContext = context;
        this.recyclerView = recyclerView;
        this.mValues = items;
        this.mFilteredList = items;
    }

    public void sortByAsc() {
        // Compares titles with String.compareTo, which is case-sensitive: every uppercase letter
        // sorts before every lowercase one, so "Zed" comes before "apple". A null title throws. A
        // later filter call rebuilds from mValues in mValues' own order.
        Collections.sort(mFilteredList, (model, t1) -> model.getTitle().compareTo(t1.getTitle()));
        notifyDataSetChanged();
    }

    public void sortByDesc() {
        // Uses the same comparison with the arguments swapped, giving descending order.
        Collections.sort(mFilteredList, (model, t1) -> t1.getTitle().compareTo(model.getTitle()));
        notifyDataSetChanged();
    }

    /**
     * Replaces both lists with models without calling notifyDataSetChanged and without reapplying
     * queryString. Any active filter is dropped, and rows refresh only on the next notify.
     */
    public void setmValues(List<MediaModel> models) {
        this.mValues = models;
        this.mFilteredList = models;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false for attach, because RecyclerView adds the row itself. The parent is still
        // given so that the item layout's layout params apply.
        return new ViewHolder(ItemMediaSavedBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Holders are recycled, so every view state and listener below is reset on each bind for
        // the item at position.
        holder.mItem = mFilteredList.get(position);
        holder.txtTitle.setText(holder.mItem.getTitle());
        holder.txtDesc.setText(holder.mItem.getDesc());
        // A non-empty URL is loaded by Glide, which shows the launcher icon while loading and on
        // failure. A null or empty URL sets that icon directly.
        if (holder.mItem.getImageUrl() != null && !holder.mItem.getImageUrl().isEmpty()) {
            Glide.with(holder.imgWaves.getContext())
                    .load(holder.mItem.getImageUrl())
                    .placeholder(R.mipmap.ic_launcher_foreground)
                    .error(R.mipmap.ic_launcher_foreground)
                    .into(holder.imgWaves);
        } else {
            holder.imgWaves.setImageResource(R.mipmap.ic_launcher_foreground);
        }

        if (holder.mItem.isFavorite()) {
            holder.imgFav.setImageResource(R.drawable.ic_baseline_favorite_24);
        } else {
            holder.imgFav.setImageResource(R.drawable.ic_baseline_favorite_border_24);
        }

        // Listeners read holder.mItem when clicked, not when bound, so they act on whatever item
        // the holder holds at that moment.
        holder.lnMainItem.setOnClickListener(view -> {
            if (onItemListener != null) {
                onItemListener.onItemClick(holder, holder.mItem.getFilePath());
            }
        });
        holder.imgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag on the MediaModel and saves the whole item through
                // mediaDao().insert. It then redraws every row, so the heart icon chosen during
                // binding shows the new state.
                holder.mItem.setFavorite(!holder.mItem.isFavorite());
                TapSoundApp.getInstance().getDatabase().mediaDao().insert(holder.mItem);
                notifyDataSetChanged();
            }
        });
        // The progress row is hidden on every bind, so a recycled holder does not keep a visible
        // progress bar from an earlier item.
        holder.lnProgress.setVisibility(View.GONE);
        holder.imgOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same menu a long press would, built by ViewHolder.onCreateContextMenu.
                holder.itemView.showContextMenu();
            }
        });
    }

    /**
     * Empty text restores the full list. Otherwise titles and charText are lowercased with Turkish
     * rules, and titles must contain charText. Turkish rules turn "I" into dotless "ı": "Istanbul"
     * becomes "ıstanbul", which does not contain "ist". A null charText throws.
     */
    public void filter(String charText) {
        queryString = charText;
        if (charText.length() == 0) {
            mFilteredList = mValues;
        } else {
            ArrayList<MediaModel> filteredList = new ArrayList<>();
            for (MediaModel row : mValues) {
                if (row.getTitle().toLowerCase(new Locale("tr", "TR")).contains(queryString.toLowerCase(new Locale("tr", "TR")))) {
                    filteredList.add(row);
                }
            }

            mFilteredList = filteredList;
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Counts the shown list, so a filter with no matches gives zero rows.
        return mFilteredList.size();
    }

    /**
     * Holds the row's view references taken from the binding, plus mItem, which is the model set
     * by the latest bind.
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
        public final LinearLayout lnMainItem;
        public MediaModel mItem;

        public ViewHolder(ItemMediaSavedBinding binding) {
            super(binding.getRoot());
            // Registers this holder to build the row's context menu, on a long press or on
            // showContextMenu.
            itemView.setOnCreateContextMenuListener(this);
            txtTitle = binding.txtTitle;
            txtDesc = binding.txtDescription;
            imgWaves = binding.imgWaves;
            lnProgress = binding.lnProgress;
            txtProgress = binding.txtProgress;
            progressBar = binding.progressBar;
            imgFav = binding.imgFav;
            imgOptions = binding.imgOptions;
            lnMainItem = binding.lnMainItem;
        }

        @Override
        public String toString() {
            // Appends the current title text to the default string, which helps identify a holder
            // in debug output.
            return super.toString() + " '" + txtTitle.getText() + "'";
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            // The menu is rebuilt each time it opens. Entries are ordered by the third argument to
            // add, so remove-from-playlist (2) is listed before the entries with 3, and delete (4)
            // comes last.
            contextMenu.setHeaderTitle(R.string.select_action);
            MenuItem menuPlay = contextMenu.add(Menu.NONE, 3, 3, itemView.getContext().getString(R.string.play));
            menuPlay.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (onItemListener != null) {
                        onItemListener.onItemClick(ViewHolder.this, mItem.getFilePath());
                    }
                    // Returning true marks the click as handled, so Android does not pass it on to
                    // other menu callbacks.
                    return true;
                }
            });

            MenuItem menuRemoveFromPlaylist = contextMenu.add(Menu.NONE, 2, 2, itemView.getContext().getString(R.string.removeFromPlayList));
            menuRemoveFromPlaylist.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (onItemListener != null) {
                        onItemListener.removeFromPlaylist(mItem);
                    }
                    return true;
                }
            });

            MenuItem menuShowInFolder = contextMenu.add(Menu.NONE, 3, 3, itemView.getContext().getString(R.string.showFilePath));
            menuShowInFolder.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (onItemListener != null) {
                        // The entry labelled with the file-path string hands the item to
                        // onCopyToClipboard.
                        onItemListener.onCopyToClipboard(mItem);
                    }
                    return true;
                }
            });

            MenuItem menuRemove = contextMenu.add(Menu.NONE, 4, 4, itemView.getContext().getString(R.string.delete));
            menuRemove.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (onItemListener != null) {
                        // Delete goes to onItemRemoved, which is separate from removeFromPlaylist.
                        // The adapter changes neither list for either entry; any list change is
                        // left to the listener.
                        onItemListener.onItemRemoved(mItem);
                    }
                    return true;
                }
            });
        }
    }
}
