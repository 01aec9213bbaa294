package com.prironia.status2020;

import androidx.recyclerview.widget.RecyclerView;

import com.prironia.status2020.category.MainActivity;

import org.junit.Test;

import java.util.List;

/**
 * Starts the app as its users start it, under Robolectric: the backend stand-in, then SplashActivity, on to
 * MainActivity, and prints what its first screen (the home feed) lists. Run: see README.
 */
public class StartApp extends ScreenTestCase {

    @Test
    public void start() {
        MainActivity main = startMain();
        RecyclerView homeList = main.findViewById(R.id.aVideoList_rvVideoList);
        waitFor(() -> homeList.getAdapter() != null && homeList.getAdapter().getItemCount() > 0);
        System.out.println("SplashActivity opened MainActivity");
        System.out.println(main.getString(R.string.app_name) + ": " + main.getSupportActionBar().getTitle() + ", home feed:");
        int count = homeList.getAdapter().getItemCount();
        // Titles and meta lines are read in separate passes, each scrolling through every row.
        List<String> titles = shown(homeList, R.id.iVideo_txtVideoTitle, 0, count);
        List<String> metas = shownMetas(homeList, 0, count);
        for (int i = 0; i < count; i++) {
            System.out.println("  " + titles.get(i) + " | " + metas.get(i));
        }
    }
}
