/*
 * Wraps one untyped payload; subscribers must cast data to its real type.
 */
package com.gx.product.gxa.event;

/**
 * 混音缓存适配器变化事件
 *
 */
public class GxEventOnCompositorCacheChange {

	public Object	data;
	
	public GxEventOnCompositorCacheChange(Object obj) { data=obj; }
}
