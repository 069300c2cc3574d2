package com.gx.product.gxa.event;

/**
 * 清空所有片断
 * 
 * 
 */
public class GxEventCtrlProClear {

}
