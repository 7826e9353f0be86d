package app.bridge;

import android.os.Looper;

import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Function;

/**
 * Gives the thread a Looper, quit before it loops, so the thread ends once the open handler is
 * posted.
 */
class SocketOpenThread implements Runnable
{
	final TcpSocket socket;

	SocketOpenThread(TcpSocket socket) {
		this.socket = socket;
	}

	@Override
	public void run() {
		Object target = ScriptableObject.getProperty(socket, "onopen");
		if (target instanceof Function) {
			Looper.prepare();
			socket.host.getActivity().runOnUiThread(new SocketOpenRunnable(this, target));
			Looper.myLooper().quit();
			Looper.loop();
		}
	}
}
