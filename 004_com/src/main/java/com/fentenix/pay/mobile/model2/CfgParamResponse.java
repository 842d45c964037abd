/*
 * Reads a configuration-parameter reply: after the envelope parses with retCode 0, the body's
 * CfgVersion and ParamNum are stored and each ParamList entry becomes a name-value pair in
 * paramMap. parseParamList builds the item list first, and parse then copies it into the map.
 */
package com.fentenix.pay.mobile.model2;

import android.util.Log;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.fentenix.pay.mobile.model.ParamItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CfgParamResponse extends BaseResponse
{
    public String cfgVersion;

    public int paramNum;

    public HashMap paramMap;
    
    public final HashMap getParamMap()
    {
        return paramMap;
    }
    
    public CfgParamResponse()
    {
        super();
        // A preset command id, which super.parse replaces if the reply carries CommandID.
        this.commandId = 0x8011;
    }

    /**
     * Builds one ParamItem per array element and leaves a field unset when its key is missing or
     * null; a non-object element makes getJSONObject throw JSONException.
     */
    private static ArrayList parseParamList( JSONArray jsonarray )
        throws PayException, JSONException
    {
        if ( jsonarray == null ) 
        {
        	throw new PayException( "JSONArray is null" );
        }

        ArrayList arraylist = new ArrayList();
        for (int i = 0, j = jsonarray.length(); i < j; i++)
        {
            JSONObject jsonobject;
            ParamItem paramitem;
            paramitem = new ParamItem();
            if ( ( jsonobject = jsonarray.getJSONObject( i ) ) == null )
                throw new PayException( "JSONObject is null" );
            if ( !( jsonobject.isNull( "ParamName" ) ) ) paramitem.paramName = jsonobject.getString( "ParamName" );
            if ( !( jsonobject.isNull( "ParamValue" ) ) ) paramitem.paramValue = jsonobject.getString( "ParamValue" );
            arraylist.add( paramitem );
        }

        return arraylist;
    }

    public final void parse( String s )
        throws JSONException, PayException
    {
        ArrayList arraylist;
        super.parse( s );
        // Only the length is logged: the response carries a token
        Log.d("json", "----" + s.length());
        if ( 0 != retCode ) return;
        if ( body == null ) throw new PayException( "body is null" );
        if ( !( body.isNull( "CfgVersion" ) ) ) cfgVersion = body.getString( "CfgVersion" );
        if ( !( body.isNull( "ParamNum" ) ) ) paramNum = body.getInt( "ParamNum" );
        // has is true for an explicit JSON null, so "ParamList": null reaches getJSONArray and
        // throws JSONException.
        if ( !(body.has("ParamList")) ) return;
        // An empty list or a nonzero retCode leaves paramMap null, not empty, and ParamNum is
        // never compared with the list length.
        if ((arraylist = parseParamList(body.getJSONArray("ParamList"))) == null || arraylist.size() <= 0 ) return;
        
        paramMap = new HashMap();
        for(Iterator iter = arraylist.iterator(); iter.hasNext();){
        	ParamItem p = (ParamItem)iter.next();
        	// Later duplicates win: entries A=1 then A=2 leave A mapped to 2.
        	paramMap.put(p.paramName, p.paramValue);
        }
    }

    public final String toString()
    {
        super.toString();
        return buffer.append( new StringBuilder( " CfgVersion:" ).append( cfgVersion ).toString() ).append(
            new StringBuilder( " ParamList:" ).append( ToolUtils.mapToString(paramMap)).toString() ).toString();
    }
}
