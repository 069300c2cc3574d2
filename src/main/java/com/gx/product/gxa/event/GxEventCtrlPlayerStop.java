package com.gx.product.gxa.event;

/**
 * 播放器停止
 * 
 * 
 */
public class GxEventCtrlPlayerStop {

}
