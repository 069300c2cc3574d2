/*
 * Event type carrying one untyped payload, set only through construction.
 */
package com.gx.product.gxa.event;

public class GxEventOnRecorderPaused {
    public Object       data;

    public GxEventOnRecorderPaused(Object val) {
        data = val;
    }
}
