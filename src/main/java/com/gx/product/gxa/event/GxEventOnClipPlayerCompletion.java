/*
 * Marker event that GxClipPlayer posts from onCompletion after reloading its clip.
 */
package com.gx.product.gxa.event;

import com.gx.engine.audio.GxAudioClipInterface;
import com.gx.product.gxa.biz.GxClipPlayer;

/**
 * 完成播放事件
 */
public class GxEventOnClipPlayerCompletion {

    public GxEventOnClipPlayerCompletion(GxClipPlayer gxClipPlayer, GxAudioClipInterface clip) {
    }
}
