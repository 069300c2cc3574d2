/*
 * Marker event without fields; subscribers respond to its type alone.
 */
package com.gx.product.gxa.event;

public class GxEventCtrlRulerMidJump {
}
