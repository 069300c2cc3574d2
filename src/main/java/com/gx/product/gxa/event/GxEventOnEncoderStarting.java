/*
 * Holds a single Object payload in data; receivers cast it themselves.
 */
package com.gx.product.gxa.event;

/**
 * 编码开始事件
 *
 */
public class GxEventOnEncoderStarting {

	public Object	data;
	public GxEventOnEncoderStarting(Object obj) { data=obj; }
	
}
