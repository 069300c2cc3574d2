/*
 * Event carrying one position in milliseconds, set by its constructor.
 */
package com.gx.product.gxa.event;

public class GxEventTimeHeaderMoveStart {
    public int              posMS = 0;

    public GxEventTimeHeaderMoveStart(int val) {
        posMS = val;
    }
}
