/*
 * Reads a configuration reply: after the shared envelope parses with retCode 0, seven Body values
 * are copied into public fields, and toString appends them to the buffer that the base toString
 * starts.
 */
package com.fentenix.pay.mobile.model2;

import org.json.JSONException;

public final class ConfigResponse extends BaseResponse
{
    public String serverTime;

    public String cfgVersion;

    public String userId;

    public String helpVersion;

    public String versionUrl;

    public int ifMust;

    public String keyVersion;

    public ConfigResponse()
    {
        this.commandId = 0x8001;
    }

    public final String getCfgVersion()
    {
        return this.cfgVersion;
    }

    public final String getUserId()
    {
        return this.userId;
    }

    public final String getVersionUrl()
    {
        return this.versionUrl;
    }

    public final int getIfMust()
    {
        return this.ifMust;
    }

    public final void parse( String str )
        throws JSONException, PayException
    {
        super.parse( str );
        // With a nonzero retCode the body is not read even when present, so these fields stay null
        // and ifMust stays 0.
        if ( 0 != this.retCode ) return;
        // This check must follow the retCode test: a success reply without Body throws
        // PayException.
        if ( this.body == null ) throw new PayException( "body is null" );
        // ServerTime and the other values are kept as the strings sent; nothing here parses or
        // compares them.
        if ( !( this.body.isNull( "ServerTime" ) ) ) this.serverTime = this.body.getString( "ServerTime" );
        if ( !( this.body.isNull( "CfgVersion" ) ) ) this.cfgVersion = this.body.getString( "CfgVersion" );
        if ( !( this.body.isNull( "UserID" ) ) ) this.userId = this.body.getString( "UserID" );
        if ( !( this.body.isNull( "HelpVersion" ) ) ) this.helpVersion = this.body.getString( "HelpVersion" );
        if ( !( this.body.isNull( "VersionURL" ) ) ) this.versionUrl = this.body.getString( "VersionURL" );
        // IfMust defaults to 0 when it is absent or null, which looks the same as a reply that
        // sends 0.
        if ( !( this.body.isNull( "IfMust" ) ) ) this.ifMust = this.body.getInt( "IfMust" );
        if ( !( this.body.isNull( "KeyVersion" ) ) ) this.keyVersion = this.body.getString( "KeyVersion" );
    }

    public final String toString()
    {
        super.toString();
        // StringBuilder prints an unset field as the text null, so the output reads "
        // UserID:null".
        return this.buffer.append( new StringBuilder( " ServerTime:" ).append( this.serverTime ).toString() ).append(
            new StringBuilder( " CfgVersion:" ).append( this.cfgVersion ).toString() ).append(
            new StringBuilder( " UserID:" ).append( this.userId ).toString() ).append(
            new StringBuilder( " HelpVersion:" ).append( this.helpVersion ).toString() ).append(
            new StringBuilder( " VersionURL:" ).append( this.versionUrl ).toString() ).append(
            new StringBuilder( " IfMust:" ).append( this.ifMust ).toString() ).append(
            new StringBuilder( " KeyVersion:" ).append( this.keyVersion ).toString() ).toString();
    }
}
