/*
 * Shows plain strings in rows and narrows them by a search text. The full list is kept in mValues
 * and the shown list in mFilteredList. setmValues points both at the given list without notifying,
 * so the caller must refresh the view, while filter rebuilds the shown list and refreshes by
 * itself. Taps are reported through OnItemListener as indexes into the full list.
 */
package com.nordelor.sounds.yeni.ui.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordelor.sounds.yeni.databinding.ItemCategoryBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CategoriesRVAdapter extends RecyclerView.Adapter<CategoriesRVAdapter.ViewHolder> {


    private List<String> mValues;
    Context mContext;
    RecyclerView recyclerView;
    OnItemListener onItemListener;
    String queryString="";
    private List<String> mFilteredList;

    public CategoriesRVAdapter(Context context, RecyclerView recyclerView, List<String> items) {
        mContext=context;
        this.recyclerView = recyclerView;
        // The same list object backs both fields until a non-empty filter replaces the shown one
        // with a new list.
        mValues = items;
        mFilteredList = items;

    }

    public void setmValues(List<String> items) {
        mValues = items;
        mFilteredList = items;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        return new ViewHolder(ItemCategoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));

    }



    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.mItem = mFilteredList.get(position);
        holder.txtTitle.setText(holder.mItem);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at tap time from the bound item, so with duplicate
                // strings it is the index of the first equal one.
                if (onItemListener!=null){
                    // report the position in the unfiltered list
                    onItemListener.onItemClick(mValues.indexOf(holder.mItem));
                }
            }
        });
    }

    public void filter(String charText){
        queryString=charText;
        // An empty query shows everything by reusing the full list itself rather than a copy.
        if (charText.length() == 0) {
            mFilteredList = mValues;
        } else {
            List<String> filteredList = new ArrayList<>();
            for (String row : mValues) {
                // Each row is lowercased with Turkish rules and must contain the query as given.
                // For example, the query ışı matches IŞIK, whose Turkish lowercase is ışık.
                if (row.toLowerCase(new Locale("tr","TR")).contains(queryString)) {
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

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView txtTitle;
        public String mItem;

        public ViewHolder(ItemCategoryBinding uiBinding) {
            super(uiBinding.getRoot());
            txtTitle = uiBinding.txtTitle;
        }

        @Override
        public String toString() {
            return super.toString() + " '" + txtTitle.getText() + "'";
        }
    }

    public interface OnItemListener{
        void onItemClick(int position);
    }
}
