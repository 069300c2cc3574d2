package com.gx.product.gxa.event;

/**
 * 左侧跳转
 */
public class GxEventCtrlRulerLeftJump {
}
