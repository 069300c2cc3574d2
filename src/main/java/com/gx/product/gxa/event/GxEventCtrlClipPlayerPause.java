package com.gx.product.gxa.event;

/**
 * 片段暂停
 * 
 */
public class GxEventCtrlClipPlayerPause {

}
