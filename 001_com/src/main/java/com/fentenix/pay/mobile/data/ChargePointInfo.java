/*
 * Holds one charge point read from a server JSON object: its name, declared fee count, id, price
 * and a list of FeeInfo entries. parseJson fills the fields in place and returns this. It hands
 * each FeeinfoList element to FeeInfo.parseJson, and CpInfo builds these objects through the same
 * call.
 */
package com.fentenix.pay.mobile.data;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.pay.mobile.protocol.exception.DataException;

public final class ChargePointInfo implements java.io.Serializable {

    public int feeinfoNum;
    public String chargePointName;
    public int chargePoint;
    public ArrayList feeinfoList;
    public int price;

    public final ChargePointInfo parseJson(JSONObject jsonObject) throws JSONException, DataException {

        if(jsonObject==null) throw new DataException("JSONObject is null");
        
        // isNull is true for a missing key or a JSON null, so an absent field keeps its earlier
        // value instead of being cleared.
        if(!jsonObject.isNull("ChargePointName")) 
            chargePointName = jsonObject.getString("ChargePointName");

        if(!jsonObject.isNull("FeeinfoNum")) 
            feeinfoNum = jsonObject.getInt("FeeinfoNum");

        if(!jsonObject.isNull("ChargePoint")) 
            chargePoint = jsonObject.getInt("ChargePoint");
        // optInt gives 0 when Price is missing or not numeric, while the getInt reads above throw
        // JSONException on a non-numeric value.
        price = jsonObject.optInt("Price");

        
        if(jsonObject.has("FeeinfoList")){

            JSONArray array = jsonObject.getJSONArray("FeeinfoList");

            if(array==null) throw new DataException("JSONArray is null");

            ArrayList list = new ArrayList();
            int length = array.length();

            FeeInfo feeInfo = null;
            for(int i = 0 ; i < length ; i++){

                feeInfo = new FeeInfo();
                feeInfo.parseJson(array.getJSONObject(i));
                list.add(feeInfo);
                
            }

            // The list is assigned only after every element parses, so a failing element leaves
            // the earlier feeinfoList in place.
            this.feeinfoList = list;
        }

        return this;
    }

    @Override
    public final String toString(){

        return "FeeinfoNum:" + feeinfoNum
            + "ChargePointName:" + chargePointName
            + "ChargePoint:" + chargePoint 
            + " FeeinfoList:" + ToolUtils2.listToString(feeinfoList)
            ;
    }
  

}
