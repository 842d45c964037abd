/*
 * One cashier page; PayHub.createPageState stores it beside the page's view.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

/**
 * 收银台中可显示的一页：render 把页面内容放进收银台的容器。
 */
public interface PageLifecycle {

    void render();
}
