package cn.brinelin.msm.javascript;

import app.bridge.CompassService;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Function;

/**
 * Script facing compass service; all work is delegated to the base class.
 */
public class JsCompass extends CompassService {

	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}

	@Override
	public String getClassName() {
		return "Compass";
	}

	/**
	 * getCurrentHeading(success, fail)
	 * 
	 * @param success
	 * @param fail
	 */
	public void jsFunction_getCurrentHeading(Function success, Function fail) {
		super.getCurrentHeading(success, fail);
	}

	/**
	 * watchHeading(success, fail, options)
	 * 
	 * @param success
	 * @param fail
	 * @param options
	 * @return String id
	 */
	public String jsFunction_watchHeading(Function success, Function fail,
			NativeObject options) {
		// The returned id is the handle to pass to clearWatch to stop this watch.
		return super.watchHeading(success, fail, options);
	}

	/**
	 * clearWatch(id)
	 * 
	 * @param id
	 */
	public void jsFunction_clearWatch(String id) {
		super.clearWatch(id);
	}
}
