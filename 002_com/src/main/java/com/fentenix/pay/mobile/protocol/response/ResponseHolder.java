/*
 * Parses the pricing reply into the ware name, the service phone and three lists. FeeInfos become
 * FeeInfo items, PayChannels are parsed by PayChannel itself, and Notices become title/detail
 * pairs. Nothing is read unless code is 0 and a body exists, and absent keys leave the empty
 * defaults.
 */
package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.PayChannel;
import com.fentenix.pay.mobile.model.TitleDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the pricing (charge) request of the pay hub: the wares, their fees, the pay channels
 * offered, the notices and the service phone. Kept in PayConfig.responseConfig for the screens.
 */
public class ResponseHolder extends BaseResponse2 {
	public String waresName = "";
	public String servicePhone = "";
	/**
	 * The lists start empty and are only ever appended to, so parsing twice into one object
	 * doubles their contents.
	 */
	public ArrayList<FeeInfo> feeInfos = new ArrayList<FeeInfo>();
	public ArrayList<PayChannel> payChannels = new ArrayList<PayChannel>();
	public ArrayList<TitleDetail> noticeList = new ArrayList<TitleDetail>();

	@Override
	public void parse(String jsonStr) throws JSONException, ResponseException {
		super.parse(jsonStr);
		if (code != 0 || body == null)
			return;
		if (!body.isNull("WaresName"))
			waresName = body.getString("WaresName");
		if (!body.isNull("ServicePhone"))
			servicePhone = body.getString("ServicePhone");
		// optJSONArray gives null for an absent or non-array value, and the loop condition then
		// skips it. An element that is not an object still throws JSONException.
		JSONArray fees = body.optJSONArray("FeeInfos");
		for (int i = 0; fees != null && i < fees.length(); i++) {
			JSONObject node = fees.getJSONObject(i);
			FeeInfo fee = new FeeInfo();
			fee.feeId = node.optString("FeeID");
			fee.feeType = node.optInt("FeeType");
			fee.price = node.optInt("Price");
			fee.feeTip = node.optString("FeeTip");
			feeInfos.add(fee);
		}
		JSONArray channels = body.optJSONArray("PayChannels");
		for (int i = 0; channels != null && i < channels.length(); i++) {
			try {
				// A channel that fails with PayException ends the parse as a ResponseException,
				// and the channels before it stay in the list.
				payChannels.add(new PayChannel().parseJson(channels.getJSONObject(i)));
			} catch (com.fentenix.pay.mobile.protocol.exception.PayException e) {
				throw new ResponseException(e.getMessage());
			}
		}
		JSONArray notices = body.optJSONArray("Notices");
		for (int i = 0; notices != null && i < notices.length(); i++) {
			JSONObject node = notices.getJSONObject(i);
			TitleDetail notice = new TitleDetail();
			notice.title = node.optString("Title");
			notice.detail = node.optString("Detail");
			noticeList.add(notice);
		}
	}

	public final String getWaresName() {
		return waresName;
	}

	public final ArrayList<FeeInfo> getFeeInfos() {
		return feeInfos;
	}

	public final ArrayList<PayChannel> getPayChannels() {
		return payChannels;
	}
}
