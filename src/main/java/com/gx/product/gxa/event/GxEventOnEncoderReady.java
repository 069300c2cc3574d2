/*
 * Wraps one untyped payload; subscribers must cast data to its real type.
 */
package com.gx.product.gxa.event;

/**
 * 编码就绪事件
 *
 */
public class GxEventOnEncoderReady {

	public Object	data;
	public GxEventOnEncoderReady(Object obj) { data=obj; }
}
