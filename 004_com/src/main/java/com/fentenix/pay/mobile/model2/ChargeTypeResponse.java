/*
 * Reads a charge-type reply: once the envelope parses with retCode 0, the body's ChargetypeNum is
 * stored and parseChargeTypeList turns each ChargetypeList element into a ChargeTypeItem, in array
 * order.
 */
package com.fentenix.pay.mobile.model2;

import android.net.ParseException;

import com.fentenix.pay.mobile.model.ChargeTypeItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChargeTypeResponse extends BaseResponse
{
    public int chargeTypeNum;

    public ArrayList chargeTypeList;

    public ChargeTypeResponse()
    {
        super();
        this.commandId = 0x8226;
    }

    /**
     * Keys are matched with the exact casing written here, including upperlimit, lowerlimit and
     * payAccountInfo; a key with any other casing is ignored and leaves that item field unset.
     */
    private static ArrayList parseChargeTypeList( JSONArray jsonarray )
        throws PayException, JSONException
    {
        if ( jsonarray == null ) throw new PayException( "JSONArray is null" );
        ArrayList arraylist = new ArrayList();
        for (int i = 0, j = jsonarray.length(); i < j; i++)
        {
            ChargeTypeItem chargetypeitem = new ChargeTypeItem();
            JSONObject jsonobject = jsonarray.getJSONObject( i );
            if ( jsonobject == null ) throw new PayException( "JSONObject is null" );
            if ( !( jsonobject.isNull( "PayAccount" ) ) ) chargetypeitem.payAccount = jsonobject.getInt( "PayAccount" );
            if ( !( jsonobject.isNull( "PayAccountDesc" ) ) ) chargetypeitem.payAccountDesc = jsonobject.getString(
                "PayAccountDesc" );
            if ( !( jsonobject.isNull( "FeeRate" ) ) ) chargetypeitem.feeRate = jsonobject.getString( "FeeRate" );
            if ( !( jsonobject.isNull( "upperlimit" ) ) ) chargetypeitem.upperLimit = jsonobject.getInt( "upperlimit" );
            if ( !( jsonobject.isNull( "lowerlimit" ) ) ) chargetypeitem.lowerLimit = jsonobject.getInt( "lowerlimit" );
            if ( !( jsonobject.isNull( "payAccountInfo" ) ) ) chargetypeitem.payAccountInfo = jsonobject.getString(
                "payAccountInfo" );
            arraylist.add( chargetypeitem );
        }

        return arraylist;
    }

    public final void parse( String s )
        throws JSONException, ParseException
    {
        super.parse( s );
        // A nonzero retCode returns with only the header fields filled, so the body fields stay
        // null or 0 for failed replies.
        if ( 0 != retCode ) return;
        if ( body == null ) throw new PayException( "body is null" );
        if ( !( body.isNull( "ChargetypeNum" ) ) ) chargeTypeNum = body.getInt( "ChargetypeNum" );
        // A missing ChargetypeList leaves chargeTypeList null while an empty array gives an empty
        // list; ChargetypeNum is stored as sent and not checked against the list size.
        if ( !( body.has( "ChargetypeList" ) ) ) return;
        chargeTypeList = parseChargeTypeList( body.getJSONArray( "ChargetypeList" ) );
    }
}
