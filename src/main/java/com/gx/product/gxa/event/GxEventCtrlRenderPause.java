/*
 * Marker event with no fields; its class type is the whole message.
 */
package com.gx.product.gxa.event;

public class GxEventCtrlRenderPause {
}
