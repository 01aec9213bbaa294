/*
 * Shows a list of language entries in a RecyclerView, one text row per entry, using the list the
 * caller passed in. Each row is inflated from list_item_language. Its ViewHolder binds the title
 * view through ButterKnife when it is created. onBindViewHolder then writes the entry's name into
 * that view, and getItemCount reports the list's current size.
 */
package com.prironia.status2020.category.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prironia.status2020.R;
import com.prironia.status2020.category.model.CategoryResponse;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CategoryResponse.Language> mLanguageResponsesList;
    private Activity mContext;

    public LanguageAdapter(Activity context, ArrayList<CategoryResponse.Language> mLanguageResponsesList) {
        this.mContext = context;
        this.mLanguageResponsesList = mLanguageResponsesList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing viewGroup with attachToRoot false gives the row layout params from the
        // RecyclerView while leaving the attaching to the RecyclerView itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_language, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder returns only this ViewHolder type.
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.mILanguageTxtTitle.setText(mLanguageResponsesList.get(i).getLName());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iLanguage_txtLangTitle)
        TextView mILanguageTxtTitle;
        /**
         * The row view must contain iLanguage_txtLangTitle, or the bind call fails here.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return mLanguageResponsesList.size();
    }
}
