/*
 * Keeps one process-wide account record (an amount, an active flag and an account string) and
 * persists it as Base64-encoded JSON in a file named .account_game. load decides whether that file
 * lives under the .appchina_n directory on external storage or in app-private storage, and it
 * records that choice. save and clear reuse the recorded choice, so load should run first; until
 * it does, external storage is assumed.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.os.Environment;

import com.fentenix.openid.utils.Base64;

import java.io.File;

import org.json.JSONObject;

public final class AccountStore {
	private static AccountStore instance = null;
	private int amount = 0;
	private String account = "";
	private int activeFlag = 0;
	private boolean useExternal = true;
	public static synchronized AccountStore getInstance() {
		if(instance == null)
			instance = new AccountStore();
		return instance;
	}

	/**
	 * Returns true only when the file exists, decodes, and yields all three keys. Keys read before
	 * a failing one keep their new values: a record missing ifactive still updates amount, then
	 * returns false.
	 */
	public final boolean load(Context ctx) {

		String accountContent = null;
		useExternal = ToolUtils.isSdCardMounted();
		if(useExternal)
			accountContent = ToolUtils.readSdFile(".account_game",".appchina_n");
		else
			accountContent = ToolUtils.readPrivateFile(ctx, ".account_game");
		if(accountContent != null && !accountContent.equals("")) {
			try {
				accountContent = Base64.decode(accountContent);
				JSONObject jo = new JSONObject(accountContent);
				amount = jo.getInt("user_amount");
				activeFlag = jo.getInt("ifactive");
				account = jo.getString("user_account");
				return true;
			} catch(Exception e) {
				return false;
			}
		}
		return false;	
	}


	public final void clear(Context context) {
		if(useExternal) {
			String state = Environment.getExternalStorageState();
			if(state.equals("mounted")) {
				File sdPath = Environment.getExternalStorageDirectory();
				// This is the same path that ToolUtils.writeToSdCard and readSdFile build from the
				// directory name and file name.
				File file = new File((new StringBuilder()).append(sdPath.getAbsolutePath()).append(File.separator).append(".appchina_n").append(File.separator).append(".account_game").toString());
				if(file.exists())
					file.delete();
			}
		} else {
			File filesDir = new File(context.getFilesDir(), ".account_game");
			if(filesDir == null)
				return;
			if(filesDir.exists())
				filesDir.delete();
		}
	}

	/**
	 * Writes the current fields to the location chosen by the last load, replacing the file's
	 * contents; any exception is swallowed.
	 */
	public final void save(Context context) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("user_amount", amount);
			jo.put("ifactive", activeFlag);
			jo.put("user_account", account);
			if(jo.toString() != null) {
				String content = Base64.encode(jo.toString());
				if(useExternal)
					ToolUtils.writeToSdCard(content, ".account_game", ".appchina_n");
				else
					ToolUtils.writePrivateFile(content, ".account_game", context);
			}
		} catch(Exception e) { }
	}

	/**
	 * @return the amount
	 */
	public final int getAmount() {
		return amount;
	}

	/**
	 * @param amount the amount to set
	 */
	public final void setAmount(int amount) {
		this.amount = amount;
	}



	/**
	 * @param account the account to set
	 */
	public final void setAccount(String account) {
		this.account = account;
	}

	/**
	 * @param activeFlag the activeFlag to set
	 */
	public final void setActiveFlag(int activeFlag) {
		this.activeFlag = activeFlag;
	}

}
