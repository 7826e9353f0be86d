/*
 * Runs an AsyncTask that corrects a raw longitude and latitude through a coordinate-conversion web
 * service, then passes a position object to the JavaScript success callback held by the
 * BaiduLocationListener. doInBackground downloads and parses the reply off the UI thread and
 * returns {latitude, longitude}. onPostExecute, on the UI thread, merges that pair with the
 * accuracy, speed, altitude, time and address read from the BDLocation.
 */
package app.bridge;

import android.os.AsyncTask;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.FileDownloader;
import app.diagnostic.Logger;
import codec.Base64Util;
import org.mozilla.javascript.NativeObject;

import com.baidu.location.BDLocation;

import org.json.JSONArray;
import org.json.JSONObject;

class CoordConvertTask extends AsyncTask<Void, Void, Double[]> {
	final BaiduLocationListener outer;
	final double lng;
	final double lat;
	final BDLocation location;

	CoordConvertTask(BaiduLocationListener outer, double lng, double lat, BDLocation location) {
		super();
		this.outer = outer;
		this.lng = lng;
		this.lat = lat;
		this.location = location;
	}

	@Override
	protected Double[] doInBackground(Void... params) {
		try {
			String urlstring = "http://api.map.baidu.com/ag/coord/convert?x=" + lng + "&y=" + lat
					+ "&from=0&to=4&mode=1";
			String result = FileDownloader.download(outer.activity.getApplicationContext(), urlstring);
			Logger.log("TAG", result);
			// The reply is read as a JSON array whose first object holds Base64-encoded x and y
			// strings; a network, parse or decode error falls through to the catch.
			JSONArray rr = new JSONArray(result);
			System.out.println(rr);
			JSONObject rrj = rr.getJSONObject(0);
			System.out.println(rrj);
			String baiduX = new String(Base64Util.decode(rrj.getString("x").getBytes()));
			String baiduY = new String(Base64Util.decode(rrj.getString("y").getBytes()));
			// shift the original point back by the offset the conversion applied
			double Xc = lng * 2 - Double.parseDouble(baiduX);
			double Yc = lat * 2 - Double.parseDouble(baiduY);
			Logger.log(PhonePlugin.logTag, "校正成功");
			// Index 0 is latitude and index 1 longitude, the order onPostExecute reads them in.
			// Example: lng 116.000 with decoded x 116.006 gives Xc = 232.000 − 116.006 = 115.994.
			return new Double[] { Yc, Xc };
		} catch (Exception e) {
			Logger.log(PhonePlugin.logTag, "校正失败");
			e.printStackTrace();
		}
		// On any failure the uncorrected input pair is returned, so the callback still fires.
		return new Double[] { lat, lng };
	}
	@Override
	protected void onPostExecute(Double[] result) {
		// With no success callback registered, the result is dropped.
		if (outer.successCb != null) {
			NativeObject obj = new NativeObject();
			obj.put("latitude", obj, result[0]);
			obj.put("longitude", obj, result[1]);
			obj.put("accuracy", obj, location.getRadius());
			obj.put("speed", obj, location.getSpeed());
			obj.put("altitude", obj, location.getAltitude());
			obj.put("time", obj, location.getTime());
			// time and startTime both carry the fix time, and baiduLat/baiduLng keep the SDK's own
			// coordinates next to the corrected ones.
			obj.put("startTime", obj, location.getTime());
			obj.put("provider", obj, outer.protocol);
			obj.put("baiduLat", obj, location.getLatitude());
			obj.put("baiduLng", obj, location.getLongitude());
			obj.put("address", obj, location.getAddrStr());
			try {
				// A script error is shown in a dialog instead of escaping onPostExecute.
				outer.successCb.call(outer.host.getPageListener(), outer.host, outer.self,
						new Object[] { obj });
			} catch (Exception jsex) {
				ErrorDialogs.showJsError(outer.host, jsex);
			}
		}
	}
}
