package com.fentenix.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The accounts logged in on this device, most recent first, with their login tokens (userDc),
 * kept in the preferences file "fentenix_accounts".
 */
public final class AccountStore {
	private static final String PREFS = "fentenix_accounts";
	private static final String KEY = "accounts";
	private static final AccountStore INSTANCE = new AccountStore();

	public static AccountStore getInstance() {
		return INSTANCE;
	}

	public synchronized final ArrayList<PayItem> getAccounts(Context context) {
		ArrayList<PayItem> accounts = new ArrayList<PayItem>();
		try {
			JSONArray array = new JSONArray(prefs(context).getString(KEY, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				accounts.add(new PayItem(item.getString("name"), item.optString("token", "")));
			}
		} catch (JSONException e) {
			// an unreadable list counts as no accounts
		}
		return accounts;
	}

	/** The token saved for this user, or "" if there is none. */
	public synchronized final String getToken(Context context, String userName) {
		int index = indexOf(getAccounts(context), userName);
		return index < 0 ? "" : getAccounts(context).get(index).getTokenId();
	}

	/** Saves the user's new token and puts the user first. */
	public synchronized final void saveUserDc(Context context, String userName, String userDc) {
		ArrayList<PayItem> accounts = getAccounts(context);
		int index = indexOf(accounts, userName);
		if (index >= 0) {
			accounts.remove(index);
		}
		accounts.add(0, new PayItem(userName, userDc));
		save(context, accounts);
	}

	/** Keeps the user in the list but drops the token that the server refused. */
	public synchronized final void invalidate(Context context, String userName) {
		ArrayList<PayItem> accounts = getAccounts(context);
		int index = indexOf(accounts, userName);
		if (index >= 0) {
			accounts.set(index, new PayItem(userName, ""));
			save(context, accounts);
		}
	}

	public synchronized final void remove(Context context, String userName) {
		ArrayList<PayItem> accounts = getAccounts(context);
		int index = indexOf(accounts, userName);
		if (index >= 0) {
			accounts.remove(index);
			save(context, accounts);
		}
	}

	public synchronized final void removeAccount(Context context, int index) {
		ArrayList<PayItem> accounts = getAccounts(context);
		if (index >= 0 && index < accounts.size()) {
			accounts.remove(index);
			save(context, accounts);
		}
	}

	private static int indexOf(ArrayList<PayItem> accounts, String userName) {
		for (int i = 0; i < accounts.size(); i++) {
			if (accounts.get(i).getUserName().equals(userName)) {
				return i;
			}
		}
		return -1;
	}

	private static void save(Context context, ArrayList<PayItem> accounts) {
		JSONArray array = new JSONArray();
		try {
			for (PayItem item : accounts) {
				array.put(new JSONObject().put("name", item.getUserName()).put("token", item.getTokenId()));
			}
		} catch (JSONException e) {
			return;
		}
		prefs(context).edit().putString(KEY, array.toString()).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
