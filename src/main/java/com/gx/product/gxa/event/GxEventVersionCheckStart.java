package com.gx.product.gxa.event;

/**
 * 版本检测
 */
public class GxEventVersionCheckStart {
}
