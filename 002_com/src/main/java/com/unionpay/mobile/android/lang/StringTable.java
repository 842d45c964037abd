/*
 * Holds the plug-in's user-facing texts as instance fields. Pages read them through the static
 * current, which code may replace with another table. invalidField takes a field label through %s,
 * and countdownFormat takes a number through %d.
 */
package com.unionpay.mobile.android.lang;

/** The plug-in's texts; current is the table of the language in use. */
public final class StringTable {

	public static StringTable current = new StringTable();

	public String loadingText = "正在处理，请稍候…";
	public String tipsLinkText = "支付帮助";
	public String tipsPageTitle = "支付帮助";
	public String noCardTitle = "暂无可用的银行卡";
	public String noCardHint = "请选择一张银行卡";
	public String otherWaysHint = "您还可以";
	public String exitTitle = "提示";
	public String exitMessage = "确定退出支付吗？";
	public String exitConfirm = "确定";
	public String exitCancel = "取消";
	public String errorTitle = "支付失败";
	public String errorMessage = "支付未成功，请稍后再试";
	public String invalidField = "%s输入有误";
	public String resendText = "获取验证码";
	public String countdownFormat = "%d秒后重发";
}
