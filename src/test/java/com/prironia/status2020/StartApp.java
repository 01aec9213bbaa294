package com.prironia.status2020;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.prironia.status2020.category.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as its users start it, under Robolectric: the backend stand-in, then SplashActivity, on to
 * MainActivity, and prints what its first screen (the home feed) lists. Run: see README.
 */
public class StartApp extends BackendTestCase {

    @Test
    public void start() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("SplashActivity opened " + next.getComponent().getShortClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        RecyclerView homeList = main.findViewById(R.id.aVideoList_rvVideoList);
        waitFor(() -> homeList.getAdapter() != null && homeList.getAdapter().getItemCount() > 0);
        System.out.println(main.getString(R.string.app_name) + ": " + main.getSupportActionBar().getTitle() + ", home feed:");
        for (int i = 0; i < homeList.getChildCount(); i++) {
            int position = homeList.getChildAdapterPosition(homeList.getChildAt(i));
            System.out.println("  " + rowText(homeList, position, R.id.iVideo_txtVideoTitle)
                    + " | " + rowText(homeList, position, R.id.iVideo_txtCategoryAndViewCount)
                    + " | " + rowText(homeList, position, R.id.iVideo_txtLanguageTitle));
        }
    }
}
