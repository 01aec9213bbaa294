/*
 * Feeds a paged RecyclerView of videos from the caller's list, which can end with a placeholder
 * entry for a loading footer. Callers grow the list with add or addAll, and they append the footer
 * with addLoadingFooter and take it off with removeLoadingFooter. isLoadingAdded tells
 * getItemViewType whether the last entry is that footer, which gets a progress row instead of a
 * video row. Video rows show title, category, view count, language and thumbnail. Taps go to the
 * home fragment, the popular fragment or the hosting VideoListActivity, and every fifth row also
 * shows a native ad.
 */
package com.prironia.status2020.category.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.prironia.status2020.BaseActivity;
import com.prironia.status2020.R;
import com.prironia.status2020.SplashActivity;
import com.prironia.status2020.TheVideoStatusApp;
import com.prironia.status2020.api.RetrofitClientFactory;
import com.prironia.status2020.category.HomeFragment;
import com.prironia.status2020.category.PopularFragment;
import com.prironia.status2020.category.VideoListActivity;
import com.prironia.status2020.category.model.VideoResponse;
import com.prironia.status2020.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds real videos and, while isLoadingAdded is true, one TYPE_LOAD placeholder at the end;
     * getItemCount counts both.
     */
    private ArrayList<VideoResponse.VideoModel> mVideoModelsList;
    private Activity mContext;
    private AdRequest adRequest;

    private static final int TYPE_LIST = 0;


    private static final int TYPE_PRO = 1;

    /**
     * True only between addLoadingFooter and removeLoadingFooter or clear; it decides whether the
     * last position renders as a progress row.
     */
    private boolean isLoadingAdded = false;
    HomeFragment mHomeFragment;
    PopularFragment mPopularFragment;

    //Constructor
    public VideoAdapter(Activity context, ArrayList<VideoResponse.VideoModel> mVideoModelsList, HomeFragment fragment, PopularFragment popularFragment) {
        this.mContext = context;
        this.mVideoModelsList = mVideoModelsList;
        this.mHomeFragment = fragment;
        this.mPopularFragment = popularFragment;
        adRequest = new AdRequest.Builder().addTestDevice("2818333DE2795F71E0D1EDEF8E07D951").build();
    }

    @Override
    public int getItemCount() {
        return mVideoModelsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be a progress row, and only while the flag is set; with 11
        // entries and the flag on, position 10 is TYPE_PRO and 0 to 9 are TYPE_LIST.
        return position == mVideoModelsList.size() - 1 && isLoadingAdded ? TYPE_PRO : TYPE_LIST;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        switch (viewType) {
            case TYPE_PRO:
            // Any unknown view type also falls through to the progress layout.
            default:
                View viewLoading = LayoutInflater.from(mContext).inflate(R.layout.item_progress, viewGroup, false);
                return new ProgressViewHolder(viewLoading);

            case TYPE_LIST:
                View viewList = LayoutInflater.from(mContext).inflate(R.layout.list_item_video_new, viewGroup, false);
                return new ViewHolder(viewList);

        }
    }

    public void add(VideoResponse.VideoModel videoModel) {
        mVideoModelsList.add(videoModel);
        // Notifies only the one new position, so existing rows are not rebound.
        notifyItemInserted(mVideoModelsList.size() - 1);
    }

    public void addAll(List<VideoResponse.VideoModel> videoModels) {
        for (VideoResponse.VideoModel result : videoModels) {
            add(result);
        }
    }

    public void remove(VideoResponse.VideoModel videoModel) {
        // An item not found gives -1 and is ignored.
        int position = mVideoModelsList.indexOf(videoModel);
        if (position > -1) {
            mVideoModelsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Resetting the flag before emptying stops getItemViewType from treating whatever is last
        // as the footer while items are removed.
        isLoadingAdded = false;
        // Each pass removes index 0, because indexOf on the item at index 0 returns 0; each
        // removal sends its own notification.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public void addLoadingFooter() {
        // The flag is set before add so that getItemViewType already reports the new last position
        // as TYPE_PRO when the insert is laid out.
        isLoadingAdded = true;
        add(new VideoResponse.VideoModel(VideoResponse.VideoModel.TYPE_LOAD));
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // The flag is cleared even when the list is empty or ends in a real video; only a
        // TYPE_LOAD entry at the end is removed.
        if (mVideoModelsList.size() != 0) {
            int position = mVideoModelsList.size() - 1;
            VideoResponse.VideoModel item = getItem(position);
            if (item != null) {
                if (item.getType() == VideoResponse.VideoModel.TYPE_LOAD) {
                    mVideoModelsList.remove(position);
                    notifyItemRemoved(position);
                }
            }
        }
    }

    private VideoResponse.VideoModel getItem(int position) {
        return mVideoModelsList.get(position);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (getItemViewType(i)) {
            case TYPE_LIST:
                final ViewHolder holder = (ViewHolder) viewHolder;
                // A final copy lets the click listener use the position the row had when it was
                // bound.
                final int position = i;
                VideoResponse.VideoModel videoModel = mVideoModelsList.get(position);

                holder.mIVideoTxtVideoTitle.setText(videoModel.getVTitle());
                // A category of Love with 1200 views gives "Love • 1200 views".
                holder.mIVideoTxtCategoryAndViewCount.setText(String.format("%s • %s views", videoModel.getVCategory(), videoModel.getVView()));
                holder.mIVideoTxtLanguageTitle.setText(videoModel.getVLanguage());

                // Both branches set visibility because holders are recycled, and a label left
                // visible from an earlier row would otherwise show.
                if (videoModel.getVVideoOfDay() == 1) {
                    holder.mIVideoLblVideoOfTheDay.setVisibility(View.VISIBLE);
                } else {
                    holder.mIVideoLblVideoOfTheDay.setVisibility(View.GONE);
                }

                // The thumbnail URL is the media base URL followed by the video's thumbnail path,
                // and the same placeholder drawable is passed for both drawable arguments.
                BaseActivity.loadImage(mContext, holder.mIVideoIvThumbVideo, RetrofitClientFactory.getMediaUrl() + videoModel.getVThumbnail(), R.drawable.image_placeholder, R.drawable.image_placeholder);

                holder.mFrameViewClicked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Network is checked at tap time; an offline tap shows a no-internet toast
                        // and does not navigate.
                        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
                            // Routing tries the home fragment first, then the popular fragment,
                            // then the hosting activity, each getting the bound position.
                            if (mHomeFragment != null) {
                                mHomeFragment.doIntentRedirect(position);
                            } else if (mPopularFragment != null) {
                                mPopularFragment.doIntentRedirect(position);
                            } else {
                                ((VideoListActivity) mContext).doIntentRedirect(position);
                            }
                        } else {
                            ((BaseActivity) mContext).showToast(mContext.getString(R.string.error_network_no_internet));
                        }
                    }
                });


                // every fifth item carries a native ad
                if (position % 5 == 4) {
                    // Ad rows sit at positions 4, 9, 14 and so on; when SplashActivity.mBannerId
                    // is empty, no ad is requested and the card stays hidden.
                    if(SplashActivity.mBannerId.equals("")){
                        holder.mAdCardView.setVisibility(View.GONE);
                    }
                    else {
                        // A new AdLoader and request are made each time an ad row is bound, and
                        // the ad goes into this holder's template once it arrives.
                        AdLoader adLoader = new AdLoader.Builder(mContext, SplashActivity.mBannerId)
                                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                    @Override
                                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                        holder.templateView.setNativeAd(unifiedNativeAd);
                                    }
                                }).build();
                        adLoader.loadAd(new AdRequest.Builder().build());
                        // The card is shown at once, before the ad has loaded.
                        holder.mAdCardView.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Hiding the card here matters because a recycled holder may come from an ad
                    // row.
                    holder.mAdCardView.setVisibility(View.GONE);
                }

                break;

            case TYPE_PRO:
                // Progress rows need no binding because their layout is static.
                break;
        }
    }


    /**
     * Holds the item_progress layout used for the loading footer and binds no views.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View v) {
            super(v);
        }
    }

    /**
     * ButterKnife.bind in the constructor fills these package-private fields through
     * VideoAdapter$ViewHolder_ViewBinding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iVideo_ivThumbVideo)
        ImageView mIVideoIvThumbVideo;
        @BindView(R.id.iVideo_lblVideoOfTheDay)
        TextView mIVideoLblVideoOfTheDay;
        @BindView(R.id.iVideo_flVideoThumbImgHolder)
        FrameLayout mIVideoFlVideoThumbImgHolder;
        @BindView(R.id.iVideo_flItemClicked)
        FrameLayout mFrameViewClicked;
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
