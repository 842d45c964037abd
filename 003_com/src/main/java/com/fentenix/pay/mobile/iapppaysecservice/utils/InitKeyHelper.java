/*
 * Holds the key sequence number, the server public key and modulus, and the client private key and
 * modulus in one process-wide instance. load reads a DataCodec-encoded JSON string from the
 * internal flag cache, and falls back to external storage only when that cache is empty and
 * storage is mounted; parseJson then fills the fields. save2 encodes the current fields back to
 * the internal cache and removes the external copy. load also records whether external storage is
 * mounted, and deleteStored and save2 rely on that, so load should run before them.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import secure.storage.codec.DataCodec;

/**
 * 管理密钥
 *
 */
public final class InitKeyHelper {
	
	private static InitKeyHelper instance = null;
	/**
	 * -1 means no key sequence: save2 leaves it out, and PayPreferences.remove then skips the
	 * encrypted key form.
	 */
	private int keySeq = -1;
	private String serverPublicKey;
	private String serverModulusKey;
	private String clientPrivateKey;
	private String clientModulusKey;
	
	/**
	 * Stays true until load checks the actual storage state.
	 */
	private boolean sdCardAvailable = true;

	private InitKeyHelper(){}
	
	public static synchronized InitKeyHelper getInstance(){
		if(instance == null)
			instance = new InitKeyHelper();
		return instance;
	}
	
	/**
	 * 清除内存中的密钥参数
	 */
	public void clear(){
		keySeq = -1;
		serverPublicKey = null;
		serverModulusKey = null;
		clientPrivateKey = null;
		clientModulusKey = null;
	}

	public void load(Context context) {
		sdCardAvailable = DeviceInfoUtils.isExternalStorageMounted();
		String data = DeviceInfoUtils.readFlagCache(context);
		if(TextUtils.isEmpty(data) && sdCardAvailable){
			data = DeviceInfoUtils.readUserFlag();
		}
		if (!TextUtils.isEmpty(data)) {
			parseJson(data);
		} else {
			clear();
		}
	}
	
	/**
	 * A key that is absent or JSON null leaves its field unchanged, so values from earlier loads
	 * or setters can survive; a decode or parse error is logged, and fields assigned before the
	 * error keep their new values.
	 */
	private void parseJson(String data) {
		try {
			JSONObject json = new JSONObject(DataCodec.decode(data));

			if (!json.isNull("key_seq")) {
				keySeq = json.getInt("key_seq");
			}
			
			if (!json.isNull("serv_publickey")) {
				serverPublicKey = json.getString("serv_publickey");
			}
			
			if (!json.isNull("serv_modulekey")) {
				serverModulusKey = json.getString("serv_modulekey");
			}
			
			if (!json.isNull("client_privatekey")) {
				clientPrivateKey = json.getString("client_privatekey");
			}

			if (!json.isNull("client_modulekey")) {
				clientModulusKey = json.getString("client_modulekey");
			}
		} catch (Exception e) {
			LogUtil.log("InitKeyHelper", "parseJson()", e.toString());
		}
	}
	
	public void deleteStored(Context context) {
		if(sdCardAvailable){
			//删除SD卡中存储的数据
			DeviceInfoUtils.deleteUserFlag();
		}
		//删除手机内部存储数据
		DeviceInfoUtils.deleteFlagDir(context);
	}
	
	/**
	 * Writes only a non-negative sequence and non-empty strings, so after clear the stored object
	 * is an empty JSON object.
	 */
	public void save2(Context context) {
		try {
			JSONObject copy = new JSONObject();
			if (keySeq >= 0) {
				copy.put("key_seq", keySeq);
			}
			
			if (!TextUtils.isEmpty(serverPublicKey)) {
				copy.put("serv_publickey", serverPublicKey);
			}
			
			if (!TextUtils.isEmpty(serverModulusKey)) {
				copy.put("serv_modulekey", serverModulusKey);
			}
			
			if (!TextUtils.isEmpty(clientPrivateKey)) {
				copy.put("client_privatekey", clientPrivateKey);
			}
			
			if (!TextUtils.isEmpty(clientModulusKey)) {
				copy.put("client_modulekey", clientModulusKey);
			}
			
    		if (copy.toString() != null) {
    			String data = DataCodec.encode(copy.toString());
    			
    			// The internal cache becomes the only copy; the external one is deleted if storage
    			// was mounted at the last load.
    			DeviceInfoUtils.writeFlagCache(data, context);
    			if(sdCardAvailable){
    				DeviceInfoUtils.deleteUserFlag();
    			}
    		}
		} catch (Exception e) {
			LogUtil.log("InitKeyHelper", "save()", e.toString());
		}
	}
	
	public int getKeySeq() {
		return keySeq;
	}


	public void setKeySeq(int keySeq) {
		this.keySeq = keySeq;
	}

	public String getServerPublicKey() {
		return serverPublicKey;
	}

	public void setServerPublicKey(String serverPublicKey) {
		this.serverPublicKey = serverPublicKey;
	}

	public String getServerModulusKey() {
		return serverModulusKey;
	}

	public void setServerModulusKey(String serverModulusKey) {
		this.serverModulusKey = serverModulusKey;
	}

	public String getClientPrivateKey() {
		return clientPrivateKey;
	}

	public void setClientPrivateKey(String clientPrivateKey) {
		this.clientPrivateKey = clientPrivateKey;
	}

	public String getClientModulusKey() {
		return clientModulusKey;
	}

	public void setClientModulusKey(String clientModulusKey) {
		this.clientModulusKey = clientModulusKey;
	}
}
