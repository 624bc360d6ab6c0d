/*
 * Creates typefaces from the app's "fonts/" assets and caches them in a static table keyed by font
 * file name, so later lookups reuse one instance.
 */
package app.typeface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

@SuppressLint({"StaticFieldLeak", "WrongConstant", "ResourceType"})  public class TypefaceCache {
    public static final Hashtable<String, Typeface> typefaces = new Hashtable<>();

    public static Typeface loadTypeface(Context context, String name) {
        Typeface typeface = null;
        if (name != null) {
            if (name.length() != 0) {
                // The lock makes the check and the put atomic across threads. A failed load is
                // only logged and stores nothing, so that call, like a null or empty name, returns
                // null, and the next call tries again.
                synchronized (typefaces) {
                    if (!typefaces.containsKey(name)) {
                        try {
                            typefaces.put(name, Typeface.createFromAsset(context.getAssets(), "fonts/" + name));
                        } catch (Exception e) {
                            Log.e("Info", "Could not get typeface '" + name + "' because " + e.getMessage());
                        }
                    }
                    typeface = typefaces.get(name);
                }
            }
        }
        return typeface;
    }
}
