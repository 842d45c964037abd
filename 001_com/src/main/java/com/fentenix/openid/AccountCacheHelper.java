/*
 * Keeps a list of login accounts (user name, userDc, login time) in a file named ".openid", stored
 * as Base64-encoded JSON. The file lives under ".fentenix" on external storage when it is mounted,
 * and in the app's private files otherwise. Each list operation first calls loadAccounts to refill
 * the shared accounts list from the file, changes the list, then calls persist to rewrite the
 * whole file. persist stores a fresh key sequence from DesProxy plus the flag key name encrypted
 * with it. loadAccounts decrypts that flag and deletes the file when the flag does not match, the
 * sequence is missing, or an account reports itself tampered.
 */
package com.fentenix.openid;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.fentenix.openid.utils.Base64;
import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountCacheHelper {

	/**
	 * Created on the first getInstance call; only getInstance is synchronized, so the list methods
	 * themselves are not.
	 */
	private static AccountCacheHelper instance = null;
    /**
     * Reset at the start of both loadAccounts and persist, so the mount state at that moment picks
     * where the file is read or written; a file in the other location is ignored.
     */
    private boolean useSdCard = true;

    private AccountCacheHelper(){}

	/**
	 * Raw list of AccountBean shared by every method; loadAccounts clears and refills it and
	 * returns this same list object.
	 */
	ArrayList accounts = new ArrayList();
    private static String keySeqName = "keyseq";
    private static String flagKeyName = "key_cache_flag";
    private static String accountListKeyName = "key_account_list";
    /**
     * Static, so it outlives a single load: loadAccounts sets it from the file, persist sets it
     * from DesProxy.runInitKey, and both use it as the key for the flag.
     */
    static int keySeq = -1;
	
	public static synchronized AccountCacheHelper getInstance() {
		if (instance == null) {
			instance = new AccountCacheHelper();
		}
		return instance;
	}
	
	/**
	 * Loads the cached account list from the SD card or the app's private storage,
	 * sorted with the most recent login first.
	 */
    final ArrayList loadAccounts(Context context){
        try {
            accounts.clear();

            // Chooses between the external and private file for this read.
            useSdCard = ToolUtils2.isExternalStorageMounted();
    	    String cacheContent;
            if (useSdCard)
        	    cacheContent = readSdCardFile();
            else
        	    cacheContent = readCacheFile(context);
    	    // A null result (missing or unreadable file) or an empty string leaves the list empty
    	    // without deleting anything.
    	    if (cacheContent != null && !cacheContent.equals("")){
                    try {
						String decoded = Base64.decode(cacheContent);
						LogUtil.e("json " + decoded);
						JSONObject json;
                        json = new JSONObject(decoded);
						if (!json.isNull(keySeqName)){
							keySeq = json.getInt(keySeqName);
							LogUtil.e("key seq " + keySeq);
						}
						// When the JSON has no keyseq field, keySeq keeps whatever value it
						// already held in this process, so this branch wipes the cache only if no
						// sequence was ever read or generated.
						if (keySeq == -1){
							clearCache(context);
							return accounts;
						}
						// persist stored encryptLocParam("key_cache_flag", keySeq); decrypting
						// with the stored keySeq must give that same text back, otherwise the
						// cache is deleted. A missing flag field skips this check.
						if (!json.isNull(flagKeyName)){
							String flags = json.getString(flagKeyName);
							LogUtil.e("keyCache flag " + flags + " key_seq " + keySeq);
							flags = DesProxy.decryptLocParam(flags, keySeq);
							LogUtil.e("keyCache flags " + flags);
							if (!flagKeyName.equals(flags)){
								LogUtil.e("发生变化, 清空");
								clearCache(context);
								return accounts;
							}
						}
						if (!json.isNull(accountListKeyName)) {
							JSONArray jsonArray = json.getJSONArray(accountListKeyName);
							LogUtil.e("账号数量" + " " + jsonArray.length());
							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									json = jsonArray.getJSONObject(i);
									if (json != null) {
										AccountBean account = new AccountBean(context);
										account.parseJson(json);
										// One tampered entry discards every account, including
										// those already parsed, and breaks out, so an empty list
										// is returned.
										if (account.tampered){
											LogUtil.e("发生变化, 清空");
											accounts.clear();
											clearCache(context);
											break;
										}
										accounts.add(account);
									}
								}
								
								// Newest login first; the order callers index into, for example in
								// removeAccount.
								Collections.sort(accounts, new AccountComparator());
								for (int i = 0; i < accounts.size(); i++) {
									LogUtil.e(((AccountBean) accounts.get(i)).getTimemillions());
								}
							}
						}else{
							LogUtil.e("账号为空");
						}
                    } catch (Exception e) {
                    	// Unlike clearCache, this deletes only the file at the location chosen by
                    	// useSdCard for this load.
                    	LogUtil.e("json account cache error" + e.toString());
                        if (useSdCard)
                        	cleanFileFromSDCard();
                        else
                        	cleanFileFromCache(context);
                        accounts.clear();
                    }
    	    }

        } catch (Exception e) {
        	LogUtil.e("getAccountList " + e.toString());
            accounts.clear();
            clearCache(context);
        }
        return accounts;
    }

    /**
     * Checks the mount state again instead of reading useSdCard.
     */
    private static void clearCache(Context context){
    	if (ToolUtils2.isExternalStorageMounted())cleanFileFromSDCard();
    	else cleanFileFromCache(context);
    }

    /**
     * Matches the user name exactly. A match gets its userDc and time replaced in place; otherwise
     * a new entry is appended. The append position does not last, because the next load sorts the
     * newest first.
     */
    final void saveAccount(Context context, String loginName, String userDc)
    {

        loadAccounts(context);
        for (int i = 0; i < accounts.size(); i++) {
        	AccountBean account = (AccountBean) accounts.get(i);
            if(account.getusername().equals(loginName))
            {
            	account.setUserDc(userDc);
            	// The time is kept as a decimal string of milliseconds, which AccountComparator
            	// parses back.
            	account.setTimemillions(new Date().getTime() + "");
                persist(context);
                return;
            }
        }

        AccountBean account = new AccountBean(context);
        account.setusername(loginName);
        account.setUserDc(userDc);
        account.setTimemillions(new Date().getTime() + "");
        accounts.add(account);
        persist(context);
    }

    /**
     * index counts into the freshly loaded list sorted newest first, so the caller's index must
     * come from that order.
     */
    final void removeAccount(Context context, int index){
        loadAccounts(context);
        accounts.remove(index);
        persist(context);
    }
    
    /**
     * Returns the userDc of the first matching name in recency order, or null when no name
     * matches.
     */
    public String getUserDcByUserName(Context context, String userName){
        loadAccounts(context);
        for (int i = 0; i < accounts.size(); i++) {
        	AccountBean account = (AccountBean) accounts.get(i);
            if(!TextUtils.isEmpty(account.getusername()) && account.getusername().equals(userName)){
            	return account.getUserDc();
            }
        }
        return null;
    }
    
    /**
     * Clears only the first account holding this userDc; the file is rewritten only when one was
     * found.
     */
    final void clearUserDc(Context context, String userDC){
        loadAccounts(context);
        boolean found = false;
        for (int i = 0; i < accounts.size(); i++) {
        	AccountBean account = (AccountBean) accounts.get(i);
            if(!TextUtils.isEmpty(account.getUserDc()) && account.getUserDc().equals(userDC)){
            	account.setUserDc(null);
            	found = true;
            	break;
            }
        }
        if (found) persist(context);
    }
    
    /**
     * An empty or null userName matches nothing, so the file is left unchanged.
     */
    final void clearUserDcByUserName(Context context, String userName){
        loadAccounts(context);
        boolean found = false;
        for (int i = 0; i < accounts.size(); i++) {
        	AccountBean account = (AccountBean) accounts.get(i);
            if(!TextUtils.isEmpty(userName) && account.getusername().equals(userName)){
            	account.setUserDc(null);
            	found = true;
            	break;
            }
        }
        if (found) persist(context);
    }

	private void persist(Context context)
	{
		useSdCard = ToolUtils2.isExternalStorageMounted();
        JSONObject json = new JSONObject();
		// A new sequence on every write, so the stored flag ciphertext changes with each save,
		// while the list and flag are written under the same sequence that load will read back.
		keySeq = DesProxy.runInitKey();
		if (accounts != null) {
			JSONArray jsonArray = new JSONArray();
			Iterator iterator = accounts.iterator();
			while (iterator.hasNext()) {
				AccountBean account = (AccountBean) iterator.next();
				try {
					JSONObject jsonAccount = new JSONObject();
					// An account whose toJson throws is logged and left out of the saved array.
					jsonAccount = account.toJson();
					jsonArray.put(jsonAccount);
				} catch (Exception e) {
					LogUtil.e("account item " + e.toString());
				}
			}
			// If a put fails, the file is still written with the keys added before the failure.
			try {
	            	json.put(accountListKeyName, jsonArray);
	            	json.put(keySeqName, keySeq);
		        	json.put(flagKeyName, DesProxy.encryptLocParam(flagKeyName, keySeq));
            } catch (Exception e) {
            	LogUtil.e("account list " + e.toString());
            }
            // Replaces the previous file contents completely; both save paths overwrite rather
            // than append.
            String resultFile = Base64.encode(json.toString());
            if (useSdCard)
            	save2SdCard(resultFile);
            else
            	save2Cache(context, resultFile);
		}
	}

    /**
     * Deletes external/.fentenix/.openid only while storage is mounted.
     */
    public static void cleanFileFromSDCard() {
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            File filePath = Environment.getExternalStorageDirectory();
            File file = new File(filePath.getAbsolutePath() + File.separator + ".fentenix" + File.separator + ".openid");
            if (file.exists())file.delete();
        }
    }
    
    /**
     * Removes the private-storage copy named ".openid".
     */
    public static void cleanFileFromCache(Context context){
    	File file = context.getFileStreamPath(".openid");
        if (file != null)
        	if (file.exists())file.delete();
    }

    /**
     * Creates the ".fentenix" directory and the file when missing; any I/O error is logged and the
     * write is lost.
     */
    private void save2SdCard(String resultFile){
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            try {
                File filePath = Environment.getExternalStorageDirectory();
                File file = new File(filePath.getAbsolutePath() + File.separator + ".fentenix");
                File file2 = new File(filePath.getAbsolutePath() + File.separator + ".fentenix" + File.separator + ".openid");
                if(!file.exists()) {
                    file.mkdir();
                    file2.createNewFile();
                } else {
                    if(!file2.exists()) {
                        file2.createNewFile();
                    }
                }
                FileOutputStream fout = new FileOutputStream(file2);
                fout.write(resultFile.getBytes());
                fout.close();

            } catch (Exception ex) {
                LogUtil.e(ex.toString());

            }
        }
    }
    
    /**
     * MODE_PRIVATE truncates the existing file before writing.
     */
    private void save2Cache(Context context, String resultFile){
        try {
            FileOutputStream fout = context.openFileOutput(".openid", Context.MODE_PRIVATE);
            fout.write(resultFile.getBytes());
            fout.close();
        } catch (Exception ex) {
			LogUtil.e(ex.toString());
        }
    }

    /**
     * Reads every byte into memory; any failure, including a missing file, returns null silently.
     */
    private static String readCacheFile(Context context){
        try {
            FileInputStream fin = context.openFileInput(".openid");
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte buffer[] = new byte[1024];
            int buflen = 0;
            while((buflen = fin.read(buffer)) != -1) {
                bout.write(buffer, 0, buflen);
            }
            fin.close();
            bout.close();
            return bout.toString();

        } catch (Exception ex) {
        }
        return null;
    }
    
    /**
     * Joins non-blank lines with no separator, so a Base64 text split over lines is rebuilt into
     * one string; returns null when storage is not mounted or the file is absent.
     */
    private static String readSdCardFile(){
	    if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
	        try {
	            File filePath = Environment.getExternalStorageDirectory();
	            File file2 = new File(filePath.getAbsolutePath() + File.separator + ".fentenix" + File.separator + ".openid");
	            if(!file2.exists())return null;
	            FileInputStream fs = new FileInputStream(file2);
	            InputStreamReader iReader = new InputStreamReader(fs);
	            BufferedReader iBuffer = new BufferedReader(iReader);
	            String line = "";
	            String newLine = "";

	            while((line = iBuffer.readLine()) != null) {
	                if(line.trim().length() > 0) {
	                    newLine += line;
	                }
	            }
	            fs.close();
	            return newLine;
	        } catch (Exception ex) {
	        	LogUtil.e(ex.toString());
	        }
	    }
	    return null;
    }
    
    // orders accounts by login time, most recent first
    final class AccountComparator implements Comparator {
        /**
         * A timestamp that fails to parse counts as 0 and sorts last. Example: times "200" and
         * "100" give time2 < time1, so -1, and 200 comes first.
         */
        private int compareTimes(AccountBean object1 , AccountBean object2) {
        	long time1;
        	long time2;
        	try{
        		time1 = Long.parseLong(object1.getTimemillions());
        	}catch (Exception e){
        		time1 = 0; 
        	}
        	try{
        		time2 = Long.parseLong(object2.getTimemillions());
        	}catch (Exception e){
        		time2 = 0; 
        	}
        	if (time2 > time1) return 1;
        	else if (time2 < time1) return -1;
        	else return 0;
        }

		public int compare(Object arg0, Object arg1) {
			return compareTimes((AccountBean)arg0, (AccountBean)arg1);
		}
    }

}
