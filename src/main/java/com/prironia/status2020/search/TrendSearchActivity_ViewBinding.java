/*
 * Binds a TrendSearchActivity's views by ID: each required view is looked up under a source view
 * and stored in the activity's fields, and clicks on the back icon go to backClick. The
 * constructor binds everything at once. Unbind clears every field and detaches the click listener,
 * and works only once.
 */
package com.prironia.status2020.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prironia.status2020.R;
import com.prironia.status2020.utils.Loader;
import com.prironia.status2020.widget.ErrorView;

public class TrendSearchActivity_ViewBinding implements Unbinder {
    private TrendSearchActivity target;

    /**
     * Kept apart from the activity's field so unbind can still detach the listener after that
     * field is nulled.
     */
    private View ivBackView;

    public TrendSearchActivity_ViewBinding(TrendSearchActivity target) {
        // The window's decor view is the root, so IDs are found anywhere in the activity's layout;
        // the content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public TrendSearchActivity_ViewBinding(final TrendSearchActivity target, View source) {
        this.target = target;

        View view;
        // A missing ID throws an exception naming this field and method, instead of leaving the
        // field null.
        view = Utils.findRequiredView(source, R.id.aSearch_ivBack, "field 'mASearchIvBack' and method 'backClick'");
        target.mASearchIvBack = Utils.castView(view, R.id.aSearch_ivBack, "field 'mASearchIvBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener suppresses rapid repeated clicks, so a double tap does not run
        // backClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.backClick(clickedView);
            }
        });
        target.mASearchEdtSearchKeyword = Utils.findRequiredViewAsType(source, R.id.aSearch_edtSearchKeyword, "field 'mASearchEdtSearchKeyword'", EditText.class);
        target.mASearchLblTrending = Utils.findRequiredViewAsType(source, R.id.aSearch_lblTrending, "field 'mASearchLblTrending'", TextView.class);
        target.mASearchRvSearchList = Utils.findRequiredViewAsType(source, R.id.aSearch_rvSearchList, "field 'mASearchRvSearchList'", RecyclerView.class);
        target.mASearchRvTrendList = Utils.findRequiredViewAsType(source, R.id.aSearch_rvTrendList, "field 'mASearchRvTrendList'", RecyclerView.class);
        target.mASearchLlSearchView = Utils.findRequiredViewAsType(source, R.id.aSearch_llSearchView, "field 'mASearchLlSearchView'", RelativeLayout.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", ErrorView.class);
        target.mLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mLoader'", Loader.class);
    }

    @Override
    public void unbind() {
        TrendSearchActivity target = this.target;
        // The first call nulls target, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mASearchIvBack = null;
        target.mASearchEdtSearchKeyword = null;
        target.mASearchLblTrending = null;
        target.mASearchRvSearchList = null;
        target.mASearchRvTrendList = null;
        target.mASearchLlSearchView = null;
        target.mErrorView = null;
        target.mLoader = null;

        // Drops the listener, which captures the activity, so the view no longer references it.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
