/*
 * Wraps one untyped payload; subscribers must cast data to its real type.
 */
package com.gx.product.gxa.event;

/**
 * 混音适配器关闭事件
 */
public class GxEventOnCompositorClosing {

	public Object	data;
	
	public GxEventOnCompositorClosing(Object obj) { data=obj; }
}
