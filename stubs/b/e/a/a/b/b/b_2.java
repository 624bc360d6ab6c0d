// Stand-in for Universal Image Loader's LRU memory cache name used by the app: UIL's LruMemoryCache.
package b.e.a.a.b.b;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class b_2 extends LruMemoryCache {
    public b_2(int maxSize) {
        super(maxSize);
    }
}
