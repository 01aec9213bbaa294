/*
 * Lists trending video titles in a RecyclerView, each row using the shared search-item layout with
 * a trending icon. It shows the caller's list directly, with no copy or filtering, so the row
 * count follows that list's current size.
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
import com.prironia.status2020.category.model.VideoResponse;

import java.util.List;

public class TrendAdapter extends RecyclerView.Adapter<TrendAdapter.MyViewHolder> {

    private Context context;
    private List<VideoResponse.VideoModel> mTrendModelsList;

    public TrendAdapter(Context context, List<VideoResponse.VideoModel> mTrendModelsList) {
        this.context = context;
        this.mTrendModelsList = mTrendModelsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // A blank title skips binding and leaves whatever a recycled holder last showed; the icon
        // is set only together with a title.
        if (!BaseActivity.isTrimmedEmpty(mTrendModelsList.get(position).getVTitle())) {
            holder.mSearchTxtSearchName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_trending, 0, 0, 0);
            holder.mSearchTxtSearchName.setText(mTrendModelsList.get(position).getVTitle());
        }
    }

    @Override
    public int getItemCount() {
        // If the caller changes the list, it must notify this adapter itself, because nothing here
        // calls notifyDataSetChanged.
        return mTrendModelsList.size();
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
