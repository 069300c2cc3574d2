/*
 * Wraps one untyped payload; subscribers must cast data to its real type.
 */
package com.gx.product.gxa.event;

/**
 * 编辑器就绪事件
 *
 */
public class GxEventOnEditorReady {

	public Object	data;
	
	public GxEventOnEditorReady(Object obj) { data=obj; }
}
