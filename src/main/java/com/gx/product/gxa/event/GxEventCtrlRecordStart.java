package com.gx.product.gxa.event;

/**
 * 录音控制事件
 * 开始录音
 *
 */
public class GxEventCtrlRecordStart {

}
