/*
 * Fills the watch-history list. Each row shows a title and a thumbnail loaded from the media URL,
 * and a "remove" label that passes the row's model to the hosting WatchHistoryActivity's doDelete.
 * Tapping the thumbnail opens VideoDetailsActivity when the network is up, or shows a toast
 * otherwise. Every fifth row also requests a native ad into its ad card when a banner id is set.
 * The activity passed in must be a WatchHistoryActivity and a BaseActivity, because the click
 * handlers cast to both.
 */
package com.prironia.status2020.local;

import android.app.Activity;
import android.content.Intent;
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
import com.prironia.status2020.utils.NetworkUtils;
import com.prironia.status2020.videodetails.VideoDetailsActivity;

import java.util.ArrayList;

public class WatchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<VideoResponse.VideoModel> mVideoModelsList;
    private Activity mContext;

    /**
     * Keeps the caller's list itself rather than a copy of it; getItemCount and onBindViewHolder
     * read it directly, so the caller must notify the adapter after changing it.
     */
    WatchHistoryAdapter(Activity activity, ArrayList<VideoResponse.VideoModel> videos) {
        this.mContext = activity;
        this.mVideoModelsList = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.list_item_video_new, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final VideoResponse.VideoModel mVideoModel = mVideoModelsList.get(position);

        viewHolder.mIVideoTxtVideoTitle.setText(mVideoModel.getVTitle());
        // History rows hide the category/count and "video of the day" views, and reuse the
        // language text view as the remove action.
        viewHolder.mIVideoTxtCategoryAndViewCount.setVisibility(View.GONE);
        viewHolder.mIVideoTxtLanguageTitle.setText(R.string.remove);
        viewHolder.mIVideoLblVideoOfTheDay.setVisibility(View.GONE);

        BaseActivity.loadImage(mContext,
                viewHolder.mIVideoIvThumbVideo, RetrofitClientFactory.getMediaUrl() + mVideoModel.getVThumbnail(),
                R.drawable.image_placeholder, R.drawable.image_placeholder);

        // The listener is set again on every bind and captures this row's model, so a recycled
        // holder deletes the item it currently shows.
        viewHolder.mIVideoTxtLanguageTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ((WatchHistoryActivity)mContext).doDelete(mVideoModel);
            }
        });

        viewHolder.mIVideoFlVideoThumbImgHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
                    Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                    intent.putExtra("pass_video_data", mVideoModel);
                    mContext.startActivity(intent);
                } else {
                    ((BaseActivity)mContext).showToast(mContext.getString(R.string.error_network_no_internet));
                }
            }
        });
        // Positions 4, 9, 14 and so on get an ad: 9 % 5 = 4 shows it, 10 % 5 = 0 hides it. Every
        // other branch hides the card explicitly so a reused holder never keeps a stale ad card.
        if (position % 5 == 4) {
            // An empty banner id means no ad unit is configured, so the card stays hidden.
            if(SplashActivity.mBannerId.equals("")) {
                viewHolder.mAdCardView.setVisibility(View.GONE);
            }else if(!SplashActivity.mBannerId.equals("")){
                // A new ad is requested on each bind of an ad row. The card is made visible at
                // once, and the template gets the ad when the loader's callback fires on the
                // holder captured here.
                AdLoader adLoader = new AdLoader.Builder(mContext, SplashActivity.mBannerId)
                        .forUnifiedNativeAd(unifiedNativeAd -> {
                            viewHolder.templateView.setNativeAd(unifiedNativeAd);
                        })
                        .build();
                adLoader.loadAd(new AdRequest.Builder().build());
                viewHolder.mAdCardView.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.mAdCardView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mVideoModelsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is reused only for
        // the same position. onCreateViewHolder ignores the type and inflates the same layout for
        // all of them.
        return position;
    }

    /**
     * ButterKnife.bind in the constructor fills these fields from the row view.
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

        @BindView(R.id.ad_card_view)
        LinearLayout mAdCardView;

        @BindView(R.id.my_template)
        TemplateView templateView;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
