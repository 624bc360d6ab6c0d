// Stand-in for the support library's activity base name used by the app: hands on to android.app.Activity.
package a.b.k;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class l extends Activity {
    // Subclasses override onBackPressed and call f.a() for the platform's own back press.
    public final BackPress f = new BackPress();

    public class BackPress {
        public void a() {
            l.super.onBackPressed();
        }
    }

    public void a(a.i.d.d_2 callback) {
        ActivityCompat.setExitSharedElementCallback(this, callback);
    }
}
