/*
 * Shows a search screen seeded by a SearchModel passed as the "search_data" extra, whose title
 * becomes the keyword. On every resume it fetches the suggestion list and, once that succeeds,
 * searches videos for the saved keyword. Suggestions fill one list that is filtered as the user
 * types; videos fill the other, and only one of the two lists is visible at a time. The IME search
 * action searches videos for the typed text and stores it as the keyword, so the next resume
 * repeats that search. Tapping a suggestion opens another instance of this screen for it, and
 * tapping a video opens VideoDetailsActivity.
 */
package com.prironia.status2020.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prironia.status2020.BaseActivity;
import com.prironia.status2020.R;
import com.prironia.status2020.TheVideoStatusApp;
import com.prironia.status2020.category.model.VideoResponse;
import com.prironia.status2020.search.adapter.SearchVideoAdapter;
import com.prironia.status2020.search.adapter.VideoSearchAdapter;
import com.prironia.status2020.search.model.SearchResponse;
import com.prironia.status2020.search.model.SearchVideoRequest;
import com.prironia.status2020.utils.Loader;
import com.prironia.status2020.utils.NetworkUtils;
import com.prironia.status2020.utils.RecyclerItemClickListener;
import com.prironia.status2020.videodetails.VideoDetailsActivity;
import com.prironia.status2020.widget.BaseView;
import com.prironia.status2020.widget.CustomEditText;
import com.prironia.status2020.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchVideoActivity extends BaseActivity implements BaseView {
    @BindView(R.id.aSearch_ivBack)
    ImageView mASearchIvBack;
    @BindView(R.id.aSearch_edtSearchKeyword)
    CustomEditText mASearchEdtSearchKeyword;
    @BindView(R.id.aSearch_rvSearchList)
    RecyclerView mASearchRvSearchList;
    @BindView(R.id.aSearch_rvVideoList)
    RecyclerView mASearchRvVideoList;
    @BindView(R.id.aSearch_llSearchView)
    RelativeLayout mASearchLlSearchView;
    @BindView(R.id.loader)
    Loader mLoader;
    /**
     * Suggestions behind VideoSearchAdapter; cleared and refilled on each simple-search success.
     */
    ArrayList<SearchResponse.SearchModel> mSearchModelsList;
    /**
     * Videos behind SearchVideoAdapter; the video click handler indexes this list by the tapped
     * position.
     */
    ArrayList<VideoResponse.VideoModel> mSearchVideosList;
    /**
     * Holds the current keyword in its title, read when suggestions load and when the box gains
     * focus, and overwritten by the IME search action.
     */
    SearchResponse.SearchModel mSearchModel;
    VideoSearchAdapter mSearchAdapter;
    SearchVideoAdapter mSearchVideoAdapter;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videosearch);
        mUnbinder = ButterKnife.bind(this);
        // The extra is required: onCreate, the focus handler and onSimpleSearchSuccess all read
        // mSearchModel.
        mSearchModel = (SearchResponse.SearchModel) getIntent().getSerializableExtra("search_data");
        mASearchEdtSearchKeyword.setText(mSearchModel.getTTitle());
        mSearchVideosList = new ArrayList<>();
        mSearchModelsList = new ArrayList<>();
        firebaseAnalytics.setCurrentScreen(this, getResources().getString(R.string.search_video), null);
        final LinearLayoutManager mSearchLayoutManager = new LinearLayoutManager(getApplicationContext());
        mASearchRvSearchList.setLayoutManager(mSearchLayoutManager);
        // A suggestion tap stacks a new SearchVideoActivity without a transition animation,
        // passing the suggestion at the tapped position of mSearchModelsList.
        mASearchRvSearchList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
                    Intent intent = new Intent(SearchVideoActivity.this, SearchVideoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("search_data", mSearchModelsList.get(position));
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.error_network_no_internet));
                }
            }
        }));

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mASearchRvVideoList.setLayoutManager(mLayoutManager);
        mASearchRvVideoList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
                    Intent intent = new Intent(SearchVideoActivity.this, VideoDetailsActivity.class);
                    intent.putExtra("pass_video_data", mSearchVideosList.get(position));
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.error_network_no_internet));
                }
            }
        }));
        // Only onTextChanged acts. Filtering is skipped until the first suggestion response has
        // created mSearchAdapter, and the text is lowercased with the default locale first.
        mASearchEdtSearchKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (mSearchAdapter != null)
                    mSearchAdapter.filter(charSequence.toString().toLowerCase(Locale.getDefault()));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mASearchEdtSearchKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search action is consumed (true) even when the box is blank; any other
                // action returns false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SearchVideoRequest mSearchVideoRequest = new SearchVideoRequest();
                    // Text that is empty after trimming starts no request and leaves the keyboard
                    // as it is.
                    if (!isTrimmedEmpty(mASearchEdtSearchKeyword.getText().toString().trim())) {
                        mSearchVideoRequest.setKeyword(mASearchEdtSearchKeyword.getText().toString().trim());
                        mSearchModel.setTTitle(mASearchEdtSearchKeyword.getText().toString().trim()); // a return to this screen searches it again
                        doVideoSearch(mSearchVideoRequest);
                        hideKeyboard(mASearchEdtSearchKeyword);
                    }
                    return true;
                }
                return false;
            }
        });
        // Gaining focus forces the keyboard open and refilters suggestions by the saved keyword,
        // not by the text now in the box. Losing focus switches back to the video list.
        mASearchEdtSearchKeyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    if (mSearchAdapter != null)
                        mSearchAdapter.filter(mSearchModel.getTTitle().toLowerCase(Locale.getDefault()));
                } else {
                    mASearchRvSearchList.setVisibility(View.GONE);
                    mASearchRvVideoList.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Called from onResume; a fresh simple search leads on success to the video search.
     */
    private void doAPICall() {

        doSimpleSearch();
        hideKeyboard(mASearchEdtSearchKeyword);

    }

    // Do video search
    public void doVideoSearch(SearchVideoRequest mSearchVideoRequest) {
        // The loader is shown now and hidden by whichever callback runs. A false status reports
        // the server's message, a null body a generic one, and a transport failure a client-error
        // string, each under request id 106. With no network, noInternetConnection also clears the
        // video list.
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
            showLoader(R.string.please_wait);
            mRestApis.requestSearchVideo(mSearchVideoRequest).enqueue(new Callback<VideoResponse>() {
                @Override
                public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                    if (response.body() != null) {
                        if (response.body().getStatus()) {
                            onSearchVideoSuccess(response.body());
                        } else {
                            apiError(106, response.body().getMessage());
                        }
                    } else {
                        apiError(106, getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<VideoResponse> call, Throwable t) {
                    apiError(106, TheVideoStatusApp.getAppInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            noInternetConnection();
        }
    }

    // Do Simple search
    public void doSimpleSearch() {
        // Same pattern as doVideoSearch under request id 105, but the request carries no keyword;
        // onSimpleSearchSuccess then chains the video search.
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
        } else {
            noInternetConnection();
        }
    }

    /**
     * A non-zero count shows the suggestion list and hides the videos; zero shows the videos
     * instead.
     */
    public void onSearchHideShow(int count) {
        if (count != 0) {
            mASearchRvSearchList.setVisibility(View.VISIBLE);
            mASearchRvVideoList.setVisibility(View.GONE);
        } else {
            mASearchRvSearchList.setVisibility(View.GONE);
            mASearchRvVideoList.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.aSearch_ivBack)
    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * msgId is ignored; the loader only becomes visible.
     */
    @Override
    public void showLoader(int msgId) {
        mLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        if (mLoader != null)
            mLoader.setVisibility(View.GONE);
    }

    /**
     * Besides the toast, the video list is emptied and the adapter refreshed so earlier results
     * disappear.
     */
    @Override
    public void noInternetConnection() {
        hideLoader();
        mSearchVideosList.clear();
        showToast(R.string.error_network_no_internet);
        if (mSearchVideoAdapter != null)
            mSearchVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void apiError(int requestedId, String message) {
        hideLoader();
        showSnack(mASearchLlSearchView, message);
    }

    // On Simple success
    public void onSimpleSearchSuccess(SearchResponse simpleSearchResponse) {
        hideLoader();
        SearchVideoRequest mSearchVideoRequest = new SearchVideoRequest();
        mSearchVideoRequest.setKeyword(mSearchModel.getTTitle());
        hideKeyboard(mASearchEdtSearchKeyword);
        doVideoSearch(mSearchVideoRequest);
        mSearchModelsList.clear();
        // A null response, null data or zero items leaves the suggestion list empty.
        if (null != simpleSearchResponse && simpleSearchResponse.getSearchData() != null && simpleSearchResponse.getSearchData().size() != 0) {
            mSearchModelsList.addAll(simpleSearchResponse.getSearchData());
        }
        this.mSearchAdapter = new VideoSearchAdapter(SearchVideoActivity.this, mSearchModelsList);
        mASearchRvSearchList.setAdapter(this.mSearchAdapter);
        mASearchRvSearchList.addItemDecoration(new DividerItemDecoration(SearchVideoActivity.this, R.drawable.line_divider));
        mSearchAdapter.notifyDataSetChanged();

    }

    // On Search Success
    public void onSearchVideoSuccess(VideoResponse searchVideoResponse) {
        hideLoader();
        mSearchVideosList.clear();
        if (null != searchVideoResponse && searchVideoResponse.getData() != null && searchVideoResponse.getData().size() != 0) {
            mASearchRvSearchList.setVisibility(View.GONE);
            mASearchRvVideoList.setVisibility(View.VISIBLE);
            mSearchVideosList.addAll(searchVideoResponse.getData());
        } else {
            showToast("No data found");
        }
        this.mSearchVideoAdapter = new SearchVideoAdapter(SearchVideoActivity.this, mSearchVideosList);
        // Change animations are turned off so item updates redraw in place; the cast relies on the
        // list's item animator being a SimpleItemAnimator.
        SimpleItemAnimator animator = (SimpleItemAnimator) mASearchRvVideoList.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        mASearchRvVideoList.setAdapter(this.mSearchVideoAdapter);
        mASearchRvVideoList.addItemDecoration(new DividerItemDecoration(SearchVideoActivity.this, R.drawable.line_divider));
        runLayoutAnimation(mASearchRvVideoList);

    }

    /**
     * doAPICall runs on every resume, including the first start and each return from a details
     * screen, so suggestions and videos reload each time.
     */
    @Override
    protected void onResume() {
        doAPICall();
        super.onResume();
    }
}
