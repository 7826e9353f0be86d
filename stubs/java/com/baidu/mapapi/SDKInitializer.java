// Stand-in for the Baidu Map SDK's initializer (com.baidu.mapapi.SDKInitializer). The real SDK loads its
// native map engine and checks the API key here; the stand-in map is drawn in plain Java, so there is
// nothing to prepare.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Prepares the map library for use by the application.
 */
public class SDKInitializer {

    private SDKInitializer() {
    }

    /**
     * Nothing has to be loaded for the stand-in map; the call is accepted for any context.
     */
    public static void initialize(Context context) {
    }
}
