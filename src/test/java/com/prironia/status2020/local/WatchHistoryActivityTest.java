/*
 * Checks that opening videos' details records them in watch history, one row per video. It also
 * checks that each row's remove control deletes its entry until the empty-state message shows. The
 * titles helper is shared with DownloadActivityTest.
 */
package com.prironia.status2020.local;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prironia.status2020.BackendTestCase;
import com.prironia.status2020.R;
import com.prironia.status2020.Videos;
import com.prironia.status2020.category.model.VideoResponse;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WatchHistoryActivityTest extends BackendTestCase {

    @Test
    public void listsOpenedVideosOnceAndRemovesThemUntilEmpty() throws Exception {
        List<VideoResponse.VideoModel> love = Videos.list(1);
        Videos.openDetails(love.get(0));
        Videos.openDetails(love.get(1));
        // love[0] is opened a second time, yet it must still be listed only once.
        Videos.openDetails(love.get(0));

        WatchHistoryActivity history = Robolectric.buildActivity(WatchHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.aVideoList_rvVideoList);
        assertEquals(Set.of(love.get(0).getVTitle(), love.get(1).getVTitle()), titles(list, 2));
        // love[1] is first even though love[0] was opened last, so opening an already listed video
        // neither adds it again nor moves it.
        assertEquals(love.get(1).getVTitle(), rowText(list, 0, R.id.iVideo_txtVideoTitle)); // the last one added first
        // On this screen the language-title view reads "remove" and is the row's remove control.
        assertEquals(history.getString(R.string.remove), rowText(list, 0, R.id.iVideo_txtLanguageTitle));

        // The row holding love[0] is found from the shown titles rather than assumed.
        int first = rowText(list, 0, R.id.iVideo_txtVideoTitle).equals(love.get(0).getVTitle()) ? 0 : 1;
        list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.iVideo_txtLanguageTitle).performClick();
        assertEquals(Set.of(love.get(1).getVTitle()), titles(list, 1));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iVideo_txtLanguageTitle).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        TextView errorTitle = history.findViewById(R.id.errorView_txtTitle);
        assertEquals(View.VISIBLE, history.findViewById(R.id.error_view).getVisibility());
        assertEquals(history.getString(R.string.no_watch_history_found), errorTitle.getText().toString());
    }

    /**
     * Waits until the list has exactly count items and a bound holder at its last row, then
     * collects the titles into a set. Order is ignored, and the count is checked by the wait
     * because duplicates would collapse in the set.
     */
    static Set<String> titles(RecyclerView list, int count) {
        waitFor(() -> list.getAdapter().getItemCount() == count
                && list.findViewHolderForAdapterPosition(count - 1) != null);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < count; i++) {
            titles.add(rowText(list, i, R.id.iVideo_txtVideoTitle));
        }
        return titles;
    }
}
