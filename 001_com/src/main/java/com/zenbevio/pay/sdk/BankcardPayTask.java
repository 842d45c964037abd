/*
 * Submits a bank card payment. The constructor stores the order, token, card details and
 * verification code. doInBackground calls doRequest, which builds a JSON body with
 * buildBankcardParams, posts it to PAY_URL through HttpClient2 and returns what parseResponse
 * makes of the reply. If the body cannot be built, nothing is posted and the task result is null.
 * The token and the order's oid_userno and user_login are the values InitTask copies from the init
 * reply.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.zenbevio.pay.sdk.util.DeviceInfo;
import com.zenbevio.pay.sdk.util.HttpClient2;
import com.zenbevio.pay.sdk.util.MachineIdEncoder;
import com.zenbevio.pay.sdk.model.CardInfo;
import com.zenbevio.pay.sdk.model.PayOrder;

import org.json.JSONObject;

public class BankcardPayTask extends AsyncTaskBase
{
    /**
     * s is the token sent as "token" and s1 the verification code; both are stored unchanged and
     * read only when the request runs.
     */
    public BankcardPayTask(Context context, PayOrder payorder, String s, CardInfo cardinfo, String s1)
    {
        mContext = context;
        mToken = s;
        mPayOrder = payorder;
        mCardInfo = cardinfo;
        mVerifyCode = s1;
    }

    /**
     * Any exception while filling the object, such as a null card type or an unsupported charset
     * in getBytes, makes the method return null instead of a partly filled body.
     */
    private JSONObject buildBankcardParams(PayOrder payorder, String s, CardInfo cardinfo, String s1)
    {
    	JSONObject jsonobject = new JSONObject();
    	
    	try
        {
            jsonobject.put("transcode", "7001");
            jsonobject.put("imei_request", DeviceInfo.getInstance(mContext).getDeviceId());
            jsonobject.put("imsi_request", DeviceInfo.getInstance(mContext).getSubscriberId());
            jsonobject.put("mac_request", DeviceInfo.getInstance(mContext).getMacAddress());
            jsonobject.put("ver_app", "1.0");
            jsonobject.put("flag_chn", "1");
            jsonobject.put("machine_id", payorder.getUser_id());
            // machine_id is the encoded UTF-8 bytes of the partner id followed directly by the
            // user id; for example, partner "P1" and user "u9" encode "P1u9".
            jsonobject.put("machine_id", MachineIdEncoder.getInstance().encode(new StringBuilder(String.valueOf(payorder.getOid_partner())).append(payorder.getUser_id()).toString().getBytes("UTF-8")));
            jsonobject.put("token", s);
            jsonobject.put("pay_chnl", "10");
            jsonobject.put("oid_userno", payorder.getOid_userno());
            jsonobject.put("user_login", payorder.getUser_login());
            int i;
            // Card type "0" gives pay_type 2 and any other value gives 3; a null card type throws
            // here, so the whole body becomes null.
            if(cardinfo.getCard_type().equals("0"))
                i = 2;
            else
                i = 3;
            jsonobject.put("pay_type", i);
            jsonobject.put("cardno", cardinfo.getCard_no());
            jsonobject.put("bankcode", cardinfo.getBank_code());
            jsonobject.put("bind_mob", cardinfo.getBind_mob());
            jsonobject.put("validate", cardinfo.getVali_date());
            jsonobject.put("cvv2", cardinfo.getCvv2());
            jsonobject.put("idtype", "0");
            jsonobject.put("idno", cardinfo.getId_no());
            jsonobject.put("agreementno", cardinfo.getAgreementno());
            jsonobject.put("flag_wcard", "1");
            jsonobject.put("verify_code", s1);
            String s2;
            // TextUtils.isEmpty treats null and "" alike, so type_passwd is "1" when there is no
            // verification code and "4" when there is one.
            if(TextUtils.isEmpty(s1))
                s2 = "1";
            else
                s2 = "4";
            jsonobject.put("type_passwd", s2);
        }catch(Exception exception)
        {
            return null;
        }
        return jsonobject;
    }

    protected JSONObject doRequest(Void avoid[])
    {

        JSONObject jsonobject1 = buildBankcardParams(mPayOrder, mToken, mCardInfo, mVerifyCode);
        // Returning early skips the network call when the body could not be built.
        if (jsonobject1 == null)
        {
            return null;
        }
        String s = HttpClient2.post(PAY_URL, jsonobject1);
        return parseResponse(s);
    }

    private static final String PAY_URL;
    private final CardInfo mCardInfo;
    private final Context mContext;
    private final PayOrder mPayOrder;
    private final String mToken;
    private final String mVerifyCode;

    static 
    {
        // Built once when the class loads, from the inherited BASE_URL with "/bankcardPay.htm"
        // appended.
        StringBuilder stringbuilder = new StringBuilder(String.valueOf(BASE_URL));
        PAY_URL = stringbuilder.append("/bankcardPay.htm").toString();
    }

	@Override
	protected Object doInBackground(Object... params) {
		// The params are ignored; all inputs come from the fields set in the constructor.
		return doRequest(null);
	}
}
