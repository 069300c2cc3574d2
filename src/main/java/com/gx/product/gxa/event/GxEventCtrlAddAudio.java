package com.gx.product.gxa.event;

/**
 * 向时间轴添加音频
 * 此事件发生时将调用文件扫描或添加手动选择音频文件功能
 * 
 */
public class GxEventCtrlAddAudio {

}
