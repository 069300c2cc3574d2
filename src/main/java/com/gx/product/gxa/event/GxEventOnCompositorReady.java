/*
 * Holds a single Object payload in data; receivers cast it themselves.
 */
package com.gx.product.gxa.event;

/**
 * 混音器就绪事件
 */
public class GxEventOnCompositorReady {

	public Object	data;
	
	public GxEventOnCompositorReady(Object obj) { data=obj; }
}
