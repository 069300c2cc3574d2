/*
 * Event type carrying one untyped payload, set only through construction.
 */
package com.gx.product.gxa.event;

public class GxEventOnRenderPaused {
    public Object       data;

    public GxEventOnRenderPaused(Object val) {
        data = val;
    }
}
