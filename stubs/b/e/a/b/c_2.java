// Stand-in for Universal Image Loader's display options names used by the app: holds UIL's DisplayImageOptions.
package b.e.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 {
    final DisplayImageOptions options;

    public c_2(b_2 builder, Object unused) {
        options = builder.build();
    }

    public static class b_2 extends DisplayImageOptions.Builder {
    }
}
