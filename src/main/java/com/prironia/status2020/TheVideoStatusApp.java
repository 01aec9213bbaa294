/*
 * Application subclass that publishes itself through a static accessor once onCreate runs, and
 * lazily builds one shared OkHttp client and one Gson instance. getAppInstance returns null before
 * onCreate.
 */
package com.prironia.status2020;

import android.app.Application;

import com.google.gson.Gson;
import com.prironia.status2020.api.OkHttpFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class TheVideoStatusApp extends Application {

    private static final int READ_TIMEOUT = 90;

    private static TheVideoStatusApp mAppInstance;

    private OkHttpClient mOkHttpClient;
    private Gson mGson;

    public static TheVideoStatusApp getAppInstance() {
        return mAppInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAppInstance = this;
    }

    /**
     * Built through OkHttpFactory on the first call with a 90-second read timeout; the same client
     * is returned after that.
     */
    public OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpFactory.Builder()
                    .setReadTimeOut(READ_TIMEOUT, TimeUnit.SECONDS)
                    .build();
        }
        return mOkHttpClient;
    }

    public Gson getGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }
}
