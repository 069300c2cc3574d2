/*
 * Event object carrying one untyped payload, set by its constructor.
 */
package com.gx.product.gxa.event;

public class GxEventOnRenderProgress {
    public Object       data;

    public GxEventOnRenderProgress(Object val) {
        data = val;
    }
}
