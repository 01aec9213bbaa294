/*
 * Shows search suggestions as a RecyclerView list of titles, each with a gray search icon, and
 * narrows them as the user types. The constructor keeps the caller's list as the displayed list
 * and copies its items into a second list that holds every item. filter rebuilds the displayed
 * list from that copy, reports the new count to the TrendSearchActivity through onHideShow, and
 * then redraws.
 */
package com.prironia.status2020.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prironia.status2020.BaseActivity;
import com.prironia.status2020.R;
import com.prironia.status2020.search.TrendSearchActivity;
import com.prironia.status2020.search.model.SearchResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {

    private Context context;
    private List<SearchResponse.SearchModel> mSearchList;
    /**
     * Full set of items taken in the constructor; filter reads only this list as its source, so
     * items removed from mSearchList can return later.
     */
    private List<SearchResponse.SearchModel> mSearchFilterList = null;

    public SearchAdapter(Context context, List<SearchResponse.SearchModel> mSearchList) {
        this.context = context;
        this.mSearchList = mSearchList;
        this.mSearchFilterList = new ArrayList<>();
        mSearchFilterList.addAll(mSearchList);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // A row whose title counts as trimmed-empty is left untouched, so a recycled holder keeps
        // its earlier text and icon.
        if (!BaseActivity.isTrimmedEmpty(mSearchList.get(position).getTTitle())) {
            holder.mSearchTxtSearchName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_gray, 0, 0, 0);
            holder.mSearchTxtSearchName.setText(mSearchList.get(position).getTTitle());
        }
    }

    @Override
    public int getItemCount() {
        return mSearchList.size();
    }

    // Filters the shown list by title; an empty query clears it
    public void filter(String charText) {
        // The query and the titles are both lowercased with the default locale, so matching
        // ignores case: the query "Love" becomes "love" and matches the title "Love Songs".
        charText = charText.toLowerCase(Locale.getDefault());
        // This clears the list passed to the constructor, because the adapter holds that same
        // reference.
        mSearchList.clear();
        if (charText.length() == 0) {
            ((TrendSearchActivity) context).onHideShow(mSearchList.size());
        } else {
            for (SearchResponse.SearchModel mSearchModel : mSearchFilterList) {
                if (mSearchModel.getTTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mSearchList.add(mSearchModel);
                }
            }
        }

        // A non-empty query with no matches skips this call, so the activity keeps the count it
        // last received.
        if (mSearchList.size() != 0) {
            ((TrendSearchActivity) context).onHideShow(mSearchList.size());
        }

        // The context must be a TrendSearchActivity, since filter casts it to one before this
        // point.
        notifyDataSetChanged();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.search_txtSearchName)
        TextView mSearchTxtSearchName;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
