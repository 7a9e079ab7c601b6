/*
 * Builds an OkHttp client whose TLS socket factory is backed by the default trust managers, with a
 * 10-second connect timeout and 30-second read and write timeouts.
 */
package app.net;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public abstract class HttpClients {

    public static OkHttpClient createClient() {
        try {
            // Certificates are checked against the platform's default trust store
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory load the platform's default trusted certificates.
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            // OkHttp needs the X509TrustManager alongside the socket factory; the first manager is
            // cast to that type, and a failed cast lands in the catch below as well.
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

            SSLContext context = SSLContext.getInstance("SSL");
            context.init(null, trustManagers, new SecureRandom());
            return new OkHttpClient.Builder()
                    .sslSocketFactory(context.getSocketFactory(), trustManager)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        } catch (Exception exception) {
            // Any failure during setup, such as a missing algorithm or an init error, is rethrown
            // unchecked, so callers get either a built client or a RuntimeException.
            throw new RuntimeException(exception);
        }
    }
}
