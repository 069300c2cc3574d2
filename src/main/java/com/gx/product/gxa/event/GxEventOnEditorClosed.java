/*
 * Holds a single Object payload in data; receivers cast it themselves.
 */
package com.gx.product.gxa.event;

/**
 * 编辑器关闭完成事件
 *
 */
public class GxEventOnEditorClosed {

	public Object	data;
	
	public GxEventOnEditorClosed(Object obj) { data=obj; }
	
}
