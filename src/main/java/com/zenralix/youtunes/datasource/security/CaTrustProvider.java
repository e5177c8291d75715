/*
 * Creates TLS socket factories that trust only the one CA certificate read from the asset
 * ca.crt.der. The lazily created singleton loads the certificate into an in-memory key store once,
 * in its constructor. Each createSocketFactory call then builds a trust manager from that store,
 * saves it in a field and returns a factory from a new TLS context. If loading failed, the store
 * is null and every createSocketFactory call throws.
 */
package com.zenralix.youtunes.datasource.security;

import android.content.Context;

import com.zenralix.youtunes.MusicApp;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds socket factories that trust the CA certificate bundled in the assets.
 */
public class CaTrustProvider {
    private KeyStore keyStore;
    private X509TrustManager trustManager;
    private static CaTrustProvider instance;

    public static CaTrustProvider getInstance() {
        if (instance == null) {
            instance = new CaTrustProvider(MusicApp.getInstance());
        }

        return instance;
    }

    /**
     * The asset stream is closed in finally even when parsing the certificate fails.
     */
    private CaTrustProvider(Context context) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            InputStream stream = new BufferedInputStream(context.getAssets().open("ca.crt.der"));
            Certificate certificate;
            try {
                certificate = factory.generateCertificate(stream);
            } finally {
                stream.close();
            }
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and null password initialises an empty store, which must
            // happen before setCertificateEntry can be called.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", certificate);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing asset, an unreadable certificate or a key store
            // error, leaves keyStore null, which createSocketFactory turns into a
            // RuntimeException.
            keyStore = null;
        }
    }

    private KeyStore getKeyStore() {
        return keyStore;
    }

    /**
     * The trust manager of the last createSocketFactory call, or null before the first one.
     */
    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    public SSLSocketFactory createSocketFactory()
            throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        if (keyStore == null) throw new RuntimeException("No KeyStore");

        TrustManagerFactory trustManagerFactory;
        trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(getKeyStore());
        // Element 0 is cast to X509TrustManager; each call replaces the stored value.
        trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered; a null SecureRandom lets the
        // platform use its default source.
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);

        return sslContext.getSocketFactory();
    }
}
