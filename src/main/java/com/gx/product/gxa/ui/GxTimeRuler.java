/*
 * Converts pixels to milliseconds and back, where one unit spans getPPU pixels and getLevel ms; at
 * 60 px and level 100, 30 px are 50 ms.
 */
package com.gx.product.gxa.ui;

public class GxTimeRuler extends GxPixelRuler {
	public GxTimeRuler(float ppu)
	{
		super(ppu);
	}

	public float getBaseTPU()
	{
		return m_baseTpuMS;
	}
	
	public float getTPU()
	{
		return m_baseTpuMS * getLevel() / 1000.0f;
	}

	public float getMsByPixel(float pixel)
	{
		return pixel / getPPU() * getTPU();
	}
	
	public float getPixelByMS(float ms)
	{
		return ms / getTPU() * getPPU();
	}
	
	private float m_baseTpuMS = 1000;
}
