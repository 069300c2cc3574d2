package com.gx.product.gxa.event;

/**
 * 片断移动完毕
 * 
 * 
 */
public class GxEventCtrlClipMoveDone {

}
