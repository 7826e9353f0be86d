/*
 * Receives a Baidu location result. A GPS or network fix is handed to CoordConvertTask for
 * coordinate conversion; any other result calls the script's error callback with no arguments.
 * Either way it then logs a text summary of the result and stops the LocationClient. The fields
 * hold the script callbacks, host page and client given by whoever starts the location request.
 */
package app.bridge;

import android.app.Activity;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.Logger;

import cn.brinelin.msm.ui.AppUi;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;

final class BaiduLocationListener implements BDLocationListener {
    final Activity activity;
    final Function successCb;
    final String protocol;
    final AppUi host;
    final Scriptable self;
    final Function errorCb;
    final LocationClient client;

    BaiduLocationListener(Activity activity, Function successCb,
            String protocol, AppUi host, Scriptable self,
            Function errorCb, LocationClient client) {
        this.activity = activity;
        this.successCb = successCb;
        this.protocol = protocol;
        this.host = host;
        this.self = self;
        this.errorCb = errorCb;
        this.client = client;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        Logger.log("BaiduLocationActivity", "BaiduLocationActivity");

        // Only TypeGpsLocation and TypeNetWorkLocation count as a fix; every other type code takes
        // the error branch.
        int iType = location.getLocType();
        if (iType == BDLocation.TypeGpsLocation
                || iType == BDLocation.TypeNetWorkLocation) {
            Logger.log("BaiduLocationActivity", "定位成功");
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            // Longitude goes before latitude in this constructor, and the task receives this
            // listener so it can reach the stored callbacks and host.
            new CoordConvertTask(this, lon, lat, location).execute(new Void[] {null});
        } else {
            Logger.log(PhonePlugin.logTag, "定位失败");
            try {
                // The failure callback gets an empty argument list; if it throws, the error is
                // shown as a script error dialog instead of propagating into the location SDK
                // callback.
                errorCb.call(host.getPageListener(), host,
                        self, new Object[] {});
            } catch (Exception e) {
                ErrorDialogs.showJsError(host, e);
            }
        }
        // The summary is only logged: the GPS branch adds speed, satellites, address and
        // direction, and the network branch adds address and operator.
        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(location.getTime());
        sb.append("\nerror code : ");
        sb.append(location.getLocType());
        sb.append("\nlatitude : ");
        sb.append(location.getLatitude());
        sb.append("\nlontitude : ");
        sb.append(location.getLongitude());
        sb.append("\nradius : ");
        sb.append(location.getRadius());
        if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
            sb.append("\nspeed : ");
            sb.append(location.getSpeed());
            sb.append("\nsatellite : ");
            sb.append(location.getSatelliteNumber());
            sb.append("\ndirection : ");
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            sb.append(location.getDirection());
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            sb.append("\noperationers : ");
            sb.append(location.getOperators());
        }
        Logger.log(PhonePlugin.logTag, sb.toString());
        // Stopping the client after handling this result keeps the request to a single location
        // report.
        client.stop();
    }
}
