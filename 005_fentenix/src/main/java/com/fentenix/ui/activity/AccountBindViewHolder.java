/*
 * Holds the text views of one bound-account row.
 */
package com.fentenix.ui.activity;

import android.widget.TextView;

/** 已绑定账号列表的一行 */
class AccountBindViewHolder {

	TextView userNameView;
	TextView timeView;
	TextView resourceView;
	TextView operateView;
}
