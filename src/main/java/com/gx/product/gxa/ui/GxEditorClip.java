/*
 * A View that draws one audio clip as a bar on a time ruler and lets the user move it in time.
 * Start and length in milliseconds are mirrored from the clip and turned into global pixels by the
 * viewport's time ruler. onDraw and isHitBody clamp them to the visible viewport and convert them
 * to local coordinates. Each touch that ends in ACTION_UP toggles activation and posts a selection
 * event. While active, a drag shifts the start; the new start is written back to the clip only on
 * release, with a move-done event.
 */
package com.gx.product.gxa.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gx.engine.audio.GxAudioClipInterface;
import com.gx.product.gxa.event.GxEventCtrlClipMoveDone;
import com.gx.product.gxa.event.GxEventOnClipSelectChange;

import de.greenrobot.event.EventBus;

import java.util.Random;

/** 编辑时间属性条*/
public class GxEditorClip extends View {
    // 像素密度
    private static int m_ppmm;

    /**
     * May be null: then start and length stay 0, the body is drawn black, and drags do not move
     * anything.
     */
    private GxAudioClipInterface m_audioClip;
    /**
     * Supplies the ms-to-pixel conversion and the visible window; onDraw draws nothing while it is
     * null.
     */
    private GxRulerViewport       m_rulerViewport;

    private Paint mPaint = new Paint();
    /**
     * Start at ACTION_DOWN, restored if the gesture is cancelled.
     */
    private int mStartMSOld = 0;
    private int mStartMS = 0;
    private int mLengthMS = 0;
    /**
     * Screen coordinates of the last point at which a move step was applied.
     */
    private int mLastX = 0;
    private int mLastY = 0;
    /** The part of a millisecond that the last move step cut off. */
    private float mRestMS = 0;
    private int mColor = 0;
    private boolean m_activate = false; // 操作标志，true则本真正被激活，可操作
    private String m_title = ""; // 标签
    private int m_bgcolor = Color.WHITE; // 背景色
    private int m_baseHeight = 0;

    public GxEditorClip(GxRulerViewport ruler, GxAudioClipInterface clip, Context context) {
        super(context);
        init(context, ruler, clip);
    }

