/*
 * Empty marker class; receivers act on the event type, not on data.
 */
package com.gx.product.gxa.event;

public class GxEventCtrlRenderResume {
}
