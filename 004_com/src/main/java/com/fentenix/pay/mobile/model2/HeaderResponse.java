package com.fentenix.pay.mobile.model2;

import org.json.JSONException;

/**
 * Reply to the terminal key request (command 769): the key sequence, the server's RSA modulus
 * and, when the client must be updated, the update address.
 */
public final class HeaderResponse extends BaseResponse
{
    public int keySeq;

    public String serverModulusKey;

    public String updateUrl;

    public HeaderResponse()
    {
        this.commandId = 0x8301;
    }

    public final void parse( String str )
        throws JSONException, PayException
    {
        super.parse( str );
        if ( 0 != this.retCode ) return;
        if ( this.body == null ) throw new PayException( "body is null" );
        if ( !( this.body.isNull( "KeySeq" ) ) ) this.keySeq = this.body.getInt( "KeySeq" );
        if ( !( this.body.isNull( "ServerModulusKey" ) ) ) this.serverModulusKey = this.body.getString( "ServerModulusKey" );
        if ( !( this.body.isNull( "UpdateUrl" ) ) ) this.updateUrl = this.body.getString( "UpdateUrl" );
    }
}
