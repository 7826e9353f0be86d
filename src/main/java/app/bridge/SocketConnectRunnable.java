/*
 * Runs on its own thread: it connects the socket, starts the thread that fires onopen, then reads
 * lines until end of stream and posts each one to onmessage on the UI thread.
 */
package app.bridge;

import cn.brinelin.msm.ui.AppUi;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Function;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;

class SocketConnectRunnable implements Runnable
{
	final TcpSocket owner;
	final String port;
	final String timeout;
	final String address;
	final AppUi host;

	SocketConnectRunnable(TcpSocket owner, String port, String timeout, String address, AppUi host) {
		this.owner = owner;
		this.port = port;
		this.timeout = timeout;
		this.address = address;
		this.host = host;
	}

	@Override
	public void run() {
		try {
			// Port and timeout arrive as script number strings, so "8080" and "8080.0" both give
			// 8080.
			int p = (int) Double.parseDouble(port);
			int tm = (int) Double.parseDouble(timeout);
			owner.socket = new Socket();
			owner.socket.setSoLinger(true, 0);
			InetSocketAddress remoteAddr = new InetSocketAddress(address, p);
			// The timeout is scaled by 100 ms: a timeout of "30" waits 3000 ms.
			owner.socket.connect(remoteAddr, tm * 100);
			owner.state = 1;
			owner.startReader();
			BufferedReader in = new BufferedReader(new InputStreamReader(owner.socket.getInputStream()));
			while (true) {
				String readline = in.readLine();
				if (readline != null) {
					// onmessage is read again for every line, so a handler set after connecting
					// still gets later lines.
					Object target = ScriptableObject.getProperty(owner, "onmessage");
					if (target instanceof Function) {
						NativeObject params = new NativeObject();
						params.defineProperty("data", readline, 1);
						host.getActivity().runOnUiThread(new SocketMessageRunnable(this, target, params));
					}
				} else {
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a failed connect, ends the thread and triggers onerror.
			owner.notifyError();
		}
	}
}
