/*
 * Apache HttpClient SSLSocketFactory subclass that builds its sockets from its own TLS SSLContext.
 * That context is initialised with a TrustAllManager, so sockets from the two overridden methods
 * follow that manager's checks. The truststore handed to the superclass is not used by these
 * methods.
 */
package com.ralbezo.ihomekit.DeviceOnCloud;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSocketFactory extends SSLSocketFactory {
	/**
	 * Instance initialisers run after super(truststore) returns and before the constructor body,
	 * so sslContext exists when init is called below.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TrustAllSocketFactory(KeyStore truststore)
			throws KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException {
		super(truststore);

		TrustManager tm = new TrustAllManager(this);
		// Null key managers and a null SecureRandom let the installed providers supply their
		// defaults.
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		// Wraps an already connected socket, such as one tunnelled through a proxy, and autoClose
		// decides whether closing the TLS socket also closes that underlying socket.
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}
