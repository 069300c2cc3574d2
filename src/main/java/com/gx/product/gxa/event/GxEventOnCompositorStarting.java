/*
 * Carries one untyped data object that subscribers must cast before use.
 */
package com.gx.product.gxa.event;

/**
 * 混音编辑器启动事件
 */
public class GxEventOnCompositorStarting {

	public Object	data;
	
	public GxEventOnCompositorStarting(Object obj) { data=obj; }
	
}
