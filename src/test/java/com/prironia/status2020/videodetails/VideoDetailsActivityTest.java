/*
 * Robolectric tests that drive VideoDetailsActivity against the mBackend server inherited from
 * ScreenTestCase. Each test opens the details screen, clicks a control, and uses waitFor to let
 * the asynchronous work settle. It then checks the result in four places: on-screen text, toasts
 * or the snackbar, the local DatabaseHelper tables, and what the backend recorded. Most tests open
 * the same newest video, so their expectations (id 30, "Believe in Yourself", category siblings)
 * share one seed.
 */
package com.prironia.status2020.videodetails;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.prironia.status2020.ScreenTestCase;
import com.prironia.status2020.R;
import com.prironia.status2020.Videos;
import com.prironia.status2020.category.MainActivity;
import com.prironia.status2020.category.model.VideoResponse;
import com.prironia.status2020.dbhelper.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

public class VideoDetailsActivityTest extends ScreenTestCase {

    /**
     * The tests that call this expect the first entry to be video 30, "Believe in Yourself".
     */
    private static VideoDetailsActivity openNewest() throws Exception {
        return Videos.openDetails(Videos.list(-1).get(0));
    }

    @Test
    public void openingFromHomeCountsAViewRecordsHistoryAndGivesHomeTheNewCount() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView homeList = main.findViewById(R.id.aVideoList_rvVideoList);
        // The home list fills asynchronously, so row 0 must be bound before it can be clicked.
        waitFor(() -> homeList.findViewHolderForAdapterPosition(0) != null);
        homeList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iVideo_flItemClicked).performClick();
        // Robolectric records the start instead of launching it; the captured intent is used to
        // build the details screen by hand.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;

        ActivityController<VideoDetailsActivity> controller = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup();
        VideoDetailsActivity details = controller.get();
        // Once this text reads 619, the backend has already counted this open, which the next
        // assertion confirms.
        waitFor(() -> text(details, R.id.aVideoDetails_txtCategoryAndViewCount).equals("Motivational • 619 views"));
        assertEquals("Believe in Yourself", text(details, R.id.aVideoDetails_txtTitle));
        assertEquals(619, mBackend.getViews(30));
        assertEquals(mBackend.getMediaBaseUrl() + "videos/30.mp4", shadowOf((VideoView) details.findViewById(R.id.aVideoDetails_vvVideo)).getVideoURIString());
        assertEquals(1, new DatabaseHelper(details).getAllVideo().getCount());

        details.finish();
        // Robolectric does not pass a finished activity's result back on its own, so it is handed
        // to the home screen here.
        shadowOf(main).receiveResult(intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        // The home row must show the count the details screen got back, not its earlier value.
        waitFor(() -> rowText(homeList, 0, R.id.iVideo_txtCategoryAndViewCount).equals("Motivational • 619 views"));

        // Opening the same video again must raise the backend count to 620 but must not add a
        // second history row.
        VideoDetailsActivity again = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
        waitFor(() -> mBackend.getViews(30) == 620);
        assertEquals(1, new DatabaseHelper(again).getAllVideo().getCount());
    }

    @Test
    public void downloadWritesTheFileAndRowOnce() throws Exception {
        VideoDetailsActivity details = openNewest();
        details.findViewById(R.id.aVideoDetails_lblDownload).performClick();
        // The download runs in the background, so the test waits for the completion toast.
        waitFor(() -> details.getString(R.string.download_complete).equals(ShadowToast.getTextOfLatestToast()));
        // The file lands in the "Status 2020" folder on external storage and is named as title,
        // underscore, id.
        File file = new File(Environment.getExternalStorageDirectory(), "Status 2020/Believe in Yourself_30.mp4");
        assertArrayEquals(mBackend.getStoredFile("videos/30.mp4"), Files.readAllBytes(file.toPath()));
        assertEquals(1, new DatabaseHelper(details).getAllDownloadVideo().getCount());

        // Drains the main looper so work queued by the first download finishes before the second
        // click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        details.findViewById(R.id.aVideoDetails_lblDownload).performClick();
        // No wait is needed here: the repeat click answers at once with already_downloaded, and
        // the row count stays at 1.
        assertEquals(details.getString(R.string.already_downloaded), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new DatabaseHelper(details).getAllDownloadVideo().getCount());
    }

    @Test
    public void reportReachesTheBackendAndShowsItsMessage() throws Exception {
        VideoDetailsActivity details = openNewest();
        details.findViewById(R.id.aVideoDetails_lblReport).performClick();
        // The toast shows the backend's own message text.
        waitFor(() -> "Report received".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> report = mBackend.getReports().get(0);
        assertEquals(30, report.get("video_id"));
        // The report identifies the phone by its Settings.Secure ANDROID_ID.
        assertEquals(Settings.Secure.getString(details.getContentResolver(), Settings.Secure.ANDROID_ID), report.get("phone_id"));
    }

    /**
     * A taller screen, so that row 0 of the related list, which sits below the video, can be bound
     * and tapped.
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void relatedListShowsTheCategorysOtherVideosAndATapOpensOne() throws Exception {
        VideoDetailsActivity details = openNewest();
        RecyclerView related = details.findViewById(R.id.aVideoDetails_rvRelated);
        // Five videos of the same category are expected, with the opened video 30 left out; row 0
        // is the newest of them, id 29.
        waitFor(() -> related.getAdapter().getItemCount() == 5 && related.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Rise and Shine", rowText(related, 0, R.id.iVideo_txtVideoTitle));

        tapRow(related, 0);
        Intent next = shadowOf(details).getNextStartedActivity();
        // The tapped video reaches the next screen as a serializable VideoModel under
        // "pass_video_data".
        assertEquals(29, ((VideoResponse.VideoModel) next.getSerializableExtra("pass_video_data")).getVId());
    }

    @Test
    public void noConnectionAndAnUnreachableServerShowTheirMessages() throws Exception {
        VideoDetailsActivity details = openNewest();
        ConnectivityManager connectivity = (ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the app should show the no-internet snackbar without reaching the
        // server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        details.findViewById(R.id.aVideoDetails_lblReport).performClick();
        waitFor(() -> details.getString(R.string.error_network_no_internet).equals(snackText(details)));

        // Stopping the server and restoring the network makes the next request fail at the
        // connection, which should give the client-error message instead.
        mBackend.stop();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        details.findViewById(R.id.aVideoDetails_lblReport).performClick();
        waitFor(() -> details.getString(R.string.error_network_client_error).equals(snackText(details)));
    }
}
