package com.melsanex.worthwatch.event;

/**
 * Description: 日间/夜间模式切换后在 EventBus 上发出，打开着的页面据此重新着色
 */
public class ChangModelEvent {
}
