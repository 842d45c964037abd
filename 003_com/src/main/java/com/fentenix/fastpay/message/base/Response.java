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
    private int expectedCommandId;

    public Response(int expectedCmdId) {
        this.expectedCommandId = expectedCmdId;
    }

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
            JSONObject json = (JSONObject) new JSONTokener(item).nextValue();

            ParamItem item2;
            
            item2 = new ParamItem();
            if (json == null) {
                throw new InvalidResponseException("JSONObject[ParamSchema] is null");
            }
            if (!json.isNull("UserName")) {
                item2.name = json.getString("UserName");
            }
            if (!json.isNull("BankName")) {
            	item2.name= "BankName";
                item2.value = json.getString("BankName");
            } else if(!json.isNull("CardType")){
            	item2.name= "CardType";
            	item2.value = json.getString("CardType");
            } else if(!json.isNull("BankCode")){
            	item2.name= "BankCode";
                item2.value = json.getString("BankCode");
            } else if(!json.isNull("CPID")){
            	item2.name= "CPID";
                item2.value = json.getString("CPID");
            } else if(!json.isNull("UserID")){
            	item2.name= "UserID";
                item2.value = json.getString("UserID");
            } else if(!json.isNull("NotifyURL")){
            	item2.name= "NotifyURL";
                item2.value = json.getString("NotifyURL");
            } else if(!json.isNull("AgreeNo")){
            	item2.name= "AgreeNo";
                item2.value = json.getString("AgreeNo");
            } else if(!json.isNull("SignType")){
            	item2.name= "SignType";
                item2.value = json.getString("SignType");
            } else if(!json.isNull("SignKey")){
            	item2.name= "SignKey";
                item2.value = json.getString("SignKey");
            } else if(!json.isNull("PhoneNum")){
            	item2.name= "PhoneNum";
                item2.value = json.getString("PhoneNum");
            } else if(!json.isNull("CardNum")){
            	item2.name= "CardNum";
                item2.value = json.getString("CardNum");
            } else if(!json.isNull("SecondConfirm")){
            	item2.name= "SecondConfirm";
                item2.value = json.getString("SecondConfirm");
            } 
          paramList.add(item2);
        }
        return paramList;
    }
}
