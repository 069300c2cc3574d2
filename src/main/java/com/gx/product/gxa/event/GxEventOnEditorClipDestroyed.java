/*
 * Wraps one untyped payload; subscribers must cast data to its real type.
 */
package com.gx.product.gxa.event;

/**
 * 编辑器删除Clip事件
 */
public class GxEventOnEditorClipDestroyed {

	public Object	data;
	
	public GxEventOnEditorClipDestroyed(Object obj) { data=obj; }
	
}
