/*
 * Carries one untyped data object that subscribers must cast before use.
 */
package com.gx.product.gxa.event;

/**
 * 播放器暂停事件
 * 
 * 
 */
public class GxEventOnPlayerPaused {

	public Object	data;
	
	public GxEventOnPlayerPaused(Object obj) { data=obj; }
	
}
