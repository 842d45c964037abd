/*
 * Parses merchant and wares details from a server JSON object into public fields, along with two
 * nested lists. PayType entries are parsed inline from PaytypeList, and ChargePointInfo entries
 * are built by parseChargePoints from ChargePointList. parseJson changes this object and returns
 * it. PaytypeNum and ChargePointNum are read on their own and are never compared with the list
 * sizes.
 */
package com.fentenix.pay.mobile.data;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.pay.mobile.protocol.exception.DataException;

public final class CpInfo implements java.io.Serializable {

    public String cpName;
    public String cpServiceNo;
    public String cpServiceEmail;
    public String cpServiceTime;
    public String waresName;
    public String appId;
    public String appName;
    public String waresDesc;
    public int chargeType;
    public int paytypeNum;
    public int chargePointNum;
    public ArrayList paytypeList;
    public ArrayList chargePointList;


    public final ArrayList getPaytypeList() {
		return paytypeList;
	}

	public final void setPaytypeList(ArrayList paytypeList) {
		this.paytypeList = paytypeList;
	}

	public final ArrayList getChargePointList() {
		return chargePointList;
	}

	/**
	 * Builds one ChargePointInfo per element, in array order. An element that is not a JSON
	 * object, or that fails its own parse, stops the whole list with an exception.
	 */
	private static ArrayList parseChargePoints(JSONArray array) throws DataException, JSONException {
		if (array == null) {
			throw new DataException("JSONArray is null");
		}

		ArrayList list = new ArrayList();
		int length = array.length();

		ChargePointInfo chargePointInfo = null;
		for (int i = 0; i < length; i++) {
			chargePointInfo = new ChargePointInfo();
			chargePointInfo.parseJson(array.getJSONObject(i));
			list.add(chargePointInfo);
		}
		return list;
	}

	public final CpInfo parseJson(JSONObject jsonObject) throws JSONException,DataException {

		if (jsonObject == null)
			throw new DataException("JSONObject is null");

		// Keys whose value is missing or JSON null are skipped, so these fields keep any value set
		// before the call.
		if (!jsonObject.isNull("CpName"))
			cpName = jsonObject.getString("CpName");

		if (!jsonObject.isNull("CpServiceNo"))
			cpServiceNo = jsonObject.getString("CpServiceNo");

		if (!jsonObject.isNull("CpServiceEmail"))
			cpServiceEmail = jsonObject.getString("CpServiceEmail");

		if (!jsonObject.isNull("CpServiceTime"))
			cpServiceTime = jsonObject.getString("CpServiceTime");

		if (!jsonObject.isNull("WaresName"))
			waresName = jsonObject.getString("WaresName");
		// These four reads have no isNull guard and overwrite their fields on every call, falling
		// back to an empty string or 0 when the key is absent.
		appId = jsonObject.optString("AppID");
		appName = jsonObject.optString("AppName");
		waresDesc = jsonObject.optString("WaresDesc");
		chargeType = jsonObject.optInt("ChargeType");

		if (!jsonObject.isNull("PaytypeNum"))
			paytypeNum = jsonObject.getInt("PaytypeNum");
		if (!jsonObject.isNull("ChargePointNum"))
			chargePointNum = jsonObject.getInt("ChargePointNum");
		// A present PaytypeList replaces paytypeList with a fresh list, and when the key is absent
		// the earlier list, possibly null, is kept. Example: an array of two objects gives a
		// two-element list in the same order.
		if (jsonObject.has("PaytypeList")) {

			JSONArray array = jsonObject.getJSONArray("PaytypeList");

			if (array == null)
				throw new DataException("JSONArray is null");

			ArrayList list = new ArrayList();
			int length = array.length();

			PayType payType = null;
			for (int i = 0; i < length; i++) {

				payType = new PayType();
				payType.parseJson(array.getJSONObject(i));
				list.add(payType);
			}
			this.paytypeList = list;
		}
		if(jsonObject.has("ChargePointList")){

            JSONArray array = jsonObject.getJSONArray("ChargePointList");
            
            // Assigned only after every charge point parses, so a failing element leaves
            // chargePointList unchanged.
            this.chargePointList = parseChargePoints(array);

        
        }
		return this;
	}

	@Override
	public final String toString() {

		return "CpName:" + cpName + " CpServiceNo:" + cpServiceNo
				+ " CpServiceEmail:" + cpServiceEmail + " CpServiceTime:"
				+ cpServiceTime + " WaresName:" + waresName + " PaytypeNum:"
				+ paytypeNum + " ChargePointNum:" + chargePointNum
				+ " PaytypeList:" + ToolUtils2.listToString(paytypeList)
		+ " ChargePointList:" + ToolUtils2.listToString(chargePointList);

	}

}
