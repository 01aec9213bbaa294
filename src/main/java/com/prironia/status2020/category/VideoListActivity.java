/*
 * Shows a paged, sortable list of videos for the category or language passed in the launching
 * Intent, with pull-to-refresh, retry, search and a go-to-top button. Each load runs loadFirstPage
 * or loadNextPage into doAPICall, which builds a request, stores it in a field and sends it
 * through doVideoList; the Retrofit callback passes the body to onVideoCategoryWise or to
 * apiError. The list, page index, total count and isLoading flag are shared by the scroll
 * listener, refresh, retry and sort handlers. A sort change runs toggleSorting, which restyles the
 * sort bar and starts again from page zero. A row's video opens a details screen whose result
 * updates that row.
 */
package com.prironia.status2020.category;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.prironia.status2020.BaseActivity;
import com.prironia.status2020.R;
import com.prironia.status2020.TheVideoStatusApp;
import com.prironia.status2020.category.adapter.VideoAdapter;
import com.prironia.status2020.category.model.VideoListRequest;
import com.prironia.status2020.category.model.VideoResponse;
import com.prironia.status2020.search.SearchVideoActivity;
import com.prironia.status2020.search.model.SearchResponse;
import com.prironia.status2020.utils.LinearLayoutManagerWrapper;
import com.prironia.status2020.utils.Loader;
import com.prironia.status2020.utils.NetworkUtils;
import com.prironia.status2020.utils.PaginationScrollListener;
import com.prironia.status2020.videodetails.VideoDetailsActivity;
import com.prironia.status2020.widget.BaseView;
import com.prironia.status2020.widget.DividerItemDecoration;
import com.prironia.status2020.widget.ErrorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListActivity extends BaseActivity implements BaseView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.aVideoList_rvVideoList)
    RecyclerView mAVideoListRvVideoList;
    @BindView(R.id.aVideoList_srlVideoView)
    SwipeRefreshLayout mAVideoListSrlVideoView;
    @BindView(R.id.error_view)
    ErrorView mErrorView;
    @BindView(R.id.loader)
    Loader mLoader;
    @BindView(R.id.imgArrowDownload)
    ImageView imgArrowDownload;
    @BindView(R.id.imgArrowNewAndOld)
    ImageView imgArrowNewAndOld;
    @BindView(R.id.txtSortDownload)
    TextView txtSortDownload;
    @BindView(R.id.txtSortNewAndOld)
    TextView txtSortNewAndOld;
    @BindView(R.id.layoutSortByDownload)
    LinearLayout layoutSortByDownload;
    @BindView(R.id.layoutSortByNewAndOld)
    LinearLayout layoutSortByNewAndOld;
    @BindView(R.id.search_view)
    MaterialSearchView searchView;
    @BindView(R.id.aVideoList_rlMainView)
    RelativeLayout mAVideoListRlMainView;
    @BindView(R.id.aVideoList_fabHideShow)
    FloatingActionButton mAVideoListFabHideShow;
    /**
     * Rows shown so far, in server order; cleared whenever loading restarts from page zero, and
     * indexed by doIntentRedirect and onActivityResult.
     */
    ArrayList<VideoResponse.VideoModel> mVideoModelsList = new ArrayList<>();
    /**
     * Both ids come from Intent extras and default to 0 when absent; every request sends them
     * unchanged.
     */
    int mCId;
    int mLId;
    int mPage;
    VideoAdapter mVideoAdapter;
    VideoListRequest mVideoListRequest;
    /**
     * Holds one of the four sort codes below and is sent as the request's sort value.
     */
    private int current_sorting;
    /**
     * Each sort axis keeps its own last direction, so switching axes and back resumes the other
     * direction. The download one starts at 0, which matches neither download code, so its first
     * tap picks descending.
     */
    private int last_sort_in_created_at;
    private int last_sort_id_download;
    /**
     * Total item count reported by the latest response; loadNextPage stops asking once the list
     * size equals it.
     */
    private int mNoCount;
    /**
     * Page number to request next: reset to 0 for a fresh load and increased by one after each
     * non-empty page.
     */
    private int mPageIndex;
    /**
     * Sort codes sent to the server: 1 and 2 order by creation time (newest and oldest first), 3
     * and 4 order by downloads (most and least first).
     */
    private int sort_created_at_asc = 2;
    private int sort_created_at_desc = 1;
    private int sort_download_asc = 4;
    private int sort_download_desc = 3;

    /**
     * PAGINATION LOAD STATE
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        ButterKnife.bind(this);

        // Missing extras give 0 for both ids.
        mCId = getIntent().getIntExtra("category_id", 0);
        mLId = getIntent().getIntExtra("language_id", 0);


        // The toolbar shows the category name when it is not blank, else the language name.
        if (!isTrimmedEmpty(getIntent().getStringExtra("category_name")))
            setToolbar(mToolbar, getIntent().getStringExtra("category_name"));
        else
            setToolbar(mToolbar, getIntent().getStringExtra("language_name"));

        //analytics event
        firebaseAnalytics.setCurrentScreen(this, getResources().getString(R.string.video_list), null /* class override */);

        // The adapter is built with the same list object that this class clears and reads by
        // position.
        mVideoAdapter = new VideoAdapter(this, mVideoModelsList, null, null);
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(VideoListActivity.this, LinearLayoutManager.VERTICAL, false);
        mAVideoListRvVideoList.setLayoutManager(layoutManager);
        mAVideoListRvVideoList.addItemDecoration(new DividerItemDecoration(this, R.drawable.line_divider));
        mAVideoListRvVideoList.setNestedScrollingEnabled(true);
        ((SimpleItemAnimator) mAVideoListRvVideoList.getItemAnimator()).setSupportsChangeAnimations(false);
        mAVideoListRvVideoList.setAdapter(mVideoAdapter);

        // Starts in newest-first order; toggleSorting then highlights that choice and issues the
        // first request, with the full-screen loader.
        last_sort_in_created_at = current_sorting = sort_created_at_desc;
        toggleSorting();
        // The listener reads isLoading and isLastPage before calling loadMoreItems, so isLoading
        // must go true before a request and false in every result path.
        mAVideoListRvVideoList.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                loadNextPage();
            }

            @Override
            public int getTotalPageCount() {
                return mNoCount;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public void showFabButton() {
                if (mAVideoListFabHideShow != null)
                    mAVideoListFabHideShow.show();
            }

            @Override
            public void hideFabButton() {
                if (mAVideoListFabHideShow != null)
                    mAVideoListFabHideShow.hide();
            }
        });

        //set refresh layout color and implement refresh listener
        mAVideoListSrlVideoView.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        // Pull-to-refresh resets the page index and list, then reloads page zero without the
        // full-screen loader, since the swipe spinner is already showing.
        mAVideoListSrlVideoView.setOnRefreshListener(() -> {

            if (mAVideoListRvVideoList != null && mVideoAdapter != null) {
                mAVideoListRvVideoList.getRecycledViewPool().clear();
                mVideoAdapter.notifyDataSetChanged();
                mErrorView.setVisibility(View.GONE);
                mPage = mPageIndex = 0;
                mVideoModelsList.clear();
                loadFirstPage(true);
            }

        });
        /**
         * ON CLICK RETRY SERVICE CALL
         */
        mErrorView.setOnRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                mErrorView.setVisibility(View.GONE);
                mAVideoListSrlVideoView.setRefreshing(false);
                mPage = 0;
                loadFirstPage(false);
            }
        });
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query opens the search screen with a search model whose id is -1 and
                // whose title is the typed text. Returning false leaves the search view to its
                // default handling.
                if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
                    SearchResponse.SearchModel searchModel = new SearchResponse.SearchModel();
                    searchModel.setTId(-1);
                    searchModel.setTTitle(query);
                    Intent mIntent = new Intent(VideoListActivity.this, SearchVideoActivity.class);
                    mIntent.putExtra("search_data", searchModel);
                    VideoListActivity.this.startActivity(mIntent);
                } else {
                    showToast(getString(R.string.error_network_no_internet));
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
            }
        });
    }


    /**
     * isLoading is set before the call so the scroll listener does not ask for more while the
     * first page is in flight.
     */
    private void loadFirstPage(boolean isRefresh) {
        isLoading = true;
        mPageIndex = 0;
        doAPICall(mCId, mLId, current_sorting, -1, mPageIndex, isRefresh);

    }

    /**
     * Any old footer is removed first. A new request is made only while fewer rows are held than
     * the server total; for example with 20 rows and a count of 45 it asks for page mPageIndex,
     * but with 45 of 45 it does nothing.
     */
    private void loadNextPage() {
        mVideoAdapter.removeLoadingFooter();
        if (mVideoModelsList != null && (mVideoModelsList.size() != mNoCount)) {
            isLoading = true;
            // Adding the footer is posted to run later, so the adapter does not change while the
            // RecyclerView is still in the scroll callback that led here.
            mAVideoListRvVideoList.post(new Runnable() {
                @Override
                public void run() {
                    mVideoAdapter.addLoadingFooter();
                }
            });
            doAPICall(mCId, mLId, current_sorting, -1, mPageIndex, true);

        }
    }

    /**
     * Every call makes a new request object and stores it in mVideoListRequest; the callbacks in
     * doVideoList compare against that field to drop replies to older requests. The order value
     * always goes out as -1.
     */
    private void doAPICall(int cId, int language_id, int sort, int orderBy, int currentPage, boolean is_from_pulled) {
        mVideoListRequest = new VideoListRequest();
        mVideoListRequest.setCId(cId);
        mVideoListRequest.setLId(language_id);
        mVideoListRequest.setOrderBy(-1);
        mVideoListRequest.setSort(sort);
        mVideoListRequest.setPage(currentPage);
        doVideoList(mVideoListRequest, is_from_pulled);
    }

    /**
     * Position must index mVideoModelsList. Request code 501 is the one onActivityResult checks,
     * and the position travels with the video so the result can name the row.
     */
    public void doIntentRedirect(int position) {
        Intent mIntent = new Intent(VideoListActivity.this, VideoDetailsActivity.class);
        mIntent.putExtra("pass_video_data", mVideoModelsList.get(position));
        mIntent.putExtra("VIDEO_POSITION", position);
        startActivityForResult(mIntent, 501);
    }

    @Override
    public void showLoader(int messageId) {
        if (mLoader != null)
            mLoader.setVisibility(View.VISIBLE);
        if (mAVideoListSrlVideoView != null)
            mAVideoListSrlVideoView.setRefreshing(false);
    }

    @Override
    public void hideLoader() {
        if (mLoader != null)
            mLoader.setVisibility(View.GONE);
        if (mErrorView != null)
            mErrorView.setVisibility(View.GONE);
        if (mAVideoListSrlVideoView != null)
            mAVideoListSrlVideoView.setRefreshing(false);
    }

    @Override
    public void noInternetConnection() {
        hideLoader();
        isLoading = false;
        mPageIndex = 0;
        mVideoModelsList.clear();
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setImage(R.drawable.no_internet_connection);
        mErrorView.setTitle(R.string.error_network_no_internet);
        mErrorView.setSubtitle(getString(R.string.no_internet_connection));
        mErrorView.setRetryButtonText(R.string.error_view_retry);
        mErrorView.showRetryButton(true);
        if (mVideoAdapter != null)
            mVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void apiError(int statusCodeInAPI, String message) {
        isLoading = false;
        hideLoader();
        showSnack(mAVideoListRlMainView, message);
        if (mPageIndex > 0) {
            mVideoAdapter.removeLoadingFooter();
        }
    }


    public void doVideoList(VideoListRequest mVideoListRequest, boolean is_from_pulled) {
        // With no network, no request is sent and the error screen is shown at once.
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {

            // Pulled, meaning refresh or next-page loads, skip the full-screen loader.
            if (!is_from_pulled) {
                showLoader(R.string.please_wait);
            }
            mRestApis.requestVideoList(mVideoListRequest).enqueue(new Callback<VideoResponse>() {
                @Override
                public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                    // If the user changes the sort twice quickly, the reply to the first request
                    // can arrive after the second was sent; its object no longer matches the
                    // field, so it is ignored instead of mixing two orderings.
                    if (mVideoListRequest != VideoListActivity.this.mVideoListRequest) return; // a newer request (another sort) took its place
                    if (response.body() != null) {
                        // A body whose status flag is false counts as an error, with the server's
                        // message.
                        if (response.body().getStatus()) {
                            onVideoCategoryWise(response.body());
                        } else {
                            apiError(102, response.body().getMessage());
                        }
                    } else {
                        apiError(102, getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<VideoResponse> call, Throwable t) {
                    // Failures of a replaced request are dropped by the same check.
                    if (mVideoListRequest != VideoListActivity.this.mVideoListRequest) return;
                    apiError(102, TheVideoStatusApp.getAppInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            noInternetConnection();
        }
    }

    /**
     * Both labels are greyed first, then the chosen axis is darkened and its arrow is flipped with
     * scaleY: +1 for descending and -1 for ascending. Only the new-and-old label changes its text.
     */
    private void toggleSorting() {
        int colorded = Color.parseColor("#152227");
        int nonColorded = Color.parseColor("#9fa4a6");
        txtSortDownload.setTextColor(nonColorded);
        txtSortNewAndOld.setTextColor(nonColorded);
        if (current_sorting == sort_download_desc) {
            txtSortDownload.setTextColor(colorded);
            imgArrowDownload.setColorFilter(colorded);
            imgArrowDownload.setScaleY(+1);

            txtSortNewAndOld.setTextColor(nonColorded);
            imgArrowNewAndOld.setColorFilter(nonColorded);
            showToast(getString(R.string.most_popular));
        } else if (current_sorting == sort_download_asc) {
            txtSortDownload.setTextColor(colorded);
            imgArrowDownload.setColorFilter(colorded);
            imgArrowDownload.setScaleY(-1);

            txtSortNewAndOld.setTextColor(nonColorded);
            imgArrowNewAndOld.setColorFilter(nonColorded);
            showToast(getString(R.string.least_popular));
        } else if (current_sorting == sort_created_at_desc) {
            //new to old
            txtSortNewAndOld.setText(R.string.new_to_old);
            txtSortNewAndOld.setTextColor(colorded);
            imgArrowNewAndOld.setColorFilter(colorded);
            imgArrowNewAndOld.setScaleY(+1);

            txtSortDownload.setTextColor(nonColorded);
            imgArrowDownload.setColorFilter(nonColorded);
            showToast(getString(R.string.new_to_old));

        } else if (current_sorting == sort_created_at_asc) {
            //old to new
            txtSortNewAndOld.setText(getString(R.string.old_to_new));
            txtSortNewAndOld.setTextColor(colorded);
            imgArrowNewAndOld.setColorFilter(colorded);
            imgArrowNewAndOld.setScaleY(-1);

            txtSortDownload.setTextColor(nonColorded);
            imgArrowDownload.setColorFilter(nonColorded);
            showToast(getString(R.string.old_to_new));
        }
        //restart the cycle
        mVideoModelsList.clear();
        mVideoAdapter.notifyDataSetChanged();
        loadFirstPage(false);
    }

    @OnClick({R.id.layoutSortByDownload, R.id.layoutSortByNewAndOld, R.id.aVideoList_fabHideShow})
    void onCLick(View mView) {
        switch (mView.getId()) {
            case R.id.aVideoList_fabHideShow:
                onGoToTopClicked();
                break;
            case R.id.layoutSortByDownload:
                // Tapping download alternates direction: first tap 3 (most downloads), then 4,
                // then 3 again.
                if (last_sort_id_download == sort_download_desc) {
                    current_sorting = sort_download_asc;
                } else {
                    current_sorting = sort_download_desc;
                }
                last_sort_id_download = current_sorting;
                toggleSorting();


                break;
            case R.id.layoutSortByNewAndOld:

                // Starts from newest first (1), so the first tap here switches to oldest first
                // (2).
                if (last_sort_in_created_at == sort_created_at_desc) {
                    current_sorting = sort_created_at_asc;
                } else {
                    current_sorting = sort_created_at_desc;
                }
                last_sort_in_created_at = current_sorting;
                toggleSorting();

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem item = menu.findItem(R.id.search);
        // Binds the search view to the menu's search item so tapping it opens the search bar.
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open search bar first, and leaves the screen only when none is open.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to the details screen opened by doIntentRedirect are handled.
        if (requestCode == 501) {
            if (data != null && mVideoAdapter != null) {

                // The loop only updates when POS is a valid index: POS 3 with 10 rows updates row
                // 3, while -1 or 12 matches no k and nothing changes.
                for (int k = 0; k < mVideoModelsList.size(); k++) {
                    if (data.getIntExtra("POS", -1) == k) {
                        // The new value comes from the VIDEOPOS string extra.
                        mVideoModelsList.get(k).setVView(data.getStringExtra("VIDEOPOS"));
                        mVideoAdapter.notifyItemChanged(data.getIntExtra("POS", -1));
                        break;
                    }
                }
            }
        }
    }

    public void onGoToTopClicked() {
        if (mAVideoListRvVideoList != null)
            this.mAVideoListRvVideoList.smoothScrollToPosition(0);
    }

    /**
     * A first page, with mPageIndex at 0, replaces the list; later pages drop the footer and
     * append. mNoCount is refreshed from every response.
     */
    public void onVideoCategoryWise(VideoResponse mVideoResponse) {
        hideLoader();
        isLoading = false;
        mNoCount = mVideoResponse.getCount();

        if (mPageIndex > 0) {
            mVideoAdapter.removeLoadingFooter();
        } else {
            mVideoModelsList.clear();
        }

        // A page with no data shows the no-videos message with a retry button, and mPageIndex does
        // not advance; this holds for later pages as well as the first.
        if (mVideoResponse.getData() != null && mVideoResponse.getData().size() != 0) {
            mVideoAdapter.addAll(mVideoResponse.getData());
            mPageIndex++;
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setImageVisibility(View.GONE);
            mErrorView.setTitle(getString(R.string.no_video_found));
            mErrorView.setSubtitle("");
            mErrorView.showRetryButton(true);
        }
    }
}
