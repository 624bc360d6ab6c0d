// Stand-in for Universal Image Loader's log name used by the app: hands on to UIL's L.
package b.e.a.c;

import com.nostra13.universalimageloader.utils.L;

public class c_2 {
    public static void a(Throwable e) {
        L.e(e);
    }
}
