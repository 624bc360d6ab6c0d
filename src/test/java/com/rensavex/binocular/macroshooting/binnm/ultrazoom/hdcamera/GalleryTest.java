/*
 * Tests the gallery grid, its spacing decoration and the order ImageFileStore keeps. save() writes
 * a small JPEG under each given name, .mp4 names included, into the app's Pictures folder and
 * reloads the store so it lists what the test just made; PhotoViewTest reuses it. openGallery()
 * idles the main looper after setup so posted work runs, and cell() reads a bound row back by
 * adapter position.
 */
package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.camera.GridSpacingDecoration;
import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.camera.ImageFileStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Before
    public void setUp() {
        StartApp.setUpDevice();
    }

    // Saves the named items in the app's Pictures folder (photos as real JPEGs) and reloads the store.
    public static File save(String... names) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        dir.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The store is reloaded so its list covers the files just written.
        ImageFileStore.getInstance().reload();
        return dir;
    }

    private GalleryActivity openGallery() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    private static View cell(GalleryActivity gallery, int position) {
        // findViewHolderForAdapterPosition gives null for a position with no bound view, so
        // callers only ask for cells on screen.
        return ((RecyclerView) gallery.findViewById(R.id.recView)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void galleryShowsNewestFirstInColumnsAndOpensViewer() throws Exception {
        // In reverse name order "VID_x.mp4" comes first, since 'V' sorts after the digits, then
        // 2000.jpg, then 1000.jpg.
        save("1000.jpg", "2000.jpg", "VID_x.mp4");
        ShadowMediaMetadataRetriever.addMetadata(ImageFileStore.getInstance().getUri(0),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        GalleryActivity gallery = openGallery();
        assertEquals(3, gallery.layoutManager.getSpanCount());
        assertEquals(View.VISIBLE, cell(gallery, 0).findViewById(R.id.iconVideo).getVisibility());
        assertEquals("01:05", ((TextView) cell(gallery, 0).findViewById(R.id.txtLength)).getText().toString());
        assertEquals(View.GONE, cell(gallery, 1).findViewById(R.id.iconVideo).getVisibility());
        assertEquals(View.GONE, cell(gallery, 2).findViewById(R.id.txtLength).getVisibility());

        // Position 2 is 1000.jpg, and the viewer is given that position under "pos".
        cell(gallery, 2).findViewById(R.id.img).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("pos", -1));
        gallery.findViewById(R.id.btnClose).performClick();
        assertTrue(gallery.isFinishing());

        // Only a gallery built after the switch picks up landscape, which takes 5 columns against
        // 3 in portrait.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(5, openGallery().layoutManager.getSpanCount());
    }

    @Test
    public void spacingDecorationOffsetsByColumnAndRow() throws Exception {
        save("1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg");
        RecyclerView list = openGallery().findViewById(R.id.recView);
        // Each row is {left, top, right, bottom} for 3 columns and spacing 12, with c the column:
        // with edges left = 12 − 4c, right = 4(c + 1), top 12 on the first row only, bottom always
        // 12; without edges left = 4c, right = 8 − 4c, top 12 after the first row only, bottom 0.
        // Position 3 opens the second row in column 0.
        int[][] edge = {{12, 12, 4, 12}, {8, 12, 8, 12}, {4, 12, 12, 12}, {12, 0, 4, 12}};
        int[][] inner = {{0, 0, 8, 0}, {4, 0, 4, 0}, {8, 0, 0, 0}, {0, 12, 8, 0}};
        for (int position = 0; position < 4; position++) {
            View child = cell((GalleryActivity) list.getContext(), position);
            Rect withEdge = new Rect();
            // The decoration is given no RecyclerView.State here.
            new GridSpacingDecoration(3, 12, true).getItemOffsets(withEdge, child, list, null);
            assertEquals(new Rect(edge[position][0], edge[position][1], edge[position][2], edge[position][3]), withEdge);
            Rect without = new Rect();
            new GridSpacingDecoration(3, 12, false).getItemOffsets(without, child, list, null);
            assertEquals(new Rect(inner[position][0], inner[position][1], inner[position][2], inner[position][3]), without);
        }
    }

    @Test
    public void storeListsReverseSortedNamesNewAdditionsFirstAndEmptyAsZero() throws Exception {
        File dir = save("1000.jpg", "3000.jpg", "2000.jpg");
        ImageFileStore store = ImageFileStore.getInstance();
        assertEquals(3, store.getCount());
        // 3000.jpg has the highest name, so it heads the store and 1000.jpg ends it.
        assertEquals(new File(dir, "3000.jpg").getAbsolutePath(), store.getPath(0));
        assertEquals(new File(dir, "1000.jpg").getAbsolutePath(), store.getPath(2));
        assertEquals("file:///" + new File(dir, "2000.jpg").getAbsolutePath(), store.getUri(1));
        // A file added later goes to the front whatever its name, and an added URI string is kept
        // and returned as its path.
        store.addFile(new File(dir, "4000.jpg"));
        assertEquals(new File(dir, "4000.jpg").getAbsolutePath(), store.getPath(0));
        store.addUri("content://media/external/images/media/7");
        assertEquals("content://media/external/images/media/7", store.getPath(0));

        for (File file : dir.listFiles()) {
            file.delete();
        }
        dir.delete();
        store.reload();
        assertEquals(0, store.getCount());
        // An empty store answers count 0, and "0" for a path or URI at index 0 rather than
        // throwing.
        assertEquals("0", store.getPath(0));
        assertEquals("0", store.getUri(0));
        // Reloading with the folder gone creates it again.
        assertTrue(dir.isDirectory());
    }
}
