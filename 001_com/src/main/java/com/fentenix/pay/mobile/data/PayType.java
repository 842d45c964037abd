/*
 * Describes one payment method from CpInfo's PaytypeList: its id, description, amount, discount,
 * and split and primary flags. parseJson overwrites only the keys present, so the field
 * initialisers act as defaults. Static helpers check an id against two fixed id tables and turn a
 * delimited bank card string into BankCard objects.
 */
package com.fentenix.pay.mobile.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.pay.mobile.protocol.exception.DataException;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

public final class PayType implements java.io.Serializable {

    public int payAccount;
    public String payAccountDesc;
    public int amount;

    /**
     * Stays 100 when Discount is absent or JSON null.
     */
    public int discount = 100;
    public float ratio;

    /**
     * Stays 1 unless IfSplit is present.
     */
    public int ifSplit = 1;

    /**
     * 优先支付渠道指示位
     */
    public int ifPrimary = 0;
    public String payAccountInfo;
    public String extra;

	/**
	 * Both tables hold the same 15 ids, and each one is searched in order by its own lookup method
	 * below.
	 */
	public static final int[] payTypeIds = { 1, 2, 4, 5, 6, 7, 8, 9, 11, 12,
			 15, 16, 17, 20, 21 };

	public static final int[] payTypeIdsCopy = { 1, 2, 4, 5, 6, 7, 8, 9, 11,
			12,  15, 16, 17, 20, 21 };

	
	
    /**
	 * @return the payAccount
	 */
	public final int getPayAccount() {
		return payAccount;
	}

	/**
	 * @return the payAccountDesc
	 */
	public final String getPayAccountDesc() {
		return payAccountDesc;
	}

	/**
	 * @return the discount
	 */
	public final int getDiscount() {
		return discount;
	}

	public final PayType parseJson(JSONObject jsonObject) throws JSONException, DataException {

        if(jsonObject==null) throw new DataException("JSONObject is null");
        
        if(!jsonObject.isNull("PayAccount")) 
            payAccount = jsonObject.getInt("PayAccount");

        if(!jsonObject.isNull("PayAccountDesc")) 
            payAccountDesc = jsonObject.getString("PayAccountDesc");

        if(!jsonObject.isNull("Amount")) 
            amount = jsonObject.getInt("Amount");

        if(!jsonObject.isNull("Discount")) 
            discount = jsonObject.getInt("Discount");

        if(!jsonObject.isNull("IfSplit")) 
            ifSplit = jsonObject.getInt("IfSplit");

        if(!jsonObject.isNull("IfPrimary")) 
            ifPrimary = jsonObject.getInt("IfPrimary");

        if(!jsonObject.isNull("PayAccountInfo"))
        	payAccountInfo = jsonObject.getString("PayAccountInfo");

        return this;
    }

    /**
     * 格式化银行卡信息
     * 
     * @param source 以 "&" 分隔条目、以 "," 分隔字段的字符串
     */
    public static List parsePayAccounts(String source) {
    	// Always returns a list, empty for null or empty input. Example: "c1,b,123456,x,2&c2,b2"
    	// gives one card, c1 with type 2. The second entry has only two fields, so params[2]
    	// throws, the exception is logged and that entry is dropped.
    	List payAccount = new ArrayList();
    	if (!TextUtils.isEmpty(source)) {
    		String[] accounts = source.split("&");
    		for (String account : accounts) {
    			try {
    				String[] params = account.split(",");
    				// 设置银行卡的列表信息
        			BankCard bankCard = new BankCard();
        			bankCard.cardId = params[0];
        			bankCard.bankName = params[1];
        			bankCard.cardNumber = FormatUtils.getLastFour(params[2]);
        			bankCard.cardTitle = "";
        			// With exactly five fields the fifth sets type, and with three or four fields
        			// type keeps the value BankCard gives it. A non-numeric fifth field throws
        			// before add, so that entry is dropped.
        			if (params.length == 5) {
        				bankCard.type = Integer.valueOf(params[4]);
        			}
        			payAccount.add(bankCard);
    			} catch (Exception ex) {
    				Logger.error(ex.toString());
    			}
    		}
    	}
    	return payAccount;
    }

	@Override
	public final String toString() {

		return " PayAccount:" + payAccount + " PayAccountDesc:"
				+ payAccountDesc + " Amount:" + amount + " Discount:" + discount
				+ " IfSplit:" + ifSplit + " IfPrimary:" + ifPrimary;
				
	}
	
	/**
	 * Returns true only on an exact match. For example, 3 and 10 are not in the table and return
	 * false.
	 */
	public static boolean isPayTypeId(int payAccount) {
		for (int i = 0; i < payTypeIds.length; i++) {
			if (payTypeIds[i] == payAccount) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isPayTypeIdCopy(int payAccount) {
		for (int i = 0; i < payTypeIdsCopy.length; i++) {
			if (payTypeIdsCopy[i] == payAccount) {
				return true;
			}
		}
		return false;
	}
}
