package com.gx.product.gxa.event;

// 需要同步服务器配置从服务器
public class GxEventUpdateServerConfig {
}
