/*
 * Builds its delegate once, in the constructor, from the first X509TrustManager that the default
 * TrustManagerFactory returns. Any lookup failure becomes an IllegalStateException, so a wrapper
 * that finishes construction always has a delegate. The three interface methods pass their
 * arguments, results and exceptions to the delegate unchanged.
 */
package app.payment;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The trust manager ApiClient gives its TLS socket factory: wraps the platform's default X509
 * trust manager (system certificate store) and passes every check to it.
 */
public class TrustManagerWrapper implements X509TrustManager {
    private final X509TrustManager delegate;

    public TrustManagerWrapper() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default certificate store.
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            // The factory can return managers of several types, and only the first
            // X509TrustManager is kept.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                    break;
                }
            }
            if (found == null) {
                throw new IllegalStateException("No X509TrustManager in the default TrustManagerFactory");
            }
            delegate = found;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
