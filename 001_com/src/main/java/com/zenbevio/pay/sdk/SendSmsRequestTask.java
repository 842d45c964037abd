/*
 * Asks the server to send an SMS verification code. doInBackground calls doRequest, which builds
 * the JSON body with buildSmsParams, posts it to SEND_SMS_URL through HttpClient2 and returns the
 * parseResponse result. It shares the device fields, the machine_id derivation and the token with
 * the bankcard request. It adds tno_smscd, a fixed id_msg and the short_bankcard value.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.util.DeviceInfo;
import com.zenbevio.pay.sdk.util.HttpClient2;
import com.zenbevio.pay.sdk.util.MachineIdEncoder;
import com.zenbevio.pay.sdk.model.PayOrder;

import org.json.JSONObject;

public class SendSmsRequestTask extends AsyncTaskBase
{

    /**
     * s is the token, s1 the value sent as tno_smscd and s2 the value sent as short_bankcard; none
     * of them are checked here.
     */
    public SendSmsRequestTask(Context context, PayOrder payorder, String s, String s1, String s2)
    {
        mPayOrder = payorder;
        mContext = context;
        mToken = s;
        mSmsCode = s1;
        mShortBankcard = s2;
    }

    /**
     * Any exception while filling the object, such as an unsupported charset, makes the method
     * return null, and doRequest then skips the post.
     */
    private JSONObject buildSmsParams(PayOrder payorder, String s, String s1, String s2)
    {
        JSONObject jsonobject = new JSONObject();
        try
        {

            jsonobject.put("transcode", "6008");
            jsonobject.put("imei_request", DeviceInfo.getInstance(mContext).getDeviceId());
            jsonobject.put("imsi_request", DeviceInfo.getInstance(mContext).getSubscriberId());
            jsonobject.put("mac_request", DeviceInfo.getInstance(mContext).getMacAddress());
            jsonobject.put("ver_app", "1.0");
            jsonobject.put("flag_chn", "1");
            // machine_id encodes the UTF-8 bytes of the partner id followed by the user id,
            // matching the init and bankcard requests.
            jsonobject.put("machine_id", MachineIdEncoder.getInstance().encode(new StringBuilder(String.valueOf(payorder.getOid_partner())).append(payorder.getUser_id()).toString().getBytes("UTF-8")));
            jsonobject.put("token", s);
            jsonobject.put("pay_chnl", "10");
            // oid_userno is read from the order, where InitTask stores the value from the init
            // reply.
            jsonobject.put("oid_userno", payorder.getOid_userno());
            jsonobject.put("tno_smscd", s1);
            jsonobject.put("id_msg", "nocard_pay");
            jsonobject.put("short_bankcard", s2);
        }catch(Exception exception)
        {
            return null;
        }
        return jsonobject;
    }

    protected JSONObject doRequest(Void avoid[])
    {
    	JSONObject jsonobject1 = buildSmsParams(mPayOrder, mToken, mSmsCode, mShortBankcard);
        if (jsonobject1 == null)
        {
            return null;
        }
        String s = HttpClient2.post(SEND_SMS_URL, jsonobject1);
        return parseResponse(s);
       
    }

    private static final String SEND_SMS_URL;
    private final Context mContext;
    private final PayOrder mPayOrder;
    private final String mShortBankcard;
    private final String mSmsCode;
    private final String mToken;

    static 
    {
        // SEND_SMS_URL is computed once at class load from BASE_URL plus "/verifyCodeSend.htm".
        StringBuilder stringbuilder = new StringBuilder(String.valueOf(BASE_URL));
        SEND_SMS_URL = stringbuilder.append("/verifyCodeSend.htm").toString();
    }

	@Override
	protected Object doInBackground(Object... params) {
		// The params are unused; doRequest reads only the constructor fields.
		return doRequest(null);
	}
}
