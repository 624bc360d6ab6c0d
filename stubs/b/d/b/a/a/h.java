// Stand-in for the ads library's interstitial ad: no network; every load reports no fill.
package b.d.b.a.a;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class h {

    public final Context context;
    public String adUnitId;
    public b_2 listener;
    public final Ad a_5 = new Ad();

    public h(Context context) {
        this.context = context;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public class Ad {
        public void a(Bundle request) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.a(3); // no fill
                    }
                }
            });
        }

        // Loaded: a load never fills here.
        public boolean b() {
            return false;
        }

        // Show: nothing is ever loaded, so nothing is shown.
        public void c() {
        }
    }
}
