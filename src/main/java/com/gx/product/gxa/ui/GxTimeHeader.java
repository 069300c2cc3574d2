/*
 * Draws a play-position marker over a GxRulerViewport and lets the user drag it. The marker is a
 * box with the formatted time on it, plus a vertical line below the box. The millisecond position
 * goes through the viewport's ruler and offset to a local x. Nothing is drawn until
 * onRulerViewportChange supplies the viewport. A touch inside the box last drawn starts a drag
 * that moves the position. The first change in a drag posts GxEventTimeHeaderMoveStart, and a
 * release or cancel posts GxEventTimeHeaderMoveComplete. savePos and restorePos keep a single
 * stored position.
 */
package com.gx.product.gxa.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gx.product.common.GxUtility;
import com.gx.product.gxa.event.GxEventTimeHeaderMoveComplete;
import com.gx.product.gxa.event.GxEventTimeHeaderMoveStart;

import de.greenrobot.event.EventBus;

public class GxTimeHeader extends View
{
    public GxTimeHeader(Context context) {
        super(context);
        init(context);
    }

    public GxTimeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GxTimeHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
    }
    
    /**
     * A drag only moves the position once this has supplied a viewport.
     */
    public void onRulerViewportChange(GxRulerViewport rulerViewport) {
        mRulerViewport = rulerViewport;
        invalidate();
    }
    
    public void setPosition(int timeMS) {
        mPosMS = timeMS;
        invalidate();
    }
    
    public int getPosition() {
        return mPosMS;
    }

    public void savePos() {
        mPosStore = mPosMS;
    }
    
    /**
     * This goes through setPosition, so the view redraws.
     */
    public void restorePos() {
        setPosition(mPosStore);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRulerViewport != null) {
            mPaint.setColor(Color.parseColor("#F4F80D"));
            mPaint.setAlpha(192);
            mPaint.setStrokeWidth(1.0f);
            int lineHeight = getHeight();
            int lineX = (int)mRulerViewport.getTimeRuler().getPixelByMS(mPosMS);
            lineX = mRulerViewport.globalToLocal(lineX);
            // The box is half the viewport's height, not this view's, and the line runs from the
            // box bottom to this view's bottom.
            int percent50 = (int)(mRulerViewport.getHeight() * 0.5);
            int ppmm = (int)GxTimeRuler.getPixelPerMM(getContext());
            // The box is 16 mm wide and centred on the line; at 6 px/mm and lineX 200 it spans 152
            // to 248. Its bounds are kept as the hit area for the next touch.
            int width = 16 * ppmm;
            mHeaderX = lineX - width / 2;
            mHeaderY = 0;
            mHeaderR = mHeaderX + width;
            mHeaderB = percent50;
            // A marker left of the view draws no line, but its box is still drawn, partly off
            // screen.
            if (lineX >= 0) {
                canvas.drawLine(lineX, percent50, lineX, lineHeight, mPaint);
            }
            canvas.drawRect(mHeaderX, mHeaderY, mHeaderR, mHeaderB, mPaint);
            
            String tStr = GxUtility.msFormat(getPosition());
            mPaint.setColor(Color.parseColor("#3e3e3e"));
            mPaint.setTextSize(2 * ppmm);
            mPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = mPaint.getFontMetrics();
            mPaint.measureText(tStr);
            float strH = metrics.bottom;
            // The text is centred across the box, and its baseline comes from the box height plus
            // the font's bottom and descent.
            canvas.drawText(tStr, mHeaderX + (mHeaderR - mHeaderX) / 2,
                            (mHeaderB + strH) / 2 + metrics.descent, mPaint);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean bret = false;
        int ea = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        
        switch (ea) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a down outside the box tells Android not to deliver the rest
                // of that gesture to this view.
                if (x >= mHeaderX && x <= mHeaderR && y >= mHeaderY && y <= mHeaderB) {
                    // header rect
                    mLastX = (int) event.getRawX();
                    mLastY = (int) event.getRawY();
                    mRestMS = 0;
                    bret = true;
                    mMoving = true;
                }
                else {
                    bret = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMoving) {
                    // Deltas use screen coordinates measured from the last point that changed the
                    // position, while the hit test uses view coordinates.
                    final int dx = (int)event.getRawX() - mLastX;
                    final int dy = (int)event.getRawY() - mLastY;

                    if (mRulerViewport != null) {
                        // The pixel delta is truncated to whole ms. Until the finger covers at
                        // least one ms, nothing changes and the last point stays put, so small
                        // moves add up. The fraction cut off is kept for the next move, so a slow
                        // drag keeps up with the finger.
                        float fms = mRulerViewport.getTimeRuler().getMsByPixel(dx) + mRestMS;
                        // The cast truncates toward zero, so leftward drags work the same way;
                        // -2.5 ms moves by -2 ms and carries -0.5 ms.
                        int dms = (int)fms;
                        if (dms != 0) {
                            mRestMS = fms - dms;
                            int newPosMs = mPosMS + dms;
                            setPosition(newPosMs);

                            // The start event goes out once per drag, with the first new position.
                            if (!mHasChanged) {
                                mHasChanged = true;
                                EventBus.getDefault().post(new GxEventTimeHeaderMoveStart(mPosMS));
                            }

                            mPosMS = newPosMs;

                            mLastX = (int)event.getRawX();
                            mLastY = (int)event.getRawY();
                        }
                    }

                    bret = true;
                }
                else {
                    bret = false;
                }
                break;
            // a parent that takes the gesture over ends the drag as a release would
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mMoving) {
                    bret = true;
                }
                else {
                    bret = false;
                }
                mMoving = false;
                mHasChanged = false;
                
                // The complete event is posted on each release or cancel this view receives, even
                // when the position did not change.
                EventBus.getDefault().post(new GxEventTimeHeaderMoveComplete(mPosMS));
                break;
            default:
                break;
        }
        
        return bret;
    }
    
    private int         mPosMS = 0;
    private int         mHeaderX = 0;
    private int         mHeaderY = 0;
    private int         mHeaderR = 0;
    private int         mHeaderB = 0;
    private boolean     mMoving = false;
    private boolean     mHasChanged = false;
    private Paint       mPaint = new Paint();
    private int         mPosStore = 0;
	private GxEditor    m_editor = null;
    private GxRulerViewport mRulerViewport = null;
    private int         mLastX;
    private int         mLastY;
    /**
     * This holds the fraction of a millisecond the last move cut off; it is reset on each down.
     */
    private float       mRestMS = 0;
}
