/*
 * Carries one untyped data object that subscribers must cast before use.
 */
package com.gx.product.gxa.event;

/**
 * 编码进度事件
 * 
 */
public class GxEventOnEncoderProgress {

	public Object	data;
	
	public GxEventOnEncoderProgress(Object obj) { data=obj; }
	
}
