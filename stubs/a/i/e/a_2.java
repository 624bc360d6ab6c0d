// Stand-in for the support library's permission check name used by the app: hands on to androidx.core's ContextCompat.
package a.i.e;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class a_2 {
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
