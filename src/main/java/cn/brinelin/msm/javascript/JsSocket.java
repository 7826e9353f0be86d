/*
 * Exposes a TCP socket to scripts as "Socket". The constructor turns protocol, host and port into
 * text with String.valueOf and passes them with the UI context to the base constructor. readyState
 * reads the base state, and send converts any message to text first.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.AppUi;

import app.bridge.TcpSocket;

public class JsSocket extends TcpSocket {

	@Override
	public String getClassName() {
		return "Socket";
	}
    public void jsConstructor(AppUi context,Object protocol, Object host, Object port) {
        super.jsConstructor(context,
        	String.valueOf(protocol),
            String.valueOf(host),
            String.valueOf(port));
    }
    public int jsGet_readyState(){
    	return this.getState();
    }
    public void jsFunction_send(Object message){
    	this.send(String.valueOf(message));
    }
    public void jsFunction_close(){
    	this.close();
    }
}
