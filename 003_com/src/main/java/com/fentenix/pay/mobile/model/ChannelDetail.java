package com.fentenix.pay.mobile.model;

/**
 * One entry of a pay channel's detail list ("name,url,tip,code[,type]"), such as a bank card
 * bound to one-click pay: the bank name, its link, the card number's last four digits, its code.
 */
public final class ChannelDetail {
	public String name;
	public String url;
	public String tip;
	public String code;
	public Integer type;
}
