/*
 * Follows one finger through multi-touch input so position reads stay on a single pointer. A down
 * event starts tracking the first pointer, and up or cancel stops it. When the tracked finger
 * lifts, tracking moves to another one, and previousX/previousY are reset to that finger's
 * position. The pointer index is resolved before super.onTouchEvent, so position reads made from
 * then on use this event's index.
 */
package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.touch;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

@TargetApi(5)
public class MultiTouchTracker extends TouchTracker {

    public int pointerIndex = 0;
    public int pointerId = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                pointerId = event.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Worked example: a second finger lifting gives action 0x0106, and (0x0106 &
                // 0xff00) >> 8 = 1.
                int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == this.pointerId) {
                    // The tracked pointer was lifted, so follow the other one
                    final int newPointerIndex;
                    // Picks 1 when index 0 lifts and 0 otherwise. With three or more fingers, the
                    // tracked one is always whichever of those two stays down.
                    if (pointerIndex == 0)
                        newPointerIndex = 1;
                    else
                        newPointerIndex = 0;
                    this.pointerId = event.getPointerId(newPointerIndex);
                    previousX = event.getX(newPointerIndex);
                    previousY = event.getY(newPointerIndex);
                }
                break;
        }

        // With nothing tracked, id 0 is used. If the id is absent, findPointerIndex returns -1.
        pointerIndex = event.findPointerIndex(pointerId != -1 ? pointerId : 0);

        super.onTouchEvent(event);
        return true;
    }

    public MultiTouchTracker(Context context) {
        super(context);
    }

    @Override
    public float getXPosition(MotionEvent event) {
        try {
            // An index of -1 or one out of range throws here, and the catch falls back to the
            // event's first pointer.
            return event.getX(pointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    @Override
    public float getYPosition(MotionEvent event) {
        try {
            return event.getY(pointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }
}
