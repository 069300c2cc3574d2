/*
 * Holds a single Object payload in data; receivers cast it themselves.
 */
package com.gx.product.gxa.event;

/**
 * 编码完成并成功关闭事件
 *
 */
public class GxEventOnEncoderClosed {

	public Object	data;
	
	public GxEventOnEncoderClosed(Object obj) { data=obj; }
	
}
