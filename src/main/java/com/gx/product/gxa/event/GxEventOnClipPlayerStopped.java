/*
 * Marker event posted by GxClipPlayer at the end of every stop.
 */
package com.gx.product.gxa.event;

public class GxEventOnClipPlayerStopped {
}
