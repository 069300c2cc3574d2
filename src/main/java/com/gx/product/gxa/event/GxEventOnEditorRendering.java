/*
 * Carries one untyped data object that subscribers must cast before use.
 */
package com.gx.product.gxa.event;

/**
 * 编辑器正在渲染事件
 */
public class GxEventOnEditorRendering {

	public Object	data;
	
	public GxEventOnEditorRendering(Object obj) { data=obj; }
	
}
