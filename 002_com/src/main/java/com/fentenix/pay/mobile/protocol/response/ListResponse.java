/*
 * Parses a reply carrying an activity count, a balance, a price version and an optional Waresinfo
 * array. It also provides two static list parsers that other replies reuse; ChargeResult2 uses the
 * activity parser. Each Waresinfo entry becomes a CpInfo, and a data error in any entry fails the
 * whole parse.
 */
package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.data.CpInfo;
import com.fentenix.pay.mobile.data.TitleDetail;
import com.fentenix.pay.mobile.protocol.exception.DataException;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * 配置与活动列表应答，命令号 32785；取全部计费点（273）时另带计费版本与各应用的商品信息 Waresinfo。
 */
public class ListResponse extends BaseResponse2 {

    public int activityNum;
    public int balance;
    public int priceVersion;
    /**
     * cpList stays null unless Waresinfo is present or setCpList is called.
     */
    public ArrayList<CpInfo> cpList;

    public ListResponse() {
        type = 32785;
    }

    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        if (code != 0 || body == null)
            return;
        if (!body.isNull("ActivityNum"))
            activityNum = body.getInt("ActivityNum");
        if (!body.isNull("Balance"))
            balance = body.getInt("Balance");
        if (!body.isNull("PriceVersion"))
            priceVersion = body.getInt("PriceVersion");
        if (!body.isNull("Waresinfo")) {
            try {
                // A DataException from a CpInfo is rethrown as ResponseException with the same
                // message, so the caller sees a single failure type.
                cpList = parseWaresInfo(body.getJSONArray("Waresinfo"));
            } catch (DataException e) {
                throw new ResponseException(e.getMessage());
            }
        }
    }

    /**
     * The method stops at the first bad entry: a JSONException or DataException propagates, and
     * the partial list is dropped.
     */
    public static ArrayList<CpInfo> parseWaresInfo(JSONArray array) throws JSONException, DataException {
        ArrayList<CpInfo> list = new ArrayList<CpInfo>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new CpInfo().parseJson(array.getJSONObject(i)));
        }
        return list;
    }

    /** 活动公告：每项的标题在收银台的滚动提示里依次显示。 */
    public static ArrayList parseActivityList(JSONArray array) throws JSONException {
        ArrayList list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            try {
                list.add(new TitleDetail().parseJson(array.getJSONObject(i)));
            } catch (DataException e) {
                // Here a DataException is wrapped as a JSONException instead, because this method
                // declares only JSONException.
                throw new JSONException(e.getMessage());
            }
        }
        return list;
    }

    public final ArrayList<CpInfo> getCpList() {
        return cpList;
    }

    public final void setCpList(ArrayList<CpInfo> cpList) {
        this.cpList = cpList;
    }
}
