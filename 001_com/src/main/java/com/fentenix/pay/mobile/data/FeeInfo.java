/*
 * Holds one fee item of a charge point: id, url, tip text, type, price, count and unit. parseJson
 * copies whichever keys are present and non-null from a JSON object and returns this.
 * ChargePointInfo calls it once for each FeeinfoList element.
 */
package com.fentenix.pay.mobile.data;

import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.pay.mobile.protocol.exception.DataException;

public final class FeeInfo implements java.io.Serializable {

    public String feeId;
    public String feeUrl;
    public String feeTip;
    public int feeType;
    public int price;
    public int count;
    public int unit;
    
    /**
     * Leaves feeType at 0. The byte overload below starts it at 1 instead, and parseJson overrides
     * either one when FeeType is present.
     */
    public FeeInfo() {
        
    }

    // 计费类型默认为 1
    public FeeInfo(byte flag) {
        feeType = 1;
    }

    /**
     * 获取计费代码
     */
    public final String getFeeId(){
        return feeId;
    }
    
    /**
     * 获取计费描述
     */
    public final String getFeeTip(){
        return feeTip;
    }
    
    /**
     * 获取计费类型
     */
    public final int getFeeType(){
        return feeType;
    }
    
    /**
     * 获取计费点金额
     */
    public final int getPrice(){
        return price;
    }
    
    public final FeeInfo parseJson(JSONObject jsonObject) throws JSONException, DataException {

        if(jsonObject==null) throw new DataException("JSONObject is null");
        
        // Every key is guarded by isNull, so a missing or JSON null key keeps the field's current
        // value, including the feeType set by the constructor. A present non-numeric value for an
        // int key throws JSONException.
        if(!jsonObject.isNull("FeeID")) 
            feeId = jsonObject.getString("FeeID");

        if(!jsonObject.isNull("FeeUrl")) 
            feeUrl = jsonObject.getString("FeeUrl");

        if(!jsonObject.isNull("FeeTip")) 
            feeTip = jsonObject.getString("FeeTip");

        if(!jsonObject.isNull("FeeType")) 
            feeType = jsonObject.getInt("FeeType");

        if(!jsonObject.isNull("Price")) 
            price = jsonObject.getInt("Price");

        if(!jsonObject.isNull("Count")) 
            count = jsonObject.getInt("Count");

        if(!jsonObject.isNull("Unit")) 
            unit = jsonObject.getInt("Unit");
        
        return this;
    }

    @Override
    public final String toString(){
        
        return "FeeID:" + feeId
            + " FeeUrl:" + feeUrl
            + " FeeTip:" + feeTip
            + " FeeType:" + feeType 
            + " Price:" + price
            + " Count:" + count
            + " Unit:" + unit
            ;
    }
}
