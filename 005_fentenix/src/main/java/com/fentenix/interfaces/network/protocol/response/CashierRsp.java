/*
 * Decoded from the cashier command's JSON by BaseRsp.decodeJson. SDKMain.openCashier copies these
 * fields into Cashier, ViewInfoCache and its own account state before it opens the cashier screen.
 */
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.network.protocol.schemas.OpenInfo_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Open_Schema;
import com.fentenix.interfaces.network.protocol.schemas.PayChannel_Schema;

/**
 * 收银台初始化的应答：交易、商品、支付账号及其绑定状态、可选通道（配置项 WeiXin_Referer 也在顶层）。
 */
public class CashierRsp extends BaseRsp {

	public String TransID;
	public String FeeID;
	public String WaresName;
	public String Price;
	public String LoginName;
	public String UserStatus;
	public Open_Schema Open;
	public OpenInfo_Schema[] OInfs;
	public PayChannel_Schema[] PayChannels;
}
