// Stand-in for OWASP's PubKeyManager sample (not a published artifact): public-key pinning as
// an X509TrustManager.
package org.owasp.pubkeypin;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server whose chain the platform's default trust managers accept and whose certificate
 * carries the pinned public key: the hex form of its DER SubjectPublicKeyInfo.
 */
public final class PubKeyManager implements X509TrustManager {

    private final String publicKey;

    public PubKeyManager(String publicKey) {
        this.publicKey = publicKey;
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A null or empty chain gives CertificateException here, where the OWASP sample throws
        // IllegalArgumentException; this stub also skips the sample's check that authType is RSA.
        if (chain == null || chain.length == 0) {
            throw new CertificateException("No server certificate");
        }
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
                }
            }
        } catch (java.security.GeneralSecurityException e) {
            if (e instanceof CertificateException) {
                throw (CertificateException) e;
            }
            throw new CertificateException(e);
        }
        String encoded = new BigInteger(1, chain[0].getPublicKey().getEncoded()).toString(16);
        if (!publicKey.equalsIgnoreCase(encoded)) {
            throw new CertificateException("Server public key does not match the pin");
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        throw new CertificateException("Client certificates are not checked");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
