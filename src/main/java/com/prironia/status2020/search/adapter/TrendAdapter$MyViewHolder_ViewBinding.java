/*
 * Binds the trend row's title TextView into a TrendAdapter.MyViewHolder by id, failing at once if
 * the view is missing or not a TextView, and unbind later clears that field.
 */
package com.prironia.status2020.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prironia.status2020.R;

public class TrendAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private TrendAdapter.MyViewHolder target;

  public TrendAdapter$MyViewHolder_ViewBinding(TrendAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.mSearchTxtSearchName = Utils.findRequiredViewAsType(source, R.id.search_txtSearchName, "field 'mSearchTxtSearchName'", TextView.class);
  }

  @Override
  public void unbind() {
    TrendAdapter.MyViewHolder target = this.target;
    // A second unbind call throws, because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchTxtSearchName = null;
  }
}
