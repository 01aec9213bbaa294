/*
 * Shows the watch history kept by DatabaseHelper as a vertical list: every cursor row is read into
 * a VideoModel, and the list goes to a WatchHistoryAdapter. doWatchHistory rebuilds both the list
 * and the adapter from the database. It runs once in onCreate and again after each doDelete, which
 * removes a record by id, category and title. Swipe-to-refresh is turned off, so these two calls
 * are the only reloads.
 */
package com.prironia.status2020.local;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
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
import com.prironia.status2020.utils.Loader;
import com.prironia.status2020.widget.DividerItemDecoration;
import com.prironia.status2020.widget.ErrorView;

import java.util.ArrayList;

public class WatchHistoryActivity extends BaseActivity {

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

    RecyclerView.Adapter<RecyclerView.ViewHolder> mWatchHistoryAdapter;
    DatabaseHelper mDatabaseHelper;
    /**
     * Reused as the loop's current row, with a fresh instance made for each row because the list
     * keeps references to what it holds.
     */
    VideoResponse.VideoModel mVideoModel;
    ArrayList<VideoResponse.VideoModel> mVideoModelsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        ButterKnife.bind(this);
        mAVideoMainView.setVisibility(View.GONE);
        setToolbar(mToolbar, getString(R.string.watch_history));
        // Refreshing is stopped and disabled, so a pull gesture does nothing on this screen.
        mAVideoListSrlVideoView.setRefreshing(false);
        mAVideoListSrlVideoView.setEnabled(false);
        mDatabaseHelper = new DatabaseHelper(this);
        mVideoModelsList = new ArrayList<>();
        doWatchHistory();
    }

    private void doWatchHistory() {
        // Cleared first so that a reload after a delete does not append to the old rows.
        mVideoModelsList.clear();
        // A count of zero shows the empty-history message, but the adapter is still set, with an
        // empty list.
        if (mDatabaseHelper.getAllVideo().getCount() != 0) {
            Cursor cur = mDatabaseHelper.getAllVideo();
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                mVideoModel = new VideoResponse.VideoModel();

                // The id, language id and video-of-the-day values are read as text and parsed, so
                // a non-numeric value throws NumberFormatException and stops the load.
                mVideoModel.setVId(Integer.parseInt(cur.getString(cur.getColumnIndex(DatabaseHelper.V_ID))));
                mVideoModel.setVThumbnail(cur.getString(cur.getColumnIndex(DatabaseHelper.V_THUMBNAIL)));
                mVideoModel.setVPath(cur.getString(cur.getColumnIndex(DatabaseHelper.V_PATH)));
                mVideoModel.setVSize(cur.getString(cur.getColumnIndex(DatabaseHelper.V_SIZE)));
                mVideoModel.setVView(cur.getString(cur.getColumnIndex(DatabaseHelper.V_VIEW)));
                mVideoModel.setVCategory(cur.getString(cur.getColumnIndex(DatabaseHelper.V_CATEGORY)));
                mVideoModel.setVTitle(cur.getString(cur.getColumnIndex(DatabaseHelper.V_TITLE)));
                mVideoModel.setVLanguage(cur.getString(cur.getColumnIndex(DatabaseHelper.V_LANGUAGE)));
                mVideoModel.setVLanguageId(Integer.parseInt(cur.getString(cur.getColumnIndex(DatabaseHelper.V_LANGUAGE_ID))));
                mVideoModel.setVVideoOfDay(Integer.parseInt(cur.getString(cur.getColumnIndex(DatabaseHelper.V_VIDEO_OF_DAY))));
                mVideoModelsList.add(mVideoModel);
                cur.moveToNext();
            }
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setImageVisibility(View.GONE);
            mErrorView.setTitle(getString(R.string.no_watch_history_found));
            mErrorView.setSubtitle("");
            mErrorView.showRetryButton(false);
        }
        // A new adapter is built on each call, so the list shows exactly the rows just read.
        mWatchHistoryAdapter = new WatchHistoryAdapter(this, mVideoModelsList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAVideoListRvVideoList.setLayoutManager(mLayoutManager);
        mAVideoListRvVideoList.addItemDecoration(new DividerItemDecoration(this, R.drawable.line_divider));
        mAVideoListRvVideoList.setNestedScrollingEnabled(true);
        ((SimpleItemAnimator) mAVideoListRvVideoList.getItemAnimator()).setSupportsChangeAnimations(false);
        mAVideoListRvVideoList.setAdapter(mWatchHistoryAdapter);
        runLayoutAnimation(mAVideoListRvVideoList);
    }

    //delete
    public void doDelete(VideoResponse.VideoModel mVideoModel) {
        // The id is passed to the database as text, and the whole list is then reread instead of
        // one row being removed.
        mDatabaseHelper.deleteHistoryVideo(String.valueOf(mVideoModel.getVId()), mVideoModel.getVCategory(), mVideoModel.getVTitle());
        doWatchHistory();
    }

    /**
     * These lifecycle overrides only call the superclass, so the list is not reloaded on resume
     * and shows the database as of onCreate or the last delete.
     */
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
