package com.gx.product.gxa.event;

/**
 * 删除片段
 */
public class GxEventCtrlClipDelete {

}
