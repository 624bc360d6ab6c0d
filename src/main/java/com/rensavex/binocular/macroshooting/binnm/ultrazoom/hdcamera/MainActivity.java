/*
 * Runs the main camera screen. It opens the camera through CameraController, adds a preview view
 * at the bottom of rootLayout, and gives that view a chain of four filters built in setupFilters.
 * Zoom is split between the camera's hardware zoom ratios and a scale matrix handed to zoomFilter,
 * while amplification and tint values go into their filters whenever buttons change them. onResume
 * builds the preview, the camera and the filters in that order, and onPause tears them down and
 * saves settings to the "Telescope" preferences that onCreate reads back. Photos and videos are
 * added to ImageFileStore, whose first entry is shown on the gallery button.
 */
package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.camera.AdManager;
import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.camera.CameraController;
import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.camera.ImageFileStore;
import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.camera.TintFilter;
import app.typeface.TypefaceCache;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import d.a.a.a.a.f;
import d.a.a.a.a.g;
import d.a.a.a.a.i;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own seek bar, click and sensor listener. The seek bar callbacks are empty,
 * onClick routes clicks by view id, and accelerometer events go to onSensorChanged.
 */
@SuppressLint({"StaticFieldLeak", "WrongConstant", "ResourceType", "ClickableViewAccessibility"})
public class MainActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, SensorEventListener {
    // True while a zoom or amplification button is held. RepeatTouchListener sets it on
    // ACTION_DOWN and clears it on ACTION_UP, and repeatAdjust reads it to decide whether to keep
    // stepping.
    public boolean adjusting = false;
    // Amount added or removed per repeat step, for both zoom and amplification; repeatAdjust sets
    // it back to 0.1 once the button is released.
    public float adjustStep = 0.1f;
    public View.OnTouchListener adjustTouchListener = new RepeatTouchListener();
    public boolean autoFocusEnabled;
    public RelativeLayout bottomBar;
    // Y position of the bottom bar before any rescaling. A value of 0 means it has not been
    // recorded yet, so BottomBarLayoutListener captures it only on its first run.
    public float bottomBarY = 0.0f;
    public ImageView captureButton;
    public View effectButton;
    public View captureFlashView;
    public ImageView flashButton;
    public AdManager adManager;
    public ImageView recordButton;
    public ImageView switchCameraButton;
    public CameraController cameraController;
    public ToggleButton compassButton;
    public boolean compassEnabled;
    // Index from 0 to 3 into effectLights, lightOnIcons, lightOffIcons and the cases of
    // applyEffectTint; the effect button advances it modulo 4.
    public int currentEffect;
    // Kept between -2 and 5 by setAmplification.
    public float amplification = 0.0f;
    // Extra scale put into the zoom filter's matrix on top of the camera's hardware zoom;
    // applyZoom recomputes it whenever the camera reports zoom support.
    public float scale = 1.0f;
    // Requested total zoom, kept between 1 and 45 by setZoom.
    public float zoom = 1.0f;
    // Incremented on the timer thread once per second while recording and read on the UI thread to
    // format the duration; stopDurationTimer resets it to 0.
    public long recordingSeconds = 0;
    public d.a.a.a.a.b_2 ampFilter;
    public ImageView focusButton;
    // The handler and hideFocusRunnable work as a pair. Tap focus removes any pending hide before
    // showing the marker, and it posts the hide only after a failed focus.
    public Handler focusHandler = new Handler();
    public Runnable hideFocusRunnable = new HideFocusRunnable();
    public boolean hasFlash;
    public ImageView recordingIndicator;
    public ImageView focusImage;
    public ImageView galleryButton;
    public ImageView compassTarget;
    public boolean flashOn;
    public boolean recording;
    // Time in milliseconds of the last detected movement or tap focus, always set together with
    // needsRefocus.
    public long lastMoveTime;
    public View infoLayout;
    public RelativeLayout rootLayout;
    // These three arrays share the index used by currentEffect: 0 standard, 1 red, 2 green, 3
    // yellow. They are filled in onCreate.
    public ImageView[] effectLights = new ImageView[4];
    public d.a.a.a.a.j previewView;
    // False until the first accelerometer event seeds lastX, lastY and lastZ, so that first event
    // never counts as movement.
    public boolean sensorInitialized;
    public float lastX = 0.0f;
    public float lastY = 0.0f;
    public float lastZ = 0.0f;
    public g videoRecorder;
    public TintFilter tintFilter;
    public OrientationEventListener orientationListener;
    public boolean needsRefocus;
    public int[] lightOffIcons = new int[4];
    public int[] lightOnIcons = new int[4];
    public File videoFile;
    public i zoomFilter;
    // Set by the orientation listener to 0, 90 or 270. It keeps its last value for angles that
    // fall between the bands.
    public int deviceOrientation;
    public int screenHeight;
    public int screenWidth;
    public TimerTask durationTask;
    // checkTimer lives only between onResume and onPause. durationTimer is created once in
    // onCreate, cancelled in onDestroy, and carries one durationTask at a time.
    public Timer checkTimer;
    public Timer durationTimer;
    public TextView ampText;
    public TextView durationText;
    public TextView expPercentText;
    public TextView infoText;
    public TextView zoomText;
    public TextView zoomHintText;

    // Reads the "_data" column of the first row for the uri and wraps it in a File. The cursor is
    // closed on both the normal path and the throwing path, and any Throwable is rethrown after
    // the close.
    public final File queryFile(Application application, Uri uri) {
        Cursor query = null;
        File file;
        try {
            query = application.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            int columnIndex = query.getColumnIndexOrThrow("_data");
            query.moveToFirst();
            file = new File(query.getString(columnIndex));
        } catch (Throwable th) {
            if (query != null) {
                query.close();
            }
            throw th;
        }
        query.close();
        return file;
    }

