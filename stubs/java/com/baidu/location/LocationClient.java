// Stand-in for the Baidu Location SDK's client (com.baidu.location.LocationClient). The real client
// combines Baidu's network positioning with GPS; this one asks Android's LocationManager, so a position
// the device (or Robolectric's ShadowLocationManager) reports reaches the registered listeners. When no
// source is enabled, or none answers within ten seconds, the listeners receive a TypeCriteriaException
// result.
package com.baidu.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Locates the device and reports each result to its listeners.
 */
public class LocationClient {

    static final long TIMEOUT = 10000;

    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    boolean started;
    boolean located;

    final LocationListener updates = new ClientUpdatesListener(this);

    final Runnable timeout = new ClientTimeoutRunnable(this);

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Starts locating with the current options; a started client is left as it is.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        located = false;
        List<String> providers = enabledProviders();
        try {
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, updates,
                        Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            providers.clear();
        }
        if (providers.isEmpty()) {
            handler.post(timeout);
        } else {
            handler.postDelayed(timeout, TIMEOUT);
        }
    }

    public void stop() {
        started = false;
        manager.removeUpdates(updates);
        handler.removeCallbacks(timeout);
    }

    private List<String> enabledProviders() {
        List<String> providers = new ArrayList<String>();
        boolean gps = option.mode == LocationClientOption.LocationMode.Device_Sensors
                || (option.mode == LocationClientOption.LocationMode.Hight_Accuracy && option.openGps);
        boolean network = option.mode != LocationClientOption.LocationMode.Device_Sensors;
        if (gps && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (network && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    /**
     * Reports a result to every listener; with a scan span below one second the client then stops
     * asking for positions until it is started again.
     */
    void deliver(BDLocation location) {
        if (option.scanSpan < 1000) {
            manager.removeUpdates(updates);
            handler.removeCallbacks(timeout);
        }
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
