/*
 * Draws a translucent band across the editor's clip area over the time span given by setCacheInfo,
 * converted to pixels through the editor's ruler viewport and cut to its visible part.
 * setCacheInfo and onRulerViewportChange only request a redraw; all the work happens in onDraw,
 * which draws nothing until setEditor has been called and the length is nonzero.
 */
package com.gx.product.gxa.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class GxCompositorInfo extends View {
    private int                 m_startMS = 0;
    private int                 m_lengthMS = 0;
    private Paint               m_paint = new Paint();

    private GxEditor            m_editor = null;

    public GxCompositorInfo(Context context) {
        super(context);
        init(context);
    }

    public GxCompositorInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GxCompositorInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Alpha 64 of 255 leaves the band about one quarter opaque over the clips.
        m_paint.setARGB(64, 32, 192, 0);
    }

    public void setEditor(GxEditor editor) {
        m_editor = editor;
    }

    /**
     * The start and the length, both in ms; a length of 0 draws nothing.
     */
    public void setCacheInfo(int startMS, int lengthMS) {
        m_startMS = startMS;
        m_lengthMS = lengthMS;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Forces the view to fill its parent; this needs layout params to be already set when it
        // is attached.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!(m_editor == null || m_lengthMS == 0)) {
            // Start and length use the same ruler, so 2000 ms and 1000 ms at 0.1 px per ms give
            // start 200, width 100, stop 300.
            int start = (int)m_editor.getRulerViewport().getTimeRuler().getPixelByMS(m_startMS);
            int width = (int)m_editor.getRulerViewport().getTimeRuler().getPixelByMS(m_lengthMS);

            int stop = start + width;

            int viewLeft = m_editor.getRulerViewport().getOffsetPixel();
            int viewRight = viewLeft + m_editor.getRulerViewport().getWidth();

            // Draw only the part of the cached range that lies inside the viewport
            if (start < viewRight && stop > viewLeft) {
                // Example: a band from 200 to 400 in a viewport from 300 to 450 is cut to 300 to
                // 400.
                if (start < viewLeft) {
                    start = viewLeft;
                }

                if (stop >= viewRight) {
                    stop = viewRight;
                }

                // Converts ruler-wide pixels into this view's own coordinates, so the cut band
                // above becomes 0 to 100.
                start = m_editor.getRulerViewport().globalToLocal(start);
                stop = m_editor.getRulerViewport().globalToLocal(stop);
                canvas.drawRect(start, 0, stop, m_editor.getClipsHeight(), m_paint);
            }
        }
    }

    /**
     * Viewport changes move where the band lands in pixels, so this only requests a redraw.
     */
    public void onRulerViewportChange(GxRulerViewport view) {
        invalidate();
    }
}
