/*
 * Progress from GxClipPlayer's timer: duration is the clip length, currentPosition the offset into
 * the clip, both in ms.
 */
package com.gx.product.gxa.event;

/**
 *	clip player 播放进度
 */
public class GxEventOnClipPlayerProgress {

    public int duration=0;
    public int currentPosition=0;

    public GxEventOnClipPlayerProgress(int duration, int currentPosition) {
        this.duration=duration;
        this.currentPosition=currentPosition;
    }
}
