/*
 * Zoom state for a time ruler: pixels per unit stay between the base value and ten times it, and
 * crossing either end swaps to the next tenfold level with the pixel value reset to the other end.
 * scale applies a factor and returns whether the zoom was accepted. getPixelPerMM converts screen
 * density to pixels per millimetre.
 */
package com.gx.product.gxa.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**  像素尺类，计算像素到毫秒关系，
 * 比如每秒25个像素，每秒50个像素，每秒100个像素（10为单位像素放大缩小）
 * 之间的递进关系等
 *
 */
public class GxPixelRuler {
    private float m_basePPU = 25.0f; // 基础分辨率
    private float m_ppu = 25.0f; // 当前Unit pixel
    /**
     * Moves in factors of ten between 1 and 1000000; every ruler starts at 1000 whatever its base.
     */
    private int m_level = 1000; // 当前精度级别

    public GxPixelRuler(float ppu) {
        m_basePPU = ppu;
        m_ppu = ppu;
    }

    public float getBasePPU() {
        return m_basePPU;
    }

    public float getPPU() {
        return m_ppu;
    }

    public int getLevel() {
        return m_level;
    }

    public boolean scale(float scale) {
        boolean result = false;

        // Floored to an int, e.g. base 25, ppu 240, scale 1.1 gives 264.
        int ppu = (int)Math.floor(m_ppu*scale);

        // 放大并已经达到最大
        if(scale > 1.0f && m_level == 1) {
            result = false;
        }
        // 缩小并已经达到最小
        else if(scale < 1.0f && m_level == 1000000 && ppu < m_basePPU) {
            result = false;
        }
        // 普通缩放
        else {
            result = true;
            // 放大并以及溢出
            if(scale > 1.0f) {
                // 264 > 250, so ppu returns to 25 and the level goes 1000 to 100.
                if(ppu > (int)Math.floor(m_basePPU*10)) {
                    m_ppu = m_basePPU;
                    m_level /= 10;
                    // 序列：1000---->100---->10----->1(最大)
                    result = true;
                    return result;
                }
            }
            // 缩小并已经溢出
            else if(scale < 1.0f) {
                // Shrinking below base wraps to ten times base, e.g. 25 to 250, one level coarser.
                if(ppu < m_basePPU) {
                    m_ppu = m_basePPU*10;
                    m_level *= 10;
                    // 序列：1----->10----->100----->...----->1000000(最小)
                    result = true;
                    return result;
                }
            }

            // A scale of exactly 1.0 ends here too, so it only drops the fractional part of ppu.
            m_ppu = ppu;
        }

        return result;
    }

    // 每毫米多少个像素
    public static float getPixelPerMM(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        int densityDpi = dm.densityDpi;
        // Dots per inch over 25.4 mm per inch, e.g. 480 dpi gives about 18.9.
        return densityDpi/25.4f;
    }
}
