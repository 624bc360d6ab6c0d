/*
 * Tests PhotoViewActivity over four saved items, which the store orders by descending name as
 * VID_x.mp4, 3000.jpg, 2000.jpg, 1000.jpg, so positions 0 to 3 map to those. open() starts the
 * viewer at a "pos" extra, settle() finishes the pager's animated page change, page() finds the
 * view showing an adapter position, touch() builds events with one pointer per x, loaded() waits
 * for the image loader and scale() reads the image's x scale.
 */
package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Matrix;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.camera.ImageFileStore;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {
    /**
     * Shared and played items must come through a content URI of this authority, R's package name
     * plus ".provider".
     */
    private static final String PROVIDER = "content://" + R.class.getPackage().getName() + ".provider/";

    @Before
    public void setUp() throws Exception {
        StartApp.setUpDevice();
        // The viewer is reached from the camera screen, whose creation sets up the image loader.
        Robolectric.buildActivity(MainActivity.class).create();
        GalleryTest.save("1000.jpg", "2000.jpg", "3000.jpg", "VID_x.mp4");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<PhotoViewActivity> controller;

    private PhotoViewActivity open(int pos) {
        controller = Robolectric.buildActivity(PhotoViewActivity.class, new Intent().putExtra("pos", pos)).setup();
        idle();
        return controller.get();
    }

    // Robolectric draws no frames: the pager's smooth scroll is stepped as each frame's draw would.
    private static void settle(PhotoViewActivity viewer) {
        // Once a second of clock time has passed the scroll has run out, so the first
        // computeScroll() moves the pager to the end and the second finds the scroll finished and
        // completes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        viewer.viewPager.computeScroll();
        viewer.viewPager.computeScroll();
        idle();
    }

    private static View page(PhotoViewActivity viewer, int position) {
        for (int i = 0; i < viewer.viewPager.getChildCount(); i++) {
            View child = viewer.viewPager.getChildAt(i);
            // A page's left edge minus the scroll is (position − current item) × page width; with
            // item 1 current and 480-pixel pages, page 0 sits at −480. Null means no such page is
            // attached.
            if (child.getLeft() - viewer.viewPager.getScrollX() == (position - viewer.viewPager.getCurrentItem()) * child.getWidth()) {
                return child;
            }
        }
        return null;
    }

    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        // Down time 0, event time 10, no meta or button state, precision 1, device 0, no edge
        // flags, touchscreen source; every pointer sits at y = 200 with its index as id.
        return MotionEvent.obtain(0, 10, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    // Waits for the image loader's thread to hand the page its picture.
    private static View loaded(View image) throws InterruptedException {
        for (int i = 0; i < 400 && ((ImageView) image).getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull(((ImageView) image).getDrawable());
        return image;
    }

    private static float scale(View image) {
        float[] values = new float[9];
        ((ImageView) image).getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void viewerTitlesPagesTogglesBarsZoomsPlaysAndReturnsPosition() throws Exception {
        PhotoViewActivity viewer = open(1);
        assertEquals("2/4", viewer.titleText.getText().toString());

        ((ViewGroup) page(viewer, 0)).getChildAt(1).performClick();
        Intent play = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertTrue(play.getData().toString().startsWith(PROVIDER));

        // Item 2 is 2000.jpg, a photo, so its page has a picture to tap and pinch.
        viewer.viewPager.setCurrentItem(2);
        settle(viewer);
        assertEquals("3/4", viewer.titleText.getText().toString());
        View photo = loaded(page(viewer, 2));
        // One tap hides the top bar and the next brings it back.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100));
        assertEquals(View.GONE, viewer.topBar.getVisibility());
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100));
        assertEquals(View.VISIBLE, viewer.topBar.getVisibility());

        float before = scale(photo);
        // Pointer 1 comes down at 250, index 1 shifted into the action, so the pointers start 180
        // apart; moving to 50 and 270, then 10 and 310, widens this to 300, a factor of 300 / 180
        // ≈ 1.67, well over the 1.2 checked.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 70));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 70, 250));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 270));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 310));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10, 310));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10));
        assertTrue(scale(photo) > before * 1.2f);
        // A pinch must not toggle the bars as a tap does.
        assertEquals(View.VISIBLE, viewer.topBar.getVisibility());

        viewer.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // Back reports the item now shown, 2, not the starting 1.
        assertEquals(2, shadowOf(viewer).getResultIntent().getIntExtra("newPosition", -1));
    }

    @Test
    public void shareSendsCurrentItemThroughFileProvider() {
        PhotoViewActivity viewer = open(1);
        viewer.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith(PROVIDER));

        viewer.viewPager.setCurrentItem(0);
        idle();
        viewer.findViewById(R.id.btnShare).performClick();
        send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
    }

    private static AlertDialog confirmDelete(PhotoViewActivity viewer) {
        viewer.findViewById(R.id.btnDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms, and the looper is idled so the deletion's posted work
        // runs.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    @Test
    public void deleteConfirmedRemovesFileRowAndPageAndLastClosesViewer() throws Exception {
        // Item 1 is 3000.jpg; a MediaStore row is made for it so the delete must remove that row
        // too.
        String path = ImageFileStore.getInstance().getPath(1);
        ContentValues row = new ContentValues();
        row.put("_data", path);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        PhotoViewActivity viewer = open(1);
        AlertDialog dialog = confirmDelete(viewer);
        assertEquals("Delete photo", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // Removing a page moves the pager, which is settled before the checks.
        settle(viewer);
        assertFalse(new File(path).exists());
        try (Cursor rows = viewer.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{path}, null)) {
            assertEquals(0, rows.getCount());
        }
        assertEquals(3, viewer.adapter.getCount());
        // The viewer stays at position 1, now 2000.jpg, in a list of three.
        assertEquals("2/3", viewer.titleText.getText().toString());

        // The first viewer is torn down before the store is cut to one item.
        controller.pause().stop().destroy();
        // Item 0 is VID_x.mp4; every other file is deleted and the store reloaded, so it is the
        // only item left.
        File single = new File(ImageFileStore.getInstance().getPath(0));
        for (File file : single.getParentFile().listFiles()) {
            if (!file.equals(single)) {
                file.delete();
            }
        }
        ImageFileStore.getInstance().reload();
        PhotoViewActivity last = open(0);
        confirmDelete(last);
        assertFalse(single.exists());
        // Deleting the last item closes the viewer.
        assertTrue(last.isFinishing());
    }
}
