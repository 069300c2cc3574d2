/*
 * Draws a horizontal time ruler and scrolls and zooms it by touch. m_offsetPixel is the global
 * pixel, counted from time zero, that sits at the left edge, and globalToLocal turns global pixels
 * into view pixels. A one-finger drag shifts that offset. A two-finger pinch rescales the
 * GxTimeRuler and then recentres on the time that was in the middle. Each change posts a
 * GxEventCtrlRulerViewportChange carrying this view, so listeners can read the ruler and the
 * offset and redraw. A double tap posts a left, middle or right jump event, chosen by which third
 * of the width was tapped.
 */
package com.gx.product.gxa.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.gx.product.gxa.event.GxEventCtrlRulerLeftJump;
import com.gx.product.gxa.event.GxEventCtrlRulerMidJump;
import com.gx.product.gxa.event.GxEventCtrlRulerRightJump;
import com.gx.product.gxa.event.GxEventCtrlRulerViewportChange;

import de.greenrobot.event.EventBus;

public class GxRulerViewport extends View
{
	public  GxRulerViewport(Context context)
	{
        super(context);
        init(context);
	}

	public  GxRulerViewport(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public  GxRulerViewport(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context)
	{
		m_gestureDetector = new GestureDetector(context, new MyGestureDetectorListener());
        // One major unit spans the pixels-per-mm value, floored, times 10, so about a centimetre;
        // at 6.3 px/mm that is 60 px.
        m_timeRuler = new GxTimeRuler((float)(Math.floor(GxPixelRuler.getPixelPerMM(getContext())) * 10));
        m_pixelPerMM = (int)GxPixelRuler.getPixelPerMM(getContext());
        m_offsetPixel = 0;
	}

	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		handleDraw(canvas);
	}

	public GxTimeRuler getTimeRuler() {
		return m_timeRuler;
	}

	public int getOffsetPixel() {
		return m_offsetPixel;
	}

	/**
	 * Short ticks fill the bottom eighth of the height, and tall ticks and labels use the bottom
	 * quarter.
	 */
	private int getLowUnitTop() {
		return (int)(0.875f * getHeight());
	}

	private int getHighUnitTop() {
		return (int)(0.75f * getHeight());
	}

	private int getUnitBottom() {
		return getHeight();
	}

	public void setEditor(GxEditor editor)
	{
		m_editor = editor;
	}

	/**
	 * The time counts as in range when its global pixel lies from the left edge to the right edge,
	 * both ends included.
	 */
	public boolean isOutRange(int timeMS)
	{
        int pos = (int)m_timeRuler.getPixelByMS(timeMS);
		return pos < m_offsetPixel || pos > m_offsetPixel + getWidth();
	}

	/**
	 * With the offset at 500, global pixel 620 draws at local x 120.
	 */
	public int globalToLocal(int global)
	{
		return global - m_offsetPixel;
	}
    
	/**
	 * This centres the time in the view; a time at pixel 1200 in an 800 px view gives offset 800,
	 * and times near zero give a negative offset.
	 */
	public void scrollTo(int ms)
	{
		int targetPixel = (int)Math.floor(m_timeRuler.getPixelByMS(ms));
		m_offsetPixel = targetPixel - getWidth() / 2;
        
		invalidate();
		EventBus.getDefault().post(new GxEventCtrlRulerViewportChange(this));
	}

	/**
	 * dx is the finger travel since m_startPoint, and moving the start point by it makes the next
	 * move report only new travel; a rightward drag lowers the offset, so the ticks follow the
	 * finger.
	 */
	private void handleDrag(float dx, float dy)
	{
		int   pixelDelta = (int)dx;
		m_offsetPixel -= pixelDelta;
		
		invalidate();
        
		m_startPoint.x += dx;
		m_startPoint.y += dy;
        
		EventBus.getDefault().post(new GxEventCtrlRulerViewportChange(this));
	}

	private void handleScale(float scale)
	{
		// The time under the centre is read before scaling so that scrollTo can put it back in the
		// middle.
		float midMS = m_timeRuler.getMsByPixel(m_offsetPixel + getWidth() / 2);
		
		if (m_timeRuler.scale(scale))
		{
			scrollTo((int)midMS);
            
			EventBus.getDefault().post(new GxEventCtrlRulerViewportChange(this));
		}
	}

	private void handleClick()
	{  
	}

