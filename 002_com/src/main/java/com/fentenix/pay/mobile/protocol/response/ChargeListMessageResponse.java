/*
 * Turns a pricing reply into fields and lists for the cashier. After the envelope is parsed, a
 * successful reply's body fills the scalar fields, then four lists and a map, each built in its
 * own loop. A success without a Body throws ResponseException. The lists start empty and are only
 * appended to, so their getters never return null, and they hand out the live lists themselves.
 */
package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.model.ActivityItem;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.PayAccountConfig;
import com.fentenix.pay.mobile.model.PricingMessage;
import com.fentenix.pay.mobile.protocol.error.ProtocolDataException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reply to the pricing request (PlaceOrderRequest, 258): the transaction (an empty TransID means
 * the ware is free this time: FeeType, FreeUseCount and EndTime then feed the local free-trial
 * cache), the fee items, the pay types the cashier offers (with the 3.3.5 screens' PayTypeShowe
 * label and message per pay type), the notices and activities, the product and CP texts, and the
 * app's result-signing keys (DES-encrypted with the session key).
 */
public final class ChargeListMessageResponse extends BaseResponse2 {
	/**
	 * String fields are null, not empty, when their key is missing or JSON null, because they go
	 * through the private optString helper.
	 */
	public String transId;
	public String pricingId;
	public String consumeStamp;
	/**
	 * Numeric fields read with optInt become 0 when the key is missing or is not a number.
	 */
	public int feeType;
	public int freeUseCount;
	public String endTime;
	public String appRespKey;
	public String appModKey;
	public String productName;
	public String productDesc;
	public String waresName;
	public String waresDesc;
	public String chargePointName;
	public String appName;
	public String cpName;
	public String cpPhone;
	public int syncFlag;
	private ArrayList<FeeInfo> feeInfoList = new ArrayList<FeeInfo>();
	private ArrayList<PayAccountConfig> payTypes = new ArrayList<PayAccountConfig>();
	private ArrayList<PricingMessage> pricingMessages = new ArrayList<PricingMessage>();
	private ArrayList<ActivityItem> activityList = new ArrayList<ActivityItem>();
	private Map<String, String[]> payTypeShowMap = new HashMap<String, String[]>();

	public ChargeListMessageResponse() {
		type = 33026;
	}

	@Override
	public void parse(String jsonStr) throws JSONException, ResponseException {
		super.parse(jsonStr);
		// A non-zero RetCode returns before the body is read, leaving every field unset and every
		// list empty.
		if (code != 0)
			return;
		if (body == null)
			throw new ResponseException("body is null");
		transId = optString("TransID");
		pricingId = optString("PricingID");
		consumeStamp = optString("ConsumeStamp");
		feeType = body.optInt("FeeType");
		freeUseCount = body.optInt("FreeUseCount");
		endTime = optString("EndTime");
		appRespKey = optString("AppRespKey");
		appModKey = optString("AppModKey");
		productName = optString("ProductName");
		productDesc = optString("ProductDesc");
		waresName = optString("WaresName");
		waresDesc = optString("WaresDesc");
		chargePointName = optString("ChargePointName");
		appName = optString("AppName");
		cpName = optString("CpName");
		// cpPhone is read from CpServiceNo and is served by getServicePhone.
		cpPhone = optString("CpServiceNo");
		syncFlag = body.optInt("SyncRespFlag");
		JSONArray fees = body.optJSONArray("FeeinfoList");
		// The null check in the loop condition turns a missing FeeinfoList into a loop that runs
		// zero times; an entry that is not an object makes getJSONObject throw.
		for (int i = 0; fees != null && i < fees.length(); i++) {
			JSONObject o = fees.getJSONObject(i);
			FeeInfo fee = new FeeInfo();
			// A missing FeeID, FeeUrl or FeeTip becomes null; a missing number becomes 0.
			fee.feeId = o.optString("FeeID", null);
			fee.feeUrl = o.optString("FeeUrl", null);
			fee.feeTip = o.optString("FeeTip", null);
			fee.feeType = o.optInt("FeeType");
			fee.price = o.optInt("Price");
			fee.count = o.optInt("Count");
			fee.unit = o.optInt("Unit");
			feeInfoList.add(fee);
		}
		JSONArray types = body.optJSONArray("PaytypeList");
		for (int i = 0; types != null && i < types.length(); i++) {
			// A PayAccountConfig that rejects its entry aborts the whole parse as a
			// ResponseException with the same message; pay types added before it stay in the list.
			try {
				payTypes.add(new PayAccountConfig().parseFromJson(types.getJSONObject(i)));
			} catch (ProtocolDataException e) {
				throw new ResponseException(e.getMessage());
			}
		}
		JSONArray messages = body.optJSONArray("PricingMessages");
		for (int i = 0; messages != null && i < messages.length(); i++) {
			PricingMessage message = new PricingMessage();
			// Each PricingMessages entry is a bare string rather than an object, and is stored as
			// the message content.
			message.content = messages.getString(i);
			pricingMessages.add(message);
		}
		JSONArray activities = body.optJSONArray("ActivityList");
		for (int i = 0; activities != null && i < activities.length(); i++) {
			ActivityItem item = new ActivityItem();
			// The entry is fetched once per field; a missing Title or Detail gives null.
			item.title = activities.getJSONObject(i).optString("Title", null);
			item.detail = activities.getJSONObject(i).optString("Detail", null);
			activityList.add(item);
		}
		JSONObject shows = body.optJSONObject("PayTypeShowe");
		// The iterator is null when PayTypeShowe is missing, which ends the loop at once.
		for (Iterator<String> it = shows == null ? null : shows.keys(); it != null && it.hasNext();) {
			String key = it.next();
			JSONArray show = shows.getJSONArray(key);
			// Only two-element arrays are kept, as label then message. For example, ["A","B"]
			// under key "5" stores {"A","B"}, while an array of one or three items is skipped
			// silently. A key whose value is not an array throws JSONException.
			if (show.length() == 2)
				payTypeShowMap.put(key, new String[] { show.getString(0), show.getString(1) });
		}
	}

	private String optString(String key) {
		// isNull is true for both a missing key and JSON null, so either case gives null; any
		// other value comes back in its string form, so the number 5 becomes "5".
		return body.isNull(key) ? null : body.optString(key);
	}

	public String getTransId() {
		return transId;
	}

	public String getPricingId() {
		return pricingId;
	}

	public String getConsumeStamp() {
		return consumeStamp;
	}

	public int getFeeType() {
		return feeType;
	}

	public int getFreeUseCount() {
		return freeUseCount;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getAppRespKey() {
		return appRespKey;
	}

	public String getAppModKey() {
		return appModKey;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getWaresName() {
		return waresName;
	}

	public String getWaresDesc() {
		return waresDesc;
	}

	public String getChargePointName() {
		return chargePointName;
	}

	public String getServicePhone() {
		return cpPhone;
	}

	public ArrayList<FeeInfo> getFeeInfoList() {
		return feeInfoList;
	}

	public ArrayList<PayAccountConfig> getPayTypes() {
		return payTypes;
	}

	/**
	 * This returns the same list object as getPayTypes.
	 */
	public ArrayList<PayAccountConfig> getPayAccountConfigList() {
		return payTypes;
	}

	public ArrayList<PricingMessage> getPricingMessages() {
		return pricingMessages;
	}

	public ArrayList<ActivityItem> getActivityList() {
		return activityList;
	}

	public Map<String, String[]> getPayTypeShowMap() {
		return payTypeShowMap;
	}
}
