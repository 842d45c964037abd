/*
 * Builds a signed payment order string from fields set one by one, and checks a signed result
 * string against a public key. Callers set at least the app id, a wares id above zero, the order
 * id and the user id through the setters, then call getTransdata with an RSA private key. Optional
 * fields enter the JSON only when they are non-empty or positive. The returned query-style string
 * joins the URL-encoded JSON, its URL-encoded PKCS1 signature and the fixed sign type "RSA", and
 * checkPayResult splits that same three-part layout, decodes it and verifies the signature.
 */
package com.fentenix.sdk.main;

import android.text.TextUtils;

import com.fentenix.utils.Logger;
import com.fentenix.utils.RSAHelper;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

public class FenteNixOrderUtils
{
    public static final String TAG = FenteNixOrderUtils.class
            .getSimpleName();
    
    private String appId; //app_id
    /**
     * Starts at -1, so getTransdata rejects the order until setWaresid stores a value above zero.
     */
    private Integer waresId = -1;
    private String cpOrderId;
    private String appUserId;
    /**
     * Starts at 0, which getTransdata treats as no price and leaves out of the JSON.
     */
    private Float price = 0.0f;
    private String waresName;
    private String notifyUrl;
    private String cpPrivateInfo;
    
    
    /**
     * 应用ID号Appid,参数必填
     */
    public void setAppid(String appId)
    {
        this.appId = appId;
    }

    /**
     * 购买的道具ID号,参数必填,必须大于0
     */
    public void setWaresid(Integer waresId)
    {
        this.waresId = waresId;
    }

    /**
     * 订单ID号,参数必填
     */
    public void setCporderid(String cpOrderId)
    {
        this.cpOrderId = cpOrderId;
    }

    /**
     * 用户ID号,参数必填
     */
    public void setAppuserid(String appUserId)
    {
        this.appUserId = appUserId;
    }

    /**
     * 道具价格,参数选填,大于0时才传递
     */
    public void setPrice(Float price)
    {
        this.price = price;
    }

    /**
     * 道具名称,参数选填
     */
    public void setWaresname(String waresName)
    {
        this.waresName = waresName;
    }

    /**
     * 通知URL地址,参数选填
     */
    public void setNotifyurl(String notifyUrl)
    {
        this.notifyUrl = notifyUrl;
    }

    /**
     * 商户自定义信息,参数选填
     */
    public void setCpprivateinfo(String cpPrivateInfo)
    {
        this.cpPrivateInfo = cpPrivateInfo;
    }
    
    /**
     * 生成交易数据并使用RSA算法签名
     */
    public String getTransdata(String privateKey)
    {
        String transData = "";
        JSONObject jsonTransData = new JSONObject();
        try {
            // A missing required field ends the method early and returns a plain message instead
            // of the order string, so a caller can tell the two apart by whether the result starts
            // with "transdata=".
            if (TextUtils.isEmpty(appId)) {
                Logger.debug("appid is null");
                return "appid is null";
            }
            else {
                jsonTransData.put("appid", appId);
            }

            if (waresId == null || waresId <= 0) {
                Logger.debug("waresid 必须大于 0 ");
                return "waresid 必须大于 0 ";
            }
            else {
                jsonTransData.put("waresid", waresId);
            }

            if (TextUtils.isEmpty(cpOrderId)) {
                Logger.debug("cporderid is null ");
                return "cporderid is null";
            }
            else {
                jsonTransData.put("cporderid", cpOrderId);
            }

            if (TextUtils.isEmpty(appUserId)) {
                Logger.debug("appuserid is null ");
                return "appuserid is null";
            }
            else {
                jsonTransData.put("appuserid", appUserId);
            }
            
            //币种固定为人民币
            jsonTransData.put("currency", "RMB");

            if (!TextUtils.isEmpty(waresName)) {
                jsonTransData.put("waresname", waresName);
            }

            // A null price or one of 0 or below is dropped rather than sent: 6.5f adds
            // "price":6.5, while the default 0.0f adds nothing.
            if (price != null && price > 0) {
                jsonTransData.put("price", price);
            }

            if (!TextUtils.isEmpty(notifyUrl)) {
                jsonTransData.put("notifyurl", notifyUrl);
            }

            if (!TextUtils.isEmpty(cpPrivateInfo)) {
                jsonTransData.put("cpprivateinfo", cpPrivateInfo);
            }
            transData = jsonTransData.toString();

        }catch (Exception e) {
            e.printStackTrace();
        }
        // The signature covers the exact JSON text that is encoded below, so the text must stay
        // unchanged between signing and encoding; if signing throws, the method returns an empty
        // string.
        String signStr = "";
        try {
            signStr = RSAHelper.signForPKCS1(transData, privateKey);
        }catch (Exception e) {
            Logger.debug("数据加密失败。。。。："+e.toString());
            return "";
        }

        // The result has the form transdata=<encoded JSON>&sign=<encoded signature>&signtype=RSA.
        StringBuilder buf = new StringBuilder();
        buf.append("transdata=").append(URLEncoder.encode(transData))
           .append("&").append("sign=").append(URLEncoder.encode(signStr))
           .append("&").append("signtype=").append("RSA");

        return buf.toString();
    }
    
    public static boolean checkPayResult(String signDataWithSign,String publicKey)
    {
    	if (TextUtils.isEmpty(publicKey)) {
            Logger.error("平台公钥为空，请检查!!");
            return false;
        }

        if (TextUtils.isEmpty(signDataWithSign)) {
            Logger.error("签名值为空，请检查!!");
            return false;
        }
        
        // The input must begin with "transdata=" and hold "&sign=" before "&signtype=", the layout
        // getTransdata produces, because the pieces are cut out by the positions of these markers.
        int fromIndex = signDataWithSign.indexOf("&sign=");
        int lastIndex = signDataWithSign.indexOf("&signtype=");
        
        
        String signData = signDataWithSign.substring("transdata=".length(), fromIndex);
        signData = URLDecoder.decode(signData);
        
        String signStr = signDataWithSign.substring(fromIndex+"&sign=".length(), lastIndex);
        signStr = URLDecoder.decode(signStr);
        
        // The type is everything after "&signtype="; only the exact value "RSA" with a passing
        // check returns true, and any other type or a failed check logs "wrong type" and returns
        // false.
        String type = signDataWithSign.substring(lastIndex+"&signtype=".length());
        
        try {
			if (type.equals("RSA") && RSAHelper.verify(signData, publicKey, signStr)) {
				return true;
			}
			Logger.error("wrong type ");
			return false;
		} catch (Exception e) {
			Logger.error(e.toString());
			return false;
		}
    }
}
