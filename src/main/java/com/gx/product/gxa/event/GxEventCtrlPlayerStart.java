package com.gx.product.gxa.event;

/**
 * 播放器开始
 * 
 * 
 */
public class GxEventCtrlPlayerStart {

}
