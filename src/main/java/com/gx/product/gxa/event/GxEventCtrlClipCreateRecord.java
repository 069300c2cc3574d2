/*
 * Carries the pathfile string of the recording from which a clip is made.
 */
package com.gx.product.gxa.event;

/**
 * 创建录音片段
 * <br>
 * 此事件由录音控制panel触发,	接收到事件后应停止当前录制并创建片段头
 * 此时需要从录制组检索最新的一个片段并复制
 *
 */
public class GxEventCtrlClipCreateRecord {
	public String pathfile;

    public GxEventCtrlClipCreateRecord(String pathfile) {
        this.pathfile = pathfile;
    }
}
