package com.gx.product.gxa.event;

/**
 * 帮助
 * 
 * 
 */
public class GxEventCtrlHelp {

}
