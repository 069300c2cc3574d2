package com.gx.product.gxa.event;

/**
 * 复制片段 
 * 
 */
public class GxEventCtrlClipDuplicate {

}
