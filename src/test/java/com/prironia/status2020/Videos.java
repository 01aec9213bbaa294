package com.prironia.status2020;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.prironia.status2020.api.RetrofitClientFactory;
import com.prironia.status2020.category.model.VideoListRequest;
import com.prironia.status2020.category.model.VideoResponse;
import com.prironia.status2020.videodetails.VideoDetailsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

/** Videos as the app's lists hold them (video-list, newest first), and the details screen opened with one. */
public final class Videos {

    private Videos() {
    }

    /**
     * Fetches synchronously on the calling thread. body() is null on a non-2xx answer, so a failed
     * request throws NullPointerException here.
     */
    public static List<VideoResponse.VideoModel> list(int categoryId) throws IOException {
        VideoListRequest request = new VideoListRequest();
        request.setCId(categoryId);
        request.setLId(-1);
        request.setOrderBy(-1);
        request.setSort(-1);
        request.setPage(0);
        return RetrofitClientFactory.get().requestVideoList(request).execute().body().getData();
    }

    /** A click, then the main looper runs: ButterKnife's click debouncing re-enables clicks in a posted task. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static VideoDetailsActivity openDetails(VideoResponse.VideoModel video) {
        // These two extras are what the details screen is opened with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class)
                .putExtra("pass_video_data", video).putExtra("VIDEO_POSITION", 0);
        return Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
    }
}
