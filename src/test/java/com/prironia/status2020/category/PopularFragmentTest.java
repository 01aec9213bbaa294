/*
 * Checks that the Popular tab lists videos in most-viewed order, ten per page. The first page must
 * survive a failed next-page request, which is shown by a toast, and the second page then loads.
 */
package com.prironia.status2020.category;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prironia.status2020.R;
import com.prironia.status2020.ScreenTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PopularFragmentTest extends ScreenTestCase {

    @Test
    public void popularTabListsMostViewedFirstPageByPage() {
        MainActivity main = startMain();
        ((TabLayout) main.findViewById(R.id.aMain_tabLayout)).getTabAt(2).select();
        // The list is looked up only after the third tab's page exists, hence the null check
        // before the item count.
        waitFor(() -> main.findViewById(R.id.fPopular_rvPopularList) != null
                && ((RecyclerView) main.findViewById(R.id.fPopular_rvPopularList)).getAdapter().getItemCount() == 10);
        RecyclerView list = main.findViewById(R.id.fPopular_rvPopularList);
        List<Integer> expected = mostViewed(1, 30);

        // As on Home, the failure is recognised by the something_went_wrong toast.
        assertEquals(metas(expected.subList(0, 10)), shownMetasAfterAFailedNextPage(list, 10,
                () -> app.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast())));
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(metas(expected.subList(10, 20)), shownMetas(list, 10, 20));
    }
}
