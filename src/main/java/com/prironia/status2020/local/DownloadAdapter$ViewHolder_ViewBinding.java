/*
 * Wires a list row's child views into the fields of a DownloadAdapter.ViewHolder by resource id,
 * and clears those fields again when unbound. The constructor assigns each field from the given
 * row view, and unbind reverses this by nulling the same fields. The binding keeps the holder in a
 * field between the two calls, so unbind may run only once after construction.
 */
package com.prironia.status2020.local;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.ads.nativetemplates.TemplateView;
import com.prironia.status2020.R;

public class DownloadAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here is how a repeated unbind is detected.
   */
  private DownloadAdapter.ViewHolder target;

  /**
   * Each lookup searches the row view by id and casts to the expected widget class; a missing or
   * mismatched view makes binding fail rather than leaving a field null.
   */
  public DownloadAdapter$ViewHolder_ViewBinding(DownloadAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIVideoIvThumbVideo = Utils.findRequiredViewAsType(source, R.id.iVideo_ivThumbVideo, "field 'mIVideoIvThumbVideo'", ImageView.class);
    target.mIVideoLblVideoOfTheDay = Utils.findRequiredViewAsType(source, R.id.iVideo_lblVideoOfTheDay, "field 'mIVideoLblVideoOfTheDay'", TextView.class);
    target.mIVideoFlVideoThumbImgHolder = Utils.findRequiredViewAsType(source, R.id.iVideo_flVideoThumbImgHolder, "field 'mIVideoFlVideoThumbImgHolder'", FrameLayout.class);
    target.mIVideoTxtVideoTitle = Utils.findRequiredViewAsType(source, R.id.iVideo_txtVideoTitle, "field 'mIVideoTxtVideoTitle'", TextView.class);
    target.mIVideoTxtCategoryAndViewCount = Utils.findRequiredViewAsType(source, R.id.iVideo_txtCategoryAndViewCount, "field 'mIVideoTxtCategoryAndViewCount'", TextView.class);
    target.mIVideoTxtLanguageTitle = Utils.findRequiredViewAsType(source, R.id.iVideo_txtLanguageTitle, "field 'mIVideoTxtLanguageTitle'", TextView.class);
    target.mIVideoIvShareWhatsappListItem = Utils.findRequiredViewAsType(source, R.id.iVideo_ivShareWhatsappListItem, "field 'mIVideoIvShareWhatsappListItem'", ImageView.class);
    target.mIVideoIvDeleteVideo = Utils.findRequiredViewAsType(source, R.id.iVideo_ivDeleteVideo, "field 'mIVideoIvDeleteVideo'", ImageView.class);
    // The row layout must contain the ad container and template view too, because these lookups
    // are required like the video ones.
    target.mAdCardView = Utils.findRequiredViewAsType(source, R.id.ad_card_view, "field 'mAdCardView'", LinearLayout.class);
    target.templateView = Utils.findRequiredViewAsType(source, R.id.my_template, "field 'templateView'", TemplateView.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before its fields, so a second call finds null and throws instead of
    // clearing twice.
    DownloadAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling releases the row's views from the holder after unbinding.
    target.mIVideoIvThumbVideo = null;
    target.mIVideoLblVideoOfTheDay = null;
    target.mIVideoFlVideoThumbImgHolder = null;
    target.mIVideoTxtVideoTitle = null;
    target.mIVideoTxtCategoryAndViewCount = null;
    target.mIVideoTxtLanguageTitle = null;
    target.mIVideoIvShareWhatsappListItem = null;
    target.mIVideoIvDeleteVideo = null;
    target.mAdCardView = null;
    target.templateView = null;
  }
}
