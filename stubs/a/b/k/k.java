// Stand-in for the support library's alert dialog names used by the app: builds an android.app.AlertDialog.
package a.b.k;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class k {

    public static class Params {
        public Context a;
        public CharSequence f;
        public CharSequence h;
        public CharSequence i;
        public DialogInterface.OnClickListener k;
        public CharSequence l;
        public DialogInterface.OnClickListener n;
    }

    public static class a_2 {
        public final Params a_5 = new Params();

        public a_2(Context context) {
            a_5.a = context;
        }

        public AlertDialog a() {
            AlertDialog.Builder builder = new AlertDialog.Builder(a_5.a);
            builder.setTitle(a_5.f);
            builder.setMessage(a_5.h);
            if (a_5.i != null) {
                builder.setPositiveButton(a_5.i, a_5.k);
            }
            if (a_5.l != null) {
                builder.setNegativeButton(a_5.l, a_5.n);
            }
            return builder.create();
        }
    }
}
