/*
 * Marker event posted by GxClipPlayer when a pause succeeds during playback.
 */
package com.gx.product.gxa.event;

public class GxEventOnClipPlayerPaused {
}
