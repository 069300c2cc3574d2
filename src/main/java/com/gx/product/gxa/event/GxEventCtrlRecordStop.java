package com.gx.product.gxa.event;

/**
 * 录音控制事件
 * 停止录音	
 *  
 */
public class GxEventCtrlRecordStop {

}
