/*
 * Stand-in for Vitamio's LibsChecker. The stand-in player hands on to Android's own media player,
 * whose decoders are always there, so the check always passes.
 */
package io.vov.vitamio;

import android.app.Activity;

/**
 * Checks that the player's decoders can be used.
 */
public class LibsChecker {

    public static boolean checkVitamioLibs(Activity context) {
        return true;
    }
}
