/*
 * Empty event type; the class itself is the whole message.
 */
package com.gx.product.gxa.event;

public class GxEventServerConfigUpdated {
}
