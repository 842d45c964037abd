/*
 * Reads a pay-account reply: after the shared envelope parses with retCode 0, a required Body
 * supplies PayTransID and PayAccount, and toString appends both to the base buffer.
 */
package com.fentenix.pay.mobile.model2;

import org.json.JSONException;

public final class PayAccountResponse extends BaseResponse
{
    public String payTransId;

    public int payAccount;

    public PayAccountResponse()
    {
        this.commandId = 0x8201;
    }

    public final void parse( String str )
        throws JSONException, PayException
    {
        super.parse( str );
        if ( 0 != this.retCode ) return;
        if ( body == null ) throw new PayException( "body is null" );
        if ( !( body.isNull( "PayTransID" ) ) ) payTransId = body.getString( "PayTransID" );
        // PayAccount is read as an int, so a missing key leaves 0 and text that is not a number
        // throws JSONException.
        if ( !( body.isNull( "PayAccount" ) ) ) payAccount = body.getInt( "PayAccount" );
    }

    public final String toString()
    {
        super.toString();
        return buffer.append( new StringBuilder( " PayTransID:" ).append( payTransId ).toString() ).append(
            new StringBuilder( " PayAccount:" ).append( payAccount ).toString() ).toString();
    }
}
