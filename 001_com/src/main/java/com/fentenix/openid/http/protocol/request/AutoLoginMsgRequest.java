/*
 * Adds an access_token form field, when one is set, to the common request parameters.
 */
package com.fentenix.openid.http.protocol.request;

import android.text.TextUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AutoLoginMsgRequest extends BaseRequest {

    private String accessToken;

    /**
     * @param accessToken the access_token to set
     */
    public void setAccess_token(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * @return the access_token
     */
    public String getAccess_token() {
        return accessToken;
    }
    
    @Override
     public List getHttpPostRarams(){
        // Skips the field for null or empty tokens. Each call appends to the inherited list, which
        // toHttpPostParams then extends with the common fields.
        if(!TextUtils.isEmpty(accessToken)){
        	params.add(new BasicNameValuePair("access_token", accessToken.toString()));
        }
        return params;
    }

}
