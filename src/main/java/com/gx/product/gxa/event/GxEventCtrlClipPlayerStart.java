package com.gx.product.gxa.event;

/**
 * 片段开始
 * 
 */
public class GxEventCtrlClipPlayerStart {

}
