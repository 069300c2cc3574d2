/*
 * Draws a progress ring sized to the smaller side of the view: a full dark track, then an arc for
 * mProgress over it, then the number with a percent sign. setProgress stores the value and asks
 * for a redraw, and onDraw reads it back.
 */
package com.gx.product.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 任务完成进度: a ring whose arc grows clockwise from the top with the progress, 0 to 100, and the
 * percent written in its centre.
 */
public class GxTasksCompletedView extends View {
    private int     mProgress = 0;
    private Paint   mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint   mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF   mOval = new RectF();

    public GxTasksCompletedView(Context context) {
        super(context);
    }

    public GxTasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GxTasksCompletedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring fills a square at the top-left corner, so in a view wider than it is tall the
        // ring is not centred.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        // Inset by half the stroke because a stroke is centred on its path: at size 200 the stroke
        // is 20, the oval runs from 10 to 190, and the ring's outer edge meets 0 and 200.
        mOval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);

        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(Color.DKGRAY);
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        mRingPaint.setColor(Color.rgb(32, 192, 0));
        // Integer arithmetic, starting at -90, the top: progress 33 gives 11880 / 100 = 118
        // degrees.
        canvas.drawArc(mOval, -90, 360 * mProgress / 100, false, mRingPaint);

        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(size / 4);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so this baseline puts the middle of the text at size / 2.
        canvas.drawText(mProgress + "%", size / 2, (size - mTextPaint.ascent() - mTextPaint.descent()) / 2, mTextPaint);
    }
}
