/*
 * Holds one app-usage statistics event as public fields and converts it to and from JSON.
 * getJSONObject writes msgtype plus every non-empty field into a new object. parseJson reads back
 * only msgtype, appuseseq and begtime, so a round trip keeps just those three. msgtype and
 * terminalid are inherited from BaseInfo.
 */
package com.fentenix.pay.api.android.statistics;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app统计事件
 * 
 */
public class AppInfo extends BaseInfo {
	
	/* 应用consume seq */
	public String appuseseq;
	/* 商品编号  */
	public String waresid;
	/* 开始时间  */
	public String begtime;
	/* 使用时长  */
	public int usetime;
	/* 应用版本 */
	public String appversion;
	/* 渠道编号 */
	public String channelid;
	/* 应用用户id */
	public String appuserid;
	/* 网络类型 */
	public String nettype;
	/* 基站编号 */
	public String basestationid;
	/* wifi编号 */
	public String wifiid;
	/* 用户IMSI */
	public String imsi;
	
	/**
	 * Builds a fresh object on each call. String fields are written only when TextUtils.isEmpty
	 * finds them neither null nor empty, so unset values leave their keys out rather than sending
	 * blanks.
	 */
	public JSONObject getJSONObject() throws JSONException{
		
		JSONObject mJson = new JSONObject();
		// msgtype is written unconditionally, so even a default value appears in the output.
		mJson.put("msgtype", this.msgtype);
		
		if (!TextUtils.isEmpty(this.terminalid))
			mJson.put("terminalid", this.terminalid);
		if (!TextUtils.isEmpty(this.appuseseq))
			mJson.put("appuseseq", this.appuseseq);
		if(!TextUtils.isEmpty(this.waresid)){
			mJson.put("waresid", this.waresid);
		}
		if(!TextUtils.isEmpty(this.begtime)){
			mJson.put("begtime", this.begtime);
		}
		// usetime is dropped when zero or negative; for example, 0 sends no usetime key.
		if(this.usetime > 0)
			mJson.put("usetime", this.usetime);	
		
		if(!TextUtils.isEmpty(this.appversion))
		{
			mJson.put("appversion", this.appversion);	
		}
		if(!TextUtils.isEmpty(this.channelid))
		{
			mJson.put("channelid", this.channelid);				
		}
		if(!TextUtils.isEmpty(this.appuserid))
		{
			mJson.put("appuserid", this.appuserid);	
		}
		
		if(!TextUtils.isEmpty(this.nettype))
		{
			mJson.put("nettype", this.nettype);				
		}
		if(!TextUtils.isEmpty(this.basestationid))
		{
			mJson.put("basestationid", this.basestationid);					
		}
		if(!TextUtils.isEmpty(this.wifiid))
		{
			mJson.put("wifiid", this.wifiid);				
		}	
		if(!TextUtils.isEmpty(this.imsi))
		{
			mJson.put("imsi", this.imsi);				
		}	

		return mJson;
		
	}
	
	/**
	 * A malformed string, or a key holding the wrong type, is caught and logged rather than
	 * thrown. Fields assigned before the failing key keep their new values, and the rest stay
	 * unchanged.
	 */
	public void parseJson(String jsonStr){
		
		try{
			JSONObject mJson = new JSONObject(jsonStr);
			// isNull is true both for a missing key and for an explicit JSON null, so either case
			// leaves the field as it was.
			if(!mJson.isNull("msgtype"))
			{
				this.msgtype = mJson.getInt("msgtype");
			}
			if(!mJson.isNull("appuseseq"))
			{
				this.appuseseq = mJson.getString("appuseseq");
			}
			if(!mJson.isNull("begtime"))
			{
				this.begtime = mJson.getString("begtime");
			}
		}catch(JSONException jsone){
			LogUtil.debug(jsone.toString());
		}		
	}
}
