package com.gx.product.gxa.event;

/**
 * 配置文件更新
 * 
 * 
 */
public class GxEventConfigUpdateStart {

}
