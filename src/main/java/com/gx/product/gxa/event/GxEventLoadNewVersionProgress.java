/*
 * Carries one int percent value for subscribers that show download progress.
 */
package com.gx.product.gxa.event;

/**
 * 下载新版本进度通告事件 
 * <br>
 * 更新信息提示栏显示入口对象
 *
 */
public class GxEventLoadNewVersionProgress {
	
	public int	percent; //进度百分比
	
	public GxEventLoadNewVersionProgress(int percent) {		
		this.percent=percent;
	}
}
