/*
 * Wraps one untyped payload; subscribers must cast data to its real type.
 */
package com.gx.product.gxa.event;

/**
 * 编辑器内容发生修改事件
 */
public class GxEventOnEditorModified {

	public Object	data;
	
	public GxEventOnEditorModified(Object obj) { data=obj; }
}
