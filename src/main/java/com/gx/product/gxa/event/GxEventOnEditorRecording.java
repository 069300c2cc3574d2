/*
 * Holds a single Object payload in data; receivers cast it themselves.
 */
package com.gx.product.gxa.event;

/**
 * 编辑器录音中事件
 */
public class GxEventOnEditorRecording {

	public Object	data;
	
	public GxEventOnEditorRecording(Object obj) { data=obj; }
	
}
