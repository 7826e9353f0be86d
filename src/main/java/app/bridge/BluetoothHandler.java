/*
 * Turns messages from the Bluetooth connection into state changes, toasts and script callbacks on
 * the owning Bluetooth object, switching on msg.what.
 */
package app.bridge;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.diagnostic.ErrorDialogs;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Function;

class BluetoothHandler extends Handler
{
	final Bluetooth bluetooth;

	BluetoothHandler(Bluetooth bluetooth) {
		this.bluetooth = bluetooth;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// The connection state in arg1 maps onto the object's own codes: 0 and 1 give 3, 2
				// gives 0, and 3 gives 1; other values leave the state unchanged.
				switch (msg.arg1) {
					case 0:
					case 1:
						bluetooth.setState(3);
						break;
					case 2:
						bluetooth.setState(0);
						break;
					case 3:
						bluetooth.setState(1);
						break;
				}
				break;
			case 2:
				byte[] readBuf = (byte[]) msg.obj;
				// Only the first arg1 bytes of the buffer are read, with the default charset; a
				// 1024-byte buffer with arg1 of 5 yields a 5-character ASCII string.
				String readMessage = new String(readBuf, 0, msg.arg1);
				// The handler comes from the host's registered object, which may differ from this
				// handler's own Bluetooth object.
				Object target = ScriptableObject.getProperty(bluetooth.host.getScrollState(), "onmessage");
				if (target instanceof Function) {
					try {
						NativeObject params = new NativeObject();
						params.put("data", params, readMessage);
						bluetooth.host.getActivity().runOnUiThread(new BluetoothMessageRunnable(this, target, params));
					} catch (Exception e) {
						ErrorDialogs.showJsError(bluetooth.host, e);
					}
				}
				break;
			case 3:
				final String res = new String((byte[]) msg.obj);
				Toast.makeText(bluetooth.host.getContext(), "发送成功_" + res, 0).show();
				break;
			case 4:
				bluetooth.setState(1);
				bluetooth.deviceName = msg.getData().getString("device_name");
				Toast.makeText(bluetooth.host.getActivity().getApplicationContext(), "Connected to " + bluetooth.deviceName, 0).show();
				Bluetooth.handleOpen(bluetooth.host);
				break;
			case 5:
				Toast.makeText(bluetooth.host.getActivity().getApplicationContext(), msg.getData().getString("toast"), 0).show();
				Bluetooth.handleError(bluetooth.host);
				break;
		}
	}
}
