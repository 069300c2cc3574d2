package com.gx.product.gxa.event;

/**
 * 切分片段
 * 
 * 
 */
public class GxEventCtrlClipSlice {

}
