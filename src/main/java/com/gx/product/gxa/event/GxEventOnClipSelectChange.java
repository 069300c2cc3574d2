/*
 * Carries the newly selected GxEditorClip in the public clip field.
 */
package com.gx.product.gxa.event;

import com.gx.product.gxa.ui.GxEditorClip;

/**
 * 选中片段变化事件
 */
public class GxEventOnClipSelectChange {

    public GxEditorClip clip;

    public GxEventOnClipSelectChange(GxEditorClip clip) { this.clip=clip; }
}
