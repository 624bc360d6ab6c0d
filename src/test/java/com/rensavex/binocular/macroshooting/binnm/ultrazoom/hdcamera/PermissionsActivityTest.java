/*
 * Tests the start screen that asks for the camera permission, MainActivity's reliance on that
 * permission, and the stored switch that turns ads off. A grant makes PermissionsActivity start
 * MainActivity and finish; the test then builds MainActivity from that intent to see the preview
 * and the gallery thumbnail. A refusal shows a panel whose button opens the app's settings.
 * assertAds() counts, through wrapped objects, how many a(...) calls an AdManager's banner and
 * interstitial produce, with and without the switch.
 */
package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import b.d.b.a.a.b_2;
import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.camera.AdManager;
import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.camera.ImageFileStore;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {
    static final String CAMERA = "android.permission.CAMERA";
    Application app;

    @Before
    public void setUp() {
        StartApp.setUpDevice();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void grantedCameraOpensMainWithPreviewAndNewestThumbnail() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getString(R.string.app_name));
        dir.mkdirs();
        // 1000.jpg holds one byte and is not an image, while 2000.jpg is a real PNG and the newest
        // by name.
        Files.write(new File(dir, "1000.jpg").toPath(), new byte[] {1});
        File newest = new File(dir, "2000.jpg");
        try (FileOutputStream out = new FileOutputStream(newest)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PermissionsActivity start = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertArrayEquals(new String[] {CAMERA}, request.requestedPermissions);
        shadowOf(app).grantPermissions(CAMERA);
        // A result of 0 is PackageManager.PERMISSION_GRANTED.
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // MainActivity is built from the very intent PermissionsActivity started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(shadowOf(main.cameraController.camera).isPreviewing());
        assertEquals(newest.getAbsolutePath(), ImageFileStore.getInstance().getPath(0));
        // The image loader hands the thumbnail over from its own thread.
        for (int i = 0; i < 400 && main.galleryButton.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(main.galleryButton.getDrawable());
    }

    @Test
    public void refusedCameraShowsPanelWhoseTurnOnOpensSettings() {
        PermissionsActivity start = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        // Clearing first means the null check below sees only what the refusal itself starts.
        shadowOf(start).clearNextStartedActivities();
        shadowOf(app).denyPermissions(CAMERA);
        // -1 is PackageManager.PERMISSION_DENIED.
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});
        View info = start.findViewById(R.id.layInfo);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertNull(shadowOf(start).getNextStartedActivity());
        ((ViewGroup) info).getChildAt(1).performClick();
        Intent settings = shadowOf(start).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // With the camera still denied, MainActivity hands over to PermissionsActivity and
        // finishes at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(PermissionsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void adsOnlyWhileNotSwitchedOff() {
        // With no stored switch each counter reaches 1.
        assertAds(1);
        // commit() writes at once, so the AdManager built next sees false under "value" in
        // "True_Or_False".
        app.getSharedPreferences("True_Or_False", 0).edit().putBoolean("value", false).commit();
        assertAds(0);
    }

    void assertAds(int expected) {
        // fails[0] counts a(3) calls that reach the banner's wrapper; fails[1] counts every a(...)
        // call on the object given to the interstitial.
        int[] fails = new int[2];
        AdView banner = new AdView(app) {
            @Override
            public void setAdListener(final b_2 listener) {
                super.setAdListener(new b_2() {
                    @Override
                    public void a(int code) {
                        fails[0] += code == 3 ? 1 : 0;
                        listener.a(code);
                    }
                });
            }
        };
        AdManager ads = new AdManager(app);
        ads.loadBanner(banner);
        ads.setUpInterstitial();
        ads.interstitial.a(new b_2() {
            @Override
            public void a(int code) {
                fails[1]++;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Calls made during setup are discarded, so only those from showInterstitial() count.
        fails[1] = 0;
        ads.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, fails[0]);
        // Nothing is ever loaded, so showing asks for a new load.
        assertEquals(expected, fails[1]);
    }
}
