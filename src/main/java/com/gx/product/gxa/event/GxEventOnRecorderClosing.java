/*
 * Event type wrapping a single untyped payload passed at construction.
 */
package com.gx.product.gxa.event;

public class GxEventOnRecorderClosing {
    public Object       data;

    public GxEventOnRecorderClosing(Object val) {
        data = val;
    }
}
