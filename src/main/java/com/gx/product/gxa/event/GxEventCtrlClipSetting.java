package com.gx.product.gxa.event;

/**
 * 片段设置
 *
 */
public class GxEventCtrlClipSetting {

}
