/*
 * Carries an error text; GxClipPlayer posts it when loading or playback fails.
 */
package com.gx.product.gxa.event;

/**
 * 错误消息事件
 *
 */
public class GxEventErrorMessage {
	public String message;

	public GxEventErrorMessage(String message) {
		this.message=message;
	}

}
