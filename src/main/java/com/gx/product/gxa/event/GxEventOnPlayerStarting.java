/*
 * Event object holding one untyped payload given to its constructor.
 */
package com.gx.product.gxa.event;

public class GxEventOnPlayerStarting {
    public Object       data;

    public GxEventOnPlayerStarting(Object val) {
        data = val;
    }
}
