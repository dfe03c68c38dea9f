// Stand-in for com.github.vipulasri.timelineview.TimelineView (Timeline-View library), which Maven
// Central does not serve. Project-written: a vertical timeline cell that draws a round marker in its
// centre, a line from the top edge to the marker (start line) and one from the marker to the bottom
// edge (end line), each in its own colour. The callers always pass line type 0 (both lines drawn),
// so the viewType argument of the colour setters is not used.
//
// XML attributes (values/attrs.xml, TimelineView): markerSize and lineWidth (dimensions); the
// colours are set from code.
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calbezo.thebigoffapp.R;

public class TimelineView extends View {

    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint startPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint endPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int markerSize;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimelineView);
        markerSize = a.getDimensionPixelSize(R.styleable.TimelineView_markerSize, Math.round(16 * density));
        markerPaint.setColor(Color.DKGRAY);
        startPaint.setColor(Color.GRAY);
        endPaint.setColor(Color.GRAY);
        float lineWidth = a.getDimension(R.styleable.TimelineView_lineWidth, 2 * density);
        a.recycle();
        startPaint.setStrokeWidth(lineWidth);
        endPaint.setStrokeWidth(lineWidth);
    }

    public void setMarkerColor(int color) {
        markerPaint.setColor(color);
        invalidate();
    }

    public void setStartLineColor(int color, int viewType) {
        startPaint.setColor(color);
        invalidate();
    }

    public void setEndLineColor(int color, int viewType) {
        endPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = markerSize + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(size, widthMeasureSpec),
                resolveSize(markerSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = markerSize / 2f;
        canvas.drawLine(cx, 0, cx, cy - radius, startPaint);
        canvas.drawLine(cx, cy + radius, cx, getHeight(), endPaint);
        canvas.drawCircle(cx, cy, radius, markerPaint);
    }
}
