// Stand-in for com.jsibbold.zoomage.ZoomageView (Zoomage library), which Maven Central serves only
// for AndroidX. Project-written, on the support library's AppCompatImageView: the image drawn as its
// scale type lays it out, then zoomed (1x to 4x) by pinching or by a double tap (2.5x at the tapped
// point, or back to 1x), and panned by dragging while zoomed. A single tap is a click.
package com.jsibbold.zoomage;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class ZoomageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f, DOUBLE_TAP_SCALE = 2.5f;

    // Content point p is drawn at p * scale + (dx, dy).
    private float scale = 1f, dx, dy;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomageView(Context context) {
        this(context, null);
    }

    public ZoomageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(scale > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale <= 1f) {
                    return false;
                }
                moveTo(dx - distanceX, dy - distanceY);
                return true;
            }
        });
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        float ratio = newScale / scale;
        scale = newScale;
        moveTo(focusX - (focusX - dx) * ratio, focusY - (focusY - dy) * ratio);
    }

    // Keeps the zoomed content covering the whole view.
    private void moveTo(float x, float y) {
        dx = Math.max(getWidth() * (1 - scale), Math.min(0, x));
        dy = Math.max(getHeight() * (1 - scale), Math.min(0, y));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, a drag pans the image instead of swiping the pager it sits in.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.translate(dx, dy);
        canvas.scale(scale, scale);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
