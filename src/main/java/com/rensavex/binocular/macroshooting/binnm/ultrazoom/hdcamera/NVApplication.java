package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/**
 * Keeps the running application reachable from code that has no context of its own, such as the
 * ImageFileStore singleton.
 */
@SuppressLint("StaticFieldLeak")
public class NVApplication extends Application {
    public static NVApplication instance;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
    }
}
