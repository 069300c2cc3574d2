/*
 * Event object carrying one untyped payload, set by its constructor.
 */
package com.gx.product.gxa.event;

public class GxEventOnRecorderClosed {
    public Object       data;

    public GxEventOnRecorderClosed(Object val) {
        data = val;
    }
}
