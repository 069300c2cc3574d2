package com.gx.product.gxa.event;

/**
 * 开始扫描文件
 * 
 */
public class GxEventAudioFileScanStart {

}
