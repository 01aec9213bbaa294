/*
 * Shows a horizontal row of languages and a two-column grid of categories, both backed by static
 * lists on MainActivity that this fragment fills from one category request. onCreateView binds the
 * views, starts the fetch through doCategory, then attaches adapters and touch listeners; a tap
 * opens VideoListActivity with either a category id or a language id. doCategory enqueues the
 * Retrofit call and sends a body with a true status to onCategorySuccess, which clears and refills
 * both shared lists. Any other outcome goes to apiError or noInternetConnection. Swipe-to-refresh
 * and the error view's retry button both call doCategory again.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prironia.status2020.BaseActivity;
import com.prironia.status2020.R;
import com.prironia.status2020.TheVideoStatusApp;
import com.prironia.status2020.api.RestApis;
import com.prironia.status2020.api.RetrofitClientFactory;
import com.prironia.status2020.category.adapter.CategoryAdapter;
import com.prironia.status2020.category.adapter.LanguageAdapter;
import com.prironia.status2020.category.model.CategoryResponse;
import com.prironia.status2020.utils.GridSpacingItemDecoration;
import com.prironia.status2020.utils.Loader;
import com.prironia.status2020.utils.NetworkUtils;
import com.prironia.status2020.utils.RecyclerItemClickListener;
import com.prironia.status2020.widget.BaseView;
import com.prironia.status2020.widget.ErrorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the BaseView that receives loader, error and no-network callbacks from doCategory.
 */
