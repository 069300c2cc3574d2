/*
 * Wraps one untyped payload; subscribers must cast data to its real type.
 */
package com.gx.product.gxa.event;

/**
 * 开始关闭播放事件
 */
public class GxEventOnPlayerClosing {

	public Object	data;
	
	public GxEventOnPlayerClosing(Object obj) { data=obj; }
}
