/*
 * Carries the pathfile string of one audio file to add as a clip.
 */
package com.gx.product.gxa.event;

/**
 * 添加某音频片段(手动添加或扫描添加后皆广播此事件)
 * 
 * 
 */
public class GxEventCtrlAddAudioClip {
	public String pathfile;	
	
	public GxEventCtrlAddAudioClip(String pathfile) {		
		this.pathfile=pathfile;
	}
}
