/*
 * Carries the GxEditorClip whose playback should pause, for subscribers on the bus.
 */
package com.gx.product.gxa.event;

import com.gx.product.gxa.ui.GxEditorClip;

/**
 * 暂停播放片段 
 * 
 * 
 */
public class GxEventCtrlClipPause {

	public GxEditorClip clip;

    public GxEventCtrlClipPause(GxEditorClip clip) {
        this.clip=clip;
    }
}
