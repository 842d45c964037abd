package com.fentenix.openid.ui;

import android.view.View;

/**
 * 账户对话框中按钮的点击监听。
 */
public interface IclickListener extends View.OnClickListener {
}
