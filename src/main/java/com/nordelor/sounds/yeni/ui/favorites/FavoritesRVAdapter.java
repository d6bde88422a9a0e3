/*
 * Lists saved media with their favourite state and download progress, and offers per-download
 * actions through a context menu. Download records from RxFetch arrive through subscriptions made
 * in the constructor and in setmValues, and through update(). They are kept in downloadMap, which
 * showProgress and onCreateContextMenu read under each model's id when a row is bound or its menu
 * opened. Like the category adapter, it keeps a full list and a filtered list. Playback, copying
 * the path and row removal are handed to the OnItemListener.
 */
package com.nordelor.sounds.yeni.ui.favorites;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.nordelor.sounds.yeni.Constants;
import com.nordelor.sounds.yeni.R;
import com.nordelor.sounds.yeni.databinding.ItemMediaSavedFavBinding;
import com.nordelor.sounds.yeni.databinding.ItemSoundsFavBinding;
import com.nordelor.sounds.yeni.managers.MuzzoDownloadManager;
import com.nordelor.sounds.yeni.managers.TapSoundApp;
import com.nordelor.sounds.yeni.models.MediaModel;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2rx.RxFetch;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FavoritesRVAdapter extends RecyclerView.Adapter<FavoritesRVAdapter.ViewHolder> {

    private static final long UNKNOWN_REMAINING_TIME = -1L;
    private static final long UNKNOWN_DOWNLOADED_BYTES_PER_SECOND = 0L;

    private List<MediaModel> mValues;
    Context mContext;
    RecyclerView recyclerView;
    OnItemListener onItemListener;
    String queryString="";
    private List<MediaModel> mFilteredList;
    /**
     * Shared by all holders and keyed by string. The subscriptions key entries by download tag and
     * update() by model id, while readers look up the model id, so an entry affects a row only
     * when its key equals that id.
     */
    private HashMap<String,Download> downloadMap=new HashMap<>();
    RxFetch rxFetch;
    public FavoritesRVAdapter(Context context, RecyclerView recyclerView, List<MediaModel> items) {
        mContext=context;
        this.recyclerView = recyclerView;
        mValues = items;
        mFilteredList = items;
        rxFetch=MuzzoDownloadManager.getRxFetch(context);
        // For each emitted batch, every download is stored by its tag. Then each current model is
        // given the download tagged AUDIO_ plus its id, or failing that VIDEO_ plus its id; for
        // model id 7 the keys tried are AUDIO_7, then VIDEO_7.
        rxFetch.getDownloads().asObservable().subscribe(downloads -> {
                for (int i=0;i<downloads.size();i++){
                    downloadMap.put(downloads.get(i).getTag(),downloads.get(i));
                }
                for (int i=0;i<mValues.size();i++){
                    if (downloadMap.containsKey("AUDIO_"+mValues.get(i).getId())) {
                        mValues.get(i).setDownload(downloadMap.get("AUDIO_"+mValues.get(i).getId()));
                    }else if (downloadMap.containsKey("VIDEO_"+mValues.get(i).getId())) {
                        mValues.get(i).setDownload(downloadMap.get("VIDEO_"+mValues.get(i).getId()));
                    }
                }
                notifyDataSetChanged();
        });
    }

    public void setmValues(List<MediaModel> items) {
        mValues = items;
        mFilteredList = items;
        // Same matching as in the constructor, but this lambda works on the items passed here
        // rather than on whatever mValues holds when a batch arrives. Each call adds another
        // subscription.
        rxFetch.getDownloads().asObservable().subscribe(downloads -> {
                for (int i=0;i<downloads.size();i++){
                    downloadMap.put(downloads.get(i).getTag(),downloads.get(i));
                }
                for (int i=0;i<items.size();i++){
                    if (downloadMap.containsKey("AUDIO_"+items.get(i).getId())) {
                        items.get(i).setDownload(downloadMap.get("AUDIO_"+items.get(i).getId()));
                    }else if (downloadMap.containsKey("VIDEO_"+items.get(i).getId())) {
                        items.get(i).setDownload(downloadMap.get("VIDEO_"+items.get(i).getId()));
                    }
                }
                notifyDataSetChanged();
        });
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType 1 gives the sounds layout and any other value the saved-media layout. Only the
        // saved-media holder registers itself for context menus, so only rows with that layout
        // build the action menu.
        if (viewType==1)
        return new ViewHolder(ItemSoundsFavBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        else
            return new ViewHolder(ItemMediaSavedFavBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }



    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.mItem = mFilteredList.get(position);
        holder.txtTitle.setText(holder.mItem.getTitle());
        holder.txtDesc.setText(holder.mItem.getDesc());

        // A null or empty URL skips Glide and sets the launcher image directly, which also
        // replaces any image left from the row's previous item.
        if (holder.mItem.getImageUrl()!=null&&!holder.mItem.getImageUrl().isEmpty()){

            Glide
                    .with(holder.imgWaves.getContext())
                    .load(holder.mItem.getImageUrl())
                    .placeholder(R.mipmap.ic_launcher_foreground)
                    .error(R.mipmap.ic_launcher_foreground)
                    .into(holder.imgWaves);

        }else holder.imgWaves.setImageResource(R.mipmap.ic_launcher_foreground);

        if (holder.mItem.isFavorite()){
            holder.imgFav.setImageResource(R.drawable.ic_baseline_favorite_24);
        }else {
            holder.imgFav.setImageResource(R.drawable.ic_baseline_favorite_border_24);
        }

        holder.imgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The toggled model is written back through the media DAO's insert, and every
                    // row is redrawn so the heart icon follows the new state.
                    holder.mItem.setFavorite(!holder.mItem.isFavorite());
                TapSoundApp.getInstance().getDatabase().mediaDao().insert(holder.mItem);
                notifyDataSetChanged();
            }
        });
        // Hidden on every bind, with the description shown; showProgress below swaps them again
        // for queued, downloading or paused entries.
        holder.lnProgress.setVisibility(View.GONE);
        holder.txtDesc.setVisibility(View.VISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up downloads tagged with the bare model id and opens the context menu only
                // when at least one exists. The menu's actions then depend on downloadMap, not on
                // this result.
                rxFetch.getDownloadsByTag(holder.mItem.getId()).asObservable().subscribe(downloads -> {
                        if (downloads!=null&&!downloads.isEmpty()){
                            holder.itemView.showContextMenu();
                        }
                });

            }
        });
        // Must come after the resets above, since it changes visibility only for rows that have a
        // download entry.
        holder.showProgress();




    }

    public void filter(String charText){
        queryString=charText;
        if (charText.length() == 0) {
            mFilteredList = mValues;
        } else {
            List<MediaModel> filteredList = new ArrayList<>();
            for (MediaModel row : mValues) {
                // Matches the title lowercased with Turkish rules against the query as given, the
                // same way the category adapter matches its strings.
                if (row.getTitle().toLowerCase(new Locale("tr","TR")).contains(queryString)) {
                    filteredList.add(row);
                }
            }
            mFilteredList = filteredList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    /**
     * Stores the download under the media id of the model whose id is the download's tag.
     */
    public void update(Download download, long eta,
                       long downloadedBytesPerSecond) {
        // Only the first model with a matching id is affected. If none matches, the map is left
        // unchanged and nothing is redrawn.
        for (int w=0;w<mValues.size();w++){
            MediaModel model=mValues.get(w);
            if (download.getTag().equals(model.getId())) {
                downloadMap.put(model.getId(),download);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Serves both row layouts, which expose the same view names, so binding and showProgress work
     * alike for either. It also builds the long-press menu from the download state of its current
     * item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

        public final TextView txtTitle,txtDesc;
        public final ImageView imgWaves;
        public MediaModel mItem;
        public final LinearLayout lnProgress;
        public final TextView txtProgress;
        public final ProgressBar progressBar;
        public final ImageView imgFav;

        public ViewHolder(ItemMediaSavedFavBinding uiBinding) {
            super(uiBinding.getRoot());
            // Registering here is what lets showContextMenu in the click handler produce the
            // action menu; the sounds constructor below does not register.
            itemView.setOnCreateContextMenuListener(this);
            txtTitle = uiBinding.txtTitle;
            txtDesc = uiBinding.txtDescription;
            imgWaves = uiBinding.imgWaves;
            lnProgress=uiBinding.lnProgress;
            txtProgress=uiBinding.txtProgress;
            progressBar=uiBinding.progressBar;
            imgFav=uiBinding.imgFav;
        }
        public ViewHolder(ItemSoundsFavBinding uiBinding) {
            super(uiBinding.getRoot());
            txtTitle = uiBinding.txtTitle;
            txtDesc = uiBinding.txtDescription;
            imgWaves = uiBinding.imgWaves;
            lnProgress=uiBinding.lnProgress;
            txtProgress=uiBinding.txtProgress;
            progressBar=uiBinding.progressBar;
            imgFav=uiBinding.imgFav;
        }


        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            menu.setHeaderTitle(R.string.select_action);
            // With no download entry for the id, the menu has only its header title.
            if (downloadMap.containsKey(mItem.getId())){
                Download downloadFile = downloadMap.get(mItem.getId());

                switch (downloadFile.getStatus()){

                    case ADDED:
                    case QUEUED:
                    case DOWNLOADING: {
                        // Cancelling also asks the listener to remove the item, so an active
                        // download and its row go together.
                        MenuItem action2 = menu.add(0, 1, 1, itemView.getContext().getString(R.string.cancel));
                        action2.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                MuzzoDownloadManager.cancelDownload(mContext,downloadFile);
                                if (onItemListener!=null)
                                    onItemListener.onItemRemoved(mItem);
                                return true;
                            }
                        });
                        break;
                    }
                    case FAILED:
                    case CANCELLED:
                    case PAUSED: {
                        // Resume uses order 2 and cancel uses order 1, so cancel is listed first
                        // although it is added second.
                        MenuItem action3 = menu.add(0, 2, 2, itemView.getContext().getString(R.string.resume_download));
                        action3.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                MuzzoDownloadManager.resumeDownload(mContext,downloadFile);
                                notifyDataSetChanged();
                                return true;
                            }
                        });
                        MenuItem action4 = menu.add(0, 1, 1, itemView.getContext().getString(R.string.cancel));
                        action4.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                MuzzoDownloadManager.cancelDownload(mContext,downloadFile);
                                if (onItemListener!=null)
                                    onItemListener.onItemRemoved(mItem);
                                return true;
                            }
                        });
                        break;
                    }
                    case COMPLETED: {
                        // allow the user to play the file here;

                        // allow the user to be able to delete this download.

                        MenuItem playItem = menu.add(0, 3, 3, itemView.getContext().getString(R.string.play));
                        playItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                if (onItemListener!=null)
                                    onItemListener.onItemClick(ViewHolder.this,mItem.getFilePath());
                                return true;
                            }
                        });
                        // Audio and sound types, compared ignoring case, get only the in-app
                        // player. Every other type also gets an option to open the file in an
                        // outside app.
                        if (!mItem.getType().equalsIgnoreCase("AUDIO")&&!mItem.getType().equalsIgnoreCase("SOUND")){
                            MenuItem defaultPlayer = menu.add(0, 3, 3, itemView.getContext().getString(R.string.playDefaultPlayer));
                            defaultPlayer.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    File file=new File(mItem.getFilePath());
                                    // A missing file does nothing, yet the click is still reported
                                    // as handled by returning true.
                                    if (file.exists()){
                                        // Create URI
                                        Intent  intent=new  Intent(Intent.ACTION_VIEW);
                                        // FileProvider gives a content URI under the named
                                        // authority instead of a raw path. The MIME type comes
                                        // from the content resolver for that URI, and the grant
                                        // flags let the receiving app open it.
                                        Uri uri= FileProvider.getUriForFile(itemView.getContext(),"com.nordelor.sounds.yeni.provider",file);
                                        intent.setDataAndType(uri,itemView.getContext().getContentResolver().getType(uri));
                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        itemView.getContext().startActivity(intent);
                                }

                                    return true;
                                }
                            });
                        }

                        // Several entries share id and order 3. Each has its own listener, so the
                        // shared id does not mix up their actions, and equal orders keep insertion
                        // order.
                        MenuItem copyToClipBoard = menu.add(0, 3, 3, itemView.getContext().getString(R.string.showFilePath));
                        copyToClipBoard.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                if (onItemListener!=null)
                                    onItemListener.onCopyToClipboard(mItem);

                                return true;
                            }
                        });

                        MenuItem deleteItem = menu.add(0, 4, 4, itemView.getContext().getString(R.string.delete));
                        deleteItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // The model is passed to the download manager's delete, and then
                                // the listener is asked to drop the row.
                                MuzzoDownloadManager.delete(mContext,mItem);
                                if (onItemListener!=null)
                                    onItemListener.onItemRemoved(mItem);

                                return true;
                            }
                        });



                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
        /**
         * With no map entry for the id, the views keep what the previous bind set, except
         * lnProgress and txtDesc, which onBindViewHolder resets.
         */
        public void showProgress(){
        if (downloadMap.containsKey(mItem.getId())) {
            Download download = downloadMap.get(mItem.getId());
            // Each status sets the progress text and the visibility of the progress row and
            // description. For example, progress 42 shows 42% while downloading, and 42% followed
            // by the paused text while paused; a progress of -1 shows 0% in both.
            switch (download.getStatus()) {
                case COMPLETED: {
                    // Bar and text are set to complete even though the row holding them is then
                    // hidden.
                    progressBar.setProgress(Constants.DOWNLOAD_COMPLETE_PERCENT);
                    lnProgress.setVisibility(View.GONE);
                    txtDesc.setVisibility(View.VISIBLE);
                    txtProgress.setText("100%");
                    break;
                }
                case ADDED:
                case QUEUED: {
                    progressBar.setProgress(0);
                    lnProgress.setVisibility(View.VISIBLE);
                    txtDesc.setVisibility(View.GONE);
                    txtProgress.setText(R.string.queued);
                    break;
                }
                case DOWNLOADING: {

                    progressBar.setProgress(download.getProgress());
                    lnProgress.setVisibility(View.VISIBLE);
                    txtDesc.setVisibility(View.GONE);
                    txtProgress.setText(download.getProgress() != -1 ? download.getProgress() + "%" : "0%");
                    break;
                }
                case PAUSED: {
                    progressBar.setProgress(download.getProgress());
                    lnProgress.setVisibility(View.VISIBLE);
                    txtDesc.setVisibility(View.GONE);
                    txtProgress.setText(download.getProgress() != -1 ? (download.getProgress() + "% - " + mContext.getString(R.string.paused)) : "0%");
                    break;
                }
                // Failed and cancelled entries leave the bar and text as they were and only hide
                // the row; resuming is offered through the context menu.
                case FAILED:
                case CANCELLED: {
                    lnProgress.setVisibility(View.GONE);
                    txtDesc.setVisibility(View.VISIBLE);

                    break;
                }
                case NONE:
                case DELETED:
                case REMOVED: {
                    lnProgress.setVisibility(View.GONE);
                    txtDesc.setVisibility(View.VISIBLE);

                    break;
                }
                default: {
                    break;
                }
            }

        }
        }
        @Override
        public String toString() {
            return super.toString() + " '" + txtTitle.getText() + "'";
        }
    }

    /**
     * Callbacks for actions the adapter leaves to its owner: playback from a file path, showing or
     * copying the path, and removing a row after cancel or delete.
     */
    public interface OnItemListener{
        void onItemClick(ViewHolder holder,String filePath);
        void onCopyToClipboard(MediaModel mediaModel);
        void onItemRemoved(MediaModel mediaModel);

        void onItemLongClick(ViewHolder holder,int position);
    }
}
