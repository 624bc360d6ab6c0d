package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.scroll;

/**
 * Fling scrolling as used by the image viewer, independent of the platform scroller behind it.
 */
public abstract class Scroller {

    /**
     * Advances the scroll by one frame. This default reports the scroll as ended, so a scroller
     * that can't animate frame by frame just stops.
     */
    public boolean computeScrollOffset() {
        return false;
    }

    public abstract void fling(int startX, int startY, int velocityX, int velocityY,
                               int minX, int maxX, int minY, int maxY,
                               int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
