/*
 * Wraps the private SharedPreferences file "pay_default" and commits every write at once through
 * the one Editor created in the Context constructor. Getters return false, 0 or the caller's
 * default when a key is absent.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class PayPreferences {

    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PayPreferences() {}

    public PayPreferences(Context ctx) {
        this.context = ctx;
        prefs = this.context.getSharedPreferences("pay_default", ctx.MODE_PRIVATE);
        editor = prefs.edit();
    }

	public final void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);

        editor.commit();
    }	
	
	public final boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }
    
    public final void putInt(String key, int value) {
        editor.putInt(key, value);
        
        editor.commit();        
    }

    public final int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public final void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Every key and value is cast to String, so other types throw ClassCastException; all entries
     * are saved in a single commit.
     */
    public final void putAll(Map map) {
        Set set = map.entrySet();
        String key;
        String value;
        // The update clause stores each entry after the loop body has read its key and value.
        for (Iterator iterator = set.iterator(); iterator.hasNext(); editor.putString(key, value)) {
            java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
            key = (String) entry.getKey();
            value = (String) entry.getValue();
        }
        editor.commit();
    }

    public final String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * Removes the plain key and, when a sequence exists and encryption returns a non-empty name,
     * its encrypted form too, all in one commit.
     */
    public final void remove(String key) {
        // once a local key sequence exists, the key may also be stored in its encrypted form
        int keySeq = InitKeyHelper.getInstance().getKeySeq();
        if (keySeq != -1) {
            String encryptedKey = DesProxy.encryptLocal(key, keySeq);
            if (!StringUtils.isEmpty(encryptedKey)) {
                editor.remove(encryptedKey);
            }
        }

        editor.remove(key);

        editor.commit();
    }

}
