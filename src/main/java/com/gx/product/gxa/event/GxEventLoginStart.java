/*
 * Carries the svcUrl string handed to subscribers when a login begins.
 */
package com.gx.product.gxa.event;

/**
 * 登录发起事件
 * 
 * <br>
 * 登录模块UI显示控制
 *
 */
public class GxEventLoginStart {
	
	public String svcUrl = "";
	
	public GxEventLoginStart(String svcUrl){
		this.svcUrl = svcUrl;
	}

}
