/*
 * Carries one untyped data object that subscribers must cast before use.
 */
package com.gx.product.gxa.event;

/**
 * 播放引擎关闭完成事件
 *
 */
public class GxEventOnPlayerClosed {
	
	public Object	data;
	
	public GxEventOnPlayerClosed(Object obj) { data=obj; }
}
