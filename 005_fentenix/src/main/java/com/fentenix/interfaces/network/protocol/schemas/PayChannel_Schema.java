/*
 * One channel offered by the cashier. SDKMain.startPay passes Name and ClassPath to HubFactory;
 * Serializable lets it be put into an Intent or Bundle extra.
 */
package com.fentenix.interfaces.network.protocol.schemas;

import java.io.Serializable;

/** 收银台的一个支付通道：类型、名称和插件类 */
public class PayChannel_Schema implements Serializable {

	public int PayType;
	public String Name;
	public String ClassPath;
}
