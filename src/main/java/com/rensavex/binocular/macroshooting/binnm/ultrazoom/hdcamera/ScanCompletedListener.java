package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Media scanner callback for a recorded video that the direct MediaStore insert could not add.
 */
public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public final MainActivity activity;

    public ScanCompletedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("ExternalStorage", "Scanned " + path + ": " + uri);
    }
}
