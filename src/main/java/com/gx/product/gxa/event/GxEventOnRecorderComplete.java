/*
 * Event object holding one untyped payload given to its constructor.
 */
package com.gx.product.gxa.event;

public class GxEventOnRecorderComplete {
    public Object       data;

    public GxEventOnRecorderComplete(Object val) {
        data = val;
    }
}
