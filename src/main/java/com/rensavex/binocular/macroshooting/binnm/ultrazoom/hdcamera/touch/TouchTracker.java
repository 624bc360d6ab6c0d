/*
 * Follows one pointer from ACTION_DOWN to ACTION_UP. Moves are held back until they reach the
 * touch slop; after that each move is reported as a delta and fed to a VelocityTracker. On
 * release, that tracker's velocity decides whether a fling is reported. The two position getters
 * are the points a subclass overrides to read another pointer.
 */
package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns a single-pointer touch stream into drags (once past the touch slop) and flings (on
 * release, above the minimum fling velocity). MultiTouchTracker picks the pointer to follow.
 */
public class TouchTracker {

    public interface OnGestureListener {
        void onDrag(float dx, float dy);

        // Velocities are in pixels per second, in the direction the finger moved.
        void onFling(float startX, float startY, float velocityX, float velocityY);
    }

    /**
     * May be null; the callbacks are then skipped, but dragging and the velocity data still
     * update.
     */
    public OnGestureListener listener;
    public float previousX;
    public float previousY;
    // True once the current gesture has moved past the touch slop, until the next ACTION_DOWN.
    public boolean dragging;
    public final float touchSlop;
    public final float minimumVelocity;
    public VelocityTracker velocityTracker;

    public TouchTracker(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * Reads the event's first pointer; every position in onTouchEvent goes through this or
     * getYPosition.
     */
    public float getXPosition(MotionEvent event) {
        return event.getX();
    }

    public float getYPosition(MotionEvent event) {
        return event.getY();
    }

    /**
     * Always returns true, so callers can't tell from the result whether an event was used.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Drops a tracker left by a gesture that ended without ACTION_UP or ACTION_CANCEL
                // before a new one is obtained.
                recycleVelocityTracker();
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                previousX = getXPosition(event);
                previousY = getYPosition(event);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = getXPosition(event);
                float y = getYPosition(event);
                float dx = x - previousX;
                float dy = y - previousY;
                if (!dragging) {
                    // With a slop of 8 px, a move of (6, 8) from the start is 10 px away, so
                    // dragging begins and the first onDrag gets the whole (6, 8), slop included.
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                // Until the slop is passed the start point is kept, so small moves add up.
                if (dragging) {
                    if (listener != null) {
                        listener.onDrag(dx, dy);
                    }
                    previousX = x;
                    previousY = y;
                    // Only moves past the slop are recorded, so the slow start of a drag doesn't
                    // lower the fling velocity.
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    previousX = getXPosition(event);
                    previousY = getYPosition(event);
                    velocityTracker.addMovement(event);
                    // Units of 1000 give pixels per second, as onFling expects.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = velocityTracker.getXVelocity();
                    float velocityY = velocityTracker.getYVelocity();
                    // The faster axis decides. With a minimum of 50 px/s, velocities (-40, 60)
                    // fling, and both are passed on, even the one under the minimum.
                    if (Math.max(Math.abs(velocityX), Math.abs(velocityY)) >= minimumVelocity && listener != null) {
                        listener.onFling(previousX, previousY, velocityX, velocityY);
                    }
                }
                recycleVelocityTracker();
                break;
            // A cancel reports no fling, and dragging keeps its value until the next ACTION_DOWN.
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
