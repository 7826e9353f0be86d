// Stand-in for the Baidu Location SDK's result listener (com.baidu.location.BDLocationListener).
package com.baidu.location;

/**
 * Receives the results of a LocationClient.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
