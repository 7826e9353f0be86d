// Stand-in for the Baidu Location SDK's location result (com.baidu.location.BDLocation). The stand-in
// LocationClient builds it from a position Android's LocationManager reports; coordinates are passed on
// unchanged and there is no address lookup, so getAddrStr is null.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One location result: a GPS or network fix, or a failure.
 */
public class BDLocation {

    /** A fix from satellites. */
    public static final int TypeGpsLocation = 61;
    /** No fix: no location source was available or none answered in time. */
    public static final int TypeCriteriaException = 62;
    /** A fix from the network (cells or Wi-Fi). */
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final Location location;

    BDLocation(Location location) {
        this.location = location;
        this.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation
                : TypeNetWorkLocation;
    }

    BDLocation(int locType) {
        this.location = null;
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /**
     * The time of the fix (or of the failure) as "yyyy-MM-dd HH:mm:ss".
     */
    public String getTime() {
        long time = location != null ? location.getTime() : System.currentTimeMillis();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /**
     * The stand-in has no address lookup.
     */
    public String getAddrStr() {
        return null;
    }

    /** Speed in km/h. */
    public float getSpeed() {
        return location != null ? location.getSpeed() * 3.6f : 0;
    }

    public double getAltitude() {
        return location != null ? location.getAltitude() : 0;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return location != null ? location.getAccuracy() : 0;
    }

    /** Satellites used for a GPS fix, when the device reports them. */
    public int getSatelliteNumber() {
        if (location == null || location.getExtras() == null) {
            return 0;
        }
        return location.getExtras().getInt("satellites", 0);
    }

    /** Heading in degrees. */
    public float getDirection() {
        return location != null ? location.getBearing() : 0;
    }

    /** The mobile operator; the stand-in does not know it (0). */
    public int getOperators() {
        return 0;
    }
}
