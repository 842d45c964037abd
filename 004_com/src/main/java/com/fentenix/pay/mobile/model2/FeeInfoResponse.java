/*
 * Reads a fee-information reply into flat fields and typed lists. parse runs the envelope parse
 * and returns early on a nonzero retCode, then reads the Body in a fixed order: scalar fields,
 * each list through its own static helper, keys, flags and service text, and last the PayTypeShowe
 * object into payTypeShowMap. Each list helper builds one item per array element in array order,
 * and fields whose keys are missing or null keep the item's defaults. The getters expose the
 * results, while pkgNum and pkgList are private.
 */
package com.fentenix.pay.mobile.model2;

import android.net.ParseException;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.fentenix.pay.mobile.model.AccountItem;
import com.fentenix.pay.mobile.model.ActivityItem;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.PayAccountInfo;
import com.fentenix.pay.mobile.model.PkgInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeeInfoResponse extends BaseResponse
{
    public int feeType;

    public int freeuseCount;

    public String endTime;

    public String tips;

    public String transId;

    public String cpName;

    public String waresName;

    public String chargePointName;
    
    public final int getFeeType()
    {
        return feeType;
    }

    public final int getFreeuseCount()
    {
        return freeuseCount;
    }

    public final String getEndTime()
    {
        return endTime;
    }

    public final String getTransId()
    {
        return transId;
    }

    public final String getWaresName()
    {
        return waresName;
    }
    
    public final String getChargePointName()
    {
        return chargePointName;
    }

    public final ArrayList getFeeInfoList()
    {
        return feeInfoList;
    }

    public final ArrayList getPaytypeList()
    {
        return paytypeList;
    }

    public final String getAppRespKey()
    {
        return appRespKey;
    }

    public final String getAppModKey()
    {
        return appModKey;
    }

    /**
     * feeInfoList and the other lists stay null until parse finds their key, so a getter can
     * return null; an empty JSON array gives an empty list.
     */
    public ArrayList feeInfoList;

    /**
     * The count fields are stored as sent and never compared with the lengths of their lists.
     */
    public int paytypeNum;

    public ArrayList paytypeList;

    public int accountNum;

    public ArrayList accountList;

    public int activityNum;

    public ArrayList activityList;

    public String appRespKey;

    public String appModKey;

    public String exCpId;

    /**
     * cacheFlag and syncRespFlag start at 1 in the constructor, so a reply that omits them keeps
     * 1, while the other int fields fall back to 0.
     */
    public int cacheFlag;

    public int syncRespFlag;

    public String cpServiceNo;

    public String cpServiceEmail;

    public String cpServiceTime;

    public String cpHelpInfo;

    /**
     * These are private with no getter, so only parse and toString in this class touch pkgNum and
     * pkgList.
     */
    private int pkgNum;

    private ArrayList pkgList;
    
    /**
     * Maps each PayTypeShowe key to a two-string array; the map is created only in the constructor
     * and never reassigned, so the getter never returns null.
     */
    private Map payTypeShowMap;

    public final Map getPayTypeShowMap()
    {
        return payTypeShowMap;
    }
    
    /**
     * Presets commandId, which super.parse replaces when CommandID is present.
     */
    public FeeInfoResponse()
    {
        super();
        // The map is created here rather than in parse, so entries from repeated parse calls build
        // up in one map.
        this.payTypeShowMap = new HashMap();
        this.cacheFlag = 1;
        this.syncRespFlag = 1;
        this.commandId = 0x8102;
    }

    public final ArrayList getActivityList()
    {
        return activityList;
    }

    /**
     * Reads Title and Detail for each element; a non-object element makes getJSONObject throw
     * JSONException.
     */
    private static ArrayList parseActivityList(JSONArray jsonarray)
        throws PayException, JSONException
    {
        if(jsonarray == null) {
            throw new PayException("JSONArray is null");
        }
        ArrayList arraylist = new ArrayList();          
        for(int i = 0, j = jsonarray.length(); i < j; i++)
        {
            ActivityItem activityitem = new ActivityItem();
            JSONObject jsonobject = jsonarray.getJSONObject(i);
            if(jsonobject == null)
                throw new PayException("JSONObject is null");
            if(!jsonobject.isNull("Title"))
                activityitem.title = jsonobject.getString("Title");
            if(!jsonobject.isNull("Detail"))
                activityitem.detail = jsonobject.getString("Detail");
            arraylist.add(activityitem);
        }          
        return arraylist;
    }
    
    /**
     * Each element is handed to PayAccountInfo.parseJson; unlike the other helpers, this loop has
     * no null check of its own, so element handling rests on that method.
     */
    private static ArrayList parsePaytypeList( JSONArray jsonarray )
        throws PayException, JSONException
    {
        if ( jsonarray == null ) throw new PayException( "JSONArray is null" );
        ArrayList arraylist = new ArrayList();
        for (int i = 0, j = jsonarray.length(); i < j; i++)
        {
            PayAccountInfo paytypeitem = new PayAccountInfo();
            JSONObject jsonobject = jsonarray.getJSONObject( i );
            paytypeitem.parseJson( jsonobject );
            arraylist.add( paytypeitem );
        }
        return arraylist;
    }

    /**
     * Copies AccountID, Status and AccountDesc as strings and AccountType and Amount as ints; text
     * that is not a number in an int field makes getInt throw JSONException.
     */
    private static ArrayList parseAccountList( JSONArray jsonarray )
        throws PayException, JSONException
    {
        if ( jsonarray == null ) throw new PayException( "JSONArray is null" );
        ArrayList arraylist = new ArrayList();
        for (int i = 0, j = jsonarray.length(); i < j; i++)
        {
            AccountItem accountitem = new AccountItem();
            JSONObject jsonobject = jsonarray.getJSONObject( i );
            if ( jsonobject == null ) throw new PayException( "JSONObject is null" );
            if ( !( jsonobject.isNull( "AccountID" ) ) ) accountitem.accountId = jsonobject.getString( "AccountID" );
            if ( !( jsonobject.isNull( "Status" ) ) ) accountitem.status = jsonobject.getString( "Status" );
            if ( !( jsonobject.isNull( "AccountDesc" ) ) ) accountitem.accountDesc = jsonobject.getString(
                "AccountDesc" );
            if ( !( jsonobject.isNull( "AccountType" ) ) ) accountitem.accountType = jsonobject.getInt( "AccountType" );
            if ( !( jsonobject.isNull( "Amount" ) ) ) accountitem.amount = jsonobject.getInt( "Amount" );
            arraylist.add( accountitem );
        }

        return arraylist;
    }

    /**
     * Builds one PkgInfo per element from PkgID, PkgName and PkgDetail, all read as strings.
     */
    private static ArrayList parsePkgList( JSONArray jsonarray )
        throws PayException, JSONException
    {
        if ( jsonarray == null ) throw new PayException( "JSONArray is null" );
        ArrayList arraylist = new ArrayList();
        for (int i = 0, j = jsonarray.length(); i < j; i++)
        {
            PkgInfo pkginfo = new PkgInfo();
            JSONObject jsonobject = jsonarray.getJSONObject( i );
            if ( jsonobject == null ) throw new PayException( "JSONObject is null" );
            if ( !( jsonobject.isNull( "PkgID" ) ) ) pkginfo.pkgId = jsonobject.getString( "PkgID" );
            if ( !( jsonobject.isNull( "PkgName" ) ) ) pkginfo.pkgName = jsonobject.getString( "PkgName" );
            if ( !( jsonobject.isNull( "PkgDetail" ) ) ) pkginfo.pkgDetail = jsonobject.getString( "PkgDetail" );
            arraylist.add( pkginfo );
        }

        return arraylist;
    }

    /**
     * FeeID, FeeUrl and FeeTip are read as strings and FeeType, Price, Count and Unit as ints;
     * each item's FeeType is separate from the reply-level feeType.
     */
    private static ArrayList parseFeeInfoList( JSONArray jsonarray )
        throws PayException, JSONException
    {
        if ( jsonarray == null ) throw new PayException( "JSONArray is null" );
        ArrayList arraylist = new ArrayList();
        for (int i = 0, j = jsonarray.length(); i < j; i++)
        {
            FeeInfo feeinfo = new FeeInfo();
            JSONObject jsonobject = jsonarray.getJSONObject( i );
            if ( jsonobject == null ) throw new PayException( "JSONObject is null" );
            if ( !( jsonobject.isNull( "FeeID" ) ) ) feeinfo.feeId = jsonobject.getString( "FeeID" );
            if ( !( jsonobject.isNull( "FeeUrl" ) ) ) feeinfo.feeUrl = jsonobject.getString( "FeeUrl" );
            if ( !( jsonobject.isNull( "FeeTip" ) ) ) feeinfo.feeTip = jsonobject.getString( "FeeTip" );
            if ( !( jsonobject.isNull( "FeeType" ) ) ) feeinfo.feeType = jsonobject.getInt( "FeeType" );
            if ( !( jsonobject.isNull( "Price" ) ) ) feeinfo.price = jsonobject.getInt( "Price" );
            if ( !( jsonobject.isNull( "Count" ) ) ) feeinfo.count = jsonobject.getInt( "Count" );
            if ( !( jsonobject.isNull( "Unit" ) ) ) feeinfo.unit = jsonobject.getInt( "Unit" );
            arraylist.add( feeinfo );
        }

        return arraylist;
    }

    /**
     * parse changes fields as it goes, so a JSONException part way through leaves earlier fields
     * filled and later ones unchanged.
     */
    public final void parse( String s )
        throws JSONException, ParseException
    {
        super.parse( s );
        // A failed reply returns here with only the header fields set, so every body field keeps
        // its constructor value.
        if ( 0 != retCode ) return;
        // A success reply must carry Body; without it PayException is thrown after the header
        // fields are already filled.
        if ( body == null ) throw new PayException( "body is null" );
        if ( !( body.isNull( "FeeType" ) ) ) feeType = body.getInt( "FeeType" );
        if ( !( body.isNull( "FreeuseCount" ) ) ) freeuseCount = body.getInt( "FreeuseCount" );
        if ( !( body.isNull( "EndTime" ) ) ) endTime = body.getString( "EndTime" );
        if ( !( body.isNull( "Tips" ) ) ) tips = body.getString( "Tips" );
        if ( !( body.isNull( "TransID" ) ) ) transId = body.getString( "TransID" );
        if ( !( body.isNull( "CpName" ) ) ) cpName = body.getString( "CpName" );
        if ( !( body.isNull( "WaresName" ) ) ) waresName = body.getString( "WaresName" );
        if ( !( body.isNull( "ChargePointName" ) ) ) chargePointName = body.getString( "ChargePointName" );
        // has is true for an explicit JSON null, so a list key set to null reaches getJSONArray
        // and throws JSONException; the same holds for the other list keys and for PayTypeShowe.
        if ( body.has( "FeeinfoList" ) )
        {
            feeInfoList = parseFeeInfoList( body.getJSONArray( "FeeinfoList" ) );
        }
        if ( !( body.isNull( "PaytypeNum" ) ) ) paytypeNum = body.getInt( "PaytypeNum" );
        if ( body.has( "PaytypeList" ) ) paytypeList = parsePaytypeList( body.getJSONArray( "PaytypeList" ) );
        if ( !( body.isNull( "ActivityNum" ) ) ) activityNum = body.getInt( "ActivityNum" );
        if ( body.has( "ActivityList" ) ) activityList = parseActivityList( body.getJSONArray( "ActivityList" ) );
        if ( !( body.isNull( "AccountNum" ) ) ) accountNum = body.getInt( "AccountNum" );
        if ( body.has( "AccountList" ) ) accountList = parseAccountList( body.getJSONArray( "AccountList" ) );
        // AppRespKey and AppModKey are copied as strings, and nothing in this class reads them
        // beyond the getters and toString.
        if ( !( body.isNull( "AppRespKey" ) ) ) appRespKey = body.getString( "AppRespKey" );
        if ( !( body.isNull( "AppModKey" ) ) ) appModKey = body.getString( "AppModKey" );
        if ( !( body.isNull( "ExCpId" ) ) ) exCpId = body.getString( "ExCpId" );
        // Overwrites the default of 1 only when the key is present and not null.
        if ( !( body.isNull( "CacheFlag" ) ) ) cacheFlag = body.getInt( "CacheFlag" );
        if ( !( body.isNull( "SyncRespFlag" ) ) ) syncRespFlag = body.getInt( "SyncRespFlag" );
        if ( !( body.isNull( "CpServiceNo" ) ) ) cpServiceNo = body.getString( "CpServiceNo" );
        if ( !( body.isNull( "CpServiceEmail" ) ) ) cpServiceEmail = body.getString( "CpServiceEmail" );
        if ( !( body.isNull( "CpServiceTime" ) ) ) cpServiceTime = body.getString( "CpServiceTime" );
        if ( !( body.isNull( "CpHelpInfo" ) ) ) cpHelpInfo = body.getString( "CpHelpInfo" );
        if ( !( body.isNull( "PkgNum" ) ) ) pkgNum = body.getInt( "PkgNum" );
        if ( body.has( "PkgList" ) ) pkgList = parsePkgList( body.getJSONArray( "PkgList" ) );
        // The key is matched exactly as PayTypeShowe; a value that is not an object throws
        // JSONException from getJSONObject.
        if ( body.has( "PayTypeShowe" ) )
        {
            JSONObject jsonobject;
            // This return ends parse, so any step added after this block would be skipped whenever
            // the return runs.
            if ( ( jsonobject = body.getJSONObject( "PayTypeShowe" ) ) == null ) return;
            String s1;
            // keys() has no defined order, but each key is stored on its own, so the order does
            // not change the result.
            for ( Iterator iterator = jsonobject.keys(); iterator.hasNext(); )
            {
                s1 = iterator.next().toString();
                // Each value must be an array, or getJSONArray throws and the map is left partly
                // filled.
                JSONArray jsonarray = jsonobject.getJSONArray( s1 );
                if ( jsonarray == null ) continue;
                // Only pairs are kept: ["a","b"] stores {"a","b"} under its key, while arrays of
                // one or three items are skipped without error.
                if ( jsonarray.length() == 2 )
                {
                    String as[] = new String[2];
                    as[0] = jsonarray.getString( 0 );
                    as[1] = jsonarray.getString( 1 );
                    payTypeShowMap.put( s1, as );
                }
            }

        }
    }

    /**
     * The text is built in a new StringBuffer rather than the inherited buffer, so it starts at
     * FeeType; unset strings print as null and lists go through ToolUtils.listToString.
     */
    public final String toString()
    {
        super.toString();
        return new StringBuffer().append(
            new StringBuilder( " FeeType:" ).append( feeType ).toString() ).append(
            new StringBuilder( " FreeuseCount:" ).append( freeuseCount ).toString() ).append(
            new StringBuilder( " EndTime:" ).append( endTime ).toString() ).append(
            new StringBuilder( " Tips:" ).append( tips ).toString() ).append(
            new StringBuilder( " TransID:" ).append( transId ).toString() ).append(
            new StringBuilder( " CpName:" ).append( cpName ).toString() ).append(
            new StringBuilder( " WaresName:" ).append( waresName ).toString() ).append(
            new StringBuilder( " ChargePointName:" ).append( chargePointName ).toString() ).append(
            new StringBuilder( " FeeinfoList:" ).append( ToolUtils.listToString( feeInfoList ) ).toString() ).append(
            new StringBuilder( " PaytypeList:" ).append( ToolUtils.listToString(paytypeList ) ).toString() ).append(
            new StringBuilder( " AccountList:" ).append( ToolUtils.listToString(accountList ) ).toString() ).append(
            new StringBuilder( " ActivityList:" ).append( ToolUtils.listToString(activityList ) ).toString() ).append(
            new StringBuilder( " PkgList:" ).append( ToolUtils.listToString(pkgList ) ).toString() ).append(
            new StringBuilder( " AppRespKey:" ).append( appRespKey ).toString() ).append(
            new StringBuilder( " AppModKey:" ).append( appModKey ).toString() ).append(
            new StringBuilder( " CacheFlag:" ).append( cacheFlag ).toString() ).append(
            new StringBuilder( " SyncRespFlag:" ).append( syncRespFlag ).toString() ).append(
            new StringBuilder( " CpServiceNo:" ).append( cpServiceNo ).toString() ).append(
            new StringBuilder( " CpServiceEmail:" ).append( cpServiceEmail ).toString() ).append(
            new StringBuilder( " CpServiceTime:" ).append( cpServiceTime ).toString() ).append(
            new StringBuilder( " CpHelpInfo:" ).append( cpHelpInfo ).toString() ).append(
            new StringBuilder( " PkgNum:" ).append( pkgNum ).toString() ).toString();
    }
}
