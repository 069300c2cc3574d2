/*
 * Event type wrapping a single untyped payload passed at construction.
 */
package com.gx.product.gxa.event;

public class GxEventOnPlayerReady {
    public Object       data;

    public GxEventOnPlayerReady(Object val) {
        data = val;
    }
}
