package com.gx.product.gxa.event;

/**
 * 录音控制事件
 * 暂停录音	
 * 
 */
public class GxEventCtrlRecordPause {

}
