package com.gx.product.gxa.event;

/**
 * 没有检测到sd card, 停止扫描录音文件
 * 
 */
public class GxEventAudioFileSDCardNotFound {
}
