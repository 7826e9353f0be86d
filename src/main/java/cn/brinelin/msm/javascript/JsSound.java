/*
 * Exposes an audio player to scripts as "Sound". The onended and onerror properties read and write
 * the base class's callback fields directly, so each assignment replaces the earlier callback and
 * assigning null stores null. isPlaying and stop forward to the base player.
 */
package cn.brinelin.msm.javascript;

import org.mozilla.javascript.Function;

import app.bridge.AudioPlayer;

public class JsSound extends AudioPlayer {

	@Override
	public String getClassName() {
		return "Sound";
	}
    @Override
    public void jsConstructor(Object arg1) {
        super.jsConstructor(arg1);
    }
    public boolean jsFunction_isPlaying(){
    	return super.isPlaying();
    }
    public void jsFunction_stop(){
    	super.stop();
    }
    public Function jsGet_onended() {
        return onEndedCallback;
    }
    public void jsSet_onended(Function callback) {
        onEndedCallback = callback;
    }
    public Function jsGet_onerror() {
        return onErrorCallback;
    }
    public void jsSet_onerror(Function callback) {
        onErrorCallback = callback;
    }
}
