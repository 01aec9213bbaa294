/*
 * Feeds language names to a Spinner by reading the given list directly, so the row count and the
 * rows follow that list, and each row is a newly inflated item_list view whose text is the
 * language's LName.
 */
package com.prironia.status2020.upload_video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prironia.status2020.R;
import com.prironia.status2020.category.model.CategoryResponse;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    ArrayList<CategoryResponse.Language> mLanguage;

    public LanguageAdapter(Context context, ArrayList<CategoryResponse.Language> languages) {
        this.mContext = context;
        this.mLanguage = languages;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mLanguage.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = inflater.inflate(R.layout.item_list, null);
        TextView names = view.findViewById(R.id.textViewItem);
        // Null entries and null or empty names leave the TextView with the item_list layout's own
        // text. The row still counts, so later positions do not shift.
        if (mLanguage.get(i) != null && mLanguage.get(i).getLName() != null && !mLanguage.get(i).getLName().equals("")) {
            names.setText(mLanguage.get(i).getLName());
        }
        return view;
    }

}
