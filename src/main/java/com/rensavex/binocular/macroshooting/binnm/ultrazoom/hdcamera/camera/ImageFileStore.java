/*
 * Keeps a single lazily created list of absolute file paths for the app-named folder under the
 * public Pictures directory. reload rebuilds the list from disk in descending path order. addFile
 * and addUri put new entries at the front, so recent items come first without a reload. The
 * getters index into the same list.
 */
package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.camera;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.NVApplication;
import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

@SuppressLint({"StaticFieldLeak", "WrongConstant", "ResourceType"})
public class ImageFileStore {

    public static ImageFileStore instance;
    public ArrayList<String> paths = new ArrayList<>();

    public void reload() {

        paths.clear();

        File destination = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                NVApplication.instance.getString(R.string.app_name));

        if (destination.exists()) {
            File[] filesArray = destination.listFiles();

            if (filesArray != null) {
                for (File path : filesArray) {
                    paths.add(path.getAbsolutePath());
                }
            }
            // reverse order (desc)
            Collections.sort(paths, Collections.reverseOrder());
        } else {
            // A missing folder is created and the list stays empty until files appear and reload
            // runs again.
            destination.mkdirs();
        }
    }

    public static ImageFileStore getInstance() {
        if (instance == null) {
            instance = new ImageFileStore();
        }
        return instance;
    }

    public int getCount() {
        return paths.size();
    }

    public String getPath(int p) {
        if (paths.isEmpty()) {
            // An empty list yields the string "0". A non-empty list with p out of range throws
            // IndexOutOfBoundsException.
            return String.valueOf(0);
        }
        return paths.get(p);
    }

    public void addFile(File file) {
        Log.d("DemoUser", "uri = " + (file.getAbsolutePath()));
        // Inserted at index 0, so earlier indexes all move up by one.
        paths.add(0, file.getAbsolutePath());
    }

    public void addUri(String uri) {
        Log.d("DemoUser", "uri = " + uri);
        paths.add(0, uri);
    }

    public String getUri(int p) {
        if (paths.isEmpty()) {
            return String.valueOf(0);
        }
        return "file:///" + paths.get(p);
    }

}
