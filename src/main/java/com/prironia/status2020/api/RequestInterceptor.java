/*
 * An OkHttp interceptor that adds a fixed set of headers to every outgoing request, then passes it
 * down the chain.
 */
package com.prironia.status2020.api;

import androidx.collection.ArrayMap;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {

    protected ArrayMap<String, String> mHeaders;


    public RequestInterceptor(ArrayMap<String, String> headers) {
        this.mHeaders = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request.Builder builder = chain.request().newBuilder();

        // addHeader appends, so a header the request already has keeps its existing value as well
        // as gaining this one.
        for (String key : mHeaders.keySet()) {
            builder.addHeader(key, mHeaders.get(key));
        }

        return chain.proceed(builder.build());
    }


}
