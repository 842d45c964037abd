/*
 * Reads a reply whose only body value is PayTransID, taken as a string once the shared envelope
 * parses with retCode 0 and Body is present.
 */
package com.fentenix.pay.mobile.model2;

import org.json.JSONException;

public final class PayTransIdResponse extends BaseResponse
{
    public String payTransId;

    public PayTransIdResponse()
    {
        this.commandId = 0x8215;
    }

    public final void parse( String str )
        throws JSONException, PayException
    {
        super.parse( str );
        if ( 0 != this.retCode ) return;
        if ( this.body == null ) throw new PayException( "body is null" );
        // A missing or null PayTransID leaves payTransId null without raising an error.
        if ( !( this.body.isNull( "PayTransID" ) ) ) this.payTransId = this.body.getString( "PayTransID" );
    }

    public final String toString()
    {
        super.toString();
        return this.buffer.append(
            new StringBuilder( " PayTransID:" ).append( this.payTransId ).toString() ).toString();
    }
}
