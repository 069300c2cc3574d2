package com.gx.product.gxa.event;

/**
 * 播放器暂停
 * 
 */
public class GxEventCtrlPlayerPause {

}
