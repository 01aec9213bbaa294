/*
 * Shows a list of trending videos and a list of search suggestions, and opens a video or a keyword
 * search when the user picks one or submits text. onCreate binds the views, wires both lists and
 * the keyword box, and starts doTrending. A successful trending response fills the trend list and
 * then calls doSimpleSearch, so the two requests run one after the other, not in parallel. Both
 * lists are held in fields and shared with their adapters, and mSearchAdapter stays null until the
 * suggestion request succeeds. onHideShow swaps between the trend and search lists according to a
 * count passed by its caller.
 */
package com.prironia.status2020.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prironia.status2020.BaseActivity;
import com.prironia.status2020.R;
import com.prironia.status2020.TheVideoStatusApp;
import com.prironia.status2020.category.model.VideoResponse;
import com.prironia.status2020.search.adapter.SearchAdapter;
import com.prironia.status2020.search.adapter.TrendAdapter;
import com.prironia.status2020.search.model.SearchResponse;
import com.prironia.status2020.utils.Loader;
import com.prironia.status2020.utils.NetworkUtils;
import com.prironia.status2020.utils.RecyclerItemClickListener;
import com.prironia.status2020.videodetails.VideoDetailsActivity;
import com.prironia.status2020.widget.BaseView;
import com.prironia.status2020.widget.DividerItemDecoration;
import com.prironia.status2020.widget.ErrorView;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrendSearchActivity extends BaseActivity implements BaseView {

    @BindView(R.id.aSearch_ivBack)
    ImageView mASearchIvBack;
    @BindView(R.id.aSearch_edtSearchKeyword)
    EditText mASearchEdtSearchKeyword;
    @BindView(R.id.aSearch_lblTrending)
    TextView mASearchLblTrending;
    @BindView(R.id.aSearch_rvSearchList)
    RecyclerView mASearchRvSearchList;
    @BindView(R.id.aSearch_rvTrendList)
    RecyclerView mASearchRvTrendList;
    @BindView(R.id.aSearch_llSearchView)
    RelativeLayout mASearchLlSearchView;
    @BindView(R.id.error_view)
    ErrorView mErrorView;
    @BindView(R.id.loader)
    Loader mLoader;

    private Unbinder mUnbinder;

    /**
     * Passed to TrendAdapter once and later cleared and refilled in place, so it must not be
     * reassigned or the adapter would keep showing the old instance.
     */
    ArrayList<VideoResponse.VideoModel> mTrendModelsList;
    TrendAdapter mTrendAdapter;

    /**
     * Refilled in place like the trend list, but each successful search response also builds a
     * fresh SearchAdapter around it.
     */
    ArrayList<SearchResponse.SearchModel> mSearchModelsList;
    SearchAdapter mSearchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Must follow setContentView, because binding looks up the ids in the inflated layout;
        // every annotated field is null before this.
        mUnbinder = ButterKnife.bind(this);

        mTrendModelsList = new ArrayList<>();
        mSearchModelsList = new ArrayList<>();

        // Runs before mTrendAdapter is created below. Retrofit delivers callbacks on the main
        // thread, which is busy finishing onCreate, so onTrendingListSuccess only runs once the
        // adapter exists.
        doTrending();

        mASearchLblTrending.setVisibility(View.GONE);

        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        mASearchRvSearchList.setLayoutManager(manager);

        mASearchRvSearchList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(TrendSearchActivity.this, SearchVideoActivity.class);
                // The position indexes mSearchModelsList directly, and the tapped model travels to
                // SearchVideoActivity under the "search_data" key.
                i.putExtra("search_data", mSearchModelsList.get(position));
                startActivity(i);
            }
        }));

        // Overrides the GONE set above, so the trending label starts out visible.
        mASearchLblTrending.setVisibility(View.VISIBLE);

        LinearLayoutManager trendManager = new LinearLayoutManager(getApplicationContext());
        mASearchRvTrendList.setLayoutManager(trendManager);
        mTrendAdapter = new TrendAdapter(this, mTrendModelsList);
        mASearchRvTrendList.setAdapter(mTrendAdapter);

        mASearchRvTrendList.addItemDecoration(new DividerItemDecoration(this, R.drawable.line_divider));
        mTrendAdapter.notifyDataSetChanged();

        mASearchRvTrendList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Checks connectivity before opening details; offline taps only show a toast.
                if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
                    Intent intent = new Intent(TrendSearchActivity.this, VideoDetailsActivity.class);
                    intent.putExtra("pass_video_data", mTrendModelsList.get(position));
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.error_network_no_internet));
                }
            }
        }));

        mASearchEdtSearchKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing before the suggestion request succeeds filters nothing, because the
                // adapter is still null. Text is lower-cased with the default locale before
                // filtering.
                if (mSearchAdapter != null)
                    mSearchAdapter.filter(charSequence.toString().toLowerCase(Locale.getDefault()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mASearchEdtSearchKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled. It returns true even for blank text, so that key
                // press is consumed without opening anything, while other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent i = new Intent(TrendSearchActivity.this, SearchVideoActivity.class);
                    // Builds a model holding only the typed title, so SearchVideoActivity gets the
                    // same "search_data" extra it gets when a suggestion is tapped.
                    SearchResponse.SearchModel searchModel = new SearchResponse.SearchModel();
                    if (!isTrimmedEmpty(mASearchEdtSearchKeyword.getText().toString().trim())) {
                        searchModel.setTTitle(mASearchEdtSearchKeyword.getText().toString().trim());
                        i.putExtra("search_data", searchModel);
                        startActivity(i);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void onHideShow(int count) {
        // A count of zero shows the trending label and list. Any other count, for example 3, hides
        // both and shows the search list instead.
        if (count == 0) {
            mASearchLblTrending.setVisibility(View.VISIBLE);
            mASearchRvSearchList.setVisibility(View.GONE);
            mASearchRvTrendList.setVisibility(View.VISIBLE);
        } else {
            mASearchLblTrending.setVisibility(View.GONE);
            mASearchRvSearchList.setVisibility(View.VISIBLE);
            mASearchRvTrendList.setVisibility(View.GONE);
        }
    }

    /**
     * Offline, only noInternetConnection runs and neither request is made. Online, every outcome
     * other than success (a false status, a null body, or a transport failure) goes to apiError
     * with id 107, which hides the loader and shows a toast.
     */
    public void doTrending() {
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
            showLoader(R.string.please_wait);
            mRestApis.requestTrending().enqueue(new Callback<VideoResponse>() {
                @Override
                public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                    if (response.body() != null) {
                        if (response.body().getStatus()) {
                            onTrendingListSuccess(response.body());
                        } else {
                            apiError(107, response.body().getMessage());
                        }
                    } else {
                        apiError(107, getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<VideoResponse> call, Throwable t) {
                    apiError(107, TheVideoStatusApp.getAppInstance().getString(R.string.error_network_client_error));
                }
            });
        } else
            noInternetConnection();
    }

    /**
     * In this class it is called only from onTrendingListSuccess, so suggestions load only after
     * trends succeed. Its failures report id 105 in the same three ways as doTrending.
     */
    public void doSimpleSearch() {
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
            showLoader(R.string.please_wait);
            mRestApis.requestSimpleSearch().enqueue(new Callback<SearchResponse>() {
                @Override
                public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                    if (response.body() != null) {
                        if (response.body().getStatus()) {
                            onSimpleSearchSuccess(response.body());
                        } else {
                            apiError(105, response.body().getMessage());
                        }
                    } else {
                        apiError(105, getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<SearchResponse> call, Throwable t) {
                    apiError(105, TheVideoStatusApp.getAppInstance().getString(R.string.error_network_client_error));
                }
            });
        } else
            noInternetConnection();
    }

    @OnClick(R.id.aSearch_ivBack)
    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The message resource id is not used here; this only makes the loader visible.
     */
    @Override
    public void showLoader(int resId) {
        mLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        if (mLoader != null)
            mLoader.setVisibility(View.GONE);
    }

    @Override
    public void noInternetConnection() {
        hideLoader();
        showToast(getString(R.string.error_network_no_internet));
    }

    /**
     * apiId is not used to branch; every error just hides the loader and shows the given text.
     */
    @Override
    public void apiError(int apiId, String error) {
        hideLoader();
        showToast(error);
    }

    /**
     * Clears the list first, so a null response or empty data leaves the trend list empty on
     * screen rather than keeping stale items.
     */
    public void onTrendingListSuccess(VideoResponse response) {
        hideLoader();
        mTrendModelsList.clear();
        if (response != null) {
            if (response.getData() != null && response.getData().size() != 0) {
                mTrendModelsList.addAll(response.getData());
            }
        }
        mTrendAdapter.notifyDataSetChanged();
        // Starts the second request, which shows the loader again until onSimpleSearchSuccess or
        // apiError hides it.
        doSimpleSearch();
    }

    public void onSimpleSearchSuccess(SearchResponse response) {
        hideLoader();
        mSearchModelsList.clear();
        if (response != null) {
            if (response.getSearchData() != null && response.getSearchData().size() != 0) {
                mSearchModelsList.addAll(response.getSearchData());
            }
        }

        // Replacing the adapter here is what gives the keyword watcher a non-null mSearchAdapter
        // to filter.
        mSearchAdapter = new SearchAdapter(this, mSearchModelsList);
        mASearchRvSearchList.setAdapter(mSearchAdapter);
        mASearchRvSearchList.addItemDecoration(new DividerItemDecoration(this, R.drawable.line_divider));
        mSearchAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
