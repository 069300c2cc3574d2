/*
 * Carries the failure message text as a plain String for subscribers.
 */
package com.gx.product.gxa.event;

/**
 * 下载新版本失败事件
 * <br>
 * 更新信息提示栏显示入口对象
 *
 */
public class GxEventLoadNewVersionFailure {
	
	public String message;
	
	public GxEventLoadNewVersionFailure(String message) {		
		this.message=message;
	}

}
