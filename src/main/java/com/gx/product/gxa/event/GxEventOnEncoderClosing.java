/*
 * Carries one untyped data object that subscribers must cast before use.
 */
package com.gx.product.gxa.event;

/**
 * 开始关闭编码事件
 */
public class GxEventOnEncoderClosing {

	public Object	data;
	
	public GxEventOnEncoderClosing(Object obj) { data=obj; }
}