	/**
	 * Major ticks fall every ppu pixels, each worth getLevel ms, and each is followed by nine
	 * minor ticks in tenths; the fifth minor tick is drawn tall. Drawing starts one unit left of
	 * the view, so a unit cut by the left edge still shows its minor ticks. It stops at the first
	 * major tick past the right edge.
	 */
	protected void handleDraw(Canvas canvas)
	{
		m_paint.reset();
		m_paint.setStrokeWidth(1);
		m_paint.setColor(Color.rgb(204, 204, 204));
		m_paint.setTextSize(m_pixelPerMM * 2);
		m_paint.setStrokeWidth(1);
        
		int ppu = (int)m_timeRuler.getPPU();
		int n = m_offsetPixel / ppu - 1;
		
        int level = m_timeRuler.getLevel();

		while (true)
		{
            String text;
            // Below 1000 ms per unit, a label reads whole seconds only on exact multiples of 1000;
            // at level 200, n 5 gives "1s" and n 3 gives "600ms".
            if (level < 1000)
            {
                int m = n * level;
                if ((m % 1000) == 0)
                {
                    text = (m / 1000) + "s";
                }
                else
                {
                    text = (m) + "ms";
                }
            }
            else
            {
                text = (n * level / 1000) + "s";
            }

            int localX = globalToLocal(n * ppu);
            if (localX > getWidth())
                break;
            
			canvas.drawLine(localX, getHighUnitTop(), localX, getUnitBottom(), m_paint);
			// The label's baseline sits on the top of the tall tick, moved one mm to the left.
			canvas.drawText(text, 0, text.length(), localX - m_pixelPerMM, getHighUnitTop(), m_paint);
            
			for (int i = 1; i < 10; i++)
			{
				int x = localX + (int)Math.floor(i * (ppu / 10.0f));
				
				if (i == 5)
				{
					canvas.drawLine(x, getHighUnitTop(), x, getUnitBottom(), m_paint);
				}
				else
				{
					canvas.drawLine(x, getLowUnitTop(), x, getUnitBottom(), m_paint);
				}
			}
			
			++n;
		}
	}

	/**
	 * A second finger switches from dragging to zooming. Lifting one finger ends either mode. The
	 * event always goes on to the gesture detector, and returning true keeps the whole gesture
	 * here.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			m_mode = MODE_DRAG;
			m_startPoint.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			m_mode = 0;
			if (!m_draged)
				handleClick();
			m_draged = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			m_mode = MODE_ZOOM;
			m_startDis = distance(event);
			// The pinch only registers its midpoint when the fingers are more than 10 px apart.
			if (m_startDis > 10f)
			{
				m_midPoint = mid(event);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			m_mode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (m_mode == MODE_DRAG)
			{
				float dx = event.getX() - m_startPoint.x;
				float dy = event.getY() - m_startPoint.y;
				handleDrag(dx, dy);
				m_draged = true;
			}
			else if (m_mode == MODE_ZOOM)
			{
				float endDis = distance(event);
				if (endDis > 10f)
				{
					// A spread of 100 px growing to 120 px passes 1.2 to handleScale.
					float scale = endDis / m_startDis;
					handleScale(scale);
					// the next move scales from this spread, as a drag moves from its last point
					m_startDis = endDis;
				}
			}
			break;
		}
		m_gestureDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * Reads pointers 0 and 1, so it is only called while a second finger is down.
	 */
	private static float distance(MotionEvent event)
	{
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return (float)Math.sqrt(x * x + y * y);
	}

	private static PointF mid(MotionEvent event)
	{
		float x = event.getX(1) + event.getX(0);
		float y = event.getY(1) + event.getY(0);
		return new PointF(x / 2, y / 2);
	}
	
	private Paint m_paint = new Paint();
	private int m_offsetPixel;
	private int m_pixelPerMM;
	private PointF m_startPoint = new PointF();
	private PointF m_midPoint;
	private float m_startDis = 0;
	private GestureDetector m_gestureDetector;
	private GxEditor m_editor = null;
	private GxTimeRuler m_timeRuler;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
	/**
	 * 0 means no gesture; otherwise it holds MODE_DRAG or MODE_ZOOM.
	 */
	private int m_mode = 0;
	private boolean m_draged = false;

	class MyGestureDetectorListener extends GestureDetector.SimpleOnGestureListener
	{
		public boolean onDoubleTap(MotionEvent e)
		{
			super.onDoubleTap(e);
			int x = (int)e.getX();
			// At width 900, taps below x 300 jump left, taps from 300 to 600 jump to the middle,
			// and taps above 600 jump right.
			int n = getWidth() / 3;
			
			if (x < n)
				EventBus.getDefault().post(new GxEventCtrlRulerLeftJump());
			if (x >= n && x <= n * 2)
				EventBus.getDefault().post(new GxEventCtrlRulerMidJump());
			if (x > n * 2)
				EventBus.getDefault().post(new GxEventCtrlRulerRightJump());
			
			return true;
		}
	}
}
