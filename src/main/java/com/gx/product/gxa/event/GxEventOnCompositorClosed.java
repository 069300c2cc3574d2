/*
 * Holds a single Object payload in data; receivers cast it themselves.
 */
package com.gx.product.gxa.event;

/**
 * 混音适配器关闭完成事件
 */
public class GxEventOnCompositorClosed {

	public Object	data;
	
	public GxEventOnCompositorClosed(Object obj) { data=obj; }
	
}
