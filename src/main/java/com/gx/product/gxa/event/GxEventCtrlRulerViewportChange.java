package com.gx.product.gxa.event;

import com.gx.product.gxa.ui.GxRulerViewport;

/**
 * 通知标尺栏可视范围修改
 * 
 * 
 */
public class GxEventCtrlRulerViewportChange {
	public GxRulerViewport rulerViewport; // 可视范围 时间刻度
	
	/**
	 * 构造器
	 * @param ruler 可视范围
	 */
	public GxEventCtrlRulerViewportChange(GxRulerViewport ruler) {		
		// Stores the reference passed in; no copy is made here.
		rulerViewport=ruler;
	}
}
