/*
 * Carries one untyped data object that subscribers must cast before use.
 */
package com.gx.product.gxa.event;

/**
 * 编辑器关闭事件
 */
public class GxEventOnEditorClosing {

	public Object	data;
	
	public GxEventOnEditorClosing(Object obj) { data=obj; }
}
