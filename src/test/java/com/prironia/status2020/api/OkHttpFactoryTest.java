/*
 * Checks that a client built by OkHttpFactory with the SSL-exception option still fails the TLS
 * handshake against a server whose certificate no trusted authority signed.
 */
package com.prironia.status2020.api;

import static org.junit.Assert.fail;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkHttpFactoryTest {

    @Test
    public void sslExceptionOptionStillRefusesACertificateNoAuthorityVouchesFor() throws Exception {
        // The certificate is self-signed for localhost, so the host name matches and only the
        // missing trusted issuer can cause the refusal.
        HeldCertificate selfSigned = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        try (MockWebServer server = new MockWebServer()) {
            // false serves HTTPS directly rather than acting as a proxy that tunnels CONNECT
            // requests.
            server.useHttps(new HandshakeCertificates.Builder().heldCertificate(selfSigned).build().sslSocketFactory(), false);
            // One queued answer that the client should never get to read.
            server.enqueue(new MockResponse().setBody("ok"));
            OkHttpClient client = new OkHttpFactory.Builder().addSSLException().build();
            try {
                client.newCall(new Request.Builder().url(server.url("/")).build()).execute();
                fail("a self-signed certificate was accepted");
            } catch (SSLHandshakeException expected) {
                // refused, as by a client without the option
            }
        }
    }
}
