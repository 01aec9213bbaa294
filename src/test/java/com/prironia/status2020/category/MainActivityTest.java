/*
 * Checks the main screen: its four tabs, its sort menu, its menu entries and the privacy page
 * reached from it. A fresh MainActivity is set up before each test. Two helpers select a tab and
 * read the screen that a menu item starts. The sort test follows the stored sort preference
 * through two quick choices in a row and through recreation of the activity.
 */
package com.prironia.status2020.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prironia.status2020.BackendTestCase;
import com.prironia.status2020.PrivacyPolicyActivity;
import com.prironia.status2020.R;
import com.prironia.status2020.local.DownloadActivity;
import com.prironia.status2020.local.WatchHistoryActivity;
import com.prironia.status2020.search.TrendSearchActivity;
import com.prironia.status2020.upload_video.UploadActivity;
import com.prironia.status2020.utils.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class MainActivityTest extends BackendTestCase {

    /**
     * The controller is kept so the sort test can recreate the same activity.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mMain;

    @Before
    public void openMain() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
    }

    /**
     * Idling the main looper lets the tab change reach the ViewPager; the fragment is then read
     * from mFragments at the pager's current item, so it is the one the pager actually shows.
     */
    private Fragment selectTab(int index) {
        ((TabLayout) mMain.findViewById(R.id.aMain_tabLayout)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
        return mMain.mFragments[((ViewPager) mMain.findViewById(R.id.aMain_viewPager)).getCurrentItem()];
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only the activity
     * started by this click.
     */
    private String startedBy(int menuItemId) {
        shadowOf(mMain).clickMenuItem(menuItemId);
        return shadowOf(mMain).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachTabShowsItsFragmentAndTheSearchItem() {
        assertTrue(selectTab(0) instanceof HomeFragment);
        assertTrue(selectTab(1) instanceof CategoryFragment);
        assertTrue(selectTab(2) instanceof PopularFragment);
        assertTrue(selectTab(3) instanceof LibraryFragment);
        // The menu is rebuilt after the last tab change so the check sees the search item as it is
        // on the Library tab.
        mMain.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Toolbar) mMain.findViewById(R.id.toolbar)).getMenu().findItem(R.id.main_search).isVisible());
    }

    @Test
    public void sortChoiceIsStoredAndHomeReloadsInThatOrder() {
        RecyclerView homeList = mMain.findViewById(R.id.aVideoList_rvVideoList);
        // rowText reads from a bound row, so the wait also needs a view holder at row 0, not just
        // ten items.
        waitFor(() -> homeList.getAdapter().getItemCount() == 10 && homeList.findViewHolderForAdapterPosition(0) != null);
        // With no stored sort, the default order puts "Rise and Shine" at row 1.
        assertEquals("Rise and Shine", rowText(homeList, 1, R.id.iVideo_txtVideoTitle));

        shadowOf(mMain).clickMenuItem(R.id.main_sort_most_popular);
        // The read falls back to 1, so getting 3 proves the click wrote the choice.
        assertEquals(3, SharedPrefUtils.getInt(mMain, "video_details", "select_sort", 1));
        waitFor(() -> homeList.getAdapter().getItemCount() == 10 && homeList.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Lonely Nights", rowText(homeList, 0, R.id.iVideo_txtVideoTitle));
        // A row joins the category name and the view count with " • ".
        assertEquals("Sad • 1210 views", rowText(homeList, 0, R.id.iVideo_txtCategoryAndViewCount));

        // a second choice before the first one's answer is handled: only the second one's order is listed
        shadowOf(mMain).clickMenuItem(R.id.main_sort_old_to_new);
        // The old-to-new answer is allowed to arrive before least-popular is chosen, so the list
        // must drop that earlier answer.
        awaitAnswersPosted();
        shadowOf(mMain).clickMenuItem(R.id.main_sort_least_popular);
        waitFor(() -> homeList.getAdapter().getItemCount() >= 10 && homeList.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Love You Maa", rowText(homeList, 0, R.id.iVideo_txtVideoTitle));
        assertEquals("Lost Love Tears", rowText(homeList, 1, R.id.iVideo_txtVideoTitle));

        // re-created (as after a rotation), the screen still re-sorts its restored Home tab
        MainActivity recreated = mController.recreate().get();
        RecyclerView restoredList = recreated.findViewById(R.id.aVideoList_rvVideoList);
        waitFor(() -> restoredList.getAdapter().getItemCount() == 10 && restoredList.findViewHolderForAdapterPosition(0) != null);
        // The recreated activity lists its restored Home tab in the stored least-popular order
        // without any new choice.
        assertEquals("Love You Maa", rowText(restoredList, 0, R.id.iVideo_txtVideoTitle));
        shadowOf(recreated).clickMenuItem(R.id.main_sort_most_popular);
        // The old rows stay bound until the new answer is handled, so the test waits on the text
        // instead of asserting it at once.
        waitFor(() -> restoredList.findViewHolderForAdapterPosition(0) != null
                && "Lonely Nights".equals(rowText(restoredList, 0, R.id.iVideo_txtVideoTitle)));
    }

    @Test
    public void menuAndLibraryEntriesOpenTheirScreens() {
        assertEquals(TrendSearchActivity.class.getName(), startedBy(R.id.main_search));
        assertEquals(UploadActivity.class.getName(), startedBy(R.id.main_upload));
        assertEquals(PrivacyPolicyActivity.class.getName(), startedBy(R.id.main_privacy));

        // The Library tab's view holds the entries for downloads and watch history.
        View library = selectTab(3).getView();
        library.findViewById(R.id.fLibrary_lblDownload).performClick();
        assertEquals(DownloadActivity.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
        // Work queued by the first click runs before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        library.findViewById(R.id.fLibrary_lblWatchHistory).performClick();
        assertEquals(WatchHistoryActivity.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPageLoadsItsAddressAndRetriesAfterAnError() {
        shadowOf(mMain).clickMenuItem(R.id.main_privacy);
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        WebView webView = privacy.findViewById(R.id.aPrivacy_wvPrivacy);
        ShadowWebView shadowWebView = shadowOf(webView);
        String address = privacy.getString(R.string.privacy_policy_url);
        assertEquals(address, shadowWebView.getLastLoadedUrl());
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.loader).getVisibility());

        // -2 is WebViewClient.ERROR_HOST_LOOKUP, sent with its usual description; the page must
        // swap the loader for the error view.
        shadowWebView.getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", address);
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.error_view).getVisibility());
        assertEquals(View.GONE, privacy.findViewById(R.id.loader).getVisibility());

        // Loading about:blank first changes the last loaded URL, so the next check proves that
        // retry loads the address again.
        webView.loadUrl("about:blank");
        privacy.findViewById(R.id.errorView_btnRetry).performClick();
        assertEquals(address, shadowWebView.getLastLoadedUrl());
        assertEquals(View.GONE, privacy.findViewById(R.id.error_view).getVisibility());
        // Once the page finishes, the loader is hidden and stays hidden.
        shadowWebView.getWebViewClient().onPageFinished(webView, address);
        assertEquals(View.GONE, privacy.findViewById(R.id.loader).getVisibility());
    }
}
