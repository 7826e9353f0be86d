// Part of the stand-in for the Baidu Location SDK's client: gives the failure result when no
// position came in time.
package com.baidu.location;

class ClientTimeoutRunnable implements Runnable {
    final LocationClient client;

    ClientTimeoutRunnable(LocationClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (client.started && !client.located) {
            client.deliver(new BDLocation(BDLocation.TypeCriteriaException));
        }
    }
}
