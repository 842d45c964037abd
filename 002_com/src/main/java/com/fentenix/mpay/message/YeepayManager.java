/*
 * Sends the query request. sdkQuery stamps it with a message id from a shared counter. sendABSHttp
 * serializes it, adds a Body-Sign header and posts it to the dyproxy path. It returns the parsed
 * response only when the reply's sign checks out.
 */
package com.fentenix.mpay.message;

import android.content.Context;

import com.fentenix.mpay.secmgr.DesProxy;
import com.fentenix.mpay.secmgr.EncTool;
import com.fentenix.mpay.tools.LogUtil;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

public class YeepayManager  {
	public static final String PROPERTYKEY = "Body-Sign";
	private static AtomicInteger mMsgId;
	private static  YeepayManager mMarketManager;
	
	static {  
		mMsgId = new AtomicInteger(1);  
		mMarketManager = new YeepayManager();
    } 
	
	/**
	 * 每次调用该方法获取不同的增长消息流水号
	 */
	public static synchronized  int getIncrementMsgID() {  
		// Keeps ids in the range 1 to 10000: after 10000 is returned the counter holds 10001, so
		// the next call resets it and returns 1.
		if(mMsgId.get() > 10000 || mMsgId.get() <= 0){
			mMsgId.set(1);
		}
        return mMsgId.getAndIncrement();  
    }  
	
	public static synchronized YeepayManager getInstance() {
		return mMarketManager;
	}
	
	/**
	 * 软件版本升级查询接口
	 */
	public SDKQueryMsgResponse sdkQuery(Context context,
			SDKQueryMsgRequest req) {
		req.setMessageId(getIncrementMsgID());
		return sendABSHttp(context, "dyproxy", req);
	}
	
	private SDKQueryMsgResponse sendABSHttp(Context context, String urlPath,BaseRequest req){
		SDKQueryMsgResponse result = null;
		try {
			HttpConnectWrapper httpPost = new HttpConnectWrapper();
	        String jsonStr = req.toJson();
	        LogUtil.e("req="+jsonStr, null);
	        Hashtable headers = new Hashtable();
	        // The sign is made from the MD5 of the JSON text and the request's seq + 1, for
	        // example 6 for seq 5. Because of the cast, a request of any other type throws here
	        // and the method returns null.
	        headers.put(PROPERTYKEY,DesProxy.encLocParam(EncTool.md5String(jsonStr), ((SDKQueryMsgRequest)req).seq + 1));
            HttpPkg httpPkg = httpPost.httpPost(urlPath, jsonStr, headers, req.CommandID);
            if(httpPkg != null){
            	String body = httpPkg.getBody();
            	LogUtil.e("resp="+body, null);
            	SDKQueryMsgResponse resp = new SDKQueryMsgResponse();
            	resp.parseJson(body);
            	//验签
            	if(httpPkg.checkBodySign()){
            		result = resp;
            	}
            }else{
            	LogUtil.e("no response!!", null);
            }
        } catch (Exception e) {
        	LogUtil.e(e.toString(), e.toString());
        }	
		return result;
	}
}
