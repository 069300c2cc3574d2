/*
 * Event object holding one untyped payload given to its constructor.
 */
package com.gx.product.gxa.event;

public class GxEventOnRenderResume {
    public Object       data;

    public GxEventOnRenderResume(Object val) {
        data = val;
    }
}
