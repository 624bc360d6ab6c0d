// Stand-in for Universal Image Loader's configuration names used by the app: builds UIL's ImageLoaderConfiguration.
package b.e.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.concurrent.Executor;

public class e {
    final ImageLoaderConfiguration configuration;

    public e(b_2 builder, Object unused) {
        ImageLoaderConfiguration.Builder real = new ImageLoaderConfiguration.Builder(builder.a)
                .threadPoolSize(builder.k)
                .threadPriority(builder.l)
                .tasksProcessingOrder(builder.n);
        // Executors given to UIL's builder count there as custom ones.
        if (builder.g_2 != null) {
            real.taskExecutor(builder.g_2);
        }
        if (builder.h != null) {
            real.taskExecutorForCachedImages(builder.h);
        }
        // The app wraps the memory cache itself when m is set, so denyCacheImageMultipleSizesInMemory is not called.
        if (builder.r != null) {
            real.memoryCache(builder.r);
        } else if (builder.o > 0) {
            real.memoryCacheSize(builder.o);
        }
        if (builder.s != null) {
            real.diskCache(builder.s);
        } else {
            if (builder.p > 0L) {
                real.diskCacheSize((int) builder.p);
            }
            if (builder.q > 0) {
                real.diskCacheFileCount(builder.q);
            }
            if (builder.t != null) {
                real.diskCacheFileNameGenerator(builder.t);
            }
        }
        if (builder.u != null) {
            real.imageDownloader(builder.u);
        }
        if (builder.v != null) {
            real.imageDecoder(builder.v);
        }
        if (builder.w != null) {
            real.defaultDisplayImageOptions(builder.w.options);
        }
        if (builder.x) {
            real.writeDebugLogs();
        }
        configuration = real.build();
    }

    public static class b_2 {
        public Context a;
        public Executor g_2;
        public Executor h;
        public boolean i;
        public boolean j;
        public int k = ImageLoaderConfiguration.Builder.DEFAULT_THREAD_POOL_SIZE;
        public int l = ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY;
        public boolean m = false;
        public QueueProcessingType n = ImageLoaderConfiguration.Builder.DEFAULT_TASK_PROCESSING_TYPE;
        public int o;
        public long p;
        public int q;
        public MemoryCache r;
        public b.e.a.a.a.a_2 s;
        public b.e.a.a.a.c.a_2 t;
        public b.e.a.b.n.a_2 u;
        public b.e.a.b.l.a_2 v;
        public c_2 w;
        public boolean x;

        public b_2(Context context) {
            a = context.getApplicationContext();
        }
    }
}
