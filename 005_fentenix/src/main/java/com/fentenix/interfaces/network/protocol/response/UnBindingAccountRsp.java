/*
 * Response body for the unbind command: the BaseRsp header plus the binding state and the accounts
 * still bound.
 */
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.network.protocol.schemas.OpenInfo_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Open_Schema;

/** 解绑账号的应答：绑定状态和仍绑定的账号 */
public class UnBindingAccountRsp extends BaseRsp {

	public Open_Schema Open;
	public OpenInfo_Schema[] OInfs;
}
