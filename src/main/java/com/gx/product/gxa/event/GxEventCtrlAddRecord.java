package com.gx.product.gxa.event;

/**
 * 向时间轴添加录制片段
 *
 */
public class GxEventCtrlAddRecord {

}
