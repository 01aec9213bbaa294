package com.prironia.status2020;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prironia.status2020.category.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts screens as the app starts them and reads video rows as they are shown. */
public abstract class ScreenTestCase extends BackendTestCase {

    protected final Application app = RuntimeEnvironment.getApplication();

    /** SplashActivity as the launcher starts it, then the MainActivity it opens. */
    protected MainActivity startMain() {
        // Granted first so the splash goes on instead of asking. Without it, nothing is started.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash opens MainActivity only after a delay, so this polls for the started Intent.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash, MainActivity.class);
    }

    /** The screen that {@code from} started last, built from its Intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the last screen started is of another type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** What a video row shows under its title ("category • views"), from the stand-in's state. */
    protected String meta(int id) {
        String category = id <= 11 ? "Love" : id <= 18 ? "Friendship" : id <= 24 ? "Sad" : "Motivational";
        return category + " \u2022 " + mBackend.getViews(id) + " views";
    }

    protected List<String> metas(List<Integer> ids) {
        List<String> out = new ArrayList<>();
        ids.forEach(id -> out.add(meta(id)));
        return out;
    }

    /** Ids 1..30 ordered by the stand-in's current views, most viewed first. */
    protected List<Integer> mostViewed(int from, int to) {
        List<Integer> ids = new ArrayList<>();
        for (int id = from; id <= to; id++) {
            ids.add(id);
        }
        // List.sort is stable, so ids with equal views keep ascending order.
        ids.sort((a, b) -> mBackend.getViews(b) - mBackend.getViews(a));
        return ids;
    }

    /** Scrolls the rows from..to-1 into view one by one and reads their "category • views" lines. */
    protected static List<String> shownMetas(RecyclerView list, int from, int to) {
        return shown(list, R.id.iVideo_txtCategoryAndViewCount, from, to);
    }

    /**
     * Scrolls the first rows into view while the stand-in is down, so that the next page fails as failureShown tells;
     * then, with the stand-in back, scrolls them again (which asks again) and reads their "category • views" lines.
     */
    protected List<String> shownMetasAfterAFailedNextPage(RecyclerView list, int rows, BooleanSupplier failureShown) {
        whileBackendDown(() -> {
            shownMetas(list, 0, rows);
            waitFor(failureShown);
        });
        return shownMetas(list, 0, rows);
    }

    /** Scrolls the rows from..to-1 into view one by one and reads their TextView textId. */
    protected static List<String> shown(RecyclerView list, int textId, int from, int to) {
        List<String> out = new ArrayList<>();
        for (int i = from; i < to; i++) {
            int position = i;
            // Rows are read one at a time because only laid-out rows have a view holder.
            list.scrollToPosition(position);
            waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
            out.add(rowText(list, position, textId));
        }
        return out;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.getWindow().getDecorView().findViewById(id)).getText().toString();
    }
}
