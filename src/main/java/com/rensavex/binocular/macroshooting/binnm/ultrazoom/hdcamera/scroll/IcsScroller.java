/*
 * Adds computeScrollOffset to the OverScroller wrapper. The call advances the shared OverScroller
 * and reports whether the scroll is still running.
 */
package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.scroll;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class IcsScroller extends GingerbreadScroller {

    public IcsScroller(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
}
