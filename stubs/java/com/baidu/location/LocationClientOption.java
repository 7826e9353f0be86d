// Stand-in for the Baidu Location SDK's request options (com.baidu.location.LocationClientOption).
package com.baidu.location;

/**
 * How a LocationClient locates: which sources it uses and how often it reports.
 */
public class LocationClientOption {

    /**
     * High accuracy uses satellites (when GPS is opened) and the network, battery saving only the
     * network, device sensors only satellites.
     */
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode mode = LocationMode.Hight_Accuracy;
    boolean openGps;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /**
     * Milliseconds between reports; below 1000 the client reports once per start.
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
