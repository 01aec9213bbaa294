/*
 * Shows a paged, vertically scrolling list of videos fetched from the REST API, with
 * pull-to-refresh, a retry error view and a button that scrolls back to the top. Creating the view
 * starts a first-page load. After that, the pagination scroll listener calls loadNextPage, while
 * refresh, retry and doSortVideo restart from page zero. Each load builds a new VideoListRequest
 * in doAPICall and sends it through doVideoList, whose callback hands the reply to
 * onVideoCategoryWise or apiError. Those paths share the isLoading flag, mPageIndex, the total
 * mNoCount and the list given to VideoAdapter.
 */
package com.prironia.status2020.category;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prironia.status2020.BaseActivity;
import com.prironia.status2020.R;
import com.prironia.status2020.TheVideoStatusApp;
import com.prironia.status2020.api.RestApis;
import com.prironia.status2020.api.RetrofitClientFactory;
import com.prironia.status2020.category.adapter.VideoAdapter;
import com.prironia.status2020.category.model.VideoListRequest;
import com.prironia.status2020.category.model.VideoResponse;
import com.prironia.status2020.utils.LinearLayoutManagerWrapper;
import com.prironia.status2020.utils.Loader;
import com.prironia.status2020.utils.NetworkUtils;
import com.prironia.status2020.utils.PaginationScrollListener;
import com.prironia.status2020.utils.SharedPrefUtils;
import com.prironia.status2020.videodetails.VideoDetailsActivity;
import com.prironia.status2020.widget.BaseView;
import com.prironia.status2020.widget.DividerItemDecoration;
import com.prironia.status2020.widget.ErrorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements BaseView {
    /**
     * Request code for the details screen launch, so onActivityResult only handles results coming
     * back from it.
     */
    private static final int REQUEST_VIDEO_LIST = 501;

    @BindView(R.id.aVideoList_rvVideoList)
    RecyclerView mFHomeRvHomeList;
    @BindView(R.id.aVideoList_srlVideoView)
    SwipeRefreshLayout mFHomeSrlHomeView;
    @BindView(R.id.error_view)
    ErrorView mErrorView;
    @BindView(R.id.loader)
    Loader mLoader;
    @BindView(R.id.fHome_rlMainView)
    RelativeLayout mFHomeRlMainView;
    @BindView(R.id.aVideoList_fabHideShow)
    FloatingActionButton mAVideoListFabHideShow;

    public RestApis mRestApis;
    /**
     * Passed to VideoAdapter in onCreateView; this fragment clears and indexes it directly, so
     * each clear is paired with a notify call or a reload.
     */
    ArrayList<VideoResponse.VideoModel> mVideoModelsList;
    /**
     * The most recently sent request; doVideoList compares its callbacks against it by identity to
     * drop replies to older requests.
     */
    VideoListRequest mVideoListRequest;
    VideoAdapter mVideoAdapter;

    /* Pagination */
    private int mPageIndex;
    /**
     * Total item count from the last response; loadNextPage stops once the list holds this many
     * items, and the scroll listener reports it as the total page count.
     */
    private int mNoCount;
    /**
     * Set while a request is in flight so the scroll listener does not start a second page load;
     * cleared when a response, an API error or a missing network is handled.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private Unbinder unbinder;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        mRestApis = RetrofitClientFactory.get();

        mVideoModelsList = new ArrayList<>();
        mVideoAdapter = new VideoAdapter(getActivity(), mVideoModelsList, this, null);
        final LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(getActivity(), LinearLayoutManager.VERTICAL, false);
        mFHomeRvHomeList.setLayoutManager(linearLayoutManagerWrapper);
        mFHomeRvHomeList.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.line_divider));
        mFHomeRvHomeList.setNestedScrollingEnabled(true);
        ((SimpleItemAnimator) mFHomeRvHomeList.getItemAnimator()).setSupportsChangeAnimations(false);
        mFHomeRvHomeList.setAdapter(mVideoAdapter);
        // The overrides feed the listener this fragment's paging state and let it show or hide the
        // scroll-to-top button; that button can be null after unbind, hence the checks.
        mFHomeRvHomeList.addOnScrollListener(new PaginationScrollListener(linearLayoutManagerWrapper) {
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
                if (mAVideoListFabHideShow != null) {
                    mAVideoListFabHideShow.show();
                }
            }

            @Override
            public void hideFabButton() {
                if (mAVideoListFabHideShow != null) {
                    mAVideoListFabHideShow.hide();
                }
            }
        });
        mFHomeSrlHomeView.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        mFHomeSrlHomeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mFHomeRvHomeList != null && mVideoAdapter != null) {
                    // Drops recycled rows and the visible list, resets to page zero and reloads;
                    // passing true keeps the full-screen loader hidden because the swipe spinner
                    // already shows progress.
                    mFHomeRvHomeList.getRecycledViewPool().clear();
                    mVideoAdapter.notifyDataSetChanged();
                    mErrorView.setVisibility(View.GONE);
                    mPageIndex = 0;
                    mVideoModelsList.clear();
                    loadFirstPage(true);
                }
            }
        });
        mErrorView.setOnRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry reloads page zero with the full-screen loader; onVideoCategoryWise empties
                // the list for page zero, so rows from before the error are not duplicated.
                mErrorView.setVisibility(View.GONE);
                mFHomeSrlHomeView.setRefreshing(false);
                loadFirstPage(false);
            }
        });
        // Runs on every view creation, so coming back to this fragment refetches page zero.
        loadFirstPage(false);
        return view;
    }

    /**
     * Opens the details screen for a row, passing its model and position; position must be a valid
     * index into mVideoModelsList. The "POS" and "VIDEOPOS" extras of the result are read in
     * onActivityResult.
     */
    public void doIntentRedirect(int position) {
        Intent detailsIntent = new Intent(getActivity(), VideoDetailsActivity.class);
        detailsIntent.putExtra("pass_video_data", mVideoModelsList.get(position));
        detailsIntent.putExtra("VIDEO_POSITION", position);
        startActivityForResult(detailsIntent, REQUEST_VIDEO_LIST);
    }

    /**
     * Restarts from page zero using the sort order stored in shared preferences, or 1 when none is
     * stored.
     */
    private void loadFirstPage(boolean isPullToRefresh) {
        isLoading = true;
        mPageIndex = 0;
        int orderBy = SharedPrefUtils.getInt(getActivity(), "video_details", "select_sort", 1);
        doAPICall(orderBy, mPageIndex, isPullToRefresh);

    }

    /**
     * Removes the loading footer first so it is never added twice; when the list already holds
     * mNoCount items nothing is fetched. Example: with mNoCount 25 and 20 rows loaded, page
     * mPageIndex is requested; at 25 rows the call stops.
     */
    private void loadNextPage() {
        mVideoAdapter.removeLoadingFooter();
        if (mVideoModelsList != null && mVideoModelsList.size() != mNoCount) {
            isLoading = true;
            // Posted to the RecyclerView because this runs from a scroll callback, where changing
            // the adapter directly is not allowed.
            mFHomeRvHomeList.post(new Runnable() {
                public void run() {
                    mVideoAdapter.addLoadingFooter();
                }
            });
            int orderBy = SharedPrefUtils.getInt(getActivity(), "video_details", "select_sort", 1);
            // Passing true keeps the full-screen loader hidden; the footer row shows progress
            // instead.
            doAPICall(orderBy, mPageIndex, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.main_search).setVisible(true);
    }

    private void doAPICall(int orderBy, int page, boolean isPullToRefresh) {
        // A fresh object on each call, so the identity check in doVideoList can tell the latest
        // request from stale ones. The ids and sort are always sent as -1; only the order and the
        // page vary.
        mVideoListRequest = new VideoListRequest();
        mVideoListRequest.setLId(-1);
        mVideoListRequest.setCId(-1);
        mVideoListRequest.setOrderBy(orderBy);
        mVideoListRequest.setSort(-1);
        mVideoListRequest.setPage(page);
        doVideoList(mVideoListRequest, isPullToRefresh);
    }

    public void doSortVideo(int orderBy) {
        // Reloads with another order: empties the list, resets to page zero and shows the
        // full-screen loader.
        if (mVideoModelsList != null) {
            mVideoModelsList.clear();
            if (mVideoAdapter != null) {
                mVideoAdapter.notifyDataSetChanged();
            }
        } else {
            mVideoModelsList = new ArrayList<>();
        }
        mPageIndex = 0;
        doAPICall(orderBy, mPageIndex, false);
    }

    public void doVideoList(VideoListRequest listRequest, boolean isPullToRefresh) {
        // Without a network, shows the no-internet view and sends nothing; with one, the
        // full-screen loader appears only for loads that are not pull-to-refresh.
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
            if (!isPullToRefresh) {
                showLoader(R.string.please_wait);
            }
            mRestApis.requestVideoList(listRequest).enqueue(new Callback<VideoResponse>() {
                @Override
                public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                    // the screen was left while the request ran, or a newer request (another sort) took its place
                    if (getView() == null || listRequest != mVideoListRequest) return;
                    // A missing body gives a generic error; a body whose status is false goes to
                    // apiError with the server's message.
                    if (response.body() != null) {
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
                    // Drops failures of superseded requests so they neither clear isLoading nor
                    // show a toast for the current one.
                    if (listRequest != mVideoListRequest) return;
                    apiError(102, TheVideoStatusApp.getAppInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            noInternetConnection();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the ButterKnife-bound view fields, which is why the view helpers below
        // check for null.
        unbinder.unbind();
    }

    @Override
    public void showLoader(int messageToShow) {
        // Shows the loader overlay and stops the swipe spinner, so only one progress indicator is
        // visible.
        if (mLoader != null) mLoader.setVisibility(View.VISIBLE);
        if (mFHomeSrlHomeView != null)
            mFHomeSrlHomeView.setRefreshing(false);
    }

    @Override
    public void hideLoader() {
        // Hides the loader and the error view and stops the swipe spinner; each result path calls
        // this first.
        if (mLoader != null) {
            mLoader.setVisibility(View.GONE);
        }
        if (mErrorView != null) mErrorView.setVisibility(View.GONE);
        if (mFHomeSrlHomeView != null)
            mFHomeSrlHomeView.setRefreshing(false);
    }

    @Override
    public void noInternetConnection() {
        // Resets paging, empties the list and shows the no-internet error view; its retry button
        // reloads page zero.
        isLoading = false;
        mPageIndex = 0;
        hideLoader();
        mVideoModelsList.clear();
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setImage(R.drawable.no_internet_connection);
        mErrorView.setTitle(R.string.error_network_no_internet);
        mErrorView.setSubtitle(getString(R.string.no_internet_connection));
        mErrorView.setRetryButtonText(R.string.error_view_retry);
        mErrorView.showRetryButton(true);
        if (mVideoAdapter != null) {
            mVideoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void apiError(int statusCode, String message) {
        // Shows a toast through the host BaseActivity and, on later pages, removes the footer that
        // loadNextPage added; mPageIndex stays unchanged, so the same page is asked for again.
        isLoading = false;
        hideLoader();
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showToast(getString(R.string.something_went_wrong));
        }
        if (mPageIndex > 0) {
            mVideoAdapter.removeLoadingFooter();
        }
    }

    public void onVideoCategoryWise(VideoResponse categoryWiseResponse) {
        // Stores the total, then drops the loading footer for later pages or empties the list for
        // page zero before appending. Example: a first page with count 25 and 10 items leaves 10
        // rows and mPageIndex 1; a count of 0 or an empty page shows the no-video view and leaves
        // mPageIndex unchanged.
        hideLoader();
        isLoading = false;
        mNoCount = categoryWiseResponse.getCount();

        if (mPageIndex > 0) {
            mVideoAdapter.removeLoadingFooter();
        } else {
            mVideoModelsList.clear();
        }

        if (mNoCount == 0 || categoryWiseResponse.getData() == null || categoryWiseResponse.getData().size() == 0) {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setImageVisibility(View.GONE);
            mErrorView.setTitle(getString(R.string.no_video_found));
            mErrorView.setSubtitle("");
            mErrorView.showRetryButton(true);
        } else {
            mVideoAdapter.addAll(categoryWiseResponse.getData());
            mPageIndex = mPageIndex + 1;
        }
    }


    /**
     * The floating button scrolls the list smoothly back to the first row.
     */
    @OnClick(R.id.aVideoList_fabHideShow)
    public void onViewClicked() {
        onGoToTopClicked();
    }

    public void onGoToTopClicked() {
        if (mFHomeRvHomeList != null) {
            mFHomeRvHomeList.smoothScrollToPosition(0);
        }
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO_LIST) {
            if (data != null && mVideoAdapter != null) {
                for (int i = 0; i < mVideoModelsList.size(); i++) {
                    if (data.getIntExtra("POS", -1) == i) {
                        mVideoModelsList.get(i).setVView(data.getStringExtra("VIDEOPOS"));
                        mVideoAdapter.notifyItemChanged(data.getIntExtra("POS", -1));
                        return;
                    }
                }
            }
        }
    }
}
