// Stand-in for Universal Image Loader's disk cache type name used by the app: UIL's DiskCache.
package b.e.a.a.a;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

public interface a_2 extends DiskCache {
}
