// Part of the stand-in for the Baidu Location SDK's client: hands the positions Android's
// LocationManager reports on to the stand-in LocationClient.
package com.baidu.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class ClientUpdatesListener implements LocationListener {
    final LocationClient client;

    ClientUpdatesListener(LocationClient client) {
        this.client = client;
    }

    @Override
    public void onLocationChanged(Location location) {
        client.located = true;
        client.deliver(new BDLocation(location));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