    public GxEditorClip(GxRulerViewport ruler, GxAudioClipInterface clip, Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, ruler, clip);
    }

    public GxEditorClip(GxRulerViewport ruler, GxAudioClipInterface clip, Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, ruler, clip);
    }

    private void init(Context context, GxRulerViewport ruler, GxAudioClipInterface clip) {
        m_rulerViewport = ruler;
        m_audioClip = clip;
        if(clip != null) {
            mStartMS = clip.getOffsetGlobalMS();
            mLengthMS = clip.getLengthMS();
        }
        // The whole clip, body and text, is drawn at 70% opacity.
        setAlpha(0.7f);
        // Static, so each new clip overwrites it with the value for the display; at 320 dpi this
        // is (int)12.6 = 12.
        m_ppmm = (int)GxPixelRuler.getPixelPerMM(context);
    }

    public void setTitle(String title) {
        m_title = title;
    }

    public String getTitle() {
        return m_title;
    }

    public boolean getActivate() {
        return m_activate;
    }

    public void setActivate(boolean activate) {
        m_activate = activate;
        invalidate();
    }

    /**
     * Four millimetres in pixels, e.g. 48 px at 12 px/mm; the active height is twice that, 96 px.
     */
    public int getNormalHeight() {
        return m_ppmm * 4;
    }

    public int getActivateHeight() {
        return getNormalHeight() * 2;
    }

    /**
     * Only acts when the height differs and the view already has layout params; otherwise the call
     * does nothing.
     */
    public void setHeight(int height) {
        if(height != getHeight()) {
            ViewGroup.LayoutParams paras = this.getLayoutParams();
            if(paras != null) {
                paras.height = height;
                this.setLayoutParams(paras);
            }
        }
    }

    public GxAudioClipInterface getAudioClip() {
        return m_audioClip;
    }

    /**
     * Unlike a drag, which only writes on release, this writes the clip at once.
     */
    public void setStartMs(int startMs) {
        mStartMS = startMs;
        if(m_audioClip != null)
            m_audioClip.setOffsetGlobalMS(mStartMS);
        invalidate();
    }

    public void setLengthMs(int lengthMs) {
        mLengthMS = lengthMs;
        if(m_audioClip != null)
            m_audioClip.setLengthMS(mLengthMS);
        invalidate();
    }

    /**
     * Global ruler pixels, not local; getBodyVisualLeftRight clamps and converts them.
     */
    public int getStartPixel() {
        return (int)m_rulerViewport.getTimeRuler().getPixelByMS(mStartMS);
    }

    public int getEndPixel() {
        return (int)m_rulerViewport.getTimeRuler().getPixelByMS(mStartMS+mLengthMS);
    }

    /**
     * Makes a new Random each call; every channel is in 0..255 and the colour is opaque.
     */
    public static int getRandColorCode() {
        Random rand = new Random();
        return Color.rgb(rand.nextInt(256), rand.nextInt(256), rand.nextInt(256));
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Touch
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                // Snapshot for ACTION_CANCEL; the carried fraction is cleared so none leaks in
                // from the previous drag.
                mStartMSOld = mStartMS;
                mRestMS = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only an active clip moves, and activation happens on release, so a clip must be
                // tapped once before it can be dragged.
                if(m_activate) {
                    int dx = (int) event.getRawX() - mLastX;
                    int dy = (int) event.getRawY() - mLastY;
                    if(m_rulerViewport != null && m_audioClip != null) {
                        // Pixels convert to milliseconds by truncation. A small move gives dms 0
                        // and leaves mLastX unchanged, so small moves add up until they amount to
                        // at least 1 ms. The fraction cut off is kept for the next move.
                        float fms = m_rulerViewport.getTimeRuler().getMsByPixel(dx) + mRestMS;
                        // Truncation goes toward zero: 2.6 ms gives dms 2 and keeps 0.6, so a
                        // later 0.5 ms gives 1.1, dms 1, rest 0.1; -2.6 gives -2 and keeps -0.6.
                        int dms = (int)fms;
                        if(dms != 0) {
                            mRestMS = fms - dms;
                            // Local coordinates are tested against the visible body; outside it
                            // the step is dropped, while mLastX still advances and the fraction is
                            // used up.
                            if(isHitBody((int) event.getX(), (int) event.getY()))
                                mStartMS += dms;

                            if(dms != 0) {
                                mLastX = (int) event.getRawX();
                                mLastY = (int) event.getRawY();
                            }
                            this.invalidate();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Written even when nothing moved, so each release sends a move-done event for a
                // non-null clip.
                if(m_audioClip != null) {
                    m_audioClip.setOffsetGlobalMS(mStartMS);
                    EventBus.getDefault().post(new GxEventCtrlClipMoveDone());
                }
                // Every release toggles, so releasing after a drag also deactivates the clip;
                // selection events carry this view when active and null otherwise.
                setActivate(!m_activate);
                if(m_activate)
                    EventBus.getDefault().post(new GxEventOnClipSelectChange(this));
                else
                    EventBus.getDefault().post(new GxEventOnClipSelectChange(null));
                break;
            case MotionEvent.ACTION_CANCEL:
                // a parent took the drag over: the clip stays where it was
                mStartMS = mStartMSOld;
                this.invalidate();
                break;
            default:
                break;
        }
        // Claiming every action keeps the whole gesture coming to this view.
        return true;
    }

    // 当标尺视窗变化时回调
    public void onRulerViewportChange(GxRulerViewport ruler) {
        // Replaces the viewport and redraws; start and length in ms are unchanged.
        m_rulerViewport = ruler;
        invalidate();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // LeftRight
    public Point getBodyVisualLeftRight() {
        // Returns local x of the visible left and right edges, or null when the body is wholly
        // outside the viewport. With offset 1000 and width 500, a body at 900..1200 is clamped to
        // 1000..1200 before globalToLocal.
        int globalLeft = getStartPixel();
        int globalRight = getEndPixel();
        int viewPortRight = m_rulerViewport.getOffsetPixel()+m_rulerViewport.getWidth();
        // Strict comparisons, so a body that only touches a viewport edge still counts as visible.
        if(globalLeft > viewPortRight || globalRight < m_rulerViewport.getOffsetPixel())
            // 不在可见范围内
            return null;

        // 拦腰截取
        if(globalLeft <= m_rulerViewport.getOffsetPixel())
            globalLeft = m_rulerViewport.getOffsetPixel();
        if(globalRight >= viewPortRight)
            globalRight = viewPortRight;

        return new Point(m_rulerViewport.globalToLocal(globalLeft),m_rulerViewport.globalToLocal(globalRight));
    }

    public boolean isHitBody(int localX, int localY) {
        Point result = getBodyVisualLeftRight();
        return (result != null && localX >= result.x && localX <= result.y);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Draw
    @Override
    protected void onDraw(Canvas canvas) {
        if(m_rulerViewport == null)
            return;

        // One Paint is reused for body, border and text, so each part starts from a reset.
        mPaint.reset();

        // Body
        // 对物理（全局）点进行范围限定，并先转换成为局部点
        int global_left = getStartPixel();
        int global_right = getEndPixel();
        int viewPortRight = m_rulerViewport.getOffsetPixel()+m_rulerViewport.getWidth();
        if(global_left > viewPortRight || global_right < m_rulerViewport.getOffsetPixel())
            // 不在可见范围内
            return;

        // 拦腰截取
        boolean overflow_left = false;
        boolean overflow_right = false;
        // The overflow flags let the dashed border skip a side that is cut off by the viewport
        // edge.
        if(global_left <= m_rulerViewport.getOffsetPixel()) {
            global_left = m_rulerViewport.getOffsetPixel();
            overflow_left = true;
        }

        if(global_right >= viewPortRight) {
            global_right = viewPortRight;
            overflow_right = true;
        }

        // 再转换成为局部点
        int local_left = m_rulerViewport.globalToLocal(global_left);
        int local_right = m_rulerViewport.globalToLocal(global_right);

        if(m_audioClip != null)
            mPaint.setColor(m_audioClip.getColor());
        else
            mPaint.setColor(Color.BLACK);
        // The body fills the full view height.
        canvas.drawRect(local_left, 0, local_right, getHeight(), mPaint);

        // 虚线边框
        if(m_activate) {
            float line_width = 5.0f; // 边框粗度
            mPaint.reset();
            mPaint.setStrokeCap(Paint.Cap.SQUARE);
            mPaint.setStrokeJoin(Paint.Join.MITER);
            mPaint.setStrokeWidth(line_width);
            mPaint.setColor(Color.RED);
            // Dashes of 5 px drawn, 5 px gap, starting 1 px into the pattern.
            PathEffect effects = new DashPathEffect(new float[] { 5, 5 }, 1);
            mPaint.setPathEffect(effects);
            // Inset by half the stroke width, e.g. 2.5 px, so the 5 px line stays inside the body.
            float l = local_left+line_width/2;
            float t = line_width/2;
            float r = local_right - line_width/2;
            float b = getHeight() - line_width/2;

            // 上
            canvas.drawLine(l, t, r, t, mPaint);
            // 右
            if(!overflow_right) canvas.drawLine(r, t, r, b, mPaint);
            // 下
            canvas.drawLine(l, b, r, b, mPaint);
            // 左
            if(!overflow_left) canvas.drawLine(l, b, l, t, mPaint);
        }

        // 文本
        mPaint.reset();
        // Text is two millimetres high in pixels.
        mPaint.setTextSize(m_ppmm*2);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom;
        float titleWidth = mPaint.measureText(getTitle());
        // The title is drawn only if it fits in the visible width; it is white on a clip's colour
        // and black otherwise.
        if(titleWidth < local_right-local_left) {
            if(m_audioClip != null)
                mPaint.setColor(Color.WHITE);
            else
                mPaint.setColor(Color.BLACK);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(getTitle(), (local_right-local_left)/2+local_left, (getHeight()+fontTotalHeight) / 2 + fontMetrics.descent, mPaint);
        }
    }
}
