/*
 * Event type wrapping a single untyped payload passed at construction.
 */
package com.gx.product.gxa.event;

public class GxEventOnRecorderReady {
    public Object       data;

    public GxEventOnRecorderReady(Object val) {
        data = val;
    }
}
