/*
 * Gives scripts a Bluetooth class that forwards each call to the inherited Bluetooth methods.
 * search shows the device list, send passes any value on as a string, readyState reports the state
 * as a string, and assigning id has no effect.
 */
package cn.brinelin.msm.javascript;

import app.bridge.Bluetooth;
import cn.brinelin.msm.ui.AppUi;

public class JsBluetooth extends Bluetooth {
	
	@Override
	public String getClassName() {
		return "Bluetooth";
	}
	
	@Override
	public void jsConstructor(AppUi pageController) {
		super.jsConstructor(pageController);
	}
	
	public void jsSet_id(Object id){}
	
	public String jsGet_readyState() {
		return String.valueOf(getState());
	}
	
	public void jsFunction_search() {
		showDeviceList();
	}
	
	public void jsFunction_discoverable() {
		makeDiscoverable();
	}
	
	public void jsFunction_disable() {
		disableBluetooth();
	}
	
	public void jsFunction_send(Object dataObj) {
		String data = String.valueOf(dataObj);
		send(data);
	}
	
	public void jsFunction_close() {
		handleClose();
	}
	
}
