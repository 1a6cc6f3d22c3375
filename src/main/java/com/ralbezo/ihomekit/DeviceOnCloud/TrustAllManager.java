/*
 * X509TrustManager installed in TrustAllSocketFactory's TLS context. Its constructor finds the
 * platform's default X509TrustManager once, and server chain checks and the accepted issuer list
 * are forwarded to it. A chain the default manager rejects therefore surfaces as a
 * CertificateException during the handshake. Client certificate checks perform no work.
 */
package com.ralbezo.ihomekit.DeviceOnCloud;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
	final TrustAllSocketFactory factory;
	// server certificates are checked against the system trust store
	private final X509TrustManager systemTrustManager;

	TrustAllManager(TrustAllSocketFactory factory)
			throws NoSuchAlgorithmException, KeyStoreException {
		this.factory = factory;
		TrustManagerFactory tmf = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory initialise from the platform's default trust store.
		tmf.init((KeyStore) null);
		X509TrustManager found = null;
		// The first X509TrustManager returned is used, and construction fails with
		// KeyStoreException when none exists, so the delegate is never null afterwards.
		for (TrustManager tm : tmf.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				found = (X509TrustManager) tm;
				break;
			}
		}
		if (found == null) {
			throw new KeyStoreException("No X509TrustManager available");
		}
		systemTrustManager = found;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {

	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		systemTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return systemTrustManager.getAcceptedIssuers();
	}
}
