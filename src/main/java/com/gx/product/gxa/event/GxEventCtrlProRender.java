package com.gx.product.gxa.event;

/**
 * 渲染工程
 * 
 * 
 */
public class GxEventCtrlProRender {

}
