// Stand-in for Universal Image Loader's decoder name used by the app: UIL's BaseImageDecoder.
package b.e.a.b.l;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

public class a_2 extends BaseImageDecoder {
    public a_2(boolean loggingEnabled) {
        super(loggingEnabled);
    }
}
