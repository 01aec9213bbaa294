/*
 * Lets the user pick a video and an optional thumbnail image, enter a title, language and
 * category, and send them as one multipart upload. onCreate fills both spinners from
 * MainActivity's static lists. onActivityResult stores the chosen video path, and unless a gallery
 * image was already picked, it renders a frame of the video into the app's external Files
 * directory; pictureFile names whichever thumbnail will be sent. The upload click validates the
 * form, builds the body and hands it to doUploadVideo, whose Retrofit callback ends in
 * onUploadSuccess or apiError. A successful upload or a back press deletes the Files directory
 * that holds the generated thumbnails.
 */
package com.prironia.status2020.upload_video;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prironia.status2020.BaseActivity;
import com.prironia.status2020.R;
import com.prironia.status2020.TheVideoStatusApp;
import com.prironia.status2020.category.MainActivity;
import com.prironia.status2020.utils.Constants;
import com.prironia.status2020.utils.Loader;
import com.prironia.status2020.utils.NetworkUtils;
import com.prironia.status2020.utils.PathUtil;
import com.prironia.status2020.widget.BaseResponse;
import com.prironia.status2020.widget.BaseView;
import com.prironia.status2020.widget.ImageCompress;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadActivity extends BaseActivity implements BaseView {

    /**
     * Both request codes are 1, so results from either video picker are handled by the
     * SELECT_VIDEOS branch of onActivityResult.
     */
    private static final int SELECT_VIDEOS_KITKAT = 1;
    private static final int SELECT_VIDEOS = 1;
    ImageView imageView;
    /**
     * Thumbnail to upload, either the frame written by storeImage or the image picked from the
     * gallery. It stays null until one of these happens and is set back to null if storeImage
     * cannot make a file.
     */
    File pictureFile;
    @BindView(R.id.aUpload_edtVideoTitle)
    EditText mAUploadEdtVideoTitle;
    @BindView(R.id.aUpload_spLanguage)
    Spinner mAUploadSpLanguage;
    @BindView(R.id.aUpload_flSelectVideo)
    FrameLayout mAUploadFlSelectVideo;
    private List<String> selectedVideos;
    /**
     * Path of the video to upload; after a multi-select it holds the last path in the result list.
     */
    String mVideoPath;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.loader)
    Loader mLoader;
    @BindView(R.id.aUpload_rlMainView)
    RelativeLayout mAUploadRlMainView;
    @BindView(R.id.aUpload_lblFileName)
    TextView mAUploadLblFileName;
    @BindView(R.id.aUpload_lblThumbnailName)
    TextView mAUploadLblThumbnailName;
    @BindView(R.id.aUpload_spCategory)
    Spinner mAUploadSpCategory;
    /**
     * Path of a gallery-picked thumbnail. Once set, later video picks no longer write a generated
     * frame over pictureFile.
     */
    private String mFileFullPath;
    private static final int PICK_IMAGE_REQUEST = 104;
    private static final int REQUEST_PERMISSIONS_GALLERY = 102;

    private static final int PERMISSION_REQUEST_CODE = 2;

    /**
     * Both spinners are backed by MainActivity's static lists, the same lists the upload click
     * later indexes by selected position, so a spinner position maps straight to a list entry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_upload);
        ButterKnife.bind(this);
        imageView = findViewById(R.id.img);
        setToolbar(mToolbar, getString(R.string.upload_video));
        LanguageAdapter mAdapter = new LanguageAdapter(UploadActivity.this, MainActivity.mLanguageResponsesList);
        mAUploadSpLanguage.setAdapter(mAdapter);

        CategoryAdapter mCategoryAdapter = new CategoryAdapter(UploadActivity.this, MainActivity.mCategoryResponsesList);
        mAUploadSpCategory.setAdapter(mCategoryAdapter);

    }

    @Override
    public void showLoader(int resourceId) {
        if (mLoader != null)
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
        showSnack(mAUploadRlMainView, getString(R.string.error_network_no_internet));
    }

    @Override
    public void apiError(int id, String error) {
        hideLoader();
        showSnack(mAUploadRlMainView, error);
    }

    /**
     * After a successful upload the generated thumbnails are no longer needed, so the app Files
     * directory is removed before the screen closes.
     */
    public void onUploadSuccess(BaseResponse data) {
        hideLoader();
        showToast(data.getMessage());
        deleteRecursive(new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/Files"));
        finish();
    }

    /**
     * Deletes depth-first, removing children before their directory because File.delete does not
     * remove a directory that still has entries. A plain file skips the loop and is deleted
     * directly.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        if (requestCode == SELECT_VIDEOS && resultCode == RESULT_OK) {
            selectedVideos = getSelectedVideos(requestCode, result);

            // Each path overwrites the previous one, so with several videos picked only the last
            // is kept: picks [a.mp4, b.mp4] leave mVideoPath as b.mp4.
            for (int i = 0; i < selectedVideos.size(); i++) {
                mVideoPath = selectedVideos.get(i);
            }
            if (mVideoPath == null) { // a document that PathUtil can't map to a file
                showSnack(mAUploadRlMainView, getString(R.string.upload_thumbnail_video));
                return;
            }

            File file = new File(mVideoPath);
            mAUploadLblFileName.setText(file.getName());
            // createVideoThumbnail returns null when no frame can be decoded; then nothing is
            // stored and pictureFile keeps its earlier value.
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(mVideoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            imageView.setImageBitmap(thumb);
            if (thumb != null && mFileFullPath == null) storeImage(thumb); // a picked thumbnail stays the one sent
        } else if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
            // A picked image replaces any generated frame: pictureFile is switched to it, and
            // mFileFullPath stops later video picks from replacing it.
            mFileFullPath = PathUtil.getPath(getApplicationContext(), result.getData());
            if (mFileFullPath == null) {
                showSnack(mAUploadRlMainView, getString(R.string.upload_thumbnail_video));
                return;
            }

            File file = new File(mFileFullPath);
            mAUploadLblThumbnailName.setText(file.getName());
            pictureFile = file;

        }
    }

    /**
     * Returns a path in the app's external Files directory without creating the file, making the
     * directory first if it is absent. A null result means mkdirs failed.
     */
    private File getOutputMediaFile() {
        //make a new file directory inside the "sdcard" folder

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/Files");

        // if the folder does not exist
        if (!mediaStorageDir.exists()) {

            // if you cannot make this folder return
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // take the current timeStamp
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date());
        File mediaFile;
        // The timestamp has minute resolution, so two frames saved within the same minute get the
        // same MI_ddMMyyyy_HHmm name and the second overwrites the first.
        String mImageName = "MI_" + timeStamp + ".jpg";

        mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);

        return mediaFile;
    }


    /**
     * Points pictureFile at a new file from getOutputMediaFile and writes the bitmap into it. When
     * no file can be made, pictureFile becomes null, so the upload click later shows the missing
     * thumbnail message. Write errors are only logged.
     */
    private void storeImage(Bitmap image) {
        pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            Log.d("Data",
                    "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d("Data", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("Data", "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * Collects a path for each picked item. Multi-select results arrive in ClipData and a single
     * pick arrives in getData. PathUtil may return null for an item, and that null is added to the
     * list unchanged.
     */
    private List<String> getSelectedVideos(int requestCode, Intent result) {
        List<String> selectedVideosPath = new ArrayList<>();
        ClipData clipData = result.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item videoItem = clipData.getItemAt(i);
                Uri videoURI = videoItem.getUri();
                String filePath = PathUtil.getPath(UploadActivity.this, videoURI);
                selectedVideosPath.add(filePath);
            }
        } else {
            Uri videoURI = result.getData();
            String filePath = PathUtil.getPath(UploadActivity.this, videoURI);
            selectedVideosPath.add(filePath);
        }
        return selectedVideosPath;
    }

    @OnClick({R.id.aUpload_llVideoUpload, R.id.aUpload_flSelectVideo, R.id.aUpload_flSelectImage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aUpload_llVideoUpload:
                // Checks run in a fixed order and stop at the first failure: network, title,
                // language list, category list, video and thumbnail, then size. Nothing is built
                // or read from disk for an invalid form.
                if (!NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
                    showToast(getString(R.string.error_network_no_internet));
                    return;
                }

                mAUploadEdtVideoTitle.setError(null);

                if (isTrimmedEmpty(mAUploadEdtVideoTitle.getText().toString().trim())) {
                    mAUploadEdtVideoTitle.requestFocus();
                    mAUploadEdtVideoTitle.setError(getString(R.string.invalid_title));
                    return;
                } else if (MainActivity.mLanguageResponsesList == null || MainActivity.mLanguageResponsesList.size() == 0) {
                    showToast(getString(R.string.invalid_language));
                    return;
                } else if (MainActivity.mCategoryResponsesList == null || MainActivity.mCategoryResponsesList.size() == 0) {
                    showToast(getString(R.string.invalid_category));
                    return;
                }

                UploadRequest mUploadRequest = new UploadRequest();
                // Selected positions index MainActivity's lists, which back the spinner adapters,
                // so position i is the row the user sees. The language is sent by name and the
                // category by id.
                mUploadRequest.setVLanguage(MainActivity.mLanguageResponsesList.get(mAUploadSpLanguage.getSelectedItemPosition()).getLName());
                mUploadRequest.setVCategory(MainActivity.mCategoryResponsesList.get(mAUploadSpCategory.getSelectedItemPosition()).getCId());
                mUploadRequest.setVTitle(mAUploadEdtVideoTitle.getText().toString().trim());

                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                // A video and a thumbnail are both required. pictureFile is null when no frame was
                // saved and no image was picked.
                if (isTrimmedEmpty(mVideoPath) || pictureFile == null || isTrimmedEmpty(pictureFile.getAbsolutePath())) {
                    showSnack(mAUploadRlMainView, getString(R.string.upload_thumbnail_video));
                    return;
                }

                File file = new File(mVideoPath);

                // The size check runs before any request body is built, so an oversized video is
                // rejected without a network call.
                if (!checkIfLessThen5MB(file.getPath())) {
                    showToast(getString(R.string.not_exceed_more_mb));
                    return;
                }
                RequestBody videoRequestBody = RequestBody.create(MediaType.parse("video"), file);
                multipartBuilder.addPart(MultipartBody.Part.createFormData("video_file", file.getName(), videoRequestBody));
                // vSize is the human-readable size, such as 1.5 MB, not a byte count.
                mUploadRequest.setVSize(getFileSizeInMB(file.getPath()));

                multipartBuilder.addFormDataPart("upload_data", TheVideoStatusApp.getAppInstance().getGson().toJson(mUploadRequest));
                multipartBuilder.setType(MultipartBody.FORM);

                // The thumbnail is sent as the file at the path that ImageCompress.compressImage
                // returns, not as pictureFile itself.
                File image = new File(ImageCompress.compressImage(pictureFile.getAbsolutePath()));
                RequestBody imageRequestBody = RequestBody.create(MediaType.parse("image/*"), image);
                multipartBuilder.addPart(MultipartBody.Part.createFormData("img_file", image.getName(), imageRequestBody));

                hideKeyboard(mAUploadEdtVideoTitle);
                doUploadVideo(multipartBuilder.build());
                break;

            case R.id.aUpload_flSelectVideo:
                // Both branches allow multi-select and return with request code 1. Versions before
                // KitKat go through a chooser over ACTION_GET_CONTENT.
                Intent intent = null;
                // ACTION_OPEN_DOCUMENT is the new API 19 action for the Android file manager
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent();
                    intent.setType("video/mp4");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.select_video)), SELECT_VIDEOS_KITKAT);
                } else {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.setType("video/mp4");
                    startActivityForResult(intent, SELECT_VIDEOS);
                }
                break;

            case R.id.aUpload_flSelectImage:
                // Without storage permission, the gallery opens only after the grant reaches
                // onRequestPermissionsResult.
                if (checkPermission()) {
                    selectGallery();
                } else {
                    requestPermission();
                }
                break;
        }
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults array, as on an interrupted request, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectGallery();
                } else {
                    showSnack(mAUploadRlMainView, getString(R.string.enable_permission));

                }
                break;
        }
    }


    private void selectGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        // Up to API 23 the generic content picker is used. Newer versions use the document picker
        // with CATEGORY_OPENABLE so that only openable images are listed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_image_gallery)), PICK_IMAGE_REQUEST);
    }

    /**
     * Converts the byte length to megabytes by dividing by 1024 twice; 3,145,728 bytes is 3.0 MB.
     * A size equal to the limit passes, and a missing file has length 0 and also passes.
     */
    private boolean checkIfLessThen5MB(String path) {
        File file = new File(path);

        double megabyte = file.length() / 1024.0 / 1024.0;
        if (megabyte > Constants.UPLOAD_FILE_SIZE) {
            return false;
        } else {
            return true;

        }
    }

    /**
     * Picks the largest 1024-based unit not above the size. For 1,572,864 bytes the log ratio is
     * 2.06, truncated to 2, so the result is 1572864 / 1024² = "1.5 MB". 500 bytes gives group 0
     * and "500 B". A missing or empty file returns "0".
     */
    public String getFileSizeInMB(String path) {

        File file = new File(path);
        long size = file.length();
        if (size <= 0) return "0";

        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size
                / Math.pow(1024, digitGroups))
                + " " + units[digitGroups];
    }

    /**
     * Shows the loader before queueing the call. Each callback path ends in onUploadSuccess or
     * apiError, and both hide the loader again.
     */
    public void doUploadVideo(MultipartBody multipartBody) {
        if (!NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppInstance())) {
            noInternetConnection();
            return;
        }

        showLoader(R.string.please_wait);
        mRestApis.uploadVideo(multipartBody).enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Retrofit gives a null body for non-2xx responses or an empty body, and that case
                // gets a generic message. A body with status false shows the server's own message.
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        onUploadSuccess(response.body());
                    } else {
                        apiError(103, response.body().getMessage());
                    }
                } else {
                    apiError(103, getString(R.string.something_went_wrong));

                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // onFailure covers transport failures and response conversion errors, and all of
                // them get one client-error message.
                apiError(103, TheVideoStatusApp.getAppInstance().getString(R.string.error_network_client_error));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        deleteRecursive(new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/Files"));

    }

}
