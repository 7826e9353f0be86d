package app.bridge;

import org.mozilla.javascript.ScriptableObject;

/**
 * One access point found by a Wi-Fi scan: its name, hardware address and signal level.
 */
public abstract class ScriptWifiInfo extends ScriptableObject {
    private String ssid;
    private String bssid;
    private String signal;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }
}
