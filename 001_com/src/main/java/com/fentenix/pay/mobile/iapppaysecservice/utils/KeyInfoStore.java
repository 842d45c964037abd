/*
 * Holds one process-wide set of key material (a key sequence number, a device value, and server
 * and client key strings) and persists it as a JSON object passed through StringCodec before
 * writing. load fills the fields from the private file, or from the external copy when the private
 * one is empty, and records in useExternalStorage where they came from. save2 then writes the
 * private file and, if the data came from external storage, removes that copy. The setters change
 * memory only, so save2 must follow them for changes to persist, and clear resets memory without
 * touching files.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

import com.fentenix.codec.StringCodec;

import org.json.JSONObject;

public final class KeyInfoStore {

	private String deviceDc;

	/**
	 * -1 means no sequence is held; save2 writes key_seq only when it is 0 or more, so a cleared
	 * store leaves it out.
	 */
	private int keySeq = -1;

    private String serverPublicKey;

    private String serverModulusKey;

    private String clientPrivateKey;

    private String clientModulusKey;

    private static KeyInfoStore instance=null;

    /**
     * True only while the current fields were read from the external copy; it tells deleteKeyFile
     * and save2 to remove that copy.
     */
    private boolean useExternalStorage = false;

    /**
     * Synchronized so concurrent first calls create a single instance; the instance methods
     * themselves are not synchronized.
     */
    public synchronized static KeyInfoStore getInstance() {
        if(instance==null) {
            instance=new KeyInfoStore();
        }
        return instance;
    }

    private KeyInfoStore() {
    	
    }

    /**
     * Resets memory only; any key file stays on disk and the next load reads it again.
     */
    public void clear() {
        keySeq = -1;
        deviceDc = null;
        serverPublicKey = null;
        serverModulusKey = null;
        clientPrivateKey = null;
        clientModulusKey = null;
    }
    public void setDeviceDc(String uuid){
        this.deviceDc = uuid;
    }
    // load
    public void load(Context context) {
        // key file is kept in private storage; an older copy on external storage is picked up once
        useExternalStorage = false;
        String value = ToolUtils2.readPrivateFile(context, ".fentenix");
        // The external copy is consulted only when the private file is null or empty and external
        // storage is mounted.
        if((value == null || value.equals("")) && ToolUtils2.isExternalStorageMounted()) {
            value = ToolUtils2.readExternalFile(".userflag");
            useExternalStorage = value != null && !value.equals("");
        }
        if(value == null || value.equals("")) {
            // value is not exists, clean
            clear();
        } else {
            // A decode or JSON failure is only logged; fields read before the failure stay set,
            // the rest keep their earlier values, and keys absent or null in the JSON likewise
            // keep earlier values.
            try {
                String json = StringCodec.decode(value);
                JSONObject job = new JSONObject(json);
                if(!job.isNull("key_seq")){
                    keySeq = job.getInt("key_seq");
                }
                if(!job.isNull("device_dc")){
                    this.deviceDc = job.getString("device_dc");
                }
                if(!job.isNull("serv_publickey")){
                    serverPublicKey = job.getString("serv_publickey");
                }
                if(!job.isNull("serv_modulekey")){
                    serverModulusKey = job.getString("serv_modulekey");
                }
                if(!job.isNull("client_privatekey")){
                    clientPrivateKey = job.getString("client_privatekey");
                }
                if(!job.isNull("client_modulekey")){
                    clientModulusKey = job.getString("client_modulekey");
                }
            } catch(Exception ex) {
                Logger.log("InitKeyHelper", "parseJson()", ex.toString());
            }
        }
    }

    /**
     * Removes the external copy first when the fields came from there, then the private file named
     * .fentenix; the in-memory fields are left unchanged.
     */
    public void deleteKeyFile(Context context) {
    	Log.e("xxx", "clean");
        if(useExternalStorage) {
            deleteExternalKeyFile();
            useExternalStorage = false;
        }
        File dir = context.getFileStreamPath(".fentenix");
        if (dir != null && dir.exists()) {
            dir.delete();
        }
    }

    private void deleteExternalKeyFile() {
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();
            File file = new File(sdDir.getAbsolutePath() + File.separator + ".fentenix" + File.separator + ".userflag");
            if(file.exists()) {
                file.delete();
            }
        }
    }

	public void save2(Context context) {
        try {
        	JSONObject job=new JSONObject();
        	// Negative keySeq and null or empty strings are left out of the JSON; for example,
        	// with keySeq -1 and only deviceDc set, the object holds just device_dc.
        	if(keySeq >= 0) {
                job.put("key_seq", keySeq);
            }
        	if(!TextUtils.isEmpty(this.deviceDc)){
                job.put("device_dc", this.deviceDc);
            }
            if(!TextUtils.isEmpty(this.serverPublicKey)){
                job.put("serv_publickey",this.serverPublicKey);
            }
            if(!TextUtils.isEmpty(this.serverModulusKey)){
                job.put("serv_modulekey", this.serverModulusKey);
            }
            if(!TextUtils.isEmpty(this.clientPrivateKey)){
                job.put("client_privatekey", this.clientPrivateKey);
            }
            if(!TextUtils.isEmpty(this.clientModulusKey)){
                job.put("client_modulekey", this.clientModulusKey);
            }
            if(job.toString() != null){

    	    	// The encoded JSON is written only to the private file; the external copy is then
    	    	// deleted so a later load reads the private file, and a failure while deleting it
    	    	// is ignored but the flag is still reset.
    	    	String value = StringCodec.encode(job.toString());
                ToolUtils2.writeFlagFile(value, ".fentenix", context);
    	    	if(useExternalStorage) {
                    try {
                        deleteExternalKeyFile();
                    } catch(Exception ex) {
                    }
                    useExternalStorage = false;
                }
            }
        } catch(Exception ex) {
            Logger.log("InitKeyHelper", "save()", ex.toString());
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
