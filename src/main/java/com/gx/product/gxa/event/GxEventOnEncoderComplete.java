/*
 * Wraps one untyped payload; subscribers must cast data to its real type.
 */
package com.gx.product.gxa.event;

/**
 * 编码完成事件 
 */
public class GxEventOnEncoderComplete {

	public Object	data;
	
	public GxEventOnEncoderComplete(Object obj) { data=obj; }
}
