/*
 * Event object holding one untyped payload given to its constructor.
 */
package com.gx.product.gxa.event;

public class GxEventOnRenderComplete {
    public Object       data;

    public GxEventOnRenderComplete(Object val) {
        data = val;
    }
}