    // Stores the default display's pixel size. The bottom bar rescaling uses it, and so does the
    // video recorder when recording starts.
    public void loadScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
    }

    // Without write-storage permission, it requests that permission with code 100 and stops;
    // onRequestPermissionsResult retries this method one second after a full grant. While
    // recording, it saves at once without focusing. Otherwise it saves directly in
    // continuous-picture mode, or runs one autofocus and saves in the callback whether focus
    // succeeded or not.
    public final void capturePhoto() {
        boolean granted = true;
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
            granted = false;
        }
        if (granted) {
            // Nothing happens when no camera is open.
            Camera camera = this.cameraController.camera;
            if (camera != null) {
                if (this.recording) {
                    savePicture();
                } else {
                    try {
                        if (camera.getParameters().getFocusMode().equals("continuous-picture")) {
                            savePicture();
                        } else {
                            this.cameraController.camera.autoFocus(new Camera.AutoFocusCallback() {
                                @Override
                                public void onAutoFocus(boolean success, Camera camera) {
                                    takePicture(MainActivity.this);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any exception from reading parameters or starting autofocus still falls
                        // back to saving the picture.
                        savePicture();
                    }
                }
            }
        }
    }

    public final void savePicture() {
        // Asks the preview view to write a JPEG named by the current time in milliseconds, into
        // the app's folder name and at the preview's current size. The callback receives a content
        // uri, resolves it to a file path through queryFile, adds that path to ImageFileStore and
        // refreshes the gallery thumbnail with the flash animation.
        this.previewView.a(getString(R.string.folder_name), System.currentTimeMillis() + ".jpg", this.previewView.getWidth(), this.previewView.getHeight(), new d.a.a.a.a.j.i() {
            public void a(Uri uri) {
                ImageFileStore instance = ImageFileStore.getInstance();
                instance.addUri(String.valueOf(resolveImagePath(MainActivity.this, getApplication(), uri)));
                refreshLastPhoto(MainActivity.this, true);
            }
        });
    }

    // Builds a fresh chain of four filters in a fixed order and stores each one in its field, so
    // later calls reach the live instances. The new zoom and amplification filters start from
    // their own defaults, so the current zoom and amplification are pushed in right away.
    // applyZoom needs the camera, so in onResume this runs after openCamera.
    public final void setupFilters() {
        List<d.a.a.a.a.e> filters = new LinkedList<>();
        filters.add(this.zoomFilter = new i());
        filters.add(this.ampFilter = new d.a.a.a.a.b_2(0.0f));
        filters.add(this.tintFilter = new TintFilter());
        filters.add(this.videoRecorder = new g());
        this.previewView.setFilter(new f(filters));
        applyZoom();
        setAmplification(this.amplification);
    }

    // Splits the requested zoom between the camera and the zoom filter. The camera gets the index
    // of the ratio that brackets the zoom, and the rest becomes a uniform scale matrix. Parameters
    // are written back only when the index changes. An exception, such as having no open camera,
    // skips the hardware part, but the matrix from the current scale is still applied.
    public final void applyZoom() {
        try {
            Camera.Parameters params = this.cameraController.camera.getParameters();
            if (params.isZoomSupported()) {
                List<Integer> zoomRatios = params.getZoomRatios();
                // A camera that supports zoom but lists no ratios is treated as having one ratio
                // of 1.0x. The loop then finds nothing, and all of the zoom goes into scale.
                if (zoomRatios == null || zoomRatios.size() == 0) {
                    zoomRatios = new ArrayList<>();
                    zoomRatios.add(Integer.valueOf(100));
                }
                // Starts at the last ratio, so a zoom at or above the top ratio, or one no pair
                // brackets, uses the camera's maximum.
                int zoomIndex = zoomRatios.size() - 1;
                for (int index = 0; index < zoomRatios.size() - 1; index++) {
                    // Finds the first pair of adjacent ratios that brackets the zoom; ratios are
                    // in hundredths. Example: ratios [100, 200, 400] and zoom 3.0 give index 1,
                    // because 2.0 <= 3.0 < 4.0.
                    if (((double) zoomRatios.get(index).intValue()) / 100.0d <= ((double) this.zoom) && ((double) this.zoom) < ((double) zoomRatios.get(index + 1).intValue()) / 100.0d) {
                        zoomIndex = index;
                        break;
                    }
                }
                if (params.getZoom() != zoomIndex) {
                    params.setZoom(zoomIndex);
                    this.cameraController.camera.setParameters(params);
                }
                // Below the top ratio the camera alone handles the zoom and the extra scale is 1,
                // so the effective zoom is rounded down to that ratio. At the top ratio the scale
                // carries the rest: ratios [100, 200, 400] and zoom 10 give index 2 and scale 10 /
                // 4 = 2.5.
                if (zoomIndex < zoomRatios.size() - 1) {
                    this.scale = 1.0f;
                } else {
                    this.scale = this.zoom / (((float) zoomRatios.get(zoomIndex).intValue()) / 100.0f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        Matrix.scaleM(matrix, 0, this.scale, this.scale, this.scale);
        // zoomFilter is null until setupFilters runs, so the matrix and the labels are only
        // updated once the chain exists.
        if (this.zoomFilter != null) {
            this.zoomFilter.n = matrix;
            this.zoomFilter.a(this.zoomFilter.k, matrix);
            // The hint strings contain no format specifier, so String.format returns them
            // unchanged and ignores the zoom argument. Only the hint's width depends on whether
            // the zoom has two integer digits.
            if (this.zoom < 9.999f) {
                this.zoomHintText.setText(String.format(Locale.US, "0.0 X 0000", this.zoom));
                // A space is inserted before each '1', so a zoom of 11.5 shows as " 1 1.5 X ZOOM".
                this.zoomText.setText(String.format(Locale.US, "%.1f X ZOOM", this.zoom).replace("1", " 1"));
            } else {
                this.zoomHintText.setText(String.format(Locale.US, "00.0 X 0000", this.zoom));
                this.zoomText.setText(String.format(Locale.US, "%.1f X ZOOM", this.zoom).replace("1", " 1"));
            }
        }
    }

    // These static bridges let anonymous classes and other classes reach the activity's methods
    // through an explicit instance.
    public static void takePicture(MainActivity instance) {
        instance.savePicture();
    }

    public static void refreshLastPhoto(MainActivity instance, boolean withAnim) {
        instance.showLastPhoto(withAnim);
    }

    public static File resolveImagePath(MainActivity instance, Application app, Uri uri) {
        return instance.queryFile(app, uri);
    }

    // Applies one step for the held button, chosen by view id, then posts RepeatAdjustRunnable
    // with the same activity and view after 100 ms. Once adjusting is false, no step is taken and
    // nothing is posted, so the chain ends and adjustStep returns to 0.1. setAmplification and
    // setZoom clamp every step, so holding a button past a limit keeps the value at that limit.
    public static void repeatAdjust(MainActivity instance, View view) {
        if (instance.adjusting) {
            switch (view.getId()) {
                case R.id.btnAmpMinus:
                    instance.setAmplification(instance.amplification - instance.adjustStep);
                    break;
                case R.id.btnAmpPlus:
                    instance.setAmplification(instance.amplification + instance.adjustStep);
                    break;
                case R.id.btnZoomMinus:
                    instance.setZoom(instance.zoom - instance.adjustStep);
                    break;
                case R.id.btnZoomPlus:
                    instance.setZoom(instance.zoom + instance.adjustStep);
                    break;
                default:
                    break;
            }
            new Handler().postDelayed(new RepeatAdjustRunnable(instance, view), 100);
        } else {
            instance.adjustStep = 0.1f;
        }
    }

    // Accuracy changes and all the seek bar callbacks are ignored.
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    // Sets up the window, looks up the views, wires the click and hold listeners, and restores
    // saved settings. Only the camera controller is created here; the preview and filters are
    // built later in onResume.
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Phones are locked to portrait. Tablets keep free rotation and skip the bottom bar
        // rescaling at the end of this method.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // The image loader is initialised here so it is ready before showLastPhoto uses it in
        // onResume.
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this);
        imageLoader.init(configBuilder.build());
        loadScreenSize();
        this.adManager = new AdManager(getApplication());
        this.adManager.setUpInterstitial();
        this.bottomBar = (RelativeLayout) findViewById(R.id.bottomBar);
        this.infoLayout = findViewById(R.id.layInfo);
        this.infoText = (TextView) findViewById(R.id.txtInfo);
        this.zoomText = (TextView) findViewById(R.id.txtZoom);
        this.zoomHintText = (TextView) findViewById(R.id.txtZoomHint);
        this.expPercentText = (TextView) findViewById(R.id.txtExpPercent);
        this.ampText = (TextView) findViewById(R.id.txtAmp);
        this.focusButton = (ImageView) findViewById(R.id.focusButton);
        this.effectButton = findViewById(R.id.btnEffect);
        this.compassButton = (ToggleButton) findViewById(R.id.compassButton);
        this.durationText = (TextView) findViewById(R.id.txtDuration);
        this.captureFlashView = findViewById(R.id.viewAnim);
        this.rootLayout = (RelativeLayout) findViewById(R.id.layRoot);
        this.focusImage = (ImageView) findViewById(R.id.imgFocus);
        this.flashButton = (ImageView) findViewById(R.id.btnFlash);
        this.captureButton = (ImageView) findViewById(R.id.btnCapture);
        this.recordButton = (ImageView) findViewById(R.id.btnRecord);
        this.galleryButton = (ImageView) findViewById(R.id.imgGallery);
        this.recordingIndicator = (ImageView) findViewById(R.id.imgAnim);
        this.compassTarget = (ImageView) findViewById(R.id.imgTarget);
        this.effectLights[0] = (ImageView) findViewById(R.id.standardLight);
        this.effectLights[1] = (ImageView) findViewById(R.id.redLight);
        this.effectLights[2] = (ImageView) findViewById(R.id.greenLight);
        this.effectLights[3] = (ImageView) findViewById(R.id.yellowLight);
        this.lightOffIcons[0] = R.drawable.standard_light_off;
        this.lightOffIcons[1] = R.drawable.red_light_off;
        this.lightOffIcons[2] = R.drawable.green_light_off;
        this.lightOffIcons[3] = R.drawable.yellow_light_off;
        this.lightOnIcons[0] = R.drawable.standard_light_on;
        this.lightOnIcons[1] = R.drawable.red_light_on;
        this.lightOnIcons[2] = R.drawable.green_light_on;
        this.lightOnIcons[3] = R.drawable.yellow_light_on;
        this.focusButton.setOnClickListener(this);
        this.effectButton.setOnClickListener(this);
        this.compassButton.setOnClickListener(this);
        this.flashButton.setOnClickListener(this);
        this.captureButton.setOnClickListener(this);
        this.recordButton.setOnClickListener(this);
        this.galleryButton.setOnClickListener(this);
        findViewById(R.id.btnRefresh).setOnClickListener(this);
        // The zoom and amplification buttons use a touch listener instead of clicks so that
        // holding them repeats the step.
        findViewById(R.id.btnZoomPlus).setOnTouchListener(this.adjustTouchListener);
        findViewById(R.id.btnZoomMinus).setOnTouchListener(this.adjustTouchListener);
        findViewById(R.id.btnAmpPlus).setOnTouchListener(this.adjustTouchListener);
        findViewById(R.id.btnAmpMinus).setOnTouchListener(this.adjustTouchListener);
        this.durationText.setTypeface(TypefaceCache.loadTypeface(this, "Digital.ttf"));
        this.ampText.setTypeface(TypefaceCache.loadTypeface(this, "Digital.ttf"));
        this.ampText.setTypeface(TypefaceCache.loadTypeface(this, "Digital.ttf"));
        this.expPercentText.setTypeface(TypefaceCache.loadTypeface(this, "Digital.ttf"));
        this.zoomHintText.setTypeface(TypefaceCache.loadTypeface(this, "Digital.ttf"));
        this.zoomText.setTypeface(TypefaceCache.loadTypeface(this, "Digital.ttf"));

        this.cameraController = new CameraController(this);
        this.switchCameraButton = (ImageView) findViewById(R.id.btnSwitchCamera);
        this.switchCameraButton.setOnClickListener(this);
        // With fewer than two cameras the switch button is hidden, which matches the cameraCount >
        // 1 guard in onClick.
        if (this.cameraController.cameraCount < 2) {
            this.switchCameraButton.setVisibility(View.INVISIBLE);
        }
        // Maps the sensor angle to bands: 340 to 19 and 160 to 199 give 0, 70 to 109 gives 90, and
        // 250 to 289 gives 270. Angles in the gaps, such as 45, return without a change, and -1,
        // reported when the device lies flat, is ignored.
        this.orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                int deviceDegrees = orientation;
                if (deviceDegrees != -1) {
                    if (deviceDegrees < 340 && deviceDegrees >= 20) {
                        if (deviceDegrees < 70 || deviceDegrees >= 110) {
                            if (deviceDegrees < 160 || deviceDegrees >= 200) {
                                if (deviceDegrees < 250 || deviceDegrees >= 290) {
                                    return;
                                }
                                MainActivity.this.deviceOrientation = 270;
                                return;
                            }
                            MainActivity.this.deviceOrientation = 0;
                            return;
                        }
                        MainActivity.this.deviceOrientation = 90;
                        return;
                    }
                    MainActivity.this.deviceOrientation = 0;
                }
            }
        };
        this.hasFlash = getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.camera.flash");
        // The record button is removed below API level 18.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.recordButton.setVisibility(View.GONE);
        }
        this.durationTimer = new Timer();
        // Each setting is read from the "Telescope" preferences, with a default used when the key
        // is missing; onPause writes the same keys back.
        this.zoom = getSharedPreferences("Telescope", MODE_PRIVATE).getFloat("currentZoom", 1.0f);
        this.scale = getSharedPreferences("Telescope", MODE_PRIVATE).getFloat("currentScale", 1.0f);
        this.autoFocusEnabled = getSharedPreferences("Telescope", MODE_PRIVATE).getBoolean("autoFocusEnabled", true);
        this.compassEnabled = getSharedPreferences("Telescope", MODE_PRIVATE).getBoolean("compassEnabled", true);
        this.currentEffect = getSharedPreferences("Telescope", MODE_PRIVATE).getInt("currentEffect", 0);
        // White balance is kept per camera id 0 and 1, with an empty string when none was saved.
        this.cameraController.whiteBalances.put(0, getSharedPreferences("Telescope", MODE_PRIVATE).getString("currentWhiteBalanceCam0", ""));
        this.cameraController.whiteBalances.put(1, getSharedPreferences("Telescope", MODE_PRIVATE).getString("currentWhiteBalanceCam1", ""));
        this.cameraController.cameraId = getSharedPreferences("Telescope", MODE_PRIVATE).getInt("currentCameraId", 0);
        this.focusButton.setSelected(this.autoFocusEnabled);
        this.compassButton.setChecked(this.compassEnabled);
        this.compassTarget.setVisibility(this.compassEnabled ? View.VISIBLE : View.GONE);
        updateEffectLights();
        if (!getResources().getBoolean(R.bool.isTablet)) {
            // Phones rescale the bottom bar once, after its first layout pass.
            this.bottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new BottomBarLayoutListener());
        }
    }

    // Shows the on icon for the light whose index equals currentEffect and the off icon for the
    // other three. A currentEffect outside 0 to 3 leaves all four lights off.
    public final void updateEffectLights() {
        for (int index = 0; index < 4; index++) {
            if (this.currentEffect == index) {
                this.effectLights[index].setImageResource(this.lightOnIcons[index]);
            } else {
                this.effectLights[index].setImageResource(this.lightOffIcons[index]);
            }
        }
    }

    // Creates a new preview view on each call, inserts it at index 0 of rootLayout so the controls
    // draw over it, and hands it to the camera controller. onPause removes it, so a resume cycle
    // does not stack previews.
    public void setupPreview() {
        this.previewView = new d.a.a.a.a.j(this);
        this.rootLayout.addView(this.previewView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.cameraController.gpuHolder = this.previewView;
        this.previewView.setOnTouchListener(new TapToFocusTouchListener());
    }

    // Hides the info panel and opens the system's application details screen for this package.
    public void btnTurnOn_Click(View view) {
        this.infoLayout.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Continuous picture mode is set before capture so capturePhoto can skip the autofocus
            // call. The interstitial is shown 500 ms later.
            case R.id.btnCapture:
                this.cameraController.enableContinuousPicture();
                capturePhoto();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.adManager.showInterstitial();
                    }
                }, 500L);
                return;
            case R.id.btnSwitchCamera:
                if (this.cameraController.camera != null) {
                    // The torch is turned off first because it is a parameter of the camera that
                    // is about to be released.
                    if (this.flashOn) {
                        turnOffFlash();
                    }
                    CameraController cameraDevice = this.cameraController;
                    if (cameraDevice.cameraCount > 1) {
                        cameraDevice.releaseCamera();
                        // Cycles through camera ids; with two cameras, id 1 wraps back to 0.
                        cameraDevice.cameraId = (cameraDevice.cameraId + 1) % cameraDevice.cameraCount;
                        cameraDevice.openCamera();
                    }
                    // Zoom and amplification are reapplied for the newly opened camera.
                    applyZoom();
                    setAmplification(this.amplification);
                }
                return;
            case R.id.compassButton:
                this.compassEnabled = !this.compassEnabled;
                this.compassButton.setChecked(this.compassEnabled);
                this.compassTarget.setVisibility(this.compassEnabled ? View.VISIBLE : View.GONE);
                return;
            case R.id.focusButton:
                this.autoFocusEnabled = !this.autoFocusEnabled;
                this.focusButton.setSelected(this.autoFocusEnabled);
                return;
            case R.id.imgGallery:
                // GalleryActivity is always started. If ImageFileStore has at least one entry,
                // PhotoViewActivity at position 0 is started after it and so opens on top.
                Intent intent = new Intent(this, GalleryActivity.class);
                startActivity(intent);
                if (ImageFileStore.getInstance().getCount() <= 0) {
                    return;
                }
                intent = new Intent(this, PhotoViewActivity.class);
                intent.putExtra("pos", 0);
                startActivity(intent);
                this.adManager.showInterstitial();
                return;
            case R.id.btnEffect:
                // Cycles 0, 1, 2, 3 and back to 0, then updates the lights and the tint.
                this.currentEffect = (this.currentEffect + 1) % 4;
                updateEffectLights();
                applyEffectTint();
                return;
            case R.id.btnFlash:
                // Without the flash feature only a toast is shown. When turning the torch on,
                // flashOn and the button state change only if setParameters succeeds.
                if (this.hasFlash) {
                    if (this.flashOn) {
                        turnOffFlash();
                        this.adManager.showInterstitial();
                    } else {
                        try {
                            Camera.Parameters params = this.cameraController.camera.getParameters();
                            params.setFlashMode("torch");
                            this.cameraController.camera.setParameters(params);
                            this.flashOn = true;
                            this.flashButton.setSelected(this.flashOn);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(NVApplication.appContext, "Sorry, your device doesn't support flash light!", Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.btnRecord:
                this.cameraController.enableContinuousVideo();
                toggleRecording();
                return;
            case R.id.btnRefresh:
                // Reopens the camera, resets zoom, scale and amplification to their starting
                // values, then reapplies zoom.
                this.cameraController.releaseCamera();
                this.cameraController.openCamera();
                this.zoom = 1.0f;
                this.scale = 1.0f;
                setAmplification(0.0f);
                applyZoom();
                return;
            default:
                return;
        }
    }

    // Order matters here. The torch and any recording are stopped while the camera is still open,
    // then the camera is released and the preview removed. The listeners are detached, and the
    // settings are written to the "Telescope" preferences for onCreate to read back.
    @Override
    public void onPause() {
        super.onPause();
        turnOffFlash();
        // checkTimer is cancelled and cleared so that onResume starts exactly one new timer.
        if (this.checkTimer != null) {
            this.checkTimer.cancel();
            this.checkTimer = null;
        }
        stopRecording();
        this.cameraController.releaseCamera();
        if (this.previewView != null) {
            this.previewView.b();
            this.rootLayout.removeView(this.previewView);
        }
        this.orientationListener.disable();
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
        float currentZoom = this.zoom;
        getSharedPreferences("Telescope", MODE_PRIVATE).edit().putFloat("currentZoom", currentZoom).apply();
        float currentScale = this.scale;
        getSharedPreferences("Telescope", MODE_PRIVATE).edit().putFloat("currentScale", currentScale).apply();
        boolean autoFocus = this.autoFocusEnabled;
        getSharedPreferences("Telescope", MODE_PRIVATE).edit().putBoolean("autoFocusEnabled", autoFocus).apply();
        boolean compass = this.compassEnabled;
        getSharedPreferences("Telescope", MODE_PRIVATE).edit().putBoolean("compassEnabled", compass).apply();
        int effect = this.currentEffect;
        getSharedPreferences("Telescope", MODE_PRIVATE).edit().putInt("currentEffect", effect).apply();
        CameraController cameraDevice = this.cameraController;
        // A white balance key is written only when the controller holds a value for that camera
        // id; a missing entry leaves the stored value in place.
        String currentWhiteBalance = cameraDevice.whiteBalances.get(0);
        SharedPreferences.Editor editor = getSharedPreferences("Telescope", MODE_PRIVATE).edit();
        if (currentWhiteBalance != null) {
            editor.putString("currentWhiteBalanceCam0", currentWhiteBalance);
        }
        editor.apply();
        String currentWhiteBalance2 = cameraDevice.whiteBalances.get(1);
        SharedPreferences.Editor editor2 = getSharedPreferences("Telescope", MODE_PRIVATE).edit();
        if (currentWhiteBalance2 != null) {
            editor2.putString("currentWhiteBalanceCam1", currentWhiteBalance2);
        }
        editor2.apply();
        int currentCamera = cameraDevice.cameraId;
        getSharedPreferences("Telescope", MODE_PRIVATE).edit().putInt("currentCameraId", currentCamera).apply();
    }

    // Without camera permission, PermissionsActivity is started and this activity finishes.
    // Otherwise the preview, camera, filters, tint and amplification are set up in that order. An
    // exception at any step silently skips the steps after it.
    @Override
    public void onResume() {
        super.onResume();
        this.focusImage.setVisibility(View.GONE);
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_DENIED) {
            startActivity(new Intent(this, PermissionsActivity.class));
            finish();
            return;
        }
        try {
            setupPreview();
            this.cameraController.openCamera();
            setupFilters();
            applyEffectTint();
            setAmplification(this.amplification);
        } catch (Exception e) {
        }
        // The orientation listener is enabled only when the device can report orientation.
        if (this.orientationListener.canDetectOrientation()) {
            this.orientationListener.enable();
        }
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        // FocusCheckTask runs at once and then every 500 ms until onPause cancels it.
        if (this.checkTimer == null) {
            this.checkTimer = new Timer();
            this.checkTimer.schedule(new FocusCheckTask(this), 0L, 500L);
        }
        // The thumbnail is taken from ImageFileStore's current first entry, before the store
        // reloads.
        showLastPhoto(false);
        ImageFileStore.getInstance().reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // durationTimer outlives pause and resume, so it is cancelled only here.
        this.durationTimer.cancel();
    }

    // Compares each accelerometer reading with the previous one. When auto focus is on and any
    // axis changes by more than 0.5, it flags a refocus and records the time. For example, x going
    // from 0.1 to 0.7 changes by 0.6 and triggers it.
    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (!this.sensorInitialized) {
            this.lastX = x;
            this.lastY = y;
            this.lastZ = z;
            this.sensorInitialized = true;
        }
        float deltaX = Math.abs(this.lastX - x);
        float deltaY = Math.abs(this.lastY - y);
        float deltaZ = Math.abs(this.lastZ - z);
        if (this.autoFocusEnabled && (deltaX > 0.5f || deltaY > 0.5f || deltaZ > 0.5f)) {
            this.needsRefocus = true;
            this.lastMoveTime = new Date().getTime();
        }
        // The previous values are replaced on every event, so a slow drift of less than 0.5 per
        // event never triggers a refocus.
        this.lastX = x;
        this.lastY = y;
        this.lastZ = z;
    }

    public class HideFocusRunnable implements Runnable {

        @Override
        public void run() {
            MainActivity.this.focusImage.setVisibility(View.GONE);
        }
    }

    // ACTION_DOWN starts the repeat and presses the view; ACTION_UP stops it and releases the
    // pressed state 100 ms later. Returning true consumes every event, so these buttons never
    // receive clicks. Other actions, including cancel, change nothing.
    public class RepeatTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(final View view, MotionEvent event) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP) {
                    MainActivity.this.adjusting = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setPressed(false);
                        }
                    }, 100L);
                }
            } else {
                MainActivity.this.adjusting = true;
                view.setPressed(true);
                repeatAdjust(MainActivity.this, view);
            }
            return true;
        }
    }

    // Handles only ACTION_DOWN while auto focus is off, and always returns false so the touch is
    // not consumed.
    public class TapToFocusTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && !MainActivity.this.autoFocusEnabled) {
                float px = event.getRawX();
                float py = event.getRawY();
                float x = event.getX();
                float y = event.getY();
                // The touch rectangle uses half the touch ellipse's major axis horizontally and
                // half its minor axis vertically, centred on the point relative to the view.
                float touchWidthX = event.getTouchMajor() / 2.0f;
                float touchWidthY = event.getTouchMinor() / 2.0f;
                final Rect touchRect = new Rect((int) (x - touchWidthX), (int) (y - touchWidthY), (int) (x + touchWidthX), (int) (y + touchWidthY));
                final Point screen = new Point((int) px, (int) py);

                if (MainActivity.this.cameraController.camera != null) {
                    try {
                        MainActivity.this.focusHandler.removeCallbacks(MainActivity.this.hideFocusRunnable);
                        // The handler drops any pending hide first, so a hide left from an earlier
                        // failed tap does not remove this new marker.
                        MainActivity.this.focusImage.setImageResource(R.drawable.focus);

                        final Camera.Parameters params = MainActivity.this.cameraController.camera.getParameters();
                        // Cameras that report no focus areas skip setting focus and showing the
                        // marker.
                        if (params.getMaxNumFocusAreas() != 0) {
                            Rect focusTapRect = new Rect();
                            // Maps view pixels to the camera's -1000 to 1000 area space with
                            // integer math, x * 2000 / width - 1000. On a view 1080 wide, x = 540
                            // maps to 0 and x = 1080 maps to 1000.
                            focusTapRect.set(touchRect.left * 2000 / MainActivity.this.previewView.getWidth() - 1000,
                                    touchRect.top * 2000 / MainActivity.this.previewView.getHeight() - 1000,
                                    touchRect.right * 2000 / MainActivity.this.previewView.getWidth() - 1000,
                                    touchRect.bottom * 2000 / MainActivity.this.previewView.getHeight() - 1000);
                            List<Camera.Area> focusList = new ArrayList<>();
                            // There is only one area, so its weight is set to 1000, the top of the
                            // range the camera API allows.
                            int focusArea = 1000;
                            focusList.add(new Camera.Area(focusTapRect, focusArea));
                            params.setFocusMode("auto");
                            params.setFocusAreas(focusList);
                            MainActivity.this.cameraController.camera.setParameters(params);
                            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The margins put the marker's centre at the raw screen touch point,
                            // using the marker's size from its last layout.
                            lp1.setMargins(screen.x - (MainActivity.this.focusImage.getWidth() / 2), screen.y - (MainActivity.this.focusImage.getHeight() / 2), 0, 0);
                            MainActivity.this.focusImage.setVisibility(View.VISIBLE);
                            MainActivity.this.focusImage.setLayoutParams(lp1);
                        }
                    } catch (Exception e) {

                        // On failure the failed icon is shown and hidden after one second; the
                        // success path does not schedule a hide here.
                        e.printStackTrace();
                        MainActivity.this.focusImage.setImageResource(R.drawable.focus_failed);
                        MainActivity.this.focusHandler.postDelayed(MainActivity.this.hideFocusRunnable, 1000);
                    }
                    // The refocus flag is raised after every tap made while a camera is open,
                    // whether or not focus was set.
                    MainActivity.this.markRefocus();
                }

                return false;
            }
            return false;
        }
    }

    public final void markRefocus() {
        this.needsRefocus = true;
        this.lastMoveTime = new Date().getTime();
    }

    // Does nothing unless flashOn is true. If setParameters throws, flashOn stays true.
    public final void turnOffFlash() {
        if (this.flashOn) {
            try {
                Camera.Parameters params = this.cameraController.camera.getParameters();
                params.setFlashMode("off");
                this.cameraController.camera.setParameters(params);
                this.flashOn = false;
                this.flashButton.setSelected(this.flashOn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Clamps to -2 to 5 and, once the filter exists, passes the value on and shows it as a percent
    // of the range. The index (int)((amp + 2) * 10) runs from 0 to 70 and is scaled by 100 / 70:
    // amp 0 gives 20 * 100 / 70 = 28.571, and amp 5 gives exactly 100. Truncating to int means amp
    // -1.95 gives index 0.
    public void setAmplification(float percent) {
        this.amplification = percent;
        if (this.amplification > 5.0f) {
            this.amplification = 5.0f;
        } else if (this.amplification < -2.0f) {
            this.amplification = -2.0f;
        }
        if (this.ampFilter != null) {
            this.ampFilter.a(this.amplification);
            float text = ((float) (((int) ((this.amplification + 2.0f) * 10.0f)) * 100)) / 70.0f;
            // The value is exactly 100 only at the top of the range, which gets its own fixed
            // text.
            if (text == 100.00f) {
                this.expPercentText.setText(" 100 % AMP");
                this.ampText.setText("000 % 000");
            } else {
                this.ampText.setText("00.000 % 000");
                // Values below 10 get two leading spaces so the text keeps the width of two-digit
                // values. A space is also inserted before each '1', so 28.571 shows as "28.57 1 %
                // AMP".
                if (text < 10) {
                    this.expPercentText.setText(String.format(Locale.US, "  %.3f %% AMP", Float.valueOf(text)).replace("1", " 1"));
                } else {
                    this.expPercentText.setText(String.format(Locale.US, "%.3f %% AMP", Float.valueOf(text)).replace("1", " 1"));
                }
            }
        }
    }

    // Clamps to 1 to 45 and sets scale to the whole zoom. applyZoom then replaces scale whenever
    // the camera reports zoom support, so the full zoom goes into the matrix only when the camera
    // has no zoom or reading its parameters fails.
    public void setZoom(float zoomLevelToApply) {
        this.zoom = zoomLevelToApply;
        if (this.zoom > 45.0f) {
            this.zoom = 45.0f;
        } else if (this.zoom < 1.0f) {
            this.zoom = 1.0f;
        }
        this.scale = this.zoom;
        applyZoom();
    }

    // Loads entry 0 of ImageFileStore into the gallery button when that entry exists. With
    // withAnim, the overlay fades to opaque over 200 ms and is reset to transparent when the
    // animation ends.
    public final void showLastPhoto(boolean withAnim) {
        String imageUri = ImageFileStore.getInstance().getUri(0);
        if (imageUri != null) {
            ImageLoader.getInstance().displayImage(imageUri, this.galleryButton);
        }
        if (withAnim) {
            this.captureFlashView.animate().alpha(1.0f).setDuration(200).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    MainActivity.this.captureFlashView.setAlpha(0.0f);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            }).start();
        }
    }

    // Does nothing unless recording. The flag is cleared first. Then the file is added to
    // ImageFileStore, the thumbnail is refreshed now and again after one second, the timer is
    // stopped, and the buttons disabled at the start are enabled again.
    public final void stopRecording() {
        if (this.recording) {
            this.recording = false;
            videoRecorder.h();
            ImageFileStore.getInstance().addFile(this.videoFile);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.refreshLastPhoto(MainActivity.this, false);
                }
            }, 1000);
            showLastPhoto(true);
            stopDurationTimer();
            this.galleryButton.setEnabled(true);
            this.switchCameraButton.setEnabled(true);
            // Registers the video with MediaStore under its absolute path, with bucket_id set to
            // the hash of the lowercased full path. The file goes to MediaScannerConnection only
            // when the insert throws.
            ContentValues values = new ContentValues();
            long dateTaken = System.currentTimeMillis();
            values.put("title", getString(R.string.app_name));
            values.put("description", getString(R.string.app_name));
            values.put("datetaken", Long.valueOf(dateTaken));
            values.put("bucket_id", Integer.valueOf(this.videoFile.toString().toLowerCase(Locale.US).hashCode()));
            values.put("bucket_display_name", this.videoFile.getName().toLowerCase(Locale.US));
            values.put("_data", this.videoFile.getAbsolutePath());
            boolean insertSuccess = false;
            try {
                getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                insertSuccess = true;
            } catch (Exception ignored) {

            }

            if (!insertSuccess) {
                try {
                    MediaScannerConnection.scanFile(this, new String[]{this.videoFile.getAbsolutePath()}, null, new ScanCompletedListener(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Stops an active recording. Otherwise it needs both write-storage and record-audio
    // permission; without them it requests both with code 200 and does not start, and
    // onRequestPermissionsResult calls back here one second after a full grant.
    public final void toggleRecording() {
        if (this.recording) {
            stopRecording();
        } else {
            boolean granted;
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            } else {
                granted = false;
            }
            if (!granted) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"}, 200);
            }
            if (granted && !this.recording && this.cameraController.camera != null) {
                File current = null;
                // The file goes into a folder named by folder_name under the public Pictures
                // directory. Its name is VID_, then the local time as yyyyMMdd_HHmmss, then .mp4.
                File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.folder_name));
                if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                    current = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
                } else {
                    Log.d("MyCameraApp", "failed to create directory");
                }
                this.videoFile = current;
                // If the folder cannot be created there is no file to record into, so a toast is
                // shown and recording stays off.
                if (this.videoFile == null) {
                    Toast.makeText(this, "Unable to start recording. Could not create a file.", Toast.LENGTH_LONG).show();
                    return;
                }
                this.recording = true;
                // The recording size passed in is the screen's pixel size from loadScreenSize.
                this.videoRecorder.a(this.videoFile.getAbsolutePath(), this.screenWidth, this.screenHeight);
                // Gallery and camera switching stay disabled until stopRecording enables them
                // again.
                this.galleryButton.setEnabled(false);
                this.switchCameraButton.setEnabled(false);
                startDurationTimer();
            }
        }
    }

    // Replaces any previous task, then ticks every second after a one second delay on
    // durationTimer. The count is incremented on the timer thread, and the text is built on the UI
    // thread.
    public void startDurationTimer() {
        if (this.durationTask != null) {
            this.durationTask.cancel();
        }
        this.durationTask = new TimerTask() {

            @Override
            public void run() {
                MainActivity.this.recordingSeconds++;
                MainActivity.this.runOnUiThread(new DurationTicker());
            }

            class DurationTicker implements Runnable {

                @Override
                public void run() {
                    // Splits the count into hours, minutes and seconds: 3725 s gives 1 h, 2 min
                    // and 5 s, and the text "01:02:05". After a space is inserted before each '1',
                    // it shows as "0 1:02:05".
                    long hours = MainActivity.this.recordingSeconds / 3600;
                    long hourSeconds = hours * 3600;
                    long minutes = (MainActivity.this.recordingSeconds - hourSeconds) / 60;
                    String minutesString = minutes < 10 ? String.format(Locale.US, "0%d", minutes) : String.valueOf(minutes);
                    long seconds = MainActivity.this.recordingSeconds - ((60 * minutes) + hourSeconds);
                    String secondsString = seconds < 10 ? String.format(Locale.US, "0%d", seconds) : String.valueOf(seconds);
                    StringBuilder sb = new StringBuilder();
                    // Hours below ten are prefixed with a "0", so ten hours or more keep two
                    // digits, as in "10".
                    if (hours == 0) {
                        sb.append("00:");
                    } else {
                        sb.append(hours < 10 ? "0" : "");
                        sb.append(hours);
                        sb.append(":");
                    }
                    MainActivity.this.durationText.setText(sb.append(minutesString).append(":").append(secondsString).toString().replace("1", " 1"));
                    // Toggling visibility on each tick makes the indicator visible for one second
                    // and hidden for the next.
                    if (MainActivity.this.recordingIndicator.getVisibility() != View.VISIBLE) {
                        MainActivity.this.recordingIndicator.setVisibility(View.VISIBLE);
                    } else {
                        MainActivity.this.recordingIndicator.setVisibility(View.GONE);
                    }
                }
            }
        };
        this.durationTimer.schedule(this.durationTask, 1000, 1000);
    }

    // Only acts if a task exists. It resets the count and text, leaves the indicator visible, and
    // cancels and clears the task so a later start begins from zero.
    public void stopDurationTimer() {
        if (this.durationTask != null) {
            this.recordingSeconds = 0;
            this.durationText.setText("00:00:00");
            this.recordingIndicator.setVisibility(View.VISIBLE);
            this.durationTask.cancel();
            this.durationTask = null;
        }
    }

    // success is true only if every result is granted; an empty result array leaves it true. Code
    // 100 comes from capturePhoto and code 200 from toggleRecording. On success the action is
    // retried after one second if the preview exists; otherwise the info panel shows a string
    // resource.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int length = grantResults.length;
        boolean success = true;
        for (int index = 0; index < length; index++) {
            if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                success = false;
                break;
            }
        }
        switch (requestCode) {
            case 100:
                if (success) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (MainActivity.this.previewView != null) {
                                MainActivity.this.capturePhoto();
                            }
                        }
                    }, 1000);
                    return;
                } else {
                    this.infoText.setText(getString(R.string.font_arial_bold));
                    this.infoLayout.setVisibility(View.VISIBLE);
                    return;
                }
            case 200:
                if (success) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (MainActivity.this.previewView != null) {
                                MainActivity.this.toggleRecording();
                            }
                        }
                    }, 1000);
                    return;
                } else {
                    this.infoText.setText(getString(R.string.mtrl_picker_invalid_format));
                    this.infoLayout.setVisibility(View.VISIBLE);
                    return;
                }
            default:
                return;
        }
    }

    // Maps currentEffect to the tint filter. Case 0 sets intensity 0, and cases 1 to 3 set full
    // intensity with an RGBA colour: red for 1, green for 2, and the yellow light's colour for 3.
    // Before setupFilters the filter is null and nothing changes; onResume calls this again after
    // building the chain.
    public final void applyEffectTint() {
        switch (this.currentEffect) {
            case 0:
                if (this.tintFilter != null) {
                    this.tintFilter.setIntensity(0.0f);
                }
                return;
            case 1:
                if (this.tintFilter != null) {
                    this.tintFilter.setIntensity(1.0f);
                    this.tintFilter.setColor(new float[]{1.0f, 0.0f, 0.0f, 1.0f});
                }
                return;
            case 2:
                if (this.tintFilter != null) {
                    this.tintFilter.setIntensity(1.0f);
                    this.tintFilter.setColor(new float[]{0.0f, 1.0f, 0.0f, 1.0f});
                }
                return;
            case 3:
                if (this.tintFilter != null) {
                    this.tintFilter.setIntensity(1.0f);
                    this.tintFilter.setColor(new float[]{1.0f, 0.8235294f, 0.0f, 1.0f});
                }
                return;
            default:
                return;
        }
    }

    // Runs once, removing itself on the first layout pass. It scales the bar by screen width over
    // the bg_bottom bitmap width (1080 / 720 = 1.5) and sets X to (1080 - 720) / 2 = 180 using
    // integer division. It moves Y down from bottomBarY by half the height change, so height 200
    // at scale 1.5 adds (300 - 200) / 2 = 50.
    public class BottomBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            MainActivity.this.bottomBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (MainActivity.this.bottomBarY == 0.0f) {
                MainActivity.this.bottomBarY = MainActivity.this.bottomBar.getY();
            }
            Bitmap bmp = BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.bg_bottom);
            if (MainActivity.this.screenWidth != bmp.getWidth()) {
                float barScale = ((float) MainActivity.this.screenWidth) / ((float) bmp.getWidth());
                MainActivity.this.bottomBar.setScaleX(barScale);
                MainActivity.this.bottomBar.setScaleY(barScale);
                MainActivity.this.bottomBar.setX((float) ((MainActivity.this.screenWidth - bmp.getWidth()) / 2));
                // Math.abs makes a scale below 1 move the bar down by the same rule instead of up.
                MainActivity.this.bottomBar.setY(MainActivity.this.bottomBarY + Math.abs((
                        ((barScale * ((float) MainActivity.this.bottomBar.getHeight())) - ((float) MainActivity.this.bottomBar.getHeight()))
                        / 2.0f)));
            } else {
                // When the bitmap width equals the screen width, only X is reset to 0 and the
                // scale is left unchanged.
                MainActivity.this.bottomBar.setX(0.0f);
            }
        }
    }
}
