/*
 * Downloads two "Love" videos through their details screen, then checks the Downloads screen. It
 * lists both, newest first, and shares each file as a content stream to the com.whatsapp package.
 * It opens details from a row and deletes rows after a confirmation dialog until the empty state
 * shows. Share behaviour is checked both with and without that package installed.
 */
package com.prironia.status2020.local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prironia.status2020.BackendTestCase;
import com.prironia.status2020.R;
import com.prironia.status2020.Videos;
import com.prironia.status2020.category.model.VideoResponse;
import com.prironia.status2020.videodetails.VideoDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

public class DownloadActivityTest extends BackendTestCase {

    @Test
    public void listsOpensSharesAndDeletesDownloads() throws Exception {
        List<VideoResponse.VideoModel> love = Videos.list(1);
        VideoResponse.VideoModel a = love.get(0), b = love.get(1);
        File fileA = download(a), fileB = download(b);
        // The saved file must match the bytes the backend stores for that video's path.
        assertArrayEquals(mBackend.getStoredFile(a.getVPath()), Files.readAllBytes(fileA.toPath()));

        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView list = downloads.findViewById(R.id.aVideoList_rvVideoList);
        // titles compares as a set; the next line checks the order.
        assertEquals(Set.of(a.getVTitle(), b.getVTitle()), WatchHistoryActivityTest.titles(list, 2));
        assertEquals(b.getVTitle(), rowText(list, 0, R.id.iVideo_txtVideoTitle)); // the last download first
        // b, downloaded last, is row 0, so a sits at row 1.
        int rowA = 1;

        // A package named com.whatsapp is installed so the share button has a target to send to.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        whatsApp.applicationInfo = new ApplicationInfo();
        whatsApp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(downloads.getPackageManager()).installPackage(whatsApp);
        // Row 0 must stream fileB and row 1 fileA.
        for (int row = 0; row < 2; row++) {
            click(list, row, R.id.iVideo_ivShareWhatsappListItem);
            Intent share = shadowOf(downloads).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("com.whatsapp", share.getPackage());
            File expected = row == rowA ? fileA : fileB;
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            // A content URI with a read grant lets the receiving app read the file without access
            // to its path.
            assertEquals(ContentResolver.SCHEME_CONTENT, stream.getScheme());
            assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            try (InputStream in = downloads.getContentResolver().openInputStream(stream)) {
                assertArrayEquals(Files.readAllBytes(expected.toPath()), in.readAllBytes());
            }
        }
        // With the package removed, tapping share shows the error_network_no_internet toast.
        shadowOf(downloads.getPackageManager()).removePackage("com.whatsapp");
        click(list, rowA, R.id.iVideo_ivShareWhatsappListItem);
        assertEquals(downloads.getString(R.string.error_network_no_internet), ShadowToast.getTextOfLatestToast());

        click(list, rowA, R.id.iVideo_flVideoThumbImgHolder);
        Intent details = shadowOf(downloads).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(a.getVId(), ((VideoResponse.VideoModel) details.getSerializableExtra("pass_video_data")).getVId());

        click(list, rowA, R.id.iVideo_ivDeleteVideo);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The file still exists while the dialog is open; it is removed only after the positive
        // button.
        assertTrue(fileA.exists());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Set.of(b.getVTitle()), WatchHistoryActivityTest.titles(list, 1));
        assertFalse(fileA.exists());
        assertTrue(fileB.exists());

        // After the first delete, b is the only row, at row 0.
        click(list, 0, R.id.iVideo_ivDeleteVideo);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The empty state is awaited, since the last row's removal may finish after the click.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertFalse(fileB.exists());
        assertEquals(downloads.getString(R.string.no_download_found),
                ((TextView) downloads.findViewById(R.id.errorView_txtTitle)).getText().toString());
    }

    /**
     * Opens the video's details and taps download. It resets the toasts first so that a "download
     * complete" from an earlier download cannot end the wait, then returns the file under external
     * storage named title_id.mp4.
     */
    private static File download(VideoResponse.VideoModel video) {
        VideoDetailsActivity details = Videos.openDetails(video);
        ShadowToast.reset();
        Videos.click(details.findViewById(R.id.aVideoDetails_lblDownload));
        waitFor(() -> details.getString(R.string.download_complete).equals(ShadowToast.getTextOfLatestToast()));
        File file = new File(Environment.getExternalStorageDirectory(), "Status 2020/" + video.getVTitle() + "_" + video.getVId() + ".mp4");
        assertTrue(file.exists());
        return file;
    }

    /**
     * The row must already have a bound view holder, or findViewHolderForAdapterPosition returns
     * null.
     */
    private static void click(RecyclerView list, int row, int viewId) {
        Videos.click(list.findViewHolderForAdapterPosition(row).itemView.findViewById(viewId));
    }
}
