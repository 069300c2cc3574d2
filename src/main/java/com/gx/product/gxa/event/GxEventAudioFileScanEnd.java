package com.gx.product.gxa.event;

/**
 * 音频文件扫描完毕
 * 
 */
public class GxEventAudioFileScanEnd {

}
