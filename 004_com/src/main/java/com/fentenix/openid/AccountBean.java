/*
 * Holds account fields and converts them to and from a JSON form for storage. username and
 * timemillions are encrypted with AccountCacheHelper.KEY_SEQ. tokenid is stored encrypted behind a
 * 16-character device code derived from the device fingerprint and IMSI, so a token only decodes
 * on a device that produces the same code. parseJson decrypts the fields, rejects tokens whose
 * device code differs by setting isHack, and then clears the token when timemillions is older than
 * seven days; toJson reverses this encoding.
 */
package com.fentenix.openid;

import android.content.Context;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils;

import java.security.MessageDigest;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class AccountBean
{
    private String username,tokenid,timemillions,uid;
    
    /**
     * Seven days in milliseconds: 3600*24*7*1000 = 604,800,000, which stays within int range, so
     * the int product does not overflow.
     */
    private static final long EXPIRED_TIME = 3600 * 24 * 7 * 1000;
    
    private Context context;
    
    /**
     * Set true when a stored token cannot be decoded or its device code does not match; nothing in
     * this class sets it back to false.
     */
    boolean isHack = false;
    
    public AccountBean(Context context)
    {
        this.context = context;
    }
    /**
     * 账号核心bean，从JSONObject里面解析
     * @param json
     */
    public void parseJson(JSONObject json) throws JSONException
    {
        // A null object leaves all fields as they were, and absent or null keys keep their prior
        // values too.
        if (json != null)
        {
            // username、tokenid、timemillions 都是加密存储的
            if (!json.isNull("username"))
            {
                username = doDec(json.getString("username"));
            }
            if (!json.isNull("tokenid"))
            {
                // tokenid可以转变成唯一绑定终端了
                tokenid = getDecodeTokenId(json.getString("tokenid"));
            }
            
            if (!json.isNull("timemillions"))
            {
                timemillions = doDec(json.getString("timemillions"));
            }
            if (!json.isNull("uid"))
            {
                uid = json.getString("uid");
            }
            // Runs after timemillions has been read, so expiry can override the token that was
            // just decoded.
            checkTokenIdinvaild();
        }
    }
    
    /**
     * 通过tokeid 给定的字符串，截取16位之后的字符串，然后就是tokenid的源tokenid了
     * @param zipTokenId
     * @return
     */
    private String getSourceToken(String zipTokenId)
    {
        // Returns everything after the 16-character device prefix, or empty when there is nothing
        // past it; for example, a 20-character string yields its last 4 characters.
        if (!TextUtils.isEmpty(zipTokenId) && zipTokenId.length() > 16)
        {
            LogUtils.debug("get subString");
            return zipTokenId.substring(16);
        }
        return "";
    }
    
    /**
     * 检查当前的tokenId 是否失效，超过七天有效期时清空tokenid
     */
    private void checkTokenIdinvaild()
    {
        // 无效的，tokenid 强制赋值为null
        
        if (TextUtils.isEmpty(timemillions))
        {
            // timemillions 为空时不处理
            return;
        }
        
        // A missing or non-numeric timestamp leaves the token untouched; only a parsed value older
        // than EXPIRED_TIME clears it.
        long lastTimemllion = 0;
        try
        {
            lastTimemllion = Long.parseLong(timemillions);
        }
        catch (Exception e)
        {
            return;
        }
        Date now = new Date();
        // For example, a stamp from 8 days ago gives a difference of 691,200,000 ms, which is
        // above 604,800,000, so the token and timestamp are dropped.
        if (now.getTime() - lastTimemllion > EXPIRED_TIME)
        {
            // 过期了
            tokenid = null;
            timemillions = "";
        }
    }
    
    /**
     * 
     * @param encryptTokenIdstring 加密的tokenid
     */
    private String getDecodeTokenId(String encryptTokenIdstring)
    {
        if (!TextUtils.isEmpty(encryptTokenIdstring))
        {
            // 解密后得到 16位终端码 + 源tokenid字串连在一起的字串。
            // 若大于16位则继续校验，否则tokenid有问题，赋空值
            String tokenIdInClient = doDec(encryptTokenIdstring);
            // doDec returns its input unchanged when decryption yields empty, so an undecryptable
            // value is checked as is.
            if (!TextUtils.isEmpty(tokenIdInClient) && tokenIdInClient.length() > 16)
            {
                // 判定终端值
                // 取出1- 16 位数。并跟当前的终端码对比
                String termihalBy16 = getTeminalBy16();
                String magicString = tokenIdInClient.substring(0, 16);
                
                // A null device code, from a failed MD5, also counts as a mismatch.
                if (termihalBy16 != null && termihalBy16.equals(magicString))
                { // 终端码比对成功后
                  // 进行原tokenid的获取过程
                    return getSourceToken(tokenIdInClient);
                }
                else
                {
                    isHack = true;
                    return "";
                }
            }
            else
            {
                isHack = true;
                return "";
            }
        }
        return "";
    }
    
    /**
     * 根据终端号和imsi号, 进行md5加密，获得16位终端码
     * <ul>
     * <li>deviceCode + imsi 的拼串</li>
     * <li>md5 得到32位md5</li>
     * <li>取出第8-24位 得到一个16位的字符串</li>
     * </ul>
     */
    private String getTeminalBy16()
    {
        // 合并串
        String deviceCode = ToolUtils.getDeviceFingerprint(context);
        String imsi = ToolUtils.getImsi2(context);
        
        // Null parts become empty strings so that the concatenation never contains the text null.
        if (deviceCode == null)
        {
            deviceCode = "";
        }
        
        if (imsi == null)
        {
            imsi = "";
        }
        
        String combieString = deviceCode + imsi;
        
        String tempString = getEncryptString(combieString);
        return tempString;
    }
    
    /**
     * ((终端码串 + imsi 串)的md5串).8之24位)+原tokenId串 ->加密操作 拼串 salt +原tokenid
     * 
     */
    private String getEncodeTokenId(String sourceTokenIdString)
    {
        String combieString = getTeminalBy16() + sourceTokenIdString;
        return doEnc(combieString);
    }
    
    /**
     * 对字符串进行md5处理
     * 
     * @param text 需要处理的字符串
     * @return 返回md5串的第8-24位，null代表失败
     */
    private static String getEncryptString(String text)
    {
        String result = null;
        try
        {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(text.getBytes());
            byte[] md = mdTemp.digest();
            StringBuilder buf = new StringBuilder();
            // Each byte becomes two lowercase hex digits, padded with a leading zero below 16,
            // giving a 32-character digest; for example, byte -1 becomes 255, written ff.
            for (int i = 0; i < md.length; i++)
            {
                int b = md[i];
                if (b < 0)
                {
                    b += 256;
                }
                if (b < 16)
                {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(b));
            }
            result = buf.toString();
            
            // 拼串
            result = result.substring(8, 24);
        }
        catch (Exception e)
        {
            LogUtils.debug("md5 error " + e.toString());
            result = null;
        }
        return result;
    }
    
    /**
     * 转换账号信息为Json对象，方便存储
     * 
     * @return
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        // Empty fields are left out, so a later parseJson of this object leaves those fields at
        // their current values.
        if (!TextUtils.isEmpty(username))
        {
            json.put("username", doEnc(username));
        }
        if (!TextUtils.isEmpty(uid))
        {
            json.put("uid", uid);
        }
        
        // The token is written as the encrypted device code plus token, which is the form
        // getDecodeTokenId expects on the next parse.
        if (!TextUtils.isEmpty(tokenid))
        {
            String encodeTokenId = getEncodeTokenId(tokenid);
            json.put("tokenid", encodeTokenId);
        }
        if (!TextUtils.isEmpty(timemillions))
        {
            json.put("timemillions", doEnc(timemillions));
        }
        return json;
    }
    
    public String getusername()
    {
        return username;
    }
    
    public void setusername(String username)
    {
        this.username = username;
    }
    
    public String getTokenid()
    {
        return tokenid;
    }
    
    public void setTokenid(String tokenid)
    {
        this.tokenid = tokenid;
    }
    
    public String getTimemillions()
    {
        return timemillions;
    }
    
    public void setTimemillions(String timemillions)
    {
        this.timemillions = timemillions;
    }
    
    public String getUid()
    {
        return uid;
    }
    
    public void setUid(String uid)
    {
        this.uid = uid;
    }

    /**
     * If encryption yields an empty result, the plaintext is returned instead; doDec does the
     * same, so such values pass through unchanged in both directions.
     */
    private String doEnc(String content){
        String enc = DesProxy.encrypt(content,AccountCacheHelper.KEY_SEQ);
        if(TextUtils.isEmpty(enc)){
            enc = content;
        }
        return enc;
    }
    
    private String doDec(String content){
        String enc = DesProxy.decrypt(content,AccountCacheHelper.KEY_SEQ);
        if(TextUtils.isEmpty(enc)){
            enc = content;
        }
        return enc;
    }

    /**
     * The account's stored credential, as the older cashier names it: in this generation the
     * login token.
     */
    public String getUserDc()
    {
        // Returns the same field as getTokenid.
        return tokenid;
    }
}
