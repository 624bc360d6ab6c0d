// Stand-in for Universal Image Loader's default factory names used by the app: hands on to DefaultConfigurationFactory and StorageUtils.
package b.e.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.concurrent.Executor;

public class a_2 {
    public static Executor a(int poolSize, int priority, QueueProcessingType type) {
        return DefaultConfigurationFactory.createExecutor(poolSize, priority, type);
    }

    public static File a(Context context, boolean preferExternal) {
        return StorageUtils.getCacheDirectory(context, preferExternal);
    }
}
