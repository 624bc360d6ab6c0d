/*
 * Robolectric tests of the camera screen. Each test sets up the emulated device with the camera
 * permission granted and builds MainActivity through open(). It then drives the screen with
 * clicks, held touches, accelerometer events and direct calls. Finally it checks the resulting
 * camera parameters, labels, drawables, tint uniforms and saved preferences. Delayed work runs
 * only when a test advances the main looper with idle, so the waits between steps decide what has
 * happened by each assertion.
 */
package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {
    /**
     * Kept so a test can take the activity through pause, stop and destroy and then open a fresh
     * one.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts with two cameras, the flash feature and an
        // accelerometer, whatever an earlier test changed.
        StartApp.setUpDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * setup() takes the activity through create, start and resume; idle(0) then runs the tasks
     * already queued on the main looper without moving its clock.
     */
    private MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(0);
        return activity;
    }

    /**
     * Moves the main looper's clock forward and runs every task that falls due on the way, such as
     * repeated button steps and the delayed hiding of the focus indicator.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Camera.Parameters params() {
        return activity.cameraController.camera.getParameters();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * The id must name an ImageView whose drawable was set from a resource; otherwise the cast or
     * the shadow lookup fails.
     */
    private int resOf(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Holds a button for the given number of 100 ms steps; returns the label after each step.
    private List<String> hold(int id, int steps, int labelId) {
        // One label is read right after ACTION_DOWN and one after each further 100 ms. For 6 steps
        // that is 6 labels over 500 ms.
        View button = activity.findViewById(id);
        List<String> labels = new ArrayList<>();
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        labels.add(text(labelId));
        for (int step = 1; step < steps; step++) {
            idle(100);
            labels.add(text(labelId));
        }
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // After release, a full second lets any step still queued run before the test reads
        // values.
        idle(1000);
        return labels;
    }

    private void move(float x) {
        // Gravity sits on z while x carries the given tilt, so successive calls differ only along
        // x.
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{x, 0f, 9.8f}).setTimestamp(1).build());
    }

    @Test
    public void holdingZoomPlusStepsZoomLabelAndHardwareZoom() {
        open();
        List<String> labels = hold(R.id.btnZoomPlus, 6, R.id.txtZoom);
        // Expects one 0.1 step per 100 ms, counting the step at touch-down. Step 1 formats as "1.1
        // X ZOOM", and replacing each "1" gives " 1. 1 X ZOOM".
        for (int step = 1; step <= 6; step++) {
            assertEquals(String.format("%.1f X ZOOM", 1 + step / 10.0).replace("1", " 1"), labels.get(step - 1));
        }
        assertEquals(1.6f, activity.zoom, 1e-4f);
        // At 1.6 the hardware zoom index is 1, the 150 entry of zoom-ratios, and no extra scale is
        // applied.
        assertEquals(1, params().getZoom());
        assertEquals(1.0f, activity.scale, 0f);
    }

    @Test
    public void holdingAmpButtonsStepsWithinLimits() {
        open();
        // The percentages in these tests fit (amplification + 2) / 7: one 0.1 step from 0 reads 30
        // %. Sixty steps cover the 50 needed to reach the top of 5, so the last ones hit the
        // limit.
        List<String> up = hold(R.id.btnAmpPlus, 60, R.id.txtExpPercent);
        assertEquals("30.000 % AMP", up.get(0));
        assertEquals(" 100 % AMP", up.get(59));
        assertEquals(5f, activity.amplification, 0f);
        // Eighty steps are more than the 70 needed to go from 5 down to the bottom of -2.
        List<String> down = hold(R.id.btnAmpMinus, 80, R.id.txtExpPercent);
        assertEquals("  0.000 % AMP", down.get(79));
        assertEquals(-2f, activity.ampFilter.exposure, 0f);
    }

    @Test
    public void effectButtonCyclesLightsAndTint() {
        open();
        int[] lights = {R.id.standardLight, R.id.redLight, R.id.greenLight, R.id.yellowLight};
        int[] on = {R.drawable.standard_light_on, R.drawable.red_light_on, R.drawable.green_light_on, R.drawable.yellow_light_on};
        int[] off = {R.drawable.standard_light_off, R.drawable.red_light_off, R.drawable.green_light_off, R.drawable.yellow_light_off};
        float[][] colors = {null, {1f, 0f, 0f, 1f}, {0f, 1f, 0f, 1f}, {1f, 0.8235294f, 0f, 1f}};
        // Starting from effect 0, each click moves to the next effect, and the fourth click
        // returns to the standard light.
        for (int effect : new int[]{1, 2, 3, 0}) {
            click(R.id.btnEffect);
            for (int light = 0; light < 4; light++) {
                assertEquals(light == effect ? on[light] : off[light], resOf(lights[light]));
            }
            // Reads back the intensity the tint filter currently holds; only the standard light
            // expects 0.
            float intensity = activity.tintFilter.uniforms.get(activity.tintFilter.a("intensity"))[0];
            assertEquals(effect == 0 ? 0f : 1f, intensity, 0f);
            if (effect != 0) {
                assertArrayEquals(colors[effect], activity.tintFilter.uniforms.get(activity.tintFilter.a("color")), 0f);
            }
        }
    }

    @Test
    public void flashButtonTogglesTorchOrToastsWithoutFlash() {
        open();
        click(R.id.btnFlash);
        assertEquals("torch", params().getFlashMode());
        assertTrue(activity.findViewById(R.id.btnFlash).isSelected());
        click(R.id.btnFlash);
        assertEquals("off", params().getFlashMode());
        assertFalse(activity.findViewById(R.id.btnFlash).isSelected());
        // The activity is destroyed before the flash feature is removed, so the second activity
        // starts on a device without flash.
        controller.pause().stop().destroy();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.camera.flash", false);
        open();
        click(R.id.btnFlash);
        assertEquals("Sorry, your device doesn't support flash light!", ShadowToast.getTextOfLatestToast());
        assertEquals("off", params().getFlashMode());
    }

    @Test
    public void switchCameraCyclesIdsWithTorchOffFirst() {
        open();
        // The torch is switched on first, so the test can check that the old camera's flash mode
        // is off once the switch has happened.
        click(R.id.btnFlash);
        Camera back = activity.cameraController.camera;
        click(R.id.btnSwitchCamera);
        assertEquals("off", back.getParameters().getFlashMode());
        assertFalse(activity.findViewById(R.id.btnFlash).isSelected());
        assertEquals(1, activity.cameraController.cameraId);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(activity.cameraController.camera).isPreviewing());
        click(R.id.btnSwitchCamera);
        assertEquals(0, activity.cameraController.cameraId);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void focusFollowsMotionOrTap() {
        open();
        // Cancelled so only the test runs FocusCheckTask, and the timer thread can't start an
        // autofocus between assertions.
        activity.checkTimer.cancel();
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        assertTrue(shadowOf(manager).hasListener(activity));
        move(0f);
        // Only the second event changes x, and that change is what the test expects to set
        // needsRefocus.
        move(2f);
        assertTrue(activity.needsRefocus);
        Camera camera = activity.cameraController.camera;
        // Less than STILL_PERIOD_MS has passed since the last move, so no autofocus may be
        // requested yet.
        new FocusCheckTask(activity).run();
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());
        // Moving the last motion 2000 ms into the past gets past the 1000 ms still period without
        // waiting in real time.
        activity.lastMoveTime -= 2000;
        new FocusCheckTask(activity).run();
        // Runs the autofocus task that FocusCheckTask queued with runOnUiThread.
        idle(0);
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        shadowOf(camera).invokeAutoFocusCallback(false, camera);
        assertEquals(R.drawable.focus_failed, resOf(R.id.imgFocus));
        assertEquals(View.VISIBLE, activity.focusImage.getVisibility());
        // The result stays visible for 1000 ms, then the delayed hide runs.
        idle(1000);
        assertEquals(View.GONE, activity.focusImage.getVisibility());

        // With auto focus off, a later motion must leave needsRefocus false.
        click(R.id.focusButton);
        assertFalse(activity.focusButton.isSelected());
        move(5f);
        assertFalse(activity.needsRefocus);
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        pointer.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = activity.previewView.getWidth() / 2f;
        coords.y = activity.previewView.getHeight() / 2f;
        coords.touchMajor = 40;
        coords.touchMinor = 40;
        // A single finger tap in the middle of the preview, with a touch size set, is expected to
        // switch to auto focus with one focus area and show the indicator.
        activity.previewView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1,
                new MotionEvent.PointerProperties[]{pointer}, new MotionEvent.PointerCoords[]{coords}, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals("auto", params().getFocusMode());
        assertEquals(1, params().getFocusAreas().size());
        assertTrue(params().getFocusAreas().get(0).rect.height() > 0);
        assertEquals(View.VISIBLE, activity.focusImage.getVisibility());
        activity.lastMoveTime -= 2000;
        new FocusCheckTask(activity).run();
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertEquals(R.drawable.focus, resOf(R.id.imgFocus));
        idle(1000);
        assertEquals(View.GONE, activity.focusImage.getVisibility());
    }

    @Test
    public void compassToggleShowsAndHidesTarget() {
        open();
        assertEquals(View.VISIBLE, activity.compassTarget.getVisibility());
        click(R.id.compassButton);
        assertEquals(View.GONE, activity.compassTarget.getVisibility());
        assertFalse(activity.compassButton.isChecked());
        click(R.id.compassButton);
        assertEquals(View.VISIBLE, activity.compassTarget.getVisibility());
    }

    @Test
    public void refreshReopensAtOneXAndNoAmplification() {
        open();
        // Forty-five steps take the zoom to 5.5, so the hardware zoom is at its top index 4 before
        // the refresh.
        hold(R.id.btnZoomPlus, 45, R.id.txtZoom);
        hold(R.id.btnAmpPlus, 10, R.id.txtExpPercent);
        assertEquals(4, params().getZoom());
        Camera before = activity.cameraController.camera;
        // The refresh must release the old camera, open a new one that previews, and reset zoom to
        // 1 and amplification to 0.
        click(R.id.btnRefresh);
        assertTrue(shadowOf(before).isReleased());
        assertTrue(shadowOf(activity.cameraController.camera).isPreviewing());
        assertEquals(0, params().getZoom());
        assertEquals(" 1.0 X ZOOM", text(R.id.txtZoom));
        assertEquals(1f, activity.scale, 0f);
        assertEquals(0f, activity.ampFilter.exposure, 0f);
        assertEquals("28.57 1 % AMP", text(R.id.txtExpPercent));
    }

    @Test
    public void settingsAreKeptAcrossRestart() {
        open();
        hold(R.id.btnZoomPlus, 5, R.id.txtZoom);
        click(R.id.btnEffect);
        click(R.id.compassButton);
        click(R.id.focusButton);
        click(R.id.btnSwitchCamera);
        // Set directly in the map because no control on this screen changes white balance; the
        // test expects it to be saved per camera.
        activity.cameraController.whiteBalances.put(0, "daylight");
        controller.pause().stop().destroy();
        // Mode 0 is the private mode; the keys read here are the ones the activity is expected to
        // write on destroy.
        SharedPreferences prefs = activity.getSharedPreferences("Telescope", 0);
        assertEquals(1.5f, prefs.getFloat("currentZoom", 0), 1e-4f);
        assertEquals(1, prefs.getInt("currentEffect", 0));
        assertFalse(prefs.getBoolean("compassEnabled", true));
        assertFalse(prefs.getBoolean("autoFocusEnabled", true));
        assertEquals(1, prefs.getInt("currentCameraId", 0));
        assertEquals("daylight", prefs.getString("currentWhiteBalanceCam0", ""));
        open();
        assertEquals(" 1.5 X ZOOM", text(R.id.txtZoom));
        assertEquals(R.drawable.red_light_on, resOf(R.id.redLight));
        assertEquals(View.GONE, activity.compassTarget.getVisibility());
        assertFalse(activity.focusButton.isSelected());
        assertEquals(1, activity.cameraController.cameraId);
        assertEquals("daylight", activity.cameraController.whiteBalances.get(0));
        assertTrue(shadowOf(activity.cameraController.camera).isPreviewing());
    }

    @Test
    public void applyZoomSplitsZoomIntoRatioAndScale() {
        open();
        // At 1.7 the largest hardware ratio not above it is 1.5 (index 1) and the scale stays 1.
        // At 5 the top ratio of 4 is used, and 5 / 4 gives a scale of 1.25.
        activity.setZoom(1.7f);
        assertEquals(1, params().getZoom());
        assertEquals(1f, activity.scale, 0f);
        activity.setZoom(5f);
        assertEquals(4, params().getZoom());
        assertEquals(1.25f, activity.scale, 1e-6f);
        activity.setZoom(2f);
        assertEquals(2, params().getZoom());
        assertEquals(1f, activity.scale, 0f);
        activity.setZoom(4f);
        assertEquals(4, params().getZoom());
        assertEquals(1f, activity.scale, 0f);
    }

    @Test
    public void setZoomClampsToOneToFortyFive() {
        open();
        activity.setZoom(0.5f);
        assertEquals(1f, activity.zoom, 0f);
        assertEquals(0, params().getZoom());
        activity.setZoom(50f);
        assertEquals(45f, activity.zoom, 0f);
        // 45 over the top hardware ratio of 4 gives a scale of 11.25.
        assertEquals(11.25f, activity.scale, 1e-5f);
        assertEquals("45.0 X ZOOM", text(R.id.txtZoom));
    }

    @Test
    public void setAmplificationClampsAndFormats() {
        open();
        activity.setAmplification(9f);
        assertEquals(5f, activity.amplification, 0f);
        assertEquals(" 100 % AMP", text(R.id.txtExpPercent));
        activity.setAmplification(-3f);
        assertEquals(-2f, activity.ampFilter.exposure, 0f);
        assertEquals("  0.000 % AMP", text(R.id.txtExpPercent));
        activity.setAmplification(-1.5f);
        // -1.5 is 0.5 above the bottom of -2, and 0.5 / 7 is 7.143 %. 1 gives 3 / 7, or 42.857 %.
        assertEquals("  7. 143 % AMP", text(R.id.txtExpPercent));
        activity.setAmplification(1f);
        assertEquals("42.857 % AMP", text(R.id.txtExpPercent));
    }

    @Test
    public void orientationBucketsKeepValueInGaps() {
        open();
        // Rows run in order, and a reading in a gap keeps the previous result. So 45, -1, 300 and
        // 110 expect whatever the row before left, and reordering the rows changes the expected
        // values.
        int[][] cases = {{95, 90}, {45, 90}, {-1, 90}, {270, 270}, {300, 270}, {350, 0}, {90, 90}, {180, 0}, {110, 0}, {15, 0}};
        for (int[] c : cases) {
            activity.orientationListener.onOrientationChanged(c[0]);
            assertEquals("at " + c[0], c[1], activity.deviceOrientation);
        }
    }
}
