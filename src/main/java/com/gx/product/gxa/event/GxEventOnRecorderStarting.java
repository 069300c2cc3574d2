/*
 * Event type carrying one untyped payload, set only through construction.
 */
package com.gx.product.gxa.event;

public class GxEventOnRecorderStarting {
    public Object       data;

    public GxEventOnRecorderStarting(Object val) {
        data = val;
    }
}