public class CategoryFragment extends Fragment implements BaseView {
    @BindView(R.id.fCategory_rvLanguage)
    RecyclerView mFCategoryRvLanguage;
    @BindView(R.id.fCategory_rvCategory)
    RecyclerView mFCategoryRvCategory;
    @BindView(R.id.fCategory_rlMainView)
    RelativeLayout mFCategoryRlMainView;
    @BindView(R.id.aCategory_srlVideoView)
    SwipeRefreshLayout mFCategorySRLVideoView;
    /**
     * Neither adapter keeps its own copy of the data: both wrap the MainActivity static lists.
     * Changing those lists and then calling notifyDataSetChanged is how the grid and the row get
     * updated.
     */
    CategoryAdapter mCategoryAdapter;
    LanguageAdapter mLanguageAdapter;
    @BindView(R.id.error_view)
    ErrorView mErrorView;
    @BindView(R.id.loader)
    Loader mLoader;
    private RestApis mRestApis;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_category, container, false);
        // Binding has to happen before any bound field is used, including inside doCategory two
        // steps below.
        unbinder = ButterKnife.bind(this,v);
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).firebaseAnalytics.setCurrentScreen(getActivity(), getActivity().getResources().getString(R.string.categories), null);
        }
        // Assigned before doCategory, which dereferences it to build the call.
        mRestApis = RetrofitClientFactory.get();

        // This runs before the adapters exist. The network path is safe because enqueue delivers
        // its callback later, after onCreateView has returned. The offline path calls
        // noInternetConnection at once, which is why that method null-checks both adapters.
        doCategory(true);
        // Until the new response arrives, the adapters show whatever the shared lists already
        // hold.
        mCategoryAdapter = new CategoryAdapter(getActivity(), MainActivity.mCategoryResponsesList);
        mLanguageAdapter = new LanguageAdapter(getActivity(), MainActivity.mLanguageResponsesList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        mFCategoryRvLanguage.setLayoutManager(layoutManager);
        mFCategoryRvLanguage.setNestedScrollingEnabled(true);
        mFCategoryRvLanguage.setAdapter(mLanguageAdapter);
        mLanguageAdapter.notifyDataSetChanged();

        mFCategoryRvCategory.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
                    Intent intent = new Intent(CategoryFragment.this.getActivity(), VideoListActivity.class);
                    // The position indexes the same shared list the category adapter draws from.
                    // Tapped rows therefore match the data on screen only while onCategorySuccess
                    // has not replaced the list since the last notify.
                    intent.putExtra("category_name", MainActivity.mCategoryResponsesList.get(position).getCName());
                    intent.putExtra("category_id", MainActivity.mCategoryResponsesList.get(position).getCId());
                    // A category tap sends language_id -1, the mirror of the language tap below,
                    // which sends category_id -1. VideoListActivity always receives both keys.
                    intent.putExtra("language_id", -1);
                    CategoryFragment.this.startActivity(intent);
                } else
                    ((BaseActivity) getActivity()).showToast(getString(R.string.error_network_no_internet));
            }
        }));
        // Two columns, so category items fill row by row: positions 0 and 1 share the first row, 2
        // and 3 the second, and so on.
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        mFCategoryRvCategory.setLayoutManager(gridLayoutManager);
        // Spacing matches the grid's span count of 2. Passing a different count here than in the
        // layout manager would misplace the gaps.
        mFCategoryRvCategory.addItemDecoration(new GridSpacingItemDecoration(2, 20, true));
        mFCategoryRvCategory.setNestedScrollingEnabled(true);
        mFCategoryRvCategory.setAdapter(mCategoryAdapter);
        mCategoryAdapter.notifyDataSetChanged();

        mFCategoryRvLanguage.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
                    Intent intent = new Intent(CategoryFragment.this.getActivity(), VideoListActivity.class);
                    intent.putExtra("language_name", MainActivity.mLanguageResponsesList.get(position).getLName());
                    intent.putExtra("language_id", MainActivity.mLanguageResponsesList.get(position).getLId());
                    intent.putExtra("category_id", -1);
                    CategoryFragment.this.startActivity(intent);
                } else
                    ((BaseActivity) getActivity()).showToast(getString(R.string.error_network_no_internet));

            }
        }));

        mFCategorySRLVideoView.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        // A pull refresh fetches with loader false, because the swipe indicator already shows
        // progress. The recycled view pool is cleared first so no stale item views are reused.
        mFCategorySRLVideoView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mFCategoryRvCategory != null && mCategoryAdapter != null) {
                    mFCategoryRvCategory.getRecycledViewPool().clear();
                    mCategoryAdapter.notifyDataSetChanged();
                    mErrorView.setVisibility(View.GONE);
                    doCategory(false);
                }
            }
        });

        // Retry stops any swipe indicator and asks for the full-screen loader instead.
        mErrorView.setOnRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                mFCategorySRLVideoView.setRefreshing(false);
                mErrorView.setVisibility(View.GONE);
                doCategory(true);
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind clears the bound view fields. Any Retrofit callback that lands
        // after this sees nulls, which the null checks in hideLoader guard against.
        unbinder.unbind();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onPrepareOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Makes the search action visible while this fragment owns the menu.
        menu.findItem(R.id.main_search).setVisible(true);
    }

    /**
     * Runs on a true-status body. Both lists are cleared before anything is added, so a refresh
     * replaces the old entries instead of appending to them.
     */
    public void onCategorySuccess(CategoryResponse response) {
        // hideLoader also hides the error view, so the no-category message below shows only when
        // it is set after this call.
        hideLoader();
        MainActivity.mLanguageResponsesList.clear();
        MainActivity.mCategoryResponsesList.clear();
        if (response != null) {
            if (response.getCategory()!=null && response.getCategory().size() != 0) {
                MainActivity.mCategoryResponsesList.addAll(response.getCategory());
            } else if (mErrorView != null) {
                mErrorView.setVisibility(View.VISIBLE);
                mErrorView.setImageVisibility(View.GONE);
                mErrorView.setTitle(getString(R.string.no_category_found));
                mErrorView.setSubtitle("");
                mErrorView.showRetryButton(false);
            }
            mCategoryAdapter.notifyDataSetChanged();
            if (response.getLanguage()!=null && response.getLanguage().size() != 0) {
                MainActivity.mLanguageResponsesList.addAll(response.getLanguage());
            }
            mLanguageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pass loader true for a first load or a retry, and false for a swipe refresh.
     */
    public void doCategory(boolean loader) {
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
            if (loader) {
                showLoader(R.string.please_wait);
            }
            Call<CategoryResponse> call = mRestApis.requestCategory();
            call.enqueue(new Callback<CategoryResponse>() {
                @Override
                public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                    if (response.body() != null) {
                        // A body is required before the status can be checked. A false status
                        // sends the server's message to apiError, while a null body sends the
                        // generic text.
                        if (response.body().getStatus() == true) {
                            onCategorySuccess(response.body());
                        } else {
                            apiError(101, response.body().getMessage());
                        }
                    } else {
                        apiError(101, TheVideoStatusApp.getAppInstance().getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<CategoryResponse> call, Throwable t) {
                    // Transport-level failures, such as a timeout or unreachable host, land here
                    // rather than in onResponse.
                    apiError(101, TheVideoStatusApp.getAppInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            // When the network check fails, no request is made at all; the error view with a retry
            // button is shown instead.
            noInternetConnection();
        }
    }

    @Override
    public void showLoader(int loaderTitle) {
        mLoader.setVisibility(View.VISIBLE);
        if (mFCategorySRLVideoView != null)
            mFCategorySRLVideoView.setRefreshing(false);
    }

    @Override
    public void hideLoader() {
        if (mLoader != null) {
            mLoader.setVisibility(View.GONE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        if (mFCategorySRLVideoView != null)
            mFCategorySRLVideoView.setRefreshing(false);
    }

    @Override
    public void noInternetConnection() {
        hideLoader();
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setImage(R.drawable.no_internet_connection);
        mErrorView.setTitle(R.string.error_network_no_internet);
        mErrorView.setSubtitle(getString(R.string.no_internet_connection));
        mErrorView.setRetryButtonText(R.string.error_view_retry);
        mErrorView.showRetryButton(true);

        // Both adapters can still be null when this is reached synchronously from the first
        // doCategory call in onCreateView.
        if (mLanguageAdapter != null) {
            mLanguageAdapter.notifyDataSetChanged();
        }
        if (mCategoryAdapter != null) {
            mCategoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void apiError(int status, String msg) {
        hideLoader();
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showToast(getString(R.string.something_went_wrong));
        }
    }
}
