/*
 * Carries the verurl and vername strings, both set once in the constructor, for subscribers.
 */
package com.gx.product.gxa.event;

/**
 * 下载新版本开始事件
 * <br>
 * 更新信息提示栏显示入口对象
 *
 */
public class GxEventLoadNewVersionStart {
	
	public String verurl;
	public String	vername;

    public GxEventLoadNewVersionStart(String verurl, String vername) {
        this.verurl=verurl;
        this.vername=vername;
    }
}
