// Stand-in for the support library's permission request name used by the app: hands on to androidx.core's ActivityCompat.
package a.i.d;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class a_2 {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
