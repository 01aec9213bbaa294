/*
 * Shows the downloaded videos recorded in the local database as a list, and lets the adapter
 * request deleting or sharing a video file. At creation it makes sure an app-named folder exists
 * in external storage, snapshots that folder's files into mFileList, then builds the list from the
 * download table. File operations match a video to a file by name. doDelete removes the row and
 * the matching file, then rebuilds the list, while shareVideoWhatsApp hands a file to another app
 * through a content URI.
 */
package com.prironia.status2020.local;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prironia.status2020.BaseActivity;
import com.prironia.status2020.R;
import com.prironia.status2020.category.model.VideoResponse;
import com.prironia.status2020.dbhelper.DatabaseHelper;
import com.prironia.status2020.utils.FileModel;
import com.prironia.status2020.utils.Loader;
import com.prironia.status2020.widget.DividerItemDecoration;
import com.prironia.status2020.widget.ErrorView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.aVideoList_rvVideoList)
    RecyclerView mAVideoListRvVideoList;

    @BindView(R.id.aVideoList_srlVideoView)
    SwipeRefreshLayout mAVideoListSrlVideoView;

    @BindView(R.id.error_view)
    ErrorView mErrorView;

    @BindView(R.id.loader)
    Loader mLoader;

    @BindView(R.id.aVideoList_flView)
    FrameLayout mAVideoMainView;

    DownloadAdapter mDownloadAdapter;
    VideoResponse.VideoModel mVideoModel;

    DatabaseHelper mDatabaseHelper;
    String mPath;
    /**
     * Name and absolute path of each file found in the download folder when the screen was
     * created; it is not rescanned afterwards.
     */
    private List<FileModel> mFileList;
    private File root;
    /**
     * Rebuilt from the database on each doDownloadList call and handed to the adapter.
     */
    ArrayList<VideoResponse.VideoModel> mVideoModelsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        ButterKnife.bind(this);
        mAVideoMainView.setVisibility(View.GONE);
        setToolbar(mToolbar, getString(R.string.download));
        mAVideoListSrlVideoView.setRefreshing(false);
        mAVideoListSrlVideoView.setEnabled(false);
        mFileList = new ArrayList<>();
        mDatabaseHelper = new DatabaseHelper(this);
        mVideoModelsList = new ArrayList<>();

        // The folder is named after the app_name string resource under the external storage root,
        // so renaming that resource points the screen at a different folder.
        root = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/" + getResources().getString(R.string.app_name));
        // mkdir creates only the last path level; if the folder is still missing, listFiles
        // returns null and the loop below is skipped.
        if (!root.exists() && !root.isDirectory()) {
            root.mkdir();
        }
        if (root.listFiles() != null) {
            File[] files = root.listFiles();
            for (int i = 0; i < files.length; i++) {
                FileModel listItem = new FileModel();
                listItem.setPath(files[i].getAbsolutePath());
                listItem.setName(files[i].getName());
                mFileList.add(listItem);
            }
        }
        doDownloadList();
    }


    private void doDownloadList() {
        mVideoModelsList.clear();
        // The table is queried once for the count and again for reading. An empty table shows the
        // error view with a title only, yet an empty adapter is still installed below.
        if (mDatabaseHelper.getAllDownloadVideo().getCount() != 0) {
            Cursor cursor = mDatabaseHelper.getAllDownloadVideo();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mVideoModel = new VideoResponse.VideoModel();
                // Every column is stored as text, so the numeric id, language id and video-of-day
                // flag are parsed back with Integer.parseInt; non-numeric text in those columns
                // throws NumberFormatException.
                mVideoModel.setVId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(DatabaseHelper.V_ID))));
                mVideoModel.setVThumbnail(cursor.getString(cursor.getColumnIndex(DatabaseHelper.V_THUMBNAIL)));
                mVideoModel.setVPath(cursor.getString(cursor.getColumnIndex(DatabaseHelper.V_PATH)));
                mVideoModel.setVSize(cursor.getString(cursor.getColumnIndex(DatabaseHelper.V_SIZE)));
                mVideoModel.setVView(cursor.getString(cursor.getColumnIndex(DatabaseHelper.V_VIEW)));
                mVideoModel.setVCategory(cursor.getString(cursor.getColumnIndex(DatabaseHelper.V_CATEGORY)));
                mVideoModel.setVTitle(cursor.getString(cursor.getColumnIndex(DatabaseHelper.V_TITLE)));
                mVideoModel.setVLanguage(cursor.getString(cursor.getColumnIndex(DatabaseHelper.V_LANGUAGE)));
                mVideoModel.setVLanguageId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(DatabaseHelper.V_LANGUAGE_ID))));
                mVideoModel.setVVideoOfDay(Integer.parseInt(cursor.getString(cursor.getColumnIndex(DatabaseHelper.V_VIDEO_OF_DAY))));
                // mVideoModel is a scratch field; a fresh instance per row keeps the list entries
                // distinct.
                mVideoModelsList.add(mVideoModel);
                cursor.moveToNext();
            }
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setImageVisibility(View.GONE);
            mErrorView.setTitle(getString(R.string.no_download_found));
            mErrorView.setSubtitle("");
            mErrorView.showRetryButton(false);
        }
        mDownloadAdapter = new DownloadAdapter(this, mVideoModelsList, mFileList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DownloadActivity.this, LinearLayoutManager.VERTICAL, false);
        mAVideoListRvVideoList.setLayoutManager(linearLayoutManager);
        mAVideoListRvVideoList.addItemDecoration(new DividerItemDecoration(DownloadActivity.this, R.drawable.line_divider));
        mAVideoListRvVideoList.setNestedScrollingEnabled(true);
        ((SimpleItemAnimator) mAVideoListRvVideoList.getItemAnimator()).setSupportsChangeAnimations(false);

        mAVideoListRvVideoList.setAdapter(mDownloadAdapter);
        runLayoutAnimation(mAVideoListRvVideoList);
    }

    public void doDelete(VideoResponse.VideoModel videoModel) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.delete);
        alert.setMessage(R.string.delete_video_description);
        alert.setNegativeButton(R.string.no, (dialog, which) -> {
            dialog.dismiss();
        });
        // The row is deleted before the file search, so it goes even when no file matches. The
        // file must be named title, underscore, id and .mp4; for example, title Sunrise with id 42
        // maps to Sunrise_42.mp4. Only the first match is deleted.
        alert.setPositiveButton(R.string.yes, (dialog, which) -> {
            mDatabaseHelper.deleteDownloadVideo(String.valueOf(videoModel.getVId()), videoModel.getVCategory(), videoModel.getVTitle());
            for (int s = 0; s < mFileList.size(); s++) {
                if ((videoModel.getVTitle() + "_" + videoModel.getVId() + ".mp4").equals(mFileList.get(s).getName())) {
                    File file = new File(mFileList.get(s).getPath());
                    file.delete();
                    break;
                }
            }
            doDownloadList();
        });
        alert.show();
    }

    /**
     * The loop has no break, so the last entry whose name equals fileName decides the path.
     * Because mPath is a field, it keeps the value from an earlier call when nothing matches.
     */
    public void shareVideoWhatsApp(String fileName) {
        for (int i = 0; i < mFileList.size(); i++) {
            if (mFileList.get(i).getName().equals(fileName)) {
                mPath = mFileList.get(i).getPath();
            }
        }

        if (mPath != null) {

            // getUriForFile needs a FileProvider declared with the authority package name plus
            // .fileprovider, with paths covering this folder; otherwise it throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(mPath));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            // setPackage restricts the send intent to that one app; if it is not installed,
            // startActivity throws ActivityNotFoundException.
            share.setPackage("com.whatsapp");
            // The read grant lets the receiving app open the content URI without storage
            // permission.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(share);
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

}
