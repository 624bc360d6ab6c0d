/*
 * A gate screen that asks for the camera permission and, once it is granted, reloads the media
 * store and moves on to MainActivity. onResume checks the permission and asks at most once per
 * instance. The result callback shows the info panel on a denial, or continues.
 */
package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.camera.ImageFileStore;

@SuppressLint({"StaticFieldLeak", "WrongConstant", "ResourceType"}) public class PermissionsActivity extends AppCompatActivity {
    public View infoLayout;
    public boolean launchedMain;
    public boolean permissionRequested;

    // Both onResume and the permission callback can reach this, so the flag lets the reload, the
    // launch and the finish happen only once.
    public final void openMainAndFinish() {
        if (!this.launchedMain) {
            this.launchedMain = true;
            ImageFileStore.getInstance().reload();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    // Opens this app's system settings page so the user can grant the permission there; onResume
    // checks again on return.
    public void btnTurnOn_Click(View view) {
        Intent i = new Intent();
        i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        i.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getResources().getBoolean(R.bool.isTablet)) {
            // Phones are held upright and tablets may rotate.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_permissions);
        this.infoLayout = findViewById(R.id.layInfo);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 100 is the request code passed in onResume; a single denied result shows the info panel
        // and stops.
        if (requestCode == 100) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    this.infoLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }
            openMainAndFinish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            openMainAndFinish();
        } else if (!this.permissionRequested) {
            // The flag is set before asking so the dialog is not raised again on each resume,
            // including the one right after the dialog closes.
            this.permissionRequested = true;
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 100);
        }
    }
}
