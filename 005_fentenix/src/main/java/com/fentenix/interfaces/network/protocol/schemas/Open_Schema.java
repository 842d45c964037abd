package com.fentenix.interfaces.network.protocol.schemas;

/** 账号绑定状态：0 未绑定，1 已绑定，2 已绑定其他支付账号 */
public class Open_Schema {

	public int Bind;
}
