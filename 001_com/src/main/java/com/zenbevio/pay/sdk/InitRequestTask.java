/*
 * Sends the wallet initialisation request. doInBackground builds a JSON body from the PayOrder
 * with buildInitParams, posts it to INIT_URL through HttpClient2 and returns what parseResponse
 * makes of the reply. Unlike the bankcard and SMS requests, it sends no token. Instead it carries
 * the partner's sign type and signature along with the order fields: number, date, goods name,
 * amount, info, notify URL and validity. InitTask extends this class and handles the result in
 * onPostExecute.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.util.DeviceInfo;
import com.zenbevio.pay.sdk.util.HttpClient2;
import com.zenbevio.pay.sdk.util.MachineIdEncoder;
import com.zenbevio.pay.sdk.model.PayOrder;

import org.json.JSONObject;

class InitRequestTask extends AsyncTaskBase
{

    public InitRequestTask(Context context, PayOrder payorder)
    {
        mPayOrder = payorder;
        mContext = context;
    }

    /**
     * Returns null if any put or the UTF-8 conversion throws, so a caller never gets a half-filled
     * body.
     */
    private JSONObject buildInitParams(PayOrder payorder)
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("transcode", "6001");
            jsonobject.put("imei_request", DeviceInfo.getInstance(mContext).getDeviceId());
            jsonobject.put("imsi_request", DeviceInfo.getInstance(mContext).getSubscriberId());
            jsonobject.put("mac_request", DeviceInfo.getInstance(mContext).getMacAddress());
            jsonobject.put("ver_app", "1.0");
            jsonobject.put("flag_chn", "1");
            // Same machine_id derivation as the other requests: the partner id and user id are
            // concatenated, converted to UTF-8 bytes and passed to MachineIdEncoder.
            jsonobject.put("machine_id", MachineIdEncoder.getInstance().encode(new StringBuilder(String.valueOf(payorder.getOid_partner())).append(payorder.getUser_id()).toString().getBytes("UTF-8")));
            jsonobject.put("oid_partner", payorder.getOid_partner());
            jsonobject.put("partner_sign_type", payorder.getSign_type());
            jsonobject.put("partner_sign", payorder.getSign());
            // InitTask later overwrites this order field with the oid_userno from the reply, so
            // later requests use the value the server returns.
            jsonobject.put("oid_userno", payorder.getOid_userno());
            jsonobject.put("pay_chnl", "10");
            jsonobject.put("busi_partner", payorder.getBusi_partner());
            jsonobject.put("no_order", payorder.getNo_order());
            jsonobject.put("dt_order", payorder.getDt_order());
            jsonobject.put("name_goods", payorder.getName_goods());
            jsonobject.put("money_order", payorder.getMoney_order());
            jsonobject.put("info_order", payorder.getInfo_order());
            jsonobject.put("notify_url", payorder.getNotify_url());
            jsonobject.put("valid_order", payorder.getValid_order());

        }catch(Exception exception)
        {
            return null;
        }
        return jsonobject;
    }

    protected Object doInBackground(Object aobj[])
    {
    	JSONObject jsonobject1 = buildInitParams(mPayOrder);
    	// A null body ends the task with a null result, which InitTask reports as an init failure.
    	if (jsonobject1 == null)
    	{
    	    return null;
    	}
    	String s = HttpClient2.post(INIT_URL, jsonobject1);
    	return parseResponse(s);
    }

    private static final String INIT_URL;
    private final Context mContext;
    private final PayOrder mPayOrder;

    static 
    {
        // INIT_URL is fixed at class load as BASE_URL plus "/llwalletInit.htm".
        StringBuilder stringbuilder = new StringBuilder(String.valueOf(BASE_URL));
        INIT_URL = stringbuilder.append("/llwalletInit.htm").toString();
    }
}
