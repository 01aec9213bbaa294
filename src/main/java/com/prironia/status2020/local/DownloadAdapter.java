/*
 * Binds a list of saved videos into RecyclerView rows, each showing a title and thumbnail with
 * share and delete icons, and every fifth row also carrying a native ad card. The Activity passed
 * in is cast to DownloadActivity for sharing and deleting and to BaseActivity for toasts, so it
 * must be both. The adapter never changes its own list and leaves removal and reloading to the
 * activity. Tapping a thumbnail opens VideoDetailsActivity with that row's model, but only while a
 * network is available.
 */
package com.prironia.status2020.local;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.prironia.status2020.BaseActivity;
import com.prironia.status2020.R;
import com.prironia.status2020.SplashActivity;
import com.prironia.status2020.TheVideoStatusApp;
import com.prironia.status2020.api.RetrofitClientFactory;
import com.prironia.status2020.category.model.VideoResponse;
import com.prironia.status2020.utils.FileModel;
import com.prironia.status2020.utils.NetworkUtils;
import com.prironia.status2020.videodetails.VideoDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    /**
     * Backs every row and getItemCount; it is held by reference, not copied, so changes the caller
     * makes show up on the next bind.
     */
    private ArrayList<VideoResponse.VideoModel> mVideoModelsList;

    /**
     * Only its size is read here: the share action does nothing while it is empty.
     */
    private List<FileModel> mFileList;

    DownloadAdapter(Activity context, ArrayList<VideoResponse.VideoModel> videos, List<FileModel> mFileList) {
        mContext = context;
        mVideoModelsList = videos;
        this.mFileList = mFileList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout, and onBindViewHolder hides or shows the ad card inside
        // it by position; attachToRoot is false because RecyclerView adds the view itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.list_item_video_new,
                parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder videoViewHolder = (ViewHolder) holder;
        final VideoResponse.VideoModel mVideoModel = mVideoModelsList.get(position);

        videoViewHolder.mIVideoTxtVideoTitle.setText(mVideoModel.getVTitle());
        // These visibilities are set on every bind, so a row ends up in the same state whatever it
        // showed before.
        videoViewHolder.mIVideoTxtCategoryAndViewCount.setVisibility(View.GONE);
        videoViewHolder.mIVideoTxtLanguageTitle.setVisibility(View.GONE);
        videoViewHolder.mIVideoLblVideoOfTheDay.setVisibility(View.GONE);
        videoViewHolder.mIVideoIvShareWhatsappListItem.setVisibility(View.VISIBLE);
        videoViewHolder.mIVideoIvDeleteVideo.setVisibility(View.VISIBLE);
        // The thumbnail URL joins the media base URL and the model's thumbnail path, and the same
        // placeholder drawable is passed for both image arguments.
        BaseActivity.loadImage(mContext, videoViewHolder.mIVideoIvThumbVideo, RetrofitClientFactory.getMediaUrl() + mVideoModel.getVThumbnail(),
                R.drawable.image_placeholder, R.drawable.image_placeholder);

        videoViewHolder.mIVideoIvShareWhatsappListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WhatsApp is detected by its package name; if it is not installed, a toast is
                // shown instead of sharing.
                if (isAppInstalled(mContext, "com.whatsapp")) {
                    // The shared file name is the title, an underscore, the id and ".mp4", so
                    // title "Rain" with id 12 gives "Rain_12.mp4".
                    if (mFileList.size() > 0) {
                        ((DownloadActivity) mContext).shareVideoWhatsApp(mVideoModel.getVTitle() + "_" + mVideoModel.getVId() + ".mp4");
                    }
                } else {
                    ((BaseActivity) mContext).showToast(mContext.getResources().getString(R.string.error_network_no_internet));
                }
            }
        });

        // Deletion is delegated to the activity with this row's model; the adapter does not remove
        // the row itself.
        videoViewHolder.mIVideoIvDeleteVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DownloadActivity) mContext).doDelete(mVideoModel);

            }
        });

        videoViewHolder.mIVideoFlVideoThumbImgHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check uses the application instance rather than the activity, and
                // with no network only a toast is shown.
                if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
                    Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                    // The model travels as an extra under "pass_video_data", so VideoModel has to
                    // be a type putExtra accepts.
                    intent.putExtra("pass_video_data", mVideoModel);
                    mContext.startActivity(intent);
                } else {
                    ((BaseActivity) mContext).showToast(mContext.getString(R.string.error_network_no_internet));
                }
            }
        });
        // For example, position 7 gives 7 % 5 = 2 and hides the card, while position 9 gives 4 and
        // shows it.
        if (position % 5 == 4) { // Show Unified ads in indices 4,9,14 ... etc... 1 out of 5 items are ads

            if (SplashActivity.mBannerId.equals("")) {
                videoViewHolder.mAdCardView.setVisibility(View.GONE);

            } else if (!SplashActivity.mBannerId.equals("")) {
                // A new loader and request are made on every bind of an ad position, so rebinding
                // that row asks for another ad.
                AdLoader adLoader = new AdLoader.Builder(mContext, SplashActivity.mBannerId)
                        .forUnifiedNativeAd(unifiedNativeAd -> {
                            // The ad reaches the row's template view only when it arrives, which
                            // can be after the card is already visible.
                            videoViewHolder.templateView.setNativeAd(unifiedNativeAd);
                        })
                        .build();

                adLoader.loadAd(new AdRequest.Builder().build());
                videoViewHolder.mAdCardView.setVisibility(View.VISIBLE);
            }

        } else {
            // Non-ad positions hide the card explicitly, so a row never keeps a card from an
            // earlier bind.
            videoViewHolder.mAdCardView.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the video list, not the file list.
        return mVideoModelsList.size();
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, and
     * that exception becomes false.
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Holds one row's views, which ButterKnife looks up by id in list_item_video_new.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iVideo_ivThumbVideo)
        ImageView mIVideoIvThumbVideo;
        @BindView(R.id.iVideo_lblVideoOfTheDay)
        TextView mIVideoLblVideoOfTheDay;
        @BindView(R.id.iVideo_flVideoThumbImgHolder)
        FrameLayout mIVideoFlVideoThumbImgHolder;
        @BindView(R.id.iVideo_txtVideoTitle)
        TextView mIVideoTxtVideoTitle;
        @BindView(R.id.iVideo_txtCategoryAndViewCount)
        TextView mIVideoTxtCategoryAndViewCount;
        @BindView(R.id.iVideo_txtLanguageTitle)
        TextView mIVideoTxtLanguageTitle;
        @BindView(R.id.iVideo_ivShareWhatsappListItem)
        ImageView mIVideoIvShareWhatsappListItem;
        @BindView(R.id.iVideo_ivDeleteVideo)
        ImageView mIVideoIvDeleteVideo;
        @BindView(R.id.ad_card_view)
        LinearLayout mAdCardView;
        @BindView(R.id.my_template)
        TemplateView templateView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Returning the position gives every row its own view type, so a holder is reused only for
        // the same position and each new position gets a freshly inflated row.
        return position;
    }
}
