package com.gx.product.gxa.event;

/**
 * 预览工程
 * 
 * 
 */
public class GxEventCtrlProPreview {

}
