/*
 * Event object carrying one untyped payload, set by its constructor.
 */
package com.gx.product.gxa.event;

public class GxEventOnRenderCancel {
    public Object       data;

    public GxEventOnRenderCancel(Object val) {
        data = val;
    }
}
