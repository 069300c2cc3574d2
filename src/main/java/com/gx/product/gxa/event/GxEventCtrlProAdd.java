package com.gx.product.gxa.event;

/**
 * 导入工程文件
 * 
 */
public class GxEventCtrlProAdd {

}
