/*
 * Carries one status text string; subscribers decide how to show it.
 */
package com.gx.product.gxa.event;

/**
 * 状态栏提示消息
 * 
 */
public class GxEventInfoMessage {
	public String message;
	
	public GxEventInfoMessage(String message) {		
		this.message=message;
	}
}
