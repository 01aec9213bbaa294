/*
 * Checks UploadActivity as it is opened from the main menu once the static category and language
 * lists are filled. Videos are picked through an open-document picker, and the video helper writes
 * a cache file and registers metadata and a frame for it. The tests cover a normal upload, a video
 * with no frame that needs a thumbnail, and each refusal. Those refusals are a missing title,
 * language list or category list, a missing file and a file too large.
 */
package com.prironia.status2020.upload_video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.prironia.status2020.R;
import com.prironia.status2020.ScreenTestCase;
import com.prironia.status2020.Videos;
import com.prironia.status2020.api.RetrofitClientFactory;
import com.prironia.status2020.category.MainActivity;
import com.prironia.status2020.category.model.CategoryResponse;
import com.prironia.status2020.category.model.VideoResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;

public class UploadActivityTest extends ScreenTestCase {

    @Test
    public void uploadsPickedVideoToChosenCategory() throws Exception {
        UploadActivity upload = openFromMainMenu();
        ((EditText) upload.findViewById(R.id.aUpload_edtVideoTitle)).setText("  My Status  ");
        ((Spinner) upload.findViewById(R.id.aUpload_spLanguage)).setSelection(1);
        ((Spinner) upload.findViewById(R.id.aUpload_spCategory)).setSelection(2);
        byte[] bytes = "small test video".getBytes();
        pick(upload, video(upload, "clip.mp4", bytes.length, bytes));

        Videos.click(upload.findViewById(R.id.aUpload_llVideoUpload));
        // The screen finishes itself once the upload succeeds.
        waitFor(upload::isFinishing);
        assertEquals("Video uploaded", ShadowToast.getTextOfLatestToast());
        VideoResponse.VideoModel newest = Videos.list(3).get(0);
        // The title is stored with its surrounding spaces trimmed.
        assertEquals("My Status", newest.getVTitle());
        // Spinner index 1 is English in the Hindi, English, Punjabi order.
        assertEquals("English", newest.getVLanguage());
        // A new video starts with "0" views.
        assertEquals("0", newest.getVView());
        assertArrayEquals(bytes, mBackend.getStoredFile(newest.getVPath()));
    }

