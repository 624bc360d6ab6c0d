package app.binocular.zoom.lens.core.shared.common.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.logging.LoggerHolder;
import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.scroll.IcsScroller;
import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.scroll.Scroller;
import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.touch.MultiTouchTracker;
import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.touch.TouchTracker;

/**
 * A viewer page: the image is fitted and centred at scale 1, can be pinched up to MAX_SCALE,
 * dragged and flung while zoomed, and a tap performs the view's click.
 */
public class TouchImageView extends ImageView implements TouchTracker.OnGestureListener, Runnable {
    public static final String TAG = "TouchImageView";
    public static final float MIN_SCALE = 1.0f;
    public static final float MAX_SCALE = 3.0f;

    // The fitted image (baseMatrix) and the user's zoom and pan on top of it (zoomMatrix) are
    // kept apart, so a new size or image refits without mixing in the zoom.
    public final Matrix baseMatrix = new Matrix();
    public final Matrix zoomMatrix = new Matrix();
    public final Matrix drawMatrix = new Matrix();
    public final RectF displayRect = new RectF();
    public final float[] values = new float[9];
    public final ScaleGestureDetector scaleDetector;
    public final MultiTouchTracker tracker;
    public final Scroller scroller;
    // Scroller position of the previous fling frame; each frame pans by the difference.
    public int flingX;
    public int flingY;
    // Set when a second finger joins, so the end of a pinch isn't taken for a tap.
    public boolean multiTouch;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                LoggerHolder.logger.debug(TAG, "scale " + scale * factor);
                applyZoom();
                return true;
            }
        });
        tracker = new MultiTouchTracker(context);
        tracker.listener = this;
        scroller = new IcsScroller(context);
    }

    public float getScale() {
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    public void resetZoom() {
        Drawable drawable = getDrawable();
        // ImageView's constructor may set a drawable (from attributes) before the fields exist.
        if (drawable == null || zoomMatrix == null || getWidth() <= 0 || getHeight() <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        zoomMatrix.reset();
        applyZoom();
    }

    // Keeps the image within the view (centred on an axis where it is smaller) and shows it.
    public void applyZoom() {
        RectF rect = getDisplayRect();
        zoomMatrix.postTranslate(boundsOffset(rect.left, rect.right, getWidth()),
                boundsOffset(rect.top, rect.bottom, getHeight()));
        setImageMatrix(getDisplayMatrix());
    }

    private static float boundsOffset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    public Matrix getDisplayMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        return drawMatrix;
    }

    public RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            displayRect.setEmpty();
        } else {
            displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getDisplayMatrix().mapRect(displayRect);
        }
        return displayRect;
    }

    // The ViewPager asks this before taking a drag: only a zoomed image that still has room in
    // that direction keeps it, otherwise the pager swipes to the next page.
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (getScale() <= MIN_SCALE) {
            return false;
        }
        RectF rect = getDisplayRect();
        return direction < 0 ? rect.left < -0.5f : rect.right > getWidth() + 0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                multiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                // A pinch must not turn into a page swipe.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        scaleDetector.onTouchEvent(event);
        tracker.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !tracker.dragging && !multiTouch) {
            performClick();
        }
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // While pinching, the focus point already moves the image.
        if (!scaleDetector.isInProgress()) {
            zoomMatrix.postTranslate(dx, dy);
            applyZoom();
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        if (getScale() <= MIN_SCALE) {
            return;
        }
        RectF rect = getDisplayRect();
        // Scroller positions are how far the image's left/top edge lies left of/above the view;
        // on an axis where the image is smaller than the view the range is just its position.
        flingX = Math.round(-rect.left);
        flingY = Math.round(-rect.top);
        int maxX = Math.max(flingX, Math.round(rect.width() - getWidth()));
        int maxY = Math.max(flingY, Math.round(rect.height() - getHeight()));
        LoggerHolder.logger.debug(TAG, "fling " + velocityX + ", " + velocityY);
        scroller.fling(flingX, flingY, Math.round(-velocityX), Math.round(-velocityY),
                Math.min(0, flingX), maxX, Math.min(0, flingY), maxY, 0, 0);
        // A frame still queued from an earlier fling would otherwise run this one twice per frame.
        removeCallbacks(this);
        postOnAnimation(this);
    }

    // One fling frame.
    @Override
    public void run() {
        if (scroller.isFinished() || !scroller.computeScrollOffset()) {
            return;
        }
        int x = scroller.getCurrX();
        int y = scroller.getCurrY();
        zoomMatrix.postTranslate(flingX - x, flingY - y);
        applyZoom();
        flingX = x;
        flingY = y;
        postOnAnimation(this);
    }
}
