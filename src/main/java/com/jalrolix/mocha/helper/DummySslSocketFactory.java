/*
 * Provides an SSLSocketFactory backed by a TLS SSLContext that is initialized with the default key
 * and trust managers and a fresh SecureRandom. Every socket-creation overload and both
 * cipher-suite queries forward to that context's factory without changes. The factory is built
 * once, in the constructor, and is held in delegate for all later calls.
 */
package com.jalrolix.mocha.helper;

import com.jalrolix.mocha.util.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class DummySslSocketFactory extends SSLSocketFactory {
    private static final String LOG_TAG = "u";
    /**
     * Set only by the constructor. If SSLContext.getInstance or init throws, the exception is
     * logged under LOG_TAG and this field stays null.
     */
    private SSLSocketFactory delegate;

    public DummySslSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Passing null for both manager arrays makes init fall back to the installed default
            // key and trust managers.
            sslContext.init(null, null, new SecureRandom());
            delegate = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            Logger.logErrorWithThrowable(LOG_TAG, "DummySSLSocketFactory", e);
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort)
            throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket. autoClose decides whether closing the
        // returned socket also closes the underlying one.
        return delegate.createSocket(socket, host, port, autoClose);
    }
}
