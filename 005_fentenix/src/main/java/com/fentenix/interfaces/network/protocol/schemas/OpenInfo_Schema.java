/*
 * One bound-account entry, used as a list item in the bind, unbind and cashier responses.
 */
package com.fentenix.interfaces.network.protocol.schemas;

/** 一个已绑定的账号：编号、登录名、绑定时间、来源应用 */
public class OpenInfo_Schema {

	public String ID;
	public String LName;
	public String BTime;
	public String AName;
}
