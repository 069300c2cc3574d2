/*
 * Event object carrying one untyped payload, set by its constructor.
 */
package com.gx.product.gxa.event;

public class GxEventOnPlayerProgress {
    public Object       data;

    public GxEventOnPlayerProgress(Object val) {
        data = val;
    }
}
