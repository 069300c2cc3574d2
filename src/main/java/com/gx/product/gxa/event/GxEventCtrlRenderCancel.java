/*
 * Field-less marker event; subscribers react to its type alone, carrying no data.
 */
package com.gx.product.gxa.event;

public class GxEventCtrlRenderCancel {
}
