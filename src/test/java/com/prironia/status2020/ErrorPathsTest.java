package com.prironia.status2020;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prironia.status2020.category.MainActivity;
import com.prironia.status2020.search.SearchVideoActivity;
import com.prironia.status2020.search.TrendSearchActivity;
import com.prironia.status2020.search.model.SearchResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ErrorPathsTest extends ScreenTestCase {

    @Test
    public void noConnectionUnreachableServerFailedAnswerAndEmptyResultAreShown() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The real network info is saved first so it can be restored later; clearing it makes the
        // device look offline from the very first request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = startMain();
        waitFor(() -> main.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.error_network_no_internet), text(main, R.id.errorView_txtTitle));
        // Search is reached through the menu, and the Intent it starts is reused below to build
        // the trend screen twice.
        shadowOf(main).clickMenuItem(R.id.main_search);
        Intent trendIntent = shadowOf(main).getNextStartedActivity();
        Robolectric.buildActivity(TrendSearchActivity.class, trendIntent).setup();
        assertEquals(app.getString(R.string.error_network_no_internet), ShadowToast.getTextOfLatestToast());

        // The network must come back before the retry; otherwise the retry would fail the same
        // offline way.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        main.findViewById(R.id.errorView_btnRetry).performClick();
        RecyclerView home = main.findViewById(R.id.aVideoList_rvVideoList);
        // A filled home list is what a successful retry leads to, after which the error view must
        // be gone.
        waitFor(() -> home.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, main.findViewById(R.id.error_view).getVisibility());

        // Points the app at loopback port 1, where the connection is expected to be refused, so
        // the request fails without any answer.
        System.setProperty("status.api.url", "http://127.0.0.1:1/statuscorner/public/index.php/api/");
        TrendSearchActivity trend = Robolectric.buildActivity(TrendSearchActivity.class, trendIntent).setup().get();
        String unreachable = app.getString(R.string.error_network_client_error);
        waitFor(() -> unreachable.equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("status.api.url", mBackend.getBaseUrl());

        EditText box = trend.findViewById(R.id.aSearch_edtSearchKeyword);
        box.setText("zzzz");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        next(trend, SearchVideoActivity.class);
        waitFor(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));

        // A model whose title is only a space, handed directly to the results screen without going
        // through the trend screen, which must reject it as an empty keyword.
        SearchResponse.SearchModel blank = new SearchResponse.SearchModel();
        blank.setTTitle(" ");
        SearchVideoActivity failed = Robolectric.buildActivity(SearchVideoActivity.class,
                new Intent(app, SearchVideoActivity.class).putExtra("search_data", blank)).setup().get();
        waitFor(() -> "Please enter a keyword".equals(snackText(failed)));
    }

    @Test
    public void failedAnswersThatArriveAfterTheMainScreenClosedAreDropped() {
        System.setProperty("status.api.url", mBackend.getMediaBaseUrl() + "gone/"); // every answer: 404, no body
        synchronized (mBackend) { // the stand-in answers only once the screen is gone
            // Selecting the third tab makes the pager create the popular page, so that page's
            // request is also in flight when the screen closes.
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            ((TabLayout) main.get().findViewById(R.id.aMain_tabLayout)).getTabAt(2).select();
            // The screen is destroyed while the lock is still held, so every failed answer reaches
            // the app only after the screen and its fragments are gone.
            main.pause().stop().destroy();
        }
        // Lets the dispatcher's calls finish without running the looper, so their callbacks queue
        // up. The idle that follows runs them against the destroyed screens, and the test passes
        // as long as none of them throws.
        awaitAnswersPosted();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