    @Test
    public void videoWithNoFrameAsksForAThumbnailAndUploadsThePickedOne() throws Exception {
        UploadActivity upload = openFromMainMenu();
        ((EditText) upload.findViewById(R.id.aUpload_edtVideoTitle)).setText("No Frame");
        byte[] bytes = "video with no frame".getBytes();
        // No metadata or frame is registered for this file, so the upload asks for a thumbnail
        // with a snackbar.
        File noFrame = new File(upload.getCacheDir(), "noframe.mp4");
        Files.write(noFrame.toPath(), bytes);
        pick(upload, noFrame);
        Videos.click(upload.findViewById(R.id.aUpload_llVideoUpload));
        waitFor(() -> upload.getString(R.string.upload_thumbnail_video).equals(snackText(upload)));

        File cover = new File(upload.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answerPicker(upload, R.id.aUpload_flSelectVideo, Uri.parse("content://media/external/video/media/7")); // no file known
        // An image URI that resolves to no file is answered too, and the label checked below must
        // still show the cover picked next.
        answerPicker(upload, R.id.aUpload_flSelectImage, Uri.parse("content://media/external/images/media/7"));
        answerPicker(upload, R.id.aUpload_flSelectImage, Uri.fromFile(cover));
        assertEquals("cover.png", ((TextView) upload.findViewById(R.id.aUpload_lblThumbnailName)).getText().toString());
        pick(upload, video(upload, "clip.mp4", bytes.length, bytes)); // a later video's frame does not replace it
        Videos.click(upload.findViewById(R.id.aUpload_llVideoUpload));
        waitFor(upload::isFinishing);
        // The category spinner was left at its first entry, so the video is listed under category
        // 1.
        String thumbnail = Videos.list(1).get(0).getVThumbnail();
        // Either extension is accepted, so the check does not depend on the format the thumbnail
        // is stored in.
        assertTrue(thumbnail, thumbnail.endsWith("cover.jpg") || thumbnail.endsWith("cover.png"));
    }

    @Test
    public void refusesMissingTitleListsVideoAndTooLargeFile() throws Exception {
        UploadActivity empty = openWithEmptyLists();
        EditText title = empty.findViewById(R.id.aUpload_edtVideoTitle);
        Videos.click(empty.findViewById(R.id.aUpload_llVideoUpload));
        // The title is checked first; the lists are still empty.
        assertEquals(empty.getString(R.string.invalid_title), title.getError().toString());
        title.setText("Title");
        Videos.click(empty.findViewById(R.id.aUpload_llVideoUpload));
        assertEquals(empty.getString(R.string.invalid_language), ShadowToast.getTextOfLatestToast());
        // Languages are added to the static list after the screen was built, and the next click
        // gets past the language check and stops at the category check.
        MainActivity.mLanguageResponsesList.addAll(categoryLang().getLanguage());
        Videos.click(empty.findViewById(R.id.aUpload_llVideoUpload));
        assertEquals(empty.getString(R.string.invalid_category), ShadowToast.getTextOfLatestToast());

        UploadActivity upload = openFromMainMenu();
        ((EditText) upload.findViewById(R.id.aUpload_edtVideoTitle)).setText("Title");
        Videos.click(upload.findViewById(R.id.aUpload_llVideoUpload));
        // With no file picked, the upload asks for a thumbnail or video with a snackbar.
        waitFor(() -> upload.getString(R.string.upload_thumbnail_video).equals(snackText(upload)));
        // 5 * 1024 * 1024 + 1 is 5,242,881 bytes, one byte over 5 MiB, made with empty content and
        // padded by setLength.
        pick(upload, video(upload, "big.mp4", 5 * 1024 * 1024 + 1, new byte[0]));
        Videos.click(upload.findViewById(R.id.aUpload_llVideoUpload));
        assertEquals(upload.getString(R.string.not_exceed_more_mb), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, mBackend.getViews(31));
    }

    /**
     * Fetches categories and languages from the backend synchronously through Retrofit's execute.
     */
    private static CategoryResponse categoryLang() throws Exception {
        return RetrofitClientFactory.get().requestCategory().execute().body();
    }

    /**
     * Builds the screen directly with both static lists empty.
     */
    private static UploadActivity openWithEmptyLists() {
        MainActivity.mCategoryResponsesList.clear();
        MainActivity.mLanguageResponsesList.clear();
        return Robolectric.buildActivity(UploadActivity.class).setup().get();
    }

    /** The app started as its users start it, then "Upload video" from the main screen's menu. */
    private UploadActivity openFromMainMenu() {
        MainActivity.mCategoryResponsesList.clear();
        MainActivity.mLanguageResponsesList.clear();
        MainActivity main = startMain();
        // The upload screen is opened only after the main screen has filled the static lists with
        // 4 categories and 3 languages.
        waitFor(() -> MainActivity.mCategoryResponsesList.size() == 4 && MainActivity.mLanguageResponsesList.size() == 3);
        shadowOf(main).clickMenuItem(R.id.main_upload);
        return next(main, UploadActivity.class);
    }

    /**
     * Writes content, then setLength pads the file with zero bytes or cuts it to length, so the
     * size can differ from the content. It registers 64x64 dimensions, a 1000 ms duration and a
     * frame at 500,000 microseconds, the middle of that duration.
     */
    private static File video(Activity activity, String name, long length, byte[] content) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), content);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(length);
        }
        String path = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addFrame(path, 500_000, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        return file;
    }

    /**
     * Clicks the picker button and answers the picker it starts with picked, without checking the
     * picker's action.
     */
    private static void answerPicker(UploadActivity upload, int buttonId, Uri picked) {
        Videos.click(upload.findViewById(buttonId));
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /**
     * Picks a video file and checks that the picker uses ACTION_OPEN_DOCUMENT and that the
     * file-name label then shows the file's name.
     */
    private static void pick(UploadActivity upload, File file) {
        Videos.click(upload.findViewById(R.id.aUpload_flSelectVideo));
        ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(file.getName(), ((TextView) upload.findViewById(R.id.aUpload_lblFileName)).getText().toString());
    }
}
