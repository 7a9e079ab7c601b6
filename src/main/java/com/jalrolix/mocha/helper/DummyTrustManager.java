/*
 * Supplies an X509TrustManager whose client and server checks return without looking at the
 * certificates, so no chain is ever rejected, and which reports an empty list of accepted issuers.
 */
package com.jalrolix.mocha.helper;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class DummyTrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) {
        // do nothing
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) {
        // do nothing
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
