package com.prironia.status2020;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.StatusBackend;

import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in on a free port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

    protected StatusBackend mBackend;

    @Before
    public void startBackend() {
        // Port 0 takes any free port. The app reads both URLs from these properties.
        mBackend = StatusBackend.start(0);
        System.setProperty("status.api.url", mBackend.getBaseUrl());
        System.setProperty("status.media.url", mBackend.getMediaBaseUrl());
    }

    @After
    public void stopBackend() {
        shadowOf(Looper.getMainLooper()).idle();
        mBackend.stop();
    }

    /** Stops the stand-in, runs what the app does while it is down, then starts it again on the same port. */
    protected void whileBackendDown(Runnable action) {
        int port = URI.create(mBackend.getBaseUrl()).getPort();
        mBackend.stop();
        action.run();
        mBackend = StatusBackend.start(port);
    }

    /** Waits, without running the main looper, until every request is answered and its callback posted to it. */
    public static void awaitAnswersPosted() {
        Dispatcher dispatcher = TheVideoStatusApp.getAppInstance().getOkHttpClient().dispatcher();
        // At most 250 polls of 20 ms, about 5 s. On timeout it returns without failing.
        for (int i = 0; i < 250 && dispatcher.runningCallsCount() > 0; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the condition holds (the network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Each round runs 20 ms of looper time and sleeps 20 ms so other threads can answer. After
        // 250 rounds the assert below fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            SystemClock.sleep(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** A tap on the row at that adapter position, as a finger gives it. */
    public static void tapRow(RecyclerView recyclerView, int position) {
        // The row must already be laid out, or the view holder is null. Callers scroll it into
        // view first.
        View row = recyclerView.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at one point, 10 ms apart, register as a tap rather than a scroll or a long
        // press.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the Snackbar shown in the activity's window, or null while none is shown. */
    public static String snackText(Activity activity) {
        TextView snack = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return snack == null ? null : snack.getText().toString();
    }

    /**
     * Throws if the row is not bound or lacks that TextView.
     */
    public static String rowText(RecyclerView recyclerView, int position, int textId) {
        return ((TextView) recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(textId)).getText().toString();
    }
}
