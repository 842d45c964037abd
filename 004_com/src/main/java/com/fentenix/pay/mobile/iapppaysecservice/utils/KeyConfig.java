/*
 * Holds one process-wide key set: a key sequence number, the server public key and its modulus,
 * and the client private key and its modulus. load reads a Base64-encoded JSON record from
 * app-private storage through ToolUtils. If that record is missing, it first moves an older copy
 * from external storage. save2 writes the current fields back in the same format. A keySeq of -1
 * means no key is loaded, and PreferenceStore reads that value to decide whether to encrypt.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.fentenix.openid.utils.Base64;

import java.io.File;

import org.json.JSONObject;

public final class KeyConfig {
	private static KeyConfig instance = null; // 单例模式要用的变量
	/**
	 * -1 is the "no key" sentinel; clear and a fresh instance both start here.
	 */
	private int keySeq = -1; // 密钥编号
	private String serverPublicKey; // 服务器公钥
	private String serverModulusKey; // 服务器模数
	private String clientPrivateKey; // 客户端私钥
	private String clientModulusKey; // 客户端模数

	private boolean useExternalStorage = false; // 是否使用扩展存储：true-是，false-否

	/**
	 * 构造函数
	 */
	private KeyConfig() {
	}

	/**
	 * 获得该类实例
	 * 
	 * @return KeyConfig 该类实例
	 */
	public synchronized static KeyConfig getInstance() {
		// 检测是否已有该类实例
		if (null == instance) {
			// 新建该类实例
			instance = new KeyConfig();
		}
		return instance;
	}

	/**
	 * 密钥对象清除相关记录
	 */
	public void clear() {
		// 重置变量状态
		keySeq = -1;
		// Returns every field to the state of a new instance; load relies on this when nothing is
		// stored.
		serverPublicKey = null;
		serverModulusKey = null;
		clientPrivateKey = null;
		clientModulusKey = null;
	}

	/**
	 * 从文件里面装入信息
	 * 
	 * @param context
	 */
	public void load(Context context) {
		// 密钥只保存在应用私有目录
		useExternalStorage = false;

		// 获取密钥协商时保存公钥的文件内容
		String savestr = ToolUtils.readPrivateFile(context, ".appchina");
		// 私有目录中没有时，迁移sd卡上的旧文件
		if ((savestr == null || savestr.equals("")) && ToolUtils.isSdCardMounted()) {
			// Migration: the external copy is written into private storage when it has content.
			savestr = ToolUtils.readSdFile(".userflag", ".appchina");
			if (savestr != null && !savestr.equals("")) {
				ToolUtils.writePrivateFile(savestr, ".appchina", context);
			}
			// The external copy is deleted whether or not it held anything, so migration is
			// attempted at most once per old file.
			deleteExternalFile();
		}
		// 判断密钥协商时保存公钥的文件内容是否为空
		if (savestr == null || savestr.equals("")) {
			// 清除密钥对象相关记录
			clear();
			// Resets the fields so values from an earlier load or setter do not survive an empty
			// record.
			return;
		}
		// 先使用Base64解码文件内容，再转化为JSON对象
		try {
			// Keys absent from the JSON leave their fields as they were. A decode or parse failure
			// is only logged and clear is not called, so fields assigned before the failure keep
			// their new values.
			JSONObject jo = new JSONObject(Base64.decode(savestr));
			// 判断是否有密钥编号
			if (!jo.isNull("key_seq")) {
				// getInt throws on a non-numeric value, which lands in the catch below.
				keySeq = jo.getInt("key_seq");
			}

			// 判断是否有服务器公钥
			if (!jo.isNull("serv_publickey")) {
				serverPublicKey = jo.getString("serv_publickey");
			}

			// 判断是否有服务器公钥的模数
			if (!jo.isNull("serv_modulekey")) {
				serverModulusKey = jo.getString("serv_modulekey");
			}

			// 判断是否有客户端私钥
			if (!jo.isNull("client_privatekey")) {
				clientPrivateKey = jo.getString("client_privatekey");
			}

			// 判断是否有客户端私钥的模数
			if (!jo.isNull("client_modulekey")) {
				clientModulusKey = jo.getString("client_modulekey");
			}
		} catch (Exception e) {
			LogUtil.log("InitKeyHelper", "parseJson()", e.toString());
		}
	}

	/**
	 * 删除所有相关信息
	 * 
	 * @param context
	 */
	public void delete(Context context) {
		File dir = null;
		// 删除扩展存储上的旧文件
		deleteExternalFile();
		// Runs after the external copy is removed; the directory is deleted only if getDir
		// returned one that exists.
		dir = context.getDir(".appchina", Context.MODE_PRIVATE);
		if (dir != null && dir.exists()) {
			dir.delete();
		}
	}

	/**
	 * 删除扩展存储上的密钥文件
	 */
	private void deleteExternalFile() {
		// Acts only while external storage is mounted. The target path is <external
		// root>/.appchina/.userflag.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File filDir = Environment.getExternalStorageDirectory();
			File saveFile = new File(filDir.getAbsolutePath() + File.separator + ".appchina"
					+ File.separator + ".userflag");
			if (saveFile.exists()) {
				saveFile.delete();
			}
		}
	}

	/**
	 * 密钥协商之后保存公钥加密后的数据
	 * 
	 * @param context
	 */
	public void save2(Context context) {
		try {
			JSONObject jo = new JSONObject();
			// 保存初始密钥编号
			if (keySeq >= 0) {
				jo.put("key_seq", keySeq);
			}
			// 保存服务器公钥
			if (!TextUtils.isEmpty(serverPublicKey)) {
				jo.put("serv_publickey", serverPublicKey);
			}
			// 保存服务器公钥的模数
			if (!TextUtils.isEmpty(serverModulusKey)) {
				jo.put("serv_modulekey", serverModulusKey);
			}
			// 保存客户端私钥
			if (!TextUtils.isEmpty(clientPrivateKey)) {
				jo.put("client_privatekey", clientPrivateKey);
			}
			// 保存客户端私钥的模数
			if (!TextUtils.isEmpty(clientModulusKey)) {
				jo.put("client_modulekey", clientModulusKey);
			}

			// 判断是否有相关数据
			if (null != jo.toString()) {
				// With no fields set the object is "{}", which is still encoded and written,
				// replacing any earlier record.
				String userFlag = Base64.encode(jo.toString());
				// 保存到应用私有目录
				ToolUtils.writePrivateFile(userFlag, ".appchina", context);
			}
		} catch (Exception ee) {
			// Failures are only logged, and LogUtil writes nothing unless debugging is switched
			// on.
			LogUtil.log("InitKeyHelper", "save()", ee.toString());
		}
	}

	/**
	 * 获取密钥编号
	 * 
	 * @return keySeq 密钥编号
	 */
	public int getKeySeq() {
		return keySeq;
	}

	/**
	 * 设置密钥编号
	 * 
	 * @param keySeq
	 *            密钥编号
	 */
	public void setKeySeq(int keySeq) {
		this.keySeq = keySeq;
	}

	/**
	 * 获取服务器公钥
	 * 
	 * @return serverPublicKey 服务器公钥
	 */
	public String getServerPublicKey() {
		return serverPublicKey;
	}

	/**
	 * 设置服务器公钥
	 * 
	 * @param serverPublicKey
	 *            服务器公钥
	 */
	public void setServerPublicKey(String serverPublicKey) {
		this.serverPublicKey = serverPublicKey;
	}

	/**
	 * 获取服务器公钥的模数
	 * 
	 * @return serverModulusKey 服务器公钥的模数
	 */
	public String getServerModulusKey() {
		return serverModulusKey;
	}

	/**
	 * 设置服务器公钥的模数
	 * 
	 * @param serverModulusKey
	 *            服务器公钥的模数
	 */
	public void setServerModulusKey(String serverModulusKey) {
		this.serverModulusKey = serverModulusKey;
	}

	/**
	 * 获取客户端私钥
	 * 
	 * @return clientPrivateKey 客户端私钥
	 */
	public String getClientPrivateKey() {
		return clientPrivateKey;
	}

	/**
	 * 设置客户端私钥
	 * 
	 * @param clientPrivateKey
	 *            客户端私钥
	 */
	public void setClientPrivateKey(String clientPrivateKey) {
		this.clientPrivateKey = clientPrivateKey;
	}

	/**
	 * 获取客户端私钥的模数
	 * 
	 * @return clientModulusKey 客户端私钥的模数
	 */
	public String getClientModulusKey() {
		return clientModulusKey;
	}

	/**
	 * 设置客户端私钥的模数
	 * 
	 * @param clientModulusKey
	 *            客户端私钥的模数
	 */
	public void setClientModulusKey(String clientModulusKey) {
		this.clientModulusKey = clientModulusKey;
	}
}
