// Stand-in for Universal Image Loader's downloader name used by the app: UIL's BaseImageDownloader.
package b.e.a.b.n;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class a_2 extends BaseImageDownloader {
    public a_2(Context context) {
        super(context);
    }
}
