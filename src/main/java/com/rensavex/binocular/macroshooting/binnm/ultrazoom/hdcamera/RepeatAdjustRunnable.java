package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera;

import android.view.View;

/**
 * Posted by repeatAdjust after each step, so a held button keeps stepping until it is released.
 */
public class RepeatAdjustRunnable implements Runnable {
    public final MainActivity activity;
    public final View view;

    public RepeatAdjustRunnable(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        MainActivity.repeatAdjust(activity, view);
    }
}
