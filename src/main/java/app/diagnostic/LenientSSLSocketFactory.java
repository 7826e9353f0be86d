/*
 * An Apache HttpClient SSLSocketFactory whose sockets come from its own TLS SSLContext, set up
 * with the platform's default trust managers, not from the truststore handed to the constructor.
 * Layered sockets get the requested host name written into their address by reflection, and the
 * result is checked by the inherited host name verifier before it is returned.
 */
package app.diagnostic;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class LenientSSLSocketFactory extends SSLSocketFactory {

	SSLContext sslContext = SSLContext.getInstance("TLS");

	public LenientSSLSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		TrustManagerFactory tmf = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory load the system default trust store.
		tmf.init((KeyStore) null);
		TrustManager[] tms = tmf.getTrustManagers();
		sslContext.init(null, tms, null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException, UnknownHostException {
		forceHostName(socket, host);
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
		// A failed check throws an IOException, so no socket is returned for a mismatched host.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
	
	private void forceHostName(Socket socket, String host){
		try {
			// Any reflection failure, such as the field not existing, is swallowed and the socket
			// is used unchanged.
			Field field = InetAddress.class.getDeclaredField("hostName");
			field.setAccessible(true);
			field.set(socket.getInetAddress(), host);
		}catch(Exception e){
			//ignore
		}

	}
	
}
