/*
 * Builds TLS socket factories that trust only one CA certificate bundled in the app's assets. The
 * singleton loads that certificate into an in-memory key store on first use. createSocketFactory
 * then wraps the store in a trust manager and a fresh TLS context. If loading fails the store
 * stays null and every later createSocketFactory call throws.
 */
package com.taltevel.ads.internal.net;

import android.content.Context;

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

/**
 * Factory returning trusted SSL socket factory.
 *
 */
public class TrustedSslFactory {

    private static TrustedSslFactory instance;
    private KeyStore keyStore;

    public static TrustedSslFactory getInstance(Context c) {
        // The first caller's context is used for loading, and later contexts are ignored.
        if (instance == null) {
            instance = new TrustedSslFactory(c);
        }
        return instance;
    }

    /**
     * Loads the bundled CA certificate from the assets into a key store.
     */
    private TrustedSslFactory(Context context) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            // Read from the app's assets and closed in the finally block whether or not parsing
            // succeeds.
            InputStream caInput = new BufferedInputStream(context.getAssets().open("ca.virgo.der"));
            Certificate ca;
            try {
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }

            // Create a keystore containing our trusted CAs
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty store, which has to happen before any
            // entry is added.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
        } catch (Exception e) {
            e.printStackTrace();
            // A null store makes createSocketFactory fail instead of producing a factory with no
            // trust anchors.
            keyStore = null;
        }
    }

    private KeyStore getKeyStore() {
        return keyStore;
    }

    public SSLSocketFactory createSocketFactory() throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        if (keyStore == null) {
            throw new RuntimeException("No KeyStore");
        }

        // Create a TrustManager that trusts the CAs in our KeyStore
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The trust manager's anchors come only from this store, so servers must present a chain
        // ending at the bundled CA; the system CAs are not consulted.
        trustManagerFactory.init(getKeyStore());

        // Create an SSLContext that uses our TrustManager
        SSLContext context = SSLContext.getInstance("TLS");
        // No key managers are given, so no client certificate is offered, and the default random
        // source is used.
        context.init(null, trustManagerFactory.getTrustManagers(), null);
        return context.getSocketFactory();
    }

}
