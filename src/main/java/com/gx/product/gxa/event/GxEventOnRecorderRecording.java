/*
 * Event object holding one untyped payload given to its constructor.
 */
package com.gx.product.gxa.event;

public class GxEventOnRecorderRecording {
    public Object       data;

    public GxEventOnRecorderRecording(Object val) {
        data = val;
    }
}
