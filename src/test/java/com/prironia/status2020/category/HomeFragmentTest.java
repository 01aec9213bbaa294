/*
 * Checks the Home tab of the main screen. One test checks that the tab pages its videos in the
 * sort order stored in preferences, and keeps its first page when loading the next page fails. The
 * other checks that the show/hide button scrolls the list back to its first row.
 */
package com.prironia.status2020.category;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prironia.status2020.R;
import com.prironia.status2020.ScreenTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class HomeFragmentTest extends ScreenTestCase {

    /**
     * Each test starts with no stored sort, so a sort written by one test never decides the order
     * seen in another; commit writes synchronously before the screen reads it.
     */
    @Before
    public void defaultSort() {
        app.getSharedPreferences("video_details", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void homeListsPagesInStoredSortOrder() {
        // 3 is the value the most-popular menu item stores, as MainActivityTest checks, so the
        // rows must come in mostViewed order.
        app.getSharedPreferences("video_details", Context.MODE_PRIVATE).edit().putInt("select_sort", 3).commit();
        RecyclerView list = startMain().findViewById(R.id.aVideoList_rvVideoList);
        List<Integer> expected = mostViewed(1, 30);

        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // On this screen a failed next-page request is recognised by the something_went_wrong
        // toast, and the ten rows already shown must still be the first page.
        assertEquals(metas(expected.subList(0, 10)), shownMetasAfterAFailedNextPage(list, 10,
                () -> app.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast())));
        // The count reaching 20 shows that the second page of ten still loads after the failure.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(metas(expected.subList(10, 20)), shownMetas(list, 10, 20));
    }

    @Test
    public void goToTopButtonScrollsBackToTheFirstRow() {
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.aVideoList_rvVideoList);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(5);
        // Waiting until row 4 or later is first is enough to prove the list left the top, so the
        // later wait for 0 can only be met by the button's scroll.
        waitFor(() -> layout.findFirstVisibleItemPosition() >= 4);

        main.findViewById(R.id.aVideoList_fabHideShow).performClick();

        waitFor(() -> layout.findFirstVisibleItemPosition() == 0);
    }
}
