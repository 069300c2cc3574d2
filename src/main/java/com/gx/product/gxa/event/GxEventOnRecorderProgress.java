/*
 * Event object carrying one untyped payload, set by its constructor.
 */
package com.gx.product.gxa.event;

public class GxEventOnRecorderProgress {
    public Object       data;

    public GxEventOnRecorderProgress(Object val) {
        data = val;
    }
}
