/*
 * Carries the install package's file as a plain String path.
 */
package com.gx.product.gxa.event;

/**
 * 获取新版本安装包文件事件
 * <br>
 * 更新信息提示栏显示入口对象
 *
 */
public class GxEventLoadNewVersionResult {
	
	public String file;
	
	public GxEventLoadNewVersionResult(String file) {		
		this.file=file;
	}
}
