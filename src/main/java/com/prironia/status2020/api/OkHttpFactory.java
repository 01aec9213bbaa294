/*
 * Builds OkHttp clients through a nested fluent Builder that wraps OkHttpClient.Builder. Each
 * setter changes the wrapped builder and returns the same Builder, so calls chain. build then
 * produces the client. A new Builder already retries on connection failure and has a 90-second
 * connect timeout, which a later setConnectTimeOut call overrides.
 */
package com.prironia.status2020.api;

import androidx.collection.ArrayMap;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpFactory {

    private static final int DEFAULT_CONNECTION_TIMEOUT = 90;

    private OkHttpClient mOkHttpClient;

    public OkHttpFactory() {
        mOkHttpClient = new OkHttpClient();
    }

    public static class Builder {

        private OkHttpClient.Builder mBuilder;

        public Builder() {
            mBuilder = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true);

            setConnectTimeOut(DEFAULT_CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        }

        public OkHttpFactory.Builder enableHttpLog(HttpLoggingInterceptor.Level level) {
            return this;
        }

        public OkHttpFactory.Builder addHeaders(ArrayMap<String, String> headers) {
            // Headers are added as a network interceptor, so they are applied to every request
            // that reaches the network, redirects included.
            mBuilder.networkInterceptors().add(new RequestInterceptor(headers));
            return this;
        }

        public OkHttpFactory.Builder setConnectTimeOut(long timeoutTime, TimeUnit timeUnit) {
            mBuilder.connectTimeout(timeoutTime, timeUnit);
            return this;
        }

        public OkHttpFactory.Builder setReadTimeOut(long timeoutTime, TimeUnit timeUnit) {
            mBuilder.readTimeout(timeoutTime, timeUnit);
            return this;
        }

        public OkHttpFactory.Builder hostnameVerifier(final HostnameVerifier hostnameVerifier) {
            mBuilder.hostnameVerifier(hostnameVerifier);
            return this;
        }

        public OkHttpFactory.Builder addSSLException() {
            UnsafeOkHttpClient.getUnsafeOkHttpClient(mBuilder);
            return this;
        }

        /**
         * Each call creates a new client from the current settings, so one Builder can produce
         * several clients.
         */
        public OkHttpClient build() {
            return mBuilder.build();
        }
    }
}
