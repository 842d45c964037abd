/*
 * Holds a login name, an integer balance and an isActive flag through plain getters and setters;
 * getBlance and setBlance read and write the balance field.
 */
package com.fentenix.openid;

import android.content.Context;

public class AccountAmountBean {
	
	
	public AccountAmountBean(Context context) {
		this.context = context;
	}

	private String loginName;
	private int balance;
	private int isActive;
	
	private Context context;


	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public int getIsActive() {
		return isActive;
	}

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	public int getBlance() {
		return balance;
	}

	public void setBlance(int blance) {
		this.balance = blance;
	}
}
