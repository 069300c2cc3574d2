/*
 * Holds a single Object payload in data; receivers cast it themselves.
 */
package com.gx.product.gxa.event;

/**
 * 播放完成事件
 */
public class GxEventOnPlayerComplete {

	public Object	data;
	public GxEventOnPlayerComplete(Object obj) { data=obj; }
}
