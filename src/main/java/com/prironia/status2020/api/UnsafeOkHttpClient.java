/*
 * Sets up an OkHttp builder to use a TLS socket factory backed by the platform's default trust
 * store and OkHttp's standard hostname verifier, then returns the same builder so it can be
 * chained. Any failure during setup is rethrown as an unchecked exception.
 */
package com.prironia.status2020.api;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

public class UnsafeOkHttpClient {

    private UnsafeOkHttpClient() {
    }

    public static OkHttpClient.Builder getUnsafeOkHttpClient(OkHttpClient.Builder builder) {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            // Only the first trust manager is used, and the cast assumes it is X509; a
            // ClassCastException here is caught below like any other failure.
            final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // OkHttp is given the same trust manager that backs the socket factory, so both check
            // certificates against the same roots.
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            builder.hostnameVerifier(OkHostnameVerifier.INSTANCE);
            return builder;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
