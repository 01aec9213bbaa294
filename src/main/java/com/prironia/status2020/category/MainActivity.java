/*
 * Runs the main screen: a toolbar, a four-page swipeable pager with matching tabs, and an options
 * menu. The menu opens search, upload and privacy screens, or picks a video sort order. A chosen
 * sort order is saved in the "video_details" preferences and also passed straight to the home page
 * when that fragment is attached. The pager builds its pages from a fixed array, but after a
 * re-creation the fragment manager supplies restored instances instead. onAttachFragment tracks
 * which home instance is live.
 */
package com.prironia.status2020.category;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.prironia.status2020.BaseActivity;
import com.prironia.status2020.PrivacyPolicyActivity;
import com.prironia.status2020.R;
import com.prironia.status2020.category.model.CategoryResponse;
import com.prironia.status2020.search.TrendSearchActivity;
import com.prironia.status2020.upload_video.UploadActivity;
import com.prironia.status2020.utils.SharedPrefUtils;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    /**
     * Static, so the contents last for the whole process and are shared by every instance of this
     * screen; nothing in this class fills either list.
     */
    public static ArrayList<CategoryResponse.Category> mCategoryResponsesList = new ArrayList<>();
    public static ArrayList<CategoryResponse.Language> mLanguageResponsesList = new ArrayList<>();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.aMain_tabLayout)
    TabLayout mAMainTabLayout;
    @BindView(R.id.aMain_viewPager)
    ViewPager mAMainViewPager;

    /**
     * Kept in its own field so doSortVideo can reach the home page directly rather than searching
     * the pager for it.
     */
    HomeFragment mHomeFragment = new HomeFragment();
    /**
     * Array order sets tab order and must match mTitles index for index, because getItem, getCount
     * and getPageTitle all index by the same position.
     */
    Fragment[] mFragments = {mHomeFragment, new CategoryFragment(), new PopularFragment(), new LibraryFragment()};
    int[] mTitles = {R.string.home, R.string.categories, R.string.popular, R.string.library};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach the resumed
        // state; the other pages stop at started.
        mAMainViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when the fragment manager holds no fragment
                // for that position. After a re-creation the restored page is used and this
                // pre-built one is ignored.
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(mTitles[position]);
            }
        });
        // Builds one tab per page from getPageTitle and keeps tab taps and page swipes in step.
        mAMainTabLayout.setupWithViewPager(mAMainViewPager);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // After a re-creation the fragment manager hands back its own Home instance, not the one built above
        if (fragment instanceof HomeFragment) {
            mHomeFragment = (HomeFragment) fragment;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to mark the click as consumed. The four sort items differ
        // only in the code they pass on: 1 new to old, 2 old to new, 3 most popular, 4 least
        // popular.
        switch (item.getItemId()) {
            case R.id.main_search:
                doIntentCall(TrendSearchActivity.class);
                return true;
            case R.id.main_sort_new_to_old:
                doSortVideo(1);
                return true;
            case R.id.main_sort_old_to_new:
                doSortVideo(2);
                return true;
            case R.id.main_sort_most_popular:
                doSortVideo(3);
                return true;
            case R.id.main_sort_least_popular:
                doSortVideo(4);
                return true;
            case R.id.main_upload:
                doIntentCall(UploadActivity.class);
                return true;
            case R.id.main_privacy:
                doIntentCall(PrivacyPolicyActivity.class);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The choice is saved first, so it persists even when the home page is not attached. isAdded
     * keeps the call away from a home fragment that is not currently attached to this activity.
     */
    private void doSortVideo(int sort) {
        SharedPrefUtils.setInt(this, "video_details", "select_sort", sort);
        if (mHomeFragment.isAdded()) {
            mHomeFragment.doSortVideo(sort);
        }
    }
}
