/*
 * Shows a list of video models as RecyclerView rows, each with a title, a "category • views" line,
 * a language, a video-of-the-day label and a thumbnail loaded from the media base URL. Every row
 * uses one view type and one layout. Every fifth row also loads a native ad into its template view
 * when SplashActivity.mBannerId is non-empty, and all other rows hide the ad container. The list
 * passed to the constructor is held by reference, so getItemCount and binding read whatever it
 * holds at that moment.
 */
package com.prironia.status2020.search.adapter;

import android.app.Activity;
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
import com.prironia.status2020.api.RetrofitClientFactory;
import com.prironia.status2020.category.model.VideoResponse;

import java.util.ArrayList;

public class SearchVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIDEO_ITEM_VIEW_TYPE = 0;
    private Activity mContext;
    private ArrayList<VideoResponse.VideoModel> mVideoModelsList;
    private AdRequest adRequest;

    public SearchVideoAdapter(Activity mContext, ArrayList<VideoResponse.VideoModel> mVideoModelsList) {
        this.mContext = mContext;
        this.mVideoModelsList = mVideoModelsList;

        adRequest = new AdRequest.Builder()
                .addTestDevice("2818333DE2795F71E0D1EDEF8E07D951")
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.list_item_video_new, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // getItemViewType returns VIDEO_ITEM_VIEW_TYPE for every position, so this branch runs for
        // every row.
        if (getItemViewType(position) == VIDEO_ITEM_VIEW_TYPE) {
            ViewHolder mViewHolder = (ViewHolder) viewHolder;
            VideoResponse.VideoModel mModel = mVideoModelsList.get(position);

            mViewHolder.mIVideoTxtVideoTitle.setText(mModel.getVTitle());
            // A category of "Love" with a view count of 120 gives "Love • 120 views".
            mViewHolder.mIVideoTxtCategoryAndViewCount.setText(String.format("%s \u2022 %s views", mModel.getVCategory(), mModel.getVView()));
            mViewHolder.mIVideoTxtLanguageTitle.setText(mModel.getVLanguage());

            // Both branches set visibility because holders are reused; a row recycled from a
            // video-of-the-day row would otherwise keep the label.
            if (mModel.getVVideoOfDay() == 1) {
                mViewHolder.mIVideoLblVideoOfTheDay.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.mIVideoLblVideoOfTheDay.setVisibility(View.GONE);
            }

            // The URL is the media base URL followed by the model's thumbnail path, and the same
            // placeholder drawable is passed for both image arguments.
            BaseActivity.loadImage(mContext, mViewHolder.mIVideoIvThumbVideo, RetrofitClientFactory.getMediaUrl() + mModel.getVThumbnail(), R.drawable.image_placeholder, R.drawable.image_placeholder);


            // Every fifth row shows a native ad when an ad unit id is set
            if (position % 5 == 4) {
                // Positions are zero-based, so 4 % 5 == 4 and 9 % 5 == 4 give ads on the fifth and
                // tenth rows, while positions 0 to 3 take the else branch; an empty ad unit id
                // hides the container.
                if (SplashActivity.mBannerId.equals("")) {
                    mViewHolder.mAdCardView.setVisibility(View.GONE);
                } else if (!SplashActivity.mBannerId.equals("")) {
                    // Every bind of an ad row starts a new load, and the ad arrives later through
                    // the callback, which writes into this holder's template view.
                    AdLoader adLoader = new AdLoader.Builder(mContext, SplashActivity.mBannerId)
                            .forUnifiedNativeAd(unifiedNativeAd -> mViewHolder.templateView.setNativeAd(unifiedNativeAd))
                            .build();
                    adLoader.loadAd(new AdRequest.Builder().build());

                    // The container is shown at once, before the loaded ad reaches the template
                    // view.
                    mViewHolder.mAdCardView.setVisibility(View.VISIBLE);
                }
            } else {
                // Hidden here because a reused holder may come from an ad row.
                mViewHolder.mAdCardView.setVisibility(View.GONE);

            }


        }
    }

    @Override
    public int getItemViewType(int position) {
        return VIDEO_ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        // No extra positions are added for ads, since an ad shares its row with a video.
        return mVideoModelsList.size();
    }


    /**
     * Binds its eight views in the constructor through ButterKnife, which fills the fields shown
     * in the binding class above.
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

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
