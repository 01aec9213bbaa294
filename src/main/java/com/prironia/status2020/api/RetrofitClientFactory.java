/*
 * Builds the Retrofit service for the backend and supplies the media base URL. Each get() call
 * builds a new Retrofit instance with Gson conversion on the OkHttpClient from the application
 * object.
 */
package com.prironia.status2020.api;

import com.prironia.status2020.TheVideoStatusApp;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientFactory {

    private RetrofitClientFactory() {

    }

    public static RestApis get() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("status.api.url", "https://app.status-backend.example/statuscorner/public/index.php/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(TheVideoStatusApp.getAppInstance().getOkHttpClient())
                .build();

        return retrofit.create(RestApis.class);
    }

    public static String getMediaUrl() {
        // Follows the same pattern as get(): the "status.media.url" property if set, otherwise the
        // built-in default.
        return System.getProperty("status.media.url", "https://app.statushost.example/statuscorner/public/");
    }
}
