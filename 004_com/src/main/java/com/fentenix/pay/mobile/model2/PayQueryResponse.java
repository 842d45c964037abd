package com.fentenix.pay.mobile.model2;

import org.json.JSONException;

/**
 * Reply to the pay/charge status query (command 520). PayResult 1 is success, 0 still in
 * progress; Balance is the account balance after a charge.
 */
public final class PayQueryResponse extends BaseResponse
{
    public int payResult;

    public int balance;

    public PayQueryResponse()
    {
        this.commandId = 0x8208;
    }

    public final void parse( String str )
        throws JSONException, PayException
    {
        super.parse( str );
        if ( 0 != this.retCode ) return;
        if ( this.body == null ) throw new PayException( "body is null" );
        if ( !( this.body.isNull( "PayResult" ) ) ) this.payResult = this.body.getInt( "PayResult" );
        if ( !( this.body.isNull( "Balance" ) ) ) this.balance = this.body.getInt( "Balance" );
    }
}
