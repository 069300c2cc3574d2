package com.gx.product.gxa.event;

/**
 * 应用程序退出事件。
 *
 *
 */
public class GxEventAppClosed
{

}
