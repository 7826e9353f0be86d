package app.bridge;

import android.os.Looper;

import script.PluginBase;
import script.ScriptFunction2;

/**
 * Gives the thread a Looper; Looper.loop never returns, so the thread stays alive.
 */
class SocketOpenThread implements Runnable
{
	final TcpSocket socket;

	SocketOpenThread(TcpSocket socket) {
		this.socket = socket;
	}

	@Override
	public void run() {
		Object target = PluginBase.getProperty(socket, "onopen");
		if (target instanceof ScriptFunction2) {
			Looper.prepare();
			socket.host.getActivity().runOnUiThread(new SocketOpenRunnable(this, target));
			Looper.loop();
		}
	}
}
