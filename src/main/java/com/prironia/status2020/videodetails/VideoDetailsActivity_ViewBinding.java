/*
 * Looks up VideoDetailsActivity's views by id, assigns them to its fields, and wires its download
 * and report labels to the matching handler methods. The binding keeps the target and both
 * clickable views so unbind can clear the fields and detach the listeners. unbind works once: a
 * second call finds the target already null and throws.
 */
package com.prironia.status2020.videodetails;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prironia.status2020.R;
import com.prironia.status2020.utils.Loader;

public class VideoDetailsActivity_ViewBinding implements Unbinder {
  private VideoDetailsActivity target;

  private View downloadView;

  private View reportView;

  public VideoDetailsActivity_ViewBinding(VideoDetailsActivity target) {
    // Looks up views under the window's decor view, so the activity's content must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public VideoDetailsActivity_ViewBinding(final VideoDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is of another type. The quoted text is
    // used only in that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAVideoDetailsRlMainView = Utils.findRequiredViewAsType(source, R.id.aVideoDetails_rlMainView, "field 'mAVideoDetailsRlMainView'", RelativeLayout.class);
    target.mAVideoDetailsVvVideo = Utils.findRequiredViewAsType(source, R.id.aVideoDetails_vvVideo, "field 'mAVideoDetailsVvVideo'", VideoView.class);
    target.mAVideoDetailsTxtTitle = Utils.findRequiredViewAsType(source, R.id.aVideoDetails_txtTitle, "field 'mAVideoDetailsTxtTitle'", TextView.class);
    target.mAVideoDetailsTxtCategoryAndViewCount = Utils.findRequiredViewAsType(source, R.id.aVideoDetails_txtCategoryAndViewCount, "field 'mAVideoDetailsTxtCategoryAndViewCount'", TextView.class);
    target.mAVideoDetailsTxtLanguage = Utils.findRequiredViewAsType(source, R.id.aVideoDetails_txtLanguage, "field 'mAVideoDetailsTxtLanguage'", TextView.class);
    target.mAVideoDetailsRvRelated = Utils.findRequiredViewAsType(source, R.id.aVideoDetails_rvRelated, "field 'mAVideoDetailsRvRelated'", RecyclerView.class);
    target.mLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mLoader'", Loader.class);
    view = Utils.findRequiredView(source, R.id.aVideoDetails_lblDownload, "method 'doDownloadVideo'");
    downloadView = view;
    // A DebouncingOnClickListener ignores further clicks on any debounced view until a task it
    // posts to the main thread runs. A quick second tap, on this label or the report label, is
    // therefore dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doDownloadVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.aVideoDetails_lblReport, "method 'doReportVideo'");
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doReportVideo();
      }
    });
  }

  @Override
  public void unbind() {
    VideoDetailsActivity target = this.target;
    // Clearing the target first makes a repeated unbind fail immediately instead of nulling the
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAVideoDetailsRlMainView = null;
    target.mAVideoDetailsVvVideo = null;
    target.mAVideoDetailsTxtTitle = null;
    target.mAVideoDetailsTxtCategoryAndViewCount = null;
    target.mAVideoDetailsTxtLanguage = null;
    target.mAVideoDetailsRvRelated = null;
    target.mLoader = null;

    // Removing the listeners drops the anonymous classes, which still reach the activity through
    // the captured target.
    downloadView.setOnClickListener(null);
    downloadView = null;
    reportView.setOnClickListener(null);
    reportView = null;
  }
}
