/*
 * Checks the two search screens. TrendSearchActivity, opened from the main menu, shows five
 * trending names and swaps them for filtered suggestions as text is typed. Submitting a keyword
 * starts SearchVideoActivity, which lists that keyword's videos, filters suggestions again, and
 * runs a new search from its own box. It keeps showing the last search after being stopped and
 * resumed.
 */
package com.prironia.status2020.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.prironia.status2020.R;
import com.prironia.status2020.ScreenTestCase;
import com.prironia.status2020.category.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class SearchTest extends ScreenTestCase {

    /** TrendSearchActivity as the search item of the main screen's menu opens it. */
    private TrendSearchActivity openTrendSearch() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.main_search);
        return next(main, TrendSearchActivity.class);
    }

    @Test
    public void trendSearchShowsTrendingAndFiltersSuggestionsAsTyped() {
        TrendSearchActivity screen = openTrendSearch();
        RecyclerView trends = screen.findViewById(R.id.aSearch_rvTrendList);
        RecyclerView suggestions = screen.findViewById(R.id.aSearch_rvSearchList);
        // The suggestions adapter is also awaited because typed text is filtered through it.
        waitFor(() -> trends.getAdapter().getItemCount() == 5 && suggestions.getAdapter() != null);
        assertEquals(Arrays.asList("Lonely Nights", "Endless Love Story", "Rise and Shine", "School Buddies",
                "Love Letter Status"), shown(trends, R.id.search_txtSearchName, 0, 5));

        ((EditText) screen.findViewById(R.id.aSearch_edtSearchKeyword)).setText("O");

        // Typing hides the trending list and shows the suggestions.
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE && trends.getVisibility() == View.GONE);
        // Neither name starts with "O" and both hold only a lowercase o, so the filter matches
        // anywhere in a name and ignores case.
        assertEquals(Arrays.asList("Love", "Motivation"),
                shown(suggestions, R.id.search_txtSearchName, 0, suggestions.getAdapter().getItemCount()));
    }

    @Test
    public void submittedSearchShowsTheKeywordsVideosAndANewSearchFromItsBox() {
        TrendSearchActivity trend = openTrendSearch();
        EditText trendBox = trend.findViewById(R.id.aSearch_edtSearchKeyword);
        trendBox.setText("love");
        trendBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ActivityController<SearchVideoActivity> controller = Robolectric.buildActivity(SearchVideoActivity.class,
                shadowOf(trend).getNextStartedActivity()).setup();
        SearchVideoActivity screen = controller.get();
        RecyclerView videos = screen.findViewById(R.id.aSearch_rvVideoList);
        RecyclerView suggestions = screen.findViewById(R.id.aSearch_rvSearchList);
        waitFor(() -> videos.getAdapter() != null && suggestions.getAdapter() != null);
        // The nine videos that match "love", by id.
        assertEquals(metas(Arrays.asList(22, 15, 11, 9, 7, 5, 3, 2, 1)), shownMetas(videos, 0, 9));

        EditText box = screen.findViewById(R.id.aSearch_edtSearchKeyword);
        box.setText("friend");
        // No wait is needed: suggestions show as soon as the text changes.
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(Arrays.asList("Friendship"), shown(suggestions, R.id.search_txtSearchName, 0, suggestions.getAdapter().getItemCount()));

        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> videos.getAdapter().getItemCount() == 5 && videos.getVisibility() == View.VISIBLE);
        assertEquals(metas(Arrays.asList(17, 15, 14, 13, 12)), shownMetas(videos, 0, 5));

        RecyclerView.Adapter<?> friendResults = videos.getAdapter();
        // This lifecycle chain is what returning from a video opened from the results goes
        // through; a new adapter afterwards shows the results were loaded again.
        controller.pause().stop().restart().start().resume(); // back from a video opened from the results
        waitFor(() -> videos.getAdapter() != friendResults);
        // The reload repeats the "friend" search from the box, not the "love" query the screen was
        // started with.
        assertEquals(metas(Arrays.asList(17, 15, 14, 13, 12)), shownMetas(videos, 0, 5));
    }
}
