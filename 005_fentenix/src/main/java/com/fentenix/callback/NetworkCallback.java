package com.fentenix.callback;

/**
 * BindingCallback 的另一个名字。
 */
public interface NetworkCallback extends BindingCallback {
}
