/*
 * Marker event posted by GxClipPlayer once the player reports it is playing.
 */
package com.gx.product.gxa.event;

public class GxEventOnClipPlayerPlaying {
}
