/*
 * Event type wrapping a single untyped payload passed at construction.
 */
package com.gx.product.gxa.event;

public class GxEventOnRenderClosed {
    public Object       data;

    public GxEventOnRenderClosed(Object val) {
        data = val;
    }
}
