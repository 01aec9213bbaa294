/*
 * Shared base for the app's screens. On creation it puts a REST client from RetrofitClientFactory
 * and a Firebase Analytics instance into public fields that subclasses use after calling
 * super.onCreate. It also offers static helpers for blank-text checks and Glide image loading. The
 * rest are toast, snackbar, toolbar, keyboard, list-animation and navigation shortcuts that
 * subclasses call directly.
 */
package com.prironia.status2020;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prironia.status2020.api.RestApis;
import com.prironia.status2020.api.RetrofitClientFactory;

public class BaseActivity extends AppCompatActivity {

    public RestApis mRestApis;
    public FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are null until this runs, so subclasses must call super.onCreate before
        // touching mRestApis or firebaseAnalytics.
        mRestApis = RetrofitClientFactory.get();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * True for null, "" or whitespace-only text such as "   ", since trim strips leading and
     * trailing characters at or below a space.
     */
    public static boolean isTrimmedEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Glide shows the placeholder drawable while the url loads and the error drawable if the load
     * fails.
     */
    public static void loadImage(Context context, ImageView imageView, String url, int placeholder, int error) {
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .into(imageView);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int messageId) {
        showToast(getString(messageId));
    }

    public void showSnack(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The toolbar becomes the action bar with an up arrow; onOptionsItemSelected turns that
     * arrow's android.R.id.home click into a back press.
     */
    public void setToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The view must be attached to this window, because its window token tells the input manager
     * which input to close.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sets a fade-in layout animation, refreshes the adapter if one is set, then schedules the
     * animation so it plays on the next layout pass.
     */
    public void runLayoutAnimation(RecyclerView recyclerView) {
        recyclerView.setLayoutAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(this, android.R.anim.fade_in)));
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        recyclerView.scheduleLayoutAnimation();
    }

    public void doIntentCall(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }
}
