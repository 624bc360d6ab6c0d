// Stand-in for Universal Image Loader's ImageLoader name used by the app: hands on to UIL's ImageLoader.
package b.e.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 extends ImageLoader {
    private static volatile d_2 instance;

    public static d_2 a() {
        if (instance == null) {
            synchronized (d_2.class) {
                if (instance == null) {
                    instance = new d_2();
                }
            }
        }
        return instance;
    }

    public void a(e config) {
        init(config.configuration);
    }

    public void a(String uri, ImageView view) {
        displayImage(uri, view);
    }
}
