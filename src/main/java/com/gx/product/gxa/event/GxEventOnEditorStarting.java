/*
 * Wraps one untyped payload; subscribers must cast data to its real type.
 */
package com.gx.product.gxa.event;

/**
 * 编辑器启动事件
 */
public class GxEventOnEditorStarting {

	public Object	data;
	
	public GxEventOnEditorStarting(Object obj) { data=obj; }
	
}
