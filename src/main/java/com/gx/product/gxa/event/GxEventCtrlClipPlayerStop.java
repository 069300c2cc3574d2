package com.gx.product.gxa.event;

/**
 * 片段停止
 * 
 */
public class GxEventCtrlClipPlayerStop {

}
