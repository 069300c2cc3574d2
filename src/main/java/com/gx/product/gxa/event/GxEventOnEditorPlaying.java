/*
 * Carries one untyped data object that subscribers must cast before use.
 */
package com.gx.product.gxa.event;

/**
 * 编辑器播放中事件
 */
public class GxEventOnEditorPlaying {

	public Object	data;
	
	public GxEventOnEditorPlaying(Object obj) { data=obj; }
	
}
