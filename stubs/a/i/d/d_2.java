// Stand-in for the support library's shared-element callback name used by the app: hands on to androidx.core's SharedElementCallback.
package a.i.d;

import android.view.View;

import androidx.core.app.SharedElementCallback;

import java.util.List;
import java.util.Map;

public class d_2 extends SharedElementCallback {
    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        a(names, sharedElements);
    }

    public void a(List<String> names, Map<String, View> sharedElements) {
    }
}
