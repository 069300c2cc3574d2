package com.gx.product.gxa.event;

/**
 * 登录结果事件
 * 
 * <br>
 * 登录模块UI显示控制
 *
 */
public class GxEventLoginResult {

}
