/*
 * Shows categories in a RecyclerView, one row per list entry. onCreateViewHolder inflates a row
 * and wraps it in ViewHolder, whose constructor binds the logo and title views. onBindViewHolder
 * fills them from the category at that position.
 */
package com.prironia.status2020.category.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prironia.status2020.BaseActivity;
import com.prironia.status2020.R;
import com.prironia.status2020.api.RetrofitClientFactory;
import com.prironia.status2020.category.model.CategoryResponse;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held as given, not copied, and read on every bind and count.
     */
    private ArrayList<CategoryResponse.Category> mCategoryResponsesList;
    private Activity mContext;

    public CategoryAdapter(Activity context, ArrayList<CategoryResponse.Category> mCategoryResponsesList) {
        this.mContext = context;
        this.mCategoryResponsesList = mCategoryResponsesList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_categories, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // This cast holds only because onCreateViewHolder returns nothing but ViewHolder.
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.mICategoryTxtCategoryTitle.setText(mCategoryResponsesList.get(i).getCName());

        // The logo URL is plain concatenation: base B and logo "x.png" give B + "x.png", with no
        // separator added.
        BaseActivity.loadImage(mContext,holder.mICategoryIvCategoryLogo,RetrofitClientFactory.getMediaUrl() + mCategoryResponsesList.get(i).getCLogo(),R.drawable.status_placeholder,R.drawable.status_placeholder);

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iCategory_ivCategoryLogo)
        ImageView mICategoryIvCategoryLogo;
        @BindView(R.id.iCategory_txtCategoryTitle)
        TextView mICategoryTxtCategoryTitle;

        ViewHolder(View itemView) {
            super(itemView);
            // This fills the @BindView fields; without it they stay null and binding fails.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list throws here.
        return mCategoryResponsesList.size();
    }
}
