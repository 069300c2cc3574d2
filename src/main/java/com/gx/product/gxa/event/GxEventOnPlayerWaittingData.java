/*
 * Event type carrying one untyped payload, set only through construction.
 */
package com.gx.product.gxa.event;

public class GxEventOnPlayerWaittingData {
    public Object       data;

    public GxEventOnPlayerWaittingData(Object val) {
        data = val;
    }
}
