/*
 * Event type wrapping a single untyped payload passed at construction.
 */
package com.gx.product.gxa.event;

public class GxEventOnRenderRendering {
    public Object       data;

    public GxEventOnRenderRendering(Object val) {
        data = val;
    }
}
