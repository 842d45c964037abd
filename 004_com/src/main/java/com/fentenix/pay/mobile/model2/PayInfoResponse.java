/*
 * Reads a pay-info reply: after the shared envelope parses with retCode 0, a required Body
 * supplies PayTransID and PayInfo as strings, and toString appends them to the base buffer.
 */
package com.fentenix.pay.mobile.model2;

import org.json.JSONException;

public final class PayInfoResponse extends BaseResponse
{
    public String payTransId;

    public String payInfo;

    public PayInfoResponse()
    {
        this.commandId = 0x8223;
    }

    public final void parse( String str )
        throws JSONException, PayException
    {
        super.parse( str );
        // For a failed reply both fields stay null, and toString prints them as the text null.
        if ( 0 != this.retCode ) return;
        if ( this.body == null ) throw new PayException( "body is null" );
        if ( !( this.body.isNull( "PayTransID" ) ) ) this.payTransId = this.body.getString( "PayTransID" );
        if ( !( this.body.isNull( "PayInfo" ) ) ) this.payInfo = this.body.getString( "PayInfo" );
    }

    public final String toString()
    {
        super.toString();
        return this.buffer.append(
            new StringBuilder( " PayTransID:" ).append( this.payTransId ).toString() ).append(
            new StringBuilder( " PayInfo:" ).append( this.payInfo ).toString() ).toString();
    }
}
