/*
 * Holds a single Object payload in data; receivers cast it themselves.
 */
package com.gx.product.gxa.event;

/**
 * 编辑器新片段创建事件
 */
public class GxEventOnEditorNewClipCreate {

	public Object	data;
	
	public GxEventOnEditorNewClipCreate(Object obj) { data=obj; }
}
