/*
 * Drives MainActivity's capture and record buttons, then checks the saved file on disk, at the
 * front of ImageFileStore and as a MediaStore row. open() seeds the picture folder with one older
 * file and grants permissions before building the activity, so newFile() can insist on exactly two
 * files and pick out the new one. A photo is only saved once the main looper is idled, while a
 * stopped recording is checked at once. The refusal test reads back the permission requests the
 * buttons make, with codes 100 and 200, through refuse().
 */
package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.camera.ImageFileStore;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CaptureRecordTest {
    /**
     * Passed to open() so each test picks which of these it holds; open() grants the camera as
     * well.
     */
    static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    static final String AUDIO = "android.permission.RECORD_AUDIO";
    Application app;
    File folder;
    ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        StartApp.setUpDevice();
        app = RuntimeEnvironment.getApplication();
        // Captures and the store are both expected in this folder, since newFile() compares its
        // listing with the store's paths.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getString(R.string.folder_name));
    }

    MainActivity open(String... permissions) throws Exception {
        folder.mkdirs();
        // An older photo, so a new item must go to the front of the store.
        new File(folder, "1.jpg").createNewFile();
        // Without the camera permission MainActivity hands over to PermissionsActivity and
        // finishes, as PermissionsActivityTest shows, so every test here grants it.
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        shadowOf(app).grantPermissions(permissions);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /**
     * Writes the supported focus modes through the raw "focus-mode-values" key, which
     * getSupportedFocusModes() reads, and starts from "auto" so a test can see whether capture
     * changes the mode.
     */
    void setFocus(Camera camera, String modes) {
        Camera.Parameters params = camera.getParameters();
        params.set("focus-mode-values", modes);
        params.setFocusMode("auto");
        camera.setParameters(params);
    }

    /**
     * Listing order is not fixed, so the new file is whichever of the two is not the seed: if
     * files[0] is 1.jpg it is files[1], else files[0]. It must also be store item 0 with a count
     * of 2, so the store put it in front and kept the seed.
     */
    File newFile() {
        File[] files = folder.listFiles();
        assertEquals(2, files.length);
        File saved = files[files[0].getName().equals("1.jpg") ? 1 : 0];
        assertEquals(saved.getAbsolutePath(), ImageFileStore.getInstance().getPath(0));
        assertEquals(2, ImageFileStore.getInstance().getCount());
        return saved;
    }

    boolean hasMediaRow(File file) {
        // Names ending in mp4 are looked up in the video table, all others in the image table.
        Uri table = file.getName().endsWith("mp4") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor rows = app.getContentResolver().query(table, new String[] {"_data"}, "_data=?", new String[] {file.getAbsolutePath()}, null)) {
            // Exactly one row is required, so a missing insert and a duplicate both fail.
            return rows.getCount() == 1;
        }
    }

    @Test
    public void captureSavesPhotoToStoreAndMediaStore() throws Exception {
        MainActivity main = open(STORAGE);
        Camera camera = main.cameraController.camera;
        setFocus(camera, "auto,continuous-picture");
        main.captureButton.performClick();
        // The mode is already switched when the click returns, before the looper runs.
        assertEquals("continuous-picture", camera.getParameters().getFocusMode());
        shadowOf(Looper.getMainLooper()).idle();
        File photo = newFile();
        assertTrue(photo.getName().matches("\\d+\\.jpg"));
        assertTrue(hasMediaRow(photo));
    }

    @Test
    public void captureWithoutContinuousPictureWaitsForAutofocus() throws Exception {
        MainActivity main = open(STORAGE);
        Camera camera = main.cameraController.camera;
        // With only "auto" on offer, capture must ask for autofocus and wait for its callback
        // before saving anything.
        setFocus(camera, "auto");
        main.captureButton.performClick();
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        assertEquals(1, folder.listFiles().length);
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        shadowOf(Looper.getMainLooper()).idle();
        newFile();
    }

    @Test
    public void recordShowsDurationAndSavesVideo() throws Exception {
        MainActivity main = open(STORAGE, AUDIO);
        main.recordButton.performClick();
        assertFalse(main.galleryButton.isEnabled());
        assertFalse(main.switchCameraButton.isEnabled());
        // Only the direct run() below ticks, not the real timer.
        main.durationTask.cancel();
        main.durationTask.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00:0 1", main.durationText.getText().toString());
        assertEquals(View.GONE, main.recordingIndicator.getVisibility());
        main.recordingSeconds = 3724;
        main.durationTask.run();
        shadowOf(Looper.getMainLooper()).idle();
        // The first tick from zero shows a 1, so run() counts up before showing the time: 3724 + 1
        // = 3725 s, that is 1 h, 2 min and 5 s.
        assertEquals("0 1:02:05", main.durationText.getText().toString());
        // The second click stops recording; the video is checked with no looper idle in between.
        main.recordButton.performClick();
        File video = newFile();
        assertTrue(video.getName().matches("VID_\\d{8}_\\d{6}\\.mp4"));
        assertTrue(hasMediaRow(video));
        assertTrue(main.galleryButton.isEnabled());
        assertTrue(main.switchCameraButton.isEnabled());
        assertEquals("00:00:00", main.durationText.getText().toString());
    }

    @Test
    public void pausingWhileRecordingStopsAndSavesVideo() throws Exception {
        MainActivity main = open(STORAGE, AUDIO);
        main.recordButton.performClick();
        // Pausing mid-recording must stop it, save the video and drop the duration task.
        controller.pause();
        assertTrue(hasMediaRow(newFile()));
        assertNull(main.durationTask);
        assertTrue(main.galleryButton.isEnabled());
        assertTrue(main.switchCameraButton.isEnabled());
    }

    @Test
    public void refusedStorageShowsInfoTextsAndWritesNothing() throws Exception {
        MainActivity main = open();
        // Without storage permission the capture click only requests it, with code 100.
        main.captureButton.performClick();
        refuse(main, 100, STORAGE);
        assertEquals(app.getString(R.string.font_arial_bold), main.infoText.getText().toString());
        assertEquals(View.VISIBLE, main.infoLayout.getVisibility());
        main.recordButton.performClick();
        refuse(main, 200, STORAGE, AUDIO);
        assertEquals(app.getString(R.string.mtrl_picker_invalid_format), main.infoText.getText().toString());
        assertFalse(main.recording);
        shadowOf(Looper.getMainLooper()).idle();
        // After idling only the seed file is present, so neither refusal produced a file.
        assertEquals(1, folder.listFiles().length);
    }

    /**
     * Checks the last request's code and permissions in order, marks them denied in the shadow so
     * later checks fail too, then reports -1 (PackageManager.PERMISSION_DENIED) for each.
     */
    void refuse(MainActivity main, int code, String... permissions) {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(code, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);
        shadowOf(app).denyPermissions(permissions);
        int[] refused = new int[permissions.length];
        Arrays.fill(refused, -1);
        main.onRequestPermissionsResult(code, permissions, refused);
    }
}
