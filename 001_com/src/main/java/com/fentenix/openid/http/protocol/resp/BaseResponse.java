/*
 * Parses a JSON reply into an object holding the common reply fields. parseJson keeps the whole
 * parsed object in jsonObject and copies error_code, error_msg, uid, access_token and
 * client_secret into fields, which the getters and setters then read or replace. parseArray is a
 * separate helper that turns a JSON array into a String array. All fields are transient, so Java
 * serialization carries none of them and a deserialized copy starts with them null.
 */
package com.fentenix.openid.http.protocol.resp;

import android.net.ParseException;

import com.fentenix.openid.http.protocol.interfaze.IResponse;
import com.fentenix.openid.http.protocol.interfaze.ParseJsonException;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseResponse implements IResponse, Serializable
{

	protected transient JSONObject jsonObject;
	protected transient String errorCode;
	protected transient String errorMsg;
	protected transient String uid;
	protected transient String accessToken;
	protected transient String clientSecret;
	
	public final static String CONNECT_TIMEOUT = "-111";

	public BaseResponse()
	{
	}

	/**
	 * The top-level value must be a JSON object, or the cast of the parser result fails. Null or
	 * empty text is rejected with ParseJsonException before any parsing.
	 */
	public void parseJson(String src) throws JSONException, ParseException
	{
		if (src == null || "".equals(src))
		{
			throw new ParseJsonException("response is null.");
		}
		
		JSONTokener parser = new JSONTokener(src);
		jsonObject = (JSONObject) parser.nextValue();
		// isNull is true for a missing key as well as an explicit JSON null, so either case leaves
		// the field with whatever value it held before this call.
		if (!jsonObject.isNull("error_code"))
		{
			this.errorCode = jsonObject.getString("error_code");
		}
		if (!jsonObject.isNull("error_msg"))
		{
			this.errorMsg = jsonObject.getString("error_msg");
		}
		if (!jsonObject.isNull("uid"))
		{
			this.uid = jsonObject.getString("uid");
		}
		if (!jsonObject.isNull("access_token"))
		{
			this.accessToken = jsonObject.getString("access_token");
		}
		if (!jsonObject.isNull("client_secret"))
		{
			this.clientSecret = jsonObject.getString("client_secret");
		}

	}

	/**
	 * Returns null, not an empty array, when the input is null or has no elements. Otherwise each
	 * element is read in order with getString, so ["a","b"] gives {"a","b"}.
	 */
	public String[] parseArray(JSONArray array) throws JSONException
	{
		int length = 0;
		String[] ids = null;
		if (array != null && (length = array.length()) != 0)
		{
			ids = new String[length];
			for (int i = 0; i < length; i++)
			{
				ids[i] = array.getString(i);
			}
		}
		return ids;
	}

	public JSONObject getmJsonObject()
	{
		return jsonObject;
	}

	public void setmJsonObject(JSONObject jsonObject)
	{
		this.jsonObject = jsonObject;
	}

	public String getError_code()
	{
		return errorCode;
	}

	public void setError_code(String error_code)
	{
		this.errorCode = error_code;
	}

	public String getError_msg()
	{
		return errorMsg;
	}

	public void setError_msg(String error_msg)
	{
		this.errorMsg = error_msg;
	}

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public String getAccess_token()
	{
		return accessToken;
	}

	public void setAccess_token(String access_token)
	{
		this.accessToken = access_token;
	}

	public String getClient_secret()
	{
		return clientSecret;
	}

	public void setClient_secret(String client_secret)
	{
		this.clientSecret = client_secret;
	}

}
