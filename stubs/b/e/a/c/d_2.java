// Stand-in for Universal Image Loader's fuzzy key comparator name used by the app: compares memory-cache keys
// ("uri_WxH") by their uri part only.
package b.e.a.c;

import java.util.Comparator;

public class d_2 implements Comparator<String> {
    @Override
    public int compare(String key1, String key2) {
        return uri(key1).compareTo(uri(key2));
    }

    private static String uri(String key) {
        // The size suffix follows the last "_" of a key.
        int separator = key.lastIndexOf('_');
        return separator < 0 ? key : key.substring(0, separator);
    }
}
