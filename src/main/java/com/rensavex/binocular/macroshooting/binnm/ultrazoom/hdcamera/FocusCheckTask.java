package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera;

import android.hardware.Camera;
import android.view.View;

import java.util.Date;
import java.util.TimerTask;

/**
 * Polled on the check timer: once a refocus is due and the device has stopped moving, runs one
 * autofocus pass and shows its result on the focus indicator.
 */
public class FocusCheckTask extends TimerTask {
    // Focusing while the device still moves would lock onto a blurred frame.
    public static final long STILL_PERIOD_MS = 1000;

    public final MainActivity activity;

    public FocusCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.needsRefocus || new Date().getTime() - activity.lastMoveTime < STILL_PERIOD_MS) {
            return;
        }
        // Cleared here on the timer thread so the next poll doesn't start a second pass.
        activity.needsRefocus = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                autoFocus();
            }
        });
    }

    public void autoFocus() {
        Camera camera = activity.cameraController.camera;
        if (camera == null) {
            return;
        }
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // An earlier pending hide must not remove this result early.
                    activity.focusHandler.removeCallbacks(activity.hideFocusRunnable);
                    activity.focusImage.setImageResource(success ? R.drawable.focus : R.drawable.focus_failed);
                    activity.focusImage.setVisibility(View.VISIBLE);
                    activity.focusHandler.postDelayed(activity.hideFocusRunnable, 1000);
                }
            });
        } catch (RuntimeException e) {
            // autoFocus throws if the camera was released or isn't previewing.
            e.printStackTrace();
        }
    }
}
