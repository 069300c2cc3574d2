/*
 * Field-less marker event; only its type reaches subscribers, no payload.
 */
package com.gx.product.gxa.event;

public class GxEventCtrlRulerRightJump {
}
