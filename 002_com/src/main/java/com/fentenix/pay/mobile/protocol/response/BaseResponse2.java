package com.fentenix.pay.mobile.protocol.response;

/**
 * 登录、账号等应答的基类：包头与解析即 PayResponse，子类从 body 读取各自字段。
 */
public class BaseResponse2 extends PayResponse {
}
