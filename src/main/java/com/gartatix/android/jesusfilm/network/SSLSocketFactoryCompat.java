/*
 * Wraps the socket factory of a TLS context that trusts the system's default certificates. Each
 * createSocket overload has the wrapped factory build the socket and then passes it through
 * enableTls, which adds the newer TLS versions to the enabled list. Cipher suite queries go
 * straight to the wrapped factory, unchanged.
 */
package com.gartatix.android.jesusfilm.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Socket factory for API 22 and below, where TLS 1.1 and 1.2 are supported but not enabled by
 * default: every socket it creates has them switched on.
 */
public class SSLSocketFactoryCompat extends SSLSocketFactory {

    /**
     * Added to the enabled protocols in this order, each one only if the socket supports it.
     */
    private static final String[] TLS_VERSIONS = {"TLSv1.1", "TLSv1.2"};

    private final SSLSocketFactory delegate;

    public SSLSocketFactoryCompat() {
        try {
            // Null key managers and a null random source leave the context's defaults for those;
            // only the trust manager is chosen here.
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{systemDefaultTrustManager()}, null);
            delegate = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("No TLS context", e);
        }
    }

    /**
     * The trust manager of the system's default key store.
     */
    public static X509TrustManager systemDefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the system's default one.
            factory.init((KeyStore) null);
            // The first X509 trust manager is returned. If there is none, the loop falls through
            // to the throw.
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
            throw new IllegalStateException("No X509 trust manager: " + Arrays.toString(factory.getTrustManagers()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("No trust manager", e);
        }
    }

    private Socket enableTls(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            // The protocols are copied into an ArrayList because the list from Arrays.asList
            // cannot grow.
            List<String> protocols = new ArrayList<>(Arrays.asList(sslSocket.getEnabledProtocols()));
            for (String version : TLS_VERSIONS) {
                // Example: a socket with SSLv3 and TLSv1 enabled that supports TLSv1.2 but not
                // TLSv1.1 ends up with SSLv3, TLSv1 and TLSv1.2. A protocol that is already
                // enabled is never added twice.
                if (!protocols.contains(version) && Arrays.asList(sslSocket.getSupportedProtocols()).contains(version)) {
                    protocols.add(version);
                }
            }
            sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
        }
        // Sockets that are not SSLSocket come back unchanged.
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing socket. autoClose makes closing the TLS socket also close
        // the socket under it.
        return enableTls(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }
}
