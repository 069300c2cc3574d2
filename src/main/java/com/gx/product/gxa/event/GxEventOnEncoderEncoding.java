/*
 * Holds a single Object payload in data; receivers cast it themselves.
 */
package com.gx.product.gxa.event;

/**
 * 编码中事件
 * 
 */
public class GxEventOnEncoderEncoding {
	
	public Object	data;
	
	public GxEventOnEncoderEncoding(Object obj) { data=obj; }
}
