/*
 * Shows a paginated, pull-to-refresh list of popular videos that it fetches through a Retrofit
 * REST call. onCreateView wires the list, the scroll pagination, refresh and retry, then starts
 * the first load; every load goes through doAPICall and doPopularVideo, whose callback leads to
 * onPopularVideoListSuccess or apiError. The fields mPageIndex, isLoading and mNoCount are shared
 * by these paths. The page index advances only after a non-empty page arrives, and isLoading tells
 * the scroll listener a request is already running. Tapping an item opens a details activity for a
 * result, and its reply updates one field of the matching row.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.prironia.status2020.BaseRequest;
import com.prironia.status2020.R;
import com.prironia.status2020.TheVideoStatusApp;
import com.prironia.status2020.api.RestApis;
import com.prironia.status2020.api.RetrofitClientFactory;
import com.prironia.status2020.category.adapter.VideoAdapter;
import com.prironia.status2020.category.model.VideoResponse;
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

public class PopularFragment extends Fragment implements BaseView {

    /**
     * Request code for the details screen; onActivityResult only handles replies carrying this
     * code.
     */
    private static final int REQUEST_TO_JUMP = 501;

    private RestApis mRestApis;

    @BindView(R.id.fPopular_rvPopularList)
    RecyclerView mFPopularRvPopularList;
    @BindView(R.id.fPopular_srlPopularView)
    SwipeRefreshLayout mFPopularSrlPopularView;
    @BindView(R.id.error_view)
    ErrorView mErrorView;
    @BindView(R.id.loader)
    Loader mLoader;
    @BindView(R.id.fPopular_rlMainView)
    RelativeLayout mFPopularRlMainView;
    @BindView(R.id.fPopular_fabHideShow)
    FloatingActionButton mAPopularFabHideShow;

    /**
     * Passed to the adapter at construction; the fragment reads items from it by position and
     * clears it on reset, while new pages are added through the adapter.
     */
    ArrayList<VideoResponse.VideoModel> mVideoModelsList;
    VideoAdapter mVideoAdapter;

    /**
     * Index of the next page to request; zero means the first page, so the callbacks use a value
     * above zero to recognise a follow-up page that has a loading footer.
     */
    private int mPageIndex;
    /**
     * Total item count from the latest response; loadNextPage stops requesting once the list size
     * equals it.
     */
    private int mNoCount;

    private boolean isLoading = false;
    private boolean isLastPage = false;

    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_popular, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        mRestApis = RetrofitClientFactory.get();

        mVideoModelsList = new ArrayList<>();

        // The cast assumes the host activity is a BaseActivity; it reports this list as the
        // current analytics screen.
        if (getActivity() != null) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.firebaseAnalytics.setCurrentScreen(getActivity(), getActivity().getResources().getString(R.string.popular), null);
        }

        mVideoAdapter = new VideoAdapter(getActivity(), mVideoModelsList, null, PopularFragment.this);

        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(getActivity(), LinearLayoutManager.VERTICAL, false);
        mFPopularRvPopularList.setLayoutManager(layoutManager);
        mFPopularRvPopularList.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.line_divider));
        mFPopularRvPopularList.setNestedScrollingEnabled(true);
        ((SimpleItemAnimator) mFPopularRvPopularList.getItemAnimator()).setSupportsChangeAnimations(false);
        mFPopularRvPopularList.setAdapter(mVideoAdapter);

        // The overrides read the fragment's own fields on each call, so the listener always sees
        // the current loading state.
        mFPopularRvPopularList.addOnScrollListener(new PaginationScrollListener(layoutManager) {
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
                return PopularFragment.this.isLastPage;
            }

            @Override
            public boolean isLoading() {
                return PopularFragment.this.isLoading;
            }

            @Override
            public void showFabButton() {
                if (mAPopularFabHideShow != null) {
                    mAPopularFabHideShow.show();
                }
            }

            @Override
            public void hideFabButton() {
                if (mAPopularFabHideShow != null) {
                    mAPopularFabHideShow.hide();
                }
            }
        });

        mFPopularSrlPopularView.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        mFPopularSrlPopularView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets the page index and list, then loads page zero with isRefresh
                // true, so the full-screen loader stays hidden while the swipe spinner shows
                // progress.
                if (mFPopularRvPopularList != null && mVideoAdapter != null) {
                    mFPopularRvPopularList.getRecycledViewPool().clear();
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
                // Retry stops any swipe spinner and reloads page zero with the full-screen loader.
                mErrorView.setVisibility(View.GONE);
                mFPopularSrlPopularView.setRefreshing(false);
                loadFirstPage(false);
            }
        });

        loadFirstPage(false);

        return rootView;
    }

    public void doIntentRedirect(int position) {
        Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
        intent.putExtra("pass_video_data", mVideoModelsList.get(position));
        intent.putExtra("VIDEO_POSITION", position);
        startActivityForResult(intent, REQUEST_TO_JUMP);
    }

    /**
     * Setting the index to zero makes the success handler replace the list rather than append to
     * it.
     */
    private void loadFirstPage(boolean isRefresh) {
        isLoading = true;
        mPageIndex = 0;
        doAPICall(mPageIndex, isRefresh);
    }

    private void loadNextPage() {
        // Any existing footer is removed first so at most one is shown. Example: with 20 items and
        // a count of 20 nothing more is requested.
        mVideoAdapter.removeLoadingFooter();
        if (mVideoModelsList != null && (mVideoModelsList.size() != mNoCount)) {
            isLoading = true;
            // The footer insert is posted because RecyclerView rejects adapter changes made during
            // the scroll callback that called this method.
            mFPopularRvPopularList.post(new Runnable() {
                @Override
                public void run() {
                    mVideoAdapter.addLoadingFooter();
                }
            });
            // isRefresh true keeps the full-screen loader hidden, since the footer already shows
            // progress.
            doAPICall(mPageIndex, true);
        }
    }

    private void doAPICall(int pageIndex, boolean isRefresh) {
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setPage(pageIndex);
        doPopularVideo(baseRequest, isRefresh);
    }

    public void doPopularVideo(BaseRequest baseRequest, final boolean isRefresh) {
        // When offline, no request is sent and the no-internet state is shown instead.
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
            if (!isRefresh)
                showLoader(R.string.please_wait);

            mRestApis.requestPopularVideo(baseRequest).enqueue(new Callback<VideoResponse>() {
                @Override
                public void onResponse(@NonNull Call<VideoResponse> call, @NonNull Response<VideoResponse> response) {
                    if (getView() == null) return; // the screen was left while the request ran
                    if (response.body() != null) {
                        // A false status goes to apiError, which shows a generic toast whatever
                        // message the server sent.
                        if (response.body().getStatus()) {
                            onPopularVideoListSuccess(response.body());
                        } else {
                            apiError(104, response.body().getMessage());
                        }
                    } else {
                        apiError(104, getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<VideoResponse> call, @NonNull Throwable t) {
                    apiError(104, TheVideoStatusApp.getAppInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            noInternetConnection();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Assumes the host's menu contains the search item; this screen makes it visible.
        menu.findItem(R.id.main_search).setVisible(true);
    }

    /**
     * Example: page zero clears the list, adds the data and moves the index to one; page one then
     * removes the footer, appends and moves it to two. An empty page at any index shows the error
     * view with retry and leaves the index unchanged. The total count is overwritten on every
     * response.
     */
    public void onPopularVideoListSuccess(@NonNull VideoResponse videoResponse) {
        hideLoader();

        isLoading = false;

        mNoCount = videoResponse.getCount();

        if (mPageIndex > 0) {
            mVideoAdapter.removeLoadingFooter();
        } else {
            mVideoModelsList.clear();
        }

        if (videoResponse.getData() != null && videoResponse.getData().size() != 0) {
            mVideoAdapter.addAll(videoResponse.getData());
            mPageIndex++;
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setImageVisibility(View.GONE);
            mErrorView.setTitle(getString(R.string.no_popular_video_found));
            mErrorView.setSubtitle("");
            mErrorView.showRetryButton(true);
        }
    }

    @Override
    public void showLoader(int messageRes) {
        // The view fields are null-checked because network callbacks can arrive after the views
        // have been unbound.
        if (mLoader != null) {
            mLoader.setVisibility(View.VISIBLE);
        }
        if (mFPopularSrlPopularView != null) {
            // The swipe spinner is stopped so that only one progress indicator is visible.
            mFPopularSrlPopularView.setRefreshing(false);
        }
    }

    @Override
    public void hideLoader() {
        if (mLoader != null) {
            mLoader.setVisibility(View.GONE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        if (mFPopularSrlPopularView != null) {
            mFPopularSrlPopularView.setRefreshing(false);
        }
    }

    @Override
    public void noInternetConnection() {
        // Resetting the page index makes the next attempt start again from the first page,
        // matching the cleared list.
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
    public void apiError(int errorCode, String errorMessage) {
        // Clearing isLoading lets scrolling trigger another attempt; the page index is left as is,
        // so that attempt asks for the same page.
        isLoading = false;
        hideLoader();
        if (getActivity() != null) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.showToast(getString(R.string.something_went_wrong));
        }
        // Only follow-up pages have a loading footer to remove.
        if (mPageIndex > 0) {
            mVideoAdapter.removeLoadingFooter();
        }
    }

    @OnClick(R.id.fPopular_fabHideShow)
    public void onViewClicked() {
        onGoToTopClicked();
    }

    public void onGoToTopClicked() {
        if (mFPopularRvPopularList != null) {
            // Scrolls smoothly back to the first row when the floating button is tapped.
            mFPopularRvPopularList.smoothScrollToPosition(0);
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
        // The loop looks for the index equal to the "POS" extra; the default of -1 matches no
        // index, so a reply without it changes nothing. Example: POS 3 with ten items updates item
        // 3 and redraws that row only.
        if (requestCode == REQUEST_TO_JUMP && data != null && mVideoAdapter != null) {
            for (int i = 0; i < mVideoModelsList.size(); i++) {
                if (data.getIntExtra("POS", -1) == i) {
                    mVideoModelsList.get(i).setVView(data.getStringExtra("VIDEOPOS"));
                    mVideoAdapter.notifyItemChanged(data.getIntExtra("POS", -1));
                    break;
                }
            }
        }
    }
}
