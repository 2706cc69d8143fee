/*
 * Implements an X509TrustManager that validates server chains against a trust store holding one
 * certificate, parsed from an embedded string. The constructor builds an empty in-memory KeyStore
 * of the platform default type, adds that certificate, and keeps the first X509TrustManager
 * produced by the default TrustManagerFactory as delegate. checkServerTrusted forwards to this
 * delegate, so a chain passes only if it validates against the embedded certificate. If
 * construction fails, the exception is logged and delegate stays null, which later makes
 * checkServerTrusted throw.
 */
package cn.jiguang.verifysdk.util2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import tll.rtle.rtle.support.StringDecoder;

public class PacketTask implements X509TrustManager {
    /**
     * Set only by the constructor; it is null when certificate parsing or trust manager creation
     * failed.
     */
    public X509TrustManager delegate;

    // Builds a trust manager that trusts only the embedded certificate.
    public PacketTask() {
        try {
            String certStr = StringDecoder.decode(new byte[]{}, new byte[]{});
            CertificateFactory cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // getBytes uses the platform default charset to turn the embedded text into the bytes
            // the certificate parser reads.
            InputStream inputStream = new ByteArrayInputStream(certStr.getBytes());
            X509Certificate cert = (X509Certificate) cf.generateCertificate(inputStream);
            inputStream.close();

            KeyStore.TrustedCertificateEntry newCa = new KeyStore.TrustedCertificateEntry(cert);

            KeyStore localtrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null arguments initialises an empty store; setEntry throws
            // KeyStoreException on a store that was never loaded.
            localtrustStore.load(null, null);
            localtrustStore.setEntry(StringDecoder.decode(new byte[]{}, new byte[]{}), newCa, null);
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustFactory.init(localtrustStore);

            final TrustManager[] trustManagers = trustFactory.getTrustManagers();
            // The loop returns on the first X509TrustManager it finds; if none is present,
            // delegate remains null and nothing is logged.
            for (int i = 0; i < trustManagers.length; i++) {
                if (trustManagers[i] instanceof X509TrustManager) {
                    this.delegate = (X509TrustManager) trustManagers[i];
                    return;
                }
            }
        } catch (Exception e) {
            LogUtil.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
    }

    @Override
    public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) {
        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A missing delegate is reported as CertificateException, so the handshake is rejected
        // instead of accepting an unchecked chain.
        if (this.delegate == null) {
            throw new CertificateException("No trust manager available");
        }
        this.delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        return this.delegate.getAcceptedIssuers();
    }
}
