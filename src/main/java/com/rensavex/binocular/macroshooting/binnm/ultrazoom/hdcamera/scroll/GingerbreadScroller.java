/*
 * Gives the Scroller base type an OverScroller underneath. Current position, finish state, forced
 * finishing and fling all go to one OverScroller built from the given context. computeScrollOffset
 * is not overridden here.
 */
package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class GingerbreadScroller extends Scroller {
    public final OverScroller scroller;

    public GingerbreadScroller(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY,
                      int overX, int overY) {
        // overX and overY are how far past the min and max bounds the fling may overscroll, as
        // OverScroller.fling defines them.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
                maxY, overX, overY);
    }
}
