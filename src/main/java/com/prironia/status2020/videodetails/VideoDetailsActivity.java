/*
 * Plays one video passed in the Intent, shows its title, category, view count and language, and
 * lists related videos that open this same screen again when tapped. On creation it records the
 * video in local history, reports a view to the server and requests related videos; the report and
 * download buttons start further calls. Retrofit and OkHttp callbacks route results either to
 * success handlers or to apiError, which, like noInternetConnection, hides the loader and shows a
 * snackbar. A counted view raises the shown count and sets an activity result with the caller's
 * position and the new count.
 */
package com.prironia.status2020.videodetails;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prironia.status2020.BaseActivity;
import com.prironia.status2020.R;
import com.prironia.status2020.TheVideoStatusApp;
import com.prironia.status2020.api.RetrofitClientFactory;
import com.prironia.status2020.api.ViewRequest;
import com.prironia.status2020.category.model.VideoResponse;
import com.prironia.status2020.dbhelper.DatabaseHelper;
import com.prironia.status2020.search.adapter.SearchVideoAdapter;
import com.prironia.status2020.utils.Loader;
import com.prironia.status2020.utils.NetworkUtils;
import com.prironia.status2020.utils.RecyclerItemClickListener;
import com.prironia.status2020.videodetails.model.RelatedVideoRequest;
import com.prironia.status2020.videodetails.model.ReportRequest;
import com.prironia.status2020.widget.BaseResponse;
import com.prironia.status2020.widget.BaseView;
import com.prironia.status2020.widget.DividerItemDecoration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoDetailsActivity extends BaseActivity implements BaseView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.aVideoDetails_rlMainView)
    RelativeLayout mAVideoDetailsRlMainView;
    @BindView(R.id.aVideoDetails_vvVideo)
    VideoView mAVideoDetailsVvVideo;
    @BindView(R.id.aVideoDetails_txtTitle)
    TextView mAVideoDetailsTxtTitle;
    @BindView(R.id.aVideoDetails_txtCategoryAndViewCount)
    TextView mAVideoDetailsTxtCategoryAndViewCount;
    @BindView(R.id.aVideoDetails_txtLanguage)
    TextView mAVideoDetailsTxtLanguage;
    @BindView(R.id.aVideoDetails_rvRelated)
    RecyclerView mAVideoDetailsRvRelated;
    @BindView(R.id.loader)
    Loader mLoader;

    /**
     * Read from the "pass_video_data" extra in onCreate and used by every request and display
     * method, so callers must pass it.
     */
    VideoResponse.VideoModel mVideoModel;
    /**
     * Backing list shared with mRelatedVideoAdapter; onRelatedVideoSuccess replaces its contents
     * in place, so the adapter keeps the same reference.
     */
    ArrayList<VideoResponse.VideoModel> mRelatedVideoList = new ArrayList<>();
    SearchVideoAdapter mRelatedVideoAdapter;
    DatabaseHelper mDatabaseHelper;
    /**
     * The caller's list position from "VIDEO_POSITION", or -1 when absent; it is echoed back in
     * the activity result as "POS".
     */
    private int mVideoPosition;
    /**
     * Device ANDROID_ID, sent with the view and report requests.
     */
    private String mPhoneId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        ButterKnife.bind(this);
        mVideoModel = (VideoResponse.VideoModel) getIntent().getSerializableExtra("pass_video_data");
        mVideoPosition = getIntent().getIntExtra("VIDEO_POSITION", -1);
        mPhoneId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        mDatabaseHelper = new DatabaseHelper(this);
        setToolbar(mToolbar, getString(R.string.video_details));
        firebaseAnalytics.setCurrentScreen(this, getString(R.string.video_details), null);

        showVideoDetails();
        // The playable URL is the media base URL joined with the video's relative path;
        // doDownloadVideo fetches the same URL.
        mAVideoDetailsVvVideo.setVideoURI(Uri.parse(RetrofitClientFactory.getMediaUrl() + mVideoModel.getVPath()));
        mAVideoDetailsVvVideo.start();

        // A history row is inserted only when id, category and title don't already match one, so
        // reopening a video adds no duplicate.
        if (!mDatabaseHelper.checkIsHistory(String.valueOf(mVideoModel.getVId()), mVideoModel.getVCategory(), mVideoModel.getVTitle())) {
            mDatabaseHelper.insertVideo(mVideoModel);
        }

        mRelatedVideoAdapter = new SearchVideoAdapter(this, mRelatedVideoList);
        mAVideoDetailsRvRelated.setLayoutManager(new LinearLayoutManager(this));
        mAVideoDetailsRvRelated.addItemDecoration(new DividerItemDecoration(this, R.drawable.line_divider));
        mAVideoDetailsRvRelated.setAdapter(mRelatedVideoAdapter);
        // A tapped related video opens a new instance of this activity with that item as its
        // extra; no VIDEO_POSITION is passed, so that screen's position is -1.
        mAVideoDetailsRvRelated.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
                    Intent intent = new Intent(VideoDetailsActivity.this, VideoDetailsActivity.class);
                    intent.putExtra("pass_video_data", mRelatedVideoList.get(position));
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.error_network_no_internet));
                }
            }
        }));

        // doView never shows the loader, but its error path goes through apiError, which hides the
        // loader that doRelatedVideo shows.
        doView();
        doRelatedVideo();
    }

    private void showVideoDetails() {
        mAVideoDetailsTxtTitle.setText(mVideoModel.getVTitle());
        // Example: category "Love" with view count "41" shows as "Love • 41 views".
        mAVideoDetailsTxtCategoryAndViewCount.setText(String.format("%s • %s views", mVideoModel.getVCategory(), mVideoModel.getVView()));
        mAVideoDetailsTxtLanguage.setText(mVideoModel.getVLanguage());
    }

    /**
     * Reports a "view" event for this device and video. A reply with status true leads to
     * onViewSuccess, while a false status, an empty body or a network failure goes to apiError
     * with event id 108.
     */
    public void doView() {
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
            ViewRequest viewRequest = new ViewRequest();
            viewRequest.setPhoneId(mPhoneId);
            viewRequest.setType("view");
            viewRequest.setVideoId(mVideoModel.getVId());
            mRestApis.requestView(viewRequest).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.body() != null) {
                        if (response.body().getStatus()) {
                            onViewSuccess();
                        } else {
                            apiError(108, response.body().getMessage());
                        }
                    } else {
                        apiError(108, getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    apiError(108, TheVideoStatusApp.getAppInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            noInternetConnection();
        }
    }

    /**
     * Adds one locally instead of refetching, so the count string must parse as an int, e.g. "41"
     * becomes "42". The result carries the position as "POS" and the new count as "VIDEOPOS", and
     * reaches the caller only if this activity was started for a result.
     */
    public void onViewSuccess() {
        mVideoModel.setVView(String.valueOf(Integer.parseInt(mVideoModel.getVView()) + 1));
        showVideoDetails();
        Intent result = new Intent();
        result.putExtra("POS", mVideoPosition);
        result.putExtra("VIDEOPOS", mVideoModel.getVView());
        setResult(RESULT_OK, result);
    }

    /**
     * Asks for videos related by id and category; failures use event id 109. The loader shown here
     * is hidden by either the success path or the error path.
     */
    public void doRelatedVideo() {
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
            showLoader(R.string.please_wait);
            RelatedVideoRequest relatedVideoRequest = new RelatedVideoRequest();
            relatedVideoRequest.setVideoId(mVideoModel.getVId());
            relatedVideoRequest.setCategoryName(mVideoModel.getVCategory());
            mRestApis.requestRelatedVideo(relatedVideoRequest).enqueue(new Callback<VideoResponse>() {
                @Override
                public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                    if (response.body() != null) {
                        if (response.body().getStatus()) {
                            onRelatedVideoSuccess(response.body());
                        } else {
                            apiError(109, response.body().getMessage());
                        }
                    } else {
                        apiError(109, getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<VideoResponse> call, Throwable t) {
                    apiError(109, TheVideoStatusApp.getAppInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            noInternetConnection();
        }
    }

    /**
     * Replaces the list contents; a null data array leaves the list empty rather than keeping the
     * old entries.
     */
    public void onRelatedVideoSuccess(VideoResponse response) {
        hideLoader();
        mRelatedVideoList.clear();
        if (response.getData() != null) {
            mRelatedVideoList.addAll(response.getData());
        }
        mRelatedVideoAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.aVideoDetails_lblReport)
    public void doReportVideo() {
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
            showLoader(R.string.please_wait);
            ReportRequest reportRequest = new ReportRequest();
            reportRequest.setVideoId(mVideoModel.getVId());
            reportRequest.setPhoneId(mPhoneId);
            mRestApis.requestReportVideo(reportRequest).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.body() != null) {
                        if (response.body().getStatus()) {
                            hideLoader();
                            showToast(response.body().getMessage());
                        } else {
                            apiError(110, response.body().getMessage());
                        }
                    } else {
                        apiError(110, getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    apiError(110, TheVideoStatusApp.getAppInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            noInternetConnection();
        }
    }

    @OnClick(R.id.aVideoDetails_lblDownload)
    public void doDownloadVideo() {
        if (mDatabaseHelper.checkIsDownloaded(String.valueOf(mVideoModel.getVId()), mVideoModel.getVCategory(), mVideoModel.getVTitle())) {
            showToast(R.string.already_downloaded);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
            noInternetConnection();
            return;
        }
        showLoader(R.string.please_wait);
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), getString(R.string.app_name));
        File videoFile = new File(folder, mVideoModel.getVTitle() + "_" + mVideoModel.getVId() + ".mp4");
        Request request = new Request.Builder().url(RetrofitClientFactory.getMediaUrl() + mVideoModel.getVPath()).build();
        // OkHttp runs enqueue callbacks on a background thread, so every UI update below goes
        // through runOnUiThread.
        TheVideoStatusApp.getAppInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                // try-with-resources closes the response body on every path, including the early
                // failure return.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        onDownloadFailed();
                        return;
                    }
                    // Creates the folder if missing and ignores the result; a folder that can't be
                    // made shows up as an IOException from FileOutputStream.
                    folder.mkdirs();
                    try (OutputStream outputStream = new FileOutputStream(videoFile)) {
                        outputStream.write(body.bytes());
                    }
                    // Posted only after the inner try has closed the file, so the database records
                    // a fully written download.
                    runOnUiThread(() -> onDownloadSuccess());
                } catch (IOException e) {
                    onDownloadFailed();
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                onDownloadFailed();
            }
        });
    }

    /**
     * Can be called from the OkHttp thread, so it posts apiError with event id 111 to the UI
     * thread.
     */
    private void onDownloadFailed() {
        runOnUiThread(() -> apiError(111, getString(R.string.download_failed)));
    }

    /**
     * Runs on the UI thread, posted from the OkHttp callback once the file is closed.
     */
    public void onDownloadSuccess() {
        hideLoader();
        mDatabaseHelper.insertDownload(mVideoModel);
        showToast(R.string.download_complete);
    }

    @Override
    public void showLoader(int messageId) {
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
        showSnack(mAVideoDetailsRlMainView, getString(R.string.error_network_no_internet));
    }

    @Override
    public void apiError(int eventId, String message) {
        hideLoader();
        showSnack(mAVideoDetailsRlMainView, message);
    }
}
