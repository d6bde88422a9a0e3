/*
 * Wraps another RecyclerView adapter and puts native-ad rows between its items. setAdapter hooks
 * the wrapped adapter's change events and starts loading up to limitOfAds ads. adSlot maps a list
 * position to an ad slot, or to -1 for a data row. dataPosition and getItemCount use adSlot to
 * convert between wrapper positions and wrapped positions. Every view-type, create and bind call
 * is then routed either to the ad layout or to the wrapped adapter.
 */
package com.nordelor.sounds.yeni.admobwrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.nordelor.sounds.yeni.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter and places native-ad rows among its items: the first at firstAdIndex, then
 * one after every noOfDataBetweenAds items, at most limitOfAds, and only ads that have loaded. When
 * inactive no ad is asked for and the wrapped list shows as it is.
 */
public class AdmobRecyclerAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Marks ad rows in getItemViewType and onCreateViewHolder. The wrapped adapter must not return
     * this value as a view type, or its rows would be given the ad layout.
     */
    private static final int VIEW_TYPE_AD = Integer.MAX_VALUE;

    private final Context context;
    private final String unitId;
    private final boolean active;
    /**
     * Filled by the AdLoader callback in arrival order, so slot n always shows ads.get(n).
     */
    private final List<NativeAd> ads = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Read twice: by loadAds when setAdapter runs, and by shownAds on every layout pass. Call
     * setLimitOfAds before setAdapter to change how many ads are requested.
     */
    private int limitOfAds = 3;
    private int noOfDataBetweenAds = 10;
    private int firstAdIndex;

    public AdmobRecyclerAdapterWrapper(Context context, String unitId, boolean active) {
        this.context = context;
        this.unitId = unitId;
        this.active = active;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this.adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        // Every kind of change triggers a full refresh, because one inserted or removed item
        // shifts every later ad and data position.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
        // No request is made when inactive or when the unit id is null or empty, so ads stays
        // empty and shownAds stays 0.
        if (active && unitId != null && !unitId.isEmpty()) {
            // Each ad that arrives is appended and the whole list is refreshed, so ad rows appear
            // one by one as they load.
            new AdLoader.Builder(context, unitId).forNativeAd(nativeAd -> {
                ads.add(nativeAd);
                notifyDataSetChanged();
            }).build().loadAds(new AdRequest.Builder().build(), limitOfAds);
        }
    }

    public void setLimitOfAds(int limitOfAds) {
        this.limitOfAds = limitOfAds;
    }

    public void setNoOfDataBetweenAds(int noOfDataBetweenAds) {
        // Keeps the step noOfDataBetweenAds + 1 at least 2, so adSlot's modulo and division never
        // see zero.
        this.noOfDataBetweenAds = Math.max(1, noOfDataBetweenAds);
    }

    public void setFirstAdIndex(int firstAdIndex) {
        this.firstAdIndex = firstAdIndex;
    }

    private int shownAds() {
        return active ? Math.min(limitOfAds, ads.size()) : 0;
    }

    /** The ad slot at this list position, or -1 for an item of the wrapped adapter. */
    private int adSlot(int position) {
        // With firstAdIndex 0, ten items between ads and three ads shown, positions 0, 11 and 22
        // are slots 0, 1 and 2. Position 33 would be slot 3, which shownAds rejects.
        int offset = position - firstAdIndex;
        if (offset < 0 || offset % (noOfDataBetweenAds + 1) != 0) {
            return -1;
        }
        int slot = offset / (noOfDataBetweenAds + 1);
        return slot < shownAds() ? slot : -1;
    }

    private int dataPosition(int position) {
        int before = 0;
        // Counts the ad rows before position and subtracts them. With ads at 0 and 11, position 12
        // maps to wrapped item 10.
        for (int p = 0; p < position; p++) {
            if (adSlot(p) >= 0) {
                before++;
            }
        }
        return position - before;
    }

    @Override
    public int getItemCount() {
        int items = adapter != null ? adapter.getItemCount() : 0;
        int count = items;
        // count grows inside the loop, so ad rows that fall among the extra positions are counted
        // too. With 25 items and ads at 0, 11 and 22, the result is 28.
        for (int p = 0; p < count; p++) {
            if (adSlot(p) >= 0) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // For a data row, the wrapped adapter's view type at the unshifted position is passed
        // through.
        return adSlot(position) >= 0 ? VIEW_TYPE_AD : adapter.getItemViewType(dataPosition(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adlistview_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int slot = adSlot(position);
        // The cast requires the root of adlistview_item to be a TextView. Only the ad's headline
        // is shown.
        if (slot >= 0) {
            ((TextView) holder.itemView).setText(ads.get(slot).getHeadline());
        } else {
            adapter.onBindViewHolder(holder, dataPosition(position));
        }
    }
}
