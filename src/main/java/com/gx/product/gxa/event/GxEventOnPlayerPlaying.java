/*
 * Wraps one untyped payload; subscribers must cast data to its real type.
 */
package com.gx.product.gxa.event;

/**
 * 播放中事件
 * 
 * 
 */
public class GxEventOnPlayerPlaying {
	public Object	data;
	
	public GxEventOnPlayerPlaying(Object obj) { data=obj; }

}
