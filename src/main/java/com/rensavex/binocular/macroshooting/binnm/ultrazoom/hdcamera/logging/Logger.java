/*
 * Thin instance wrapper that passes debug and info messages to android.util.Log and returns the
 * byte count Log reports.
 */
package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.logging;

import android.util.Log;

public class Logger {
    public int debug(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public int info(String tag, String msg) {
        return Log.i(tag, msg);
    }
}
