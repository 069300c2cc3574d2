package com.gx.product.gxa.event;

/**
 * 检查版本
 * 
 */
public class GxEventCheckVersion {

}
