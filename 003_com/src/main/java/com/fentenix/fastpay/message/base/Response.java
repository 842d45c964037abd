/*
 * Base for incoming messages: parse checks the JSON envelope, copies the Header fields into public
 * fields and hands the Body string to the subclass's parseBody. The command id given to the
 * constructor is compared with the one in the header, so a reply to a different command is
 * rejected. Two static helpers turn JSON arrays from a body into String arrays or into lists of
 * ParamItem name/value pairs.
 */
package com.fentenix.fastpay.message.base;

import com.fentenix.fastpay.exception.CryptoException;
import com.fentenix.fastpay.exception.InvalidResponseException;
import com.fentenix.fastpay.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class Response implements Serializable {
    public int commandId;
    public int msgId;
    public int version;
    public String tokenId;
    public int retCode;
    public String errorMsg;
    public int keySeq;
    /**
     * Set once by the constructor and read only by parse to check CommandID.
     */
    private int expectedCommandId;

    public Response(int expectedCmdId) {
        this.expectedCommandId = expectedCmdId;
    }

    /**
     * Header fields that are absent or JSON null keep their earlier values, which are 0 for the
     * int fields on a fresh instance.
     */
    public final void parse(JSONObject rsp) throws JSONException, InvalidResponseException, CryptoException {
        if (rsp == null) {
            throw new InvalidResponseException("response is null.");
        }
        JSONObject header = null;
        if (!rsp.isNull("Header")) {
            header = rsp.getJSONObject("Header");
        }
        if (header == null) {
            throw new InvalidResponseException("response is invalid.");
        }
        // The command check runs only when CommandID is present; a header without it passes, and
        // commandId stays as before.
        if (!header.isNull("CommandID")) {
            commandId = header.getInt("CommandID");
            if (this.expectedCommandId != commandId) {
                throw new InvalidResponseException("response is invalid.");
            }
        }
        if (!header.isNull("MsgID")) {
            this.msgId = header.getInt("MsgID");
        }
        if (!header.isNull("Version")) {
            this.version = header.getInt("Version");
        }
        
        if (!header.isNull("TokenID")) {
            this.tokenId = header.getString("TokenID");
        }
        if (!header.isNull("RetCode")) {
            this.retCode = header.getInt("RetCode");
        }
        if (!header.isNull("ErrorMsg")) {
            this.errorMsg = header.getString("ErrorMsg");
        }
        if (!header.isNull("KeySeq")) {
            this.keySeq = header.getInt("KeySeq");
        }
        // Body is read as a string, matching how RequestMessage writes it; an absent or empty body
        // skips parseBody entirely.
        String body = null;
        if (!rsp.isNull("Body")) {
            body = rsp.getString("Body");
        }
        if (!StringUtils.isEmpty(body)) {
            parseBody(body);
        }
    }

    public abstract void parseBody(String str) throws JSONException, InvalidResponseException, CryptoException;

    public static String[] toStringArray(JSONArray array) throws JSONException {
    	// Both null and an empty array give null rather than an empty String array, so callers
    	// must check for null.
    	if(array == null){
			return null;
		}
		int size = array.length();
		if(size == 0){
			return null;
		}
		String[] tempArr = new String[size];
		for(int i = 0 ; i < size ; i++){
			tempArr[i] = array.getString(i);
		}
		return tempArr;
    }

    public static ArrayList toParamList(JSONArray array) throws JSONException, InvalidResponseException {
        if (array == null) {
            return null;
        }
        int size = array.length();
        if (size == 0) {
            return null;
        }
        ArrayList paramList = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            String item = array.getString(i);
            // Each element is taken as JSON text, parsed here and cast to JSONObject; an element
            // holding another kind of value fails the cast.
            JSONObject json = (JSONObject) new JSONTokener(item).nextValue();

            ParamItem paramItem;
            
            paramItem = new ParamItem();
            if (json == null) {
                throw new InvalidResponseException("JSONObject[ParamSchema] is null");
            }
            // UserName only sets the name; if one of the keys below is also present, its branch
            // overwrites the name, so UserName is kept only when none of them is there, and value
            // is not assigned.
            if (!json.isNull("UserName")) {
                paramItem.name = json.getString("UserName");
            }
            // Keys are checked in this order and only the first one present is kept, e.g. an
            // object with both CardType and PhoneNum becomes name CardType with the card type as
            // its value.
            if (!json.isNull("BankName")) {
            	paramItem.name= "BankName";
                paramItem.value = json.getString("BankName");
            } else if(!json.isNull("CardType")){
            	paramItem.name= "CardType";
            	paramItem.value = json.getString("CardType");
            } else if(!json.isNull("BankCode")){
            	paramItem.name= "BankCode";
                paramItem.value = json.getString("BankCode");
            } else if(!json.isNull("CPID")){
            	paramItem.name= "CPID";
                paramItem.value = json.getString("CPID");
            } else if(!json.isNull("UserID")){
            	paramItem.name= "UserID";
                paramItem.value = json.getString("UserID");
            } else if(!json.isNull("NotifyURL")){
            	paramItem.name= "NotifyURL";
                paramItem.value = json.getString("NotifyURL");
            } else if(!json.isNull("AgreeNo")){
            	paramItem.name= "AgreeNo";
                paramItem.value = json.getString("AgreeNo");
            } else if(!json.isNull("SignType")){
            	paramItem.name= "SignType";
                paramItem.value = json.getString("SignType");
            } else if(!json.isNull("SignKey")){
            	paramItem.name= "SignKey";
                paramItem.value = json.getString("SignKey");
            } else if(!json.isNull("PhoneNum")){
            	paramItem.name= "PhoneNum";
                paramItem.value = json.getString("PhoneNum");
            } else if(!json.isNull("CardNum")){
            	paramItem.name= "CardNum";
                paramItem.value = json.getString("CardNum");
            } else if(!json.isNull("SecondConfirm")){
            	paramItem.name= "SecondConfirm";
                paramItem.value = json.getString("SecondConfirm");
            } 
          // An item is added even when no known key matched, leaving its fields as the ParamItem
          // constructor set them.
          paramList.add(paramItem);
        }
        return paramList;
    }
}
