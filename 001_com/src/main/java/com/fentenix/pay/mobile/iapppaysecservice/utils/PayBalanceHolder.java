/*
 * Keeps one process-wide copy of the account fields and moves them to and from the private
 * preferences file in one step each. load reads every key, and save writes every key and commits.
 * Callers use attach to load the stored state, change fields through the setters, then use detach
 * to write them back. A save made without a prior load writes the in-memory defaults over every
 * stored key.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's account state that outlives one cashier: balance, login and user names,
 * login type, activation and state. Kept in the app's private preferences "pay_account".
 */
public final class PayBalanceHolder {
	private static final String FILE = "pay_account";
	private static PayBalanceHolder instance;

	private int balance;
	private String userName = "";
	private String loginName = "";
	private int loginType;
	private int activeState;
	private int state;

	private PayBalanceHolder() {
	}

	public static synchronized PayBalanceHolder getInstance() {
		if (instance == null) {
			instance = new PayBalanceHolder();
		}
		return instance;
	}

	public void load(Context context) {
		// Mode 0 is MODE_PRIVATE; a key that was never written reads as 0 or as the empty string.
		SharedPreferences prefs = context.getSharedPreferences(FILE, 0);
		balance = prefs.getInt("user_amount", 0);
		userName = prefs.getString("user_name", "");
		loginName = prefs.getString("login_name", "");
		loginType = prefs.getInt("login_type", 0);
		activeState = prefs.getInt("ifactive", 0);
		state = prefs.getInt("state", 0);
	}

	public void save(Context context) {
		context.getSharedPreferences(FILE, 0).edit()
				.putInt("user_amount", balance)
				.putString("user_name", userName)
				.putString("login_name", loginName)
				.putInt("login_type", loginType)
				.putInt("ifactive", activeState)
				.putInt("state", state)
				.commit();
	}

	/** Reads the stored state before a change. */
	public void attach(Context context) {
		load(context);
	}

	/** Stores the changed state. */
	public void detach(Context context) {
		save(context);
	}

	public void clear(Context context) {
		// Empties the file, then swaps in a fresh instance so every field returns to its default.
		// A reference taken before this call still holds the old values, while getInstance returns
		// the new one.
		context.getSharedPreferences(FILE, 0).edit().clear().commit();
		instance = new PayBalanceHolder();
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setActiveState(int activeState) {
		this.activeState = activeState;
	}

	public void setState(int state) {
		this.state = state;
	}
}
