/*
 * Script class WifiInfo with ssid, bssid and signal properties. Each setter stringifies any value
 * before storing it, so a signal given as the Double -65.0 reads back as "-65.0".
 */
package cn.brinelin.msm.javascript;

import app.bridge.ScriptWifiInfo;

public class JsWifiInfo extends ScriptWifiInfo {

    @Override
    public String getClassName() {
        return "WifiInfo";
    }

    public void jsSet_ssid(Object ssid) {
        super.setSsid(String.valueOf(ssid));
    }

    public String jsGet_ssid() {
        return super.getSsid();
    }

    public void jsSet_bssid(Object bssid) {
        super.setBssid(String.valueOf(bssid));
    }

    public String jsGet_bssid() {
        return super.getBssid();
    }

    public void jsSet_signal(Object signal) {
        super.setSignal(String.valueOf(signal));
    }

    public String jsGet_signal() {
        return super.getSignal();
    }
}
