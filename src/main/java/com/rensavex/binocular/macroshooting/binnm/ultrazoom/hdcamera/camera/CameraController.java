/*
 * Opens the device camera at index cameraId, applies continuous-picture focus and any white
 * balance stored for that id, and works out the preview rotation from the display rotation and the
 * sensor orientation. It then passes the camera, that rotation and a mirror flag for front cameras
 * to the image object from gpuHolder. gpuHolder and cameraId must be set before openCamera. The
 * focus methods act on the camera field and need an opened camera. releaseCamera clears that
 * field.
 */
package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.widget.Toast;

import d.a.a.a.a.j;
import d.a.a.a.a.k;

import java.util.HashMap;
import java.util.List;

@SuppressLint({"StaticFieldLeak", "WrongConstant", "ResourceType"})
public class CameraController {

    public int cameraId;
    public final int cameraCount;
    public Activity activity;

    public Camera camera;
    // Keyed by camera id; a missing or empty value leaves the camera's current white balance
    // untouched.
    public final HashMap<Integer, String> whiteBalances = new HashMap<>();

    public j gpuHolder;

    public CameraController(Activity activity) {

        this.activity = activity;

        // Counted once at construction, so this number is not updated later.
        cameraCount = Camera.getNumberOfCameras();


    }


    // Continuous Camera Picture mode
    public void enableContinuousPicture() {
        // A null camera or rejected parameters end in a printed stack trace, and the focus
        // settings stay as they were.
        try {
            Camera.Parameters parameters = camera.getParameters();

            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            if (parameters.getMaxNumFocusAreas() > 0) {
                // Passing null lets the driver choose focus areas again, dropping any area set
                // earlier.
                parameters.setFocusAreas(null);
            }
            camera.setParameters(parameters);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    // Continuous Camera Video mode
    public void enableContinuousVideo() {

        try {

            Camera.Parameters parameters = camera.getParameters();

            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(null);
            }
            camera.setParameters(parameters);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }


    // Each step has its own try so release still runs if clearing the callback fails; nulling the
    // field makes a second call do nothing.
    public void releaseCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                camera.release();
            } catch (Exception e){
                e.printStackTrace();
            }
            camera = null;
        }
    }

    public void openCamera(){

        try {

            this.camera = Camera.open(this.cameraId);

            Camera.Parameters parameters = camera.getParameters();

            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            boolean isSupportWhiteBalance = false;
            if (camera != null) {
                try {
                    // A failure here only leaves isSupportWhiteBalance false, so opening goes on
                    // without a white balance.
                    List<String> list = camera.getParameters().getSupportedWhiteBalance();
                    if (list != null && list.size() > 0) {
                        isSupportWhiteBalance = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(isSupportWhiteBalance && whiteBalances.get(cameraId)!=null && !whiteBalances.get(cameraId).isEmpty()) {
                parameters.setWhiteBalance(whiteBalances.get(cameraId));
            }

            camera.setParameters(parameters);

            int degrees = 0;
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0: degrees = 0; break;
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
            }

            int result;
            Camera.CameraInfo info =
                    new Camera.CameraInfo(); //Information about the Camera

            android.hardware.Camera.getCameraInfo(cameraId, info);

            // Worked example: a back camera with orientation 90 on a display rotated 90 gives (90
            // - 90 + 360) % 360 = 0; orientation 0 with rotation 90 gives 270, and adding 360
            // keeps it from going negative. A front camera with orientation 270 at rotation 90
            // gives (270 + 90) % 360 = 0.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (info.orientation  + degrees) % 360;
            } else {  // back-facing
                result = (info.orientation - degrees + 360) % 360;
            }

            boolean flipCamera = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            d.a.a.a.a.a_2 gpuImage = gpuHolder.getGPUImage();
            // RENDERMODE_CONTINUOUSLY makes the GL view redraw over and over instead of only when
            // requestRender is called.
            gpuImage.c.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

            gpuImage.b.a(camera);

            // A result of 0 matches no case, so it stays NORMAL.
            k gpuRotation = k.NORMAL;
            switch (result) {
                case 90 : gpuRotation = k.ROTATION_90; break;
                case 180 : gpuRotation = k.ROTATION_180; break;
                case 270 : gpuRotation = k.ROTATION_270; break;
            }

            gpuImage.b.a(gpuRotation, false, flipCamera);

        } catch (Exception e) {
            // Any failure, from Camera.open through the rotation call, ends here with a toast.
            // releaseCamera can still close a camera that opened before the failure.
            Toast.makeText(activity, "Unable to open the camera", Toast.LENGTH_LONG).show();
        }

    }



}
