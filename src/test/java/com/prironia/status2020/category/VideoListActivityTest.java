/*
 * Checks VideoListActivity as it is opened from the "Love" category row. One test covers paging,
 * the two sort toggles and a second toggle that comes before the first one's answer is handled.
 * The other covers submitting the toolbar search, which starts SearchVideoActivity with the query.
 */
package com.prironia.status2020.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.prironia.status2020.R;
import com.prironia.status2020.ScreenTestCase;
import com.prironia.status2020.search.SearchVideoActivity;
import com.prironia.status2020.search.model.SearchResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VideoListActivityTest extends ScreenTestCase {

    /**
     * Love's video ids newest first; with eleven videos the second page holds only id 1.
     */
    private final List<Integer> love = Arrays.asList(11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1);

    /** VideoListActivity as a tap on the "Love" category in the Categories tab opens it. */
    private VideoListActivity openLove() {
        // Clearing the static list makes the tab load its four categories again before the row is
        // tapped.
        MainActivity.mCategoryResponsesList.clear();
        MainActivity main = startMain();
        ((TabLayout) main.findViewById(R.id.aMain_tabLayout)).getTabAt(1).select();
        waitFor(() -> main.findViewById(R.id.fCategory_rvCategory) != null
                && ((RecyclerView) main.findViewById(R.id.fCategory_rvCategory)).getAdapter().getItemCount() == 4);
        RecyclerView categories = main.findViewById(R.id.fCategory_rvCategory);
        shown(categories, R.id.iCategory_txtCategoryTitle, 0, 1);
        tapRow(categories, 0);
        // next builds the VideoListActivity that the tap started.
        return next(main, VideoListActivity.class);
    }

    @Test
    public void categoryVideosArePagedAndEachSortToggleReloadsInItsOrder() {
        VideoListActivity screen = openLove();
        RecyclerView list = screen.findViewById(R.id.aVideoList_rvVideoList);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(metas(love.subList(0, 10)), shownMetasAfterAFailedNextPage(list, 10,
                () -> app.getString(R.string.error_network_client_error).equals(snackText(screen))));
        // 11 rows is the first page of ten plus the single row left.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(metas(love.subList(10, 11)), shownMetas(list, 10, 11));

        screen.findViewById(R.id.layoutSortByDownload).performClick();
        // The download toggle orders the category's videos by views.
        List<Integer> byViews = mostViewed(1, 11);
        waitFor(() -> list.getAdapter().getItemCount() >= 10);
        assertEquals(metas(byViews.subList(0, 10)), shownMetas(list, 0, 10));

        screen.findViewById(R.id.layoutSortByNewAndOld).performClick();
        // The first press of the new-and-old toggle gives oldest first, ids 1 to 10.
        List<Integer> oldest = new ArrayList<>(love);
        Collections.reverse(oldest);
        waitFor(() -> list.getAdapter().getItemCount() >= 10);
        assertEquals(metas(oldest.subList(0, 10)), shownMetas(list, 0, 10));

        // a second toggle before the first one's answer is handled: only the second one's order is listed
        screen.findViewById(R.id.layoutSortByDownload).performClick();
        awaitAnswersPosted();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the click's own re-enabling, posted before the answer
        screen.findViewById(R.id.layoutSortByNewAndOld).performClick();
        waitFor(() -> list.getAdapter().getItemCount() >= 10);
        // The second new-and-old press switches back to newest first, ids 11 down to 2, so the
        // download answer posted earlier is not listed.
        assertEquals(metas(love.subList(0, 10)), shownMetas(list, 0, 10));
    }

    @Test
    public void searchFromTheSearchBarOpensSearchVideoWithTheQuery() {
        VideoListActivity screen = openLove();
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.search, 0);
        // The search view's text box is its first child.
        EditText box = (EditText) ((MaterialSearchView) screen.findViewById(R.id.search_view)).getChildAt(0);
        box.setText("friend");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        SearchResponse.SearchModel sent = (SearchResponse.SearchModel) shadowOf(screen).getNextStartedActivity()
                .getSerializableExtra("search_data");
        // The query travels as the title of the SearchModel in the search_data extra.
        assertEquals("friend", sent.getTTitle());
    }
}
