/*
 * Event type carrying one untyped payload, set only through construction.
 */
package com.gx.product.gxa.event;

public class GxEventOnRenderStarted {
    public Object       data;

    public GxEventOnRenderStarted(Object val) {
        data = val;
    }
}
