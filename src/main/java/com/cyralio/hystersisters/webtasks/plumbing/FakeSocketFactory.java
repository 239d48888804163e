/*
 * Gives the Apache HTTP client sockets made from one lazily built TLS context, connected with the
 * connect and read timeouts taken from the request parameters.
 */
package com.cyralio.hystersisters.webtasks.plumbing;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * https socket factory for the development server only: it accepts the server's own certificate,
 * which no authority has signed.
 */
public class FakeSocketFactory implements SocketFactory {

	/**
	 * Built on the first call to getSSLContext and reused for every later socket.
	 */
	private SSLContext sslContext = null;

	private SSLContext getSSLContext() throws IOException {
		if (sslContext == null) {
			try {
				sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, new TrustManager[] { new X509TrustManager() {
					public void checkClientTrusted(X509Certificate[] chain, String authType) {}
					public void checkServerTrusted(X509Certificate[] chain, String authType) {}
					public X509Certificate[] getAcceptedIssuers() {
						return new X509Certificate[0];
					}
				} }, null);
			} catch (Exception e) {
				// A setup failure is rethrown as an IOException to fit the SocketFactory
				// signatures; only the message is kept.
				throw new IOException(e.getMessage());
			}
		}
		return sslContext;
	}

	public Socket createSocket() throws IOException {
		return getSSLContext().getSocketFactory().createSocket();
	}

	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress,
			int localPort, HttpParams params) throws IOException {
		// Uses the socket the connection manager passes in, or makes a new one.
		Socket socket = (sock != null) ? sock : createSocket();
		if (localAddress != null || localPort > 0) {
			// Binds only when a local address or port is given; a negative port becomes 0, which
			// lets the system choose a free one.
			socket.bind(new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort));
		}
		// A connect timeout of 0 waits without limit.
		socket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
		socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		return socket;
	}

	public boolean isSecure(Socket sock) {
		return true;
	}
}
