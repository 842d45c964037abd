/*
 * Holds the fixed Chinese display text for a mobile payment plugin as public static final fields:
 * button captions, dialog titles, progress messages, input labels and hints, validation errors and
 * payment confirmations. There is no logic here. Callers read the fields directly. Fields that
 * contain specifiers such as %1$s or %s are templates for String.format or a compatible formatter,
 * so each caller must pass its arguments in the order of the numbered slots. pay_gamecard_deno and
 * pay_gamecard_deno_int are the one pair of arrays that must stay the same length and order.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar;

/**
 * Every String field is a compile-time constant, so javac copies its value into each class that
 * reads it; changing a text takes effect in a caller only when that caller is recompiled.
 */
public class String_List {

	// 通用
	public static final String pay_account_user = "账户名称";
	public static final String pay_v_name = "应用豆";// 用于名称展示；
	public static final String pay_unit_name = "豆";// 用于单位名称集合；

	/**
	 * Kept as text rather than a number, so it can be displayed as is; like the other String
	 * constants, its value is inlined into the classes that read it.
	 */
	public static final String Version = "3.2.60";// 插件版本号

	/**
	 * pay_Ensure further down holds the same text but is a separate constant, so editing this one
	 * does not change that one.
	 */
	public static final String pay_btn_sure = "确定";
	public static final String pay_btn_cancel = "取消";
	public static final String pay_networking = "正在连接支付中心，请稍后...";

	/**
	 * A one-slot template. Formatting it with the amount "6.00" puts "6.00" between 金额为 and 元,
	 * giving a thank-you message that quotes the paid sum.
	 */
	public static final String pay_push = "你已成功购买商品，本次支付金额为%1$s元，感谢您的支持！";
	// 消息
	public static final String pay_is_exit = "确定放弃本次支付？";

	/**
	 * The three apay_price_tv parts are separate pieces of text, so the surrounding UI must put
	 * them side by side in order: label, amount, unit, then the "or" joiner.
	 */
	public static final String apay_price_tv_1 = "应付金额：";
	public static final String apay_price_tv_2 = "元";
	public static final String apay_price_tv_3 = "， 或";
	public static final String apay_cp_phone_label = "客服： ";
	public static final String apay_more_pay = "<a href=\" = \">其他支付</a>";
	public static final String pay_go_pay = "前往支付";// button

	public static final String pay_no_tip = "知道了，不再提示";
	public static final String pay_bbs = "没有最新公告";
	public static final String pay_pay_type = "支付方式";
	public static final String pay_type_warn1 = "请选择支付方式：";
	public static final String pay_type_account = "余额：";
	public static final String pay_type_aibeiLabel = "应付：";
	/**
	 * Two slots: %1$s comes before the exchange-ratio wording and %2$s follows "1元=". With the
	 * arguments "应用豆" and "10豆" the result reads 应用豆兑换比例：1元=10豆.
	 */
	public static final String pay_type_tips = "%1$s兑换比例：1元=%2$s.";

	public static final String pay_tip1 = "本次支付金额为";
	public static final String pay_tip2 = "元";
	public static final String pay_card_warn = "请确保所选面额与卡实际面额一致，否则将可能导致充值失败、意外销卡或资金损失。";
	/**
	 * The single slot sits inside the quoted button name, so the argument should match what
	 * pay_charge_btn_text is formatted with if the two are to read the same.
	 */
	public static final String pay_charge_phone_tip  = "在“充值%1$s”中可使用话费支付";
	
	public static final String pay_back_aibeibi_text = "预计将到账";
	public static final String pay_other_deno = "其它金额(元)：";

	public static final String pay_consume_query = "交易记录查询";
	/**
	 * Contains HTML anchor markup, so it appears as a link only where the text is rendered as
	 * HTML; as plain text the tags show literally.
	 */
	public static final String pay_consume_query_text = "<a href=\"\">(查询交易记录)</a>";

	public static final String pay_charge_tips = "充值到账户后，请使用%1$s进行支付.";
	public static final String pay_charge_warn = "请选择充值方式：";
	public static final String pay_charge_input_tip = "请选择充值金额：";
	public static final String pay_charge_btn_text = "充值%1$s";
	public static final String pay_charge_option = "关于%1$s";

	/**
	 * pay_aibeibi holds exactly the same "%1$s：" template. Both just append a full-width colon to
	 * one argument.
	 */
	public static final String pay_now_charge = "%1$s：";

	public static final String pay_money_name = "账户余额： ";
	public static final String pay_account = "账户信息";
	public static final String pay_charge = "充值";
	public static final String pay_account_tip = "注： 您的%1$s未设置，为了您的账户安全，请设置账户.";

	public static final String pay_account_old_pwd = "原  密  码：";
	public static final String pay_account_new_pwd = "新  密  码：";
	public static final String pay_account_confirm_pwd = "确认密码：";
	public static final String pay_modify_psd = "修改密码";

	public static final String pay_set_account_info = "设置账户";
	public static final String pay_aibeibi = "%1$s：";
	/**
	 * pay_account_pwd, pay_login_pwd_50 and pay_reg_password_50 hold this same label text as
	 * independent constants.
	 */
	public static final String pay_login_pwd = "账户密码：";

	public static final String pay_account_pwd = "账户密码：";

	public static final String pay_login = "已有账户请登录";
	public static final String pay_switch_account = "切换账户";

	public static final String pay_account_hint = "6~32数字或字母";
	public static final String pay_pwd_display_text = "密码可见";

	// 账户注册/登陆
	public static final String pay_protocol_warn = "请确认同意服务协议.";

	public static final String pay_active_reg = "注册";

	public static final String pay_active_pwd_noequals = "密码输入不一致！";
	public static final String pay_active_username_not_null = "账号不可为空！";
	public static final String pay_active_pwd_not_null = "密码不可为空！";
	/**
	 * The length bounds given in these validation messages are only words; whatever check shows
	 * them must enforce the numbers itself.
	 */
	public static final String pay_active_username_longer = "账号长度为6-64字符！";
	public static final String pay_active_pwd_longer = "密码长度为6-64字符！";
	public static final String pay_active_activing = "正在登录中，请稍候...";
	public static final String pay_active_reging = "正在提交设置中，请稍候...";

	public static final String pay_active_oldpwd_not_null = "原密码不可为空！";
	public static final String pay_active_oldpwd_longer = "原密码长度为6-64字符！";
	public static final String pay_active_newpwd_not_null = "新密码不可为空！";
	public static final String pay_active_newpwd_longer = "新密码长度为6-64字符！";
	public static final String pay_loading_update_info = "正在更新信息，请稍候...";

	public static final String pay_account_pwd_modify_succ = "密码修改成功！";
	public static final String pay_account_pwd_modify_fail = "密码修改失败！";

	/**
	 * A one-slot prompt. The argument is the account label to ask for, inserted right after 请输入.
	 */
	public static final String pay_please_input_account = "请输入%1$s";
	public static final String pay_please_input_pwd = "请输入账户密码";
	public static final String pay_please_input_confirm_pwd = "请输入确认密码";

	public static final String pay_please_input_old_pwd = "请输入原密码";
	public static final String pay_please_input_new_pwd = "请输入新密码";

	public static final String pay_switch_msg = "本机中有余额，登录操作会丢失，建议您先设置账户完善账户信息.";
	public static final String pay_account_remain = "请设置账户信息.";
	public static final String pay_account_relogin = "请登录";
	public static final String pay_account_cancel_login = "取消登录";
	public static final String pay_account_ledreg_rereg = "为了您的账户安全，请注册";

	/**
	 * One slot, placed before 面额, which names the kind of card whose face value is being chosen.
	 */
	public static final String pay_card_deno_label = "请选择%1$s面额：";
	public static final String pay_szf_deno_label = "其它面额(元)：";
	public static final String pay_szf_card_input_label = "卡号：";
	public static final String pay_szf_pwd_input_label = "卡密：";
	/**
	 * This hint states an 8 to 21 digit range as text only; no length check is attached to it
	 * here.
	 */
	public static final String pay_szf_edit_hint_label = "8~21位数字";

	/**
	 * Three card-type labels in a fixed order; any code that picks a label by its position depends
	 * on this order.
	 */
	public static final String[] pay_shenzhoufu_charge_card_title = { "移动卡", "联通卡", "电信卡" };
	/**
	 * The first two messages say "at least N" and the _1 variants say "exactly N". Each takes the
	 * digit count as its only argument.
	 */
	public static final String pay_card_no_min_error = "卡号长度应最小为%1$s位.";
	public static final String pay_card_pwd_min_error = "卡密长度应最小为%1$s位.";
	public static final String pay_card_no_min_error_1 = "卡号长度应为%1$s位.";
	public static final String pay_card_pwd_min_error_1 = "卡密长度应为%1$s位.";

	/**
	 * Eight labels. Position 3, "20元", pairs with 2000 at the same position in the int array
	 * below, so adding or removing a face value means changing both arrays at the same index.
	 */
	public static final String[] pay_gamecard_deno = { "5元", "10元", "15元", "20元",
			"30元", "40元", "50元", "60元" };
	/** The same face values in fen, index-aligned with pay_gamecard_deno. */
	public static final int[] pay_gamecard_deno_int = { 500, 1000, 1500, 2000, 3000, 4000, 5000, 6000 };

	/**
	 * pay_shenzhoufu_charging and pay_paying hold this same progress text.
	 */
	public static final String pay_shenzhoufu_paying = "正在提交支付...";
	public static final String pay_shenzhoufu_charging = "正在提交支付...";

	public static final String pay_dianka_deno_hint = "(单位：元)";
	public static final String pay_dianka_text_hint = "1~32数字或字母";
	/**
	 * The cardno2/cardpwd2 prompts name a game card and the unsuffixed ones name a phone-bill
	 * card. All four put their one argument right after 请输入.
	 */
	public static final String pay_please_input_cardno2 = "请输入%1$s游戏点卡卡号";
	public static final String pay_please_input_cardpwd2 = "请输入%1$s游戏点卡密码";
	public static final String pay_please_input_cardno = "请输入%1$s话费卡卡号";
	public static final String pay_please_input_cardpwd = "请输入%1$s话费卡密码";

	public static final String pay_charge_input_warn = "充值金额：";
	public static final String pay_charge_input_hint = " (单位： 元)";

	/**
	 * This is the only message in English; all the other user-facing text is Chinese.
	 */
	public static final String pay_remote_call_failed = "Failure calling remote service";

	/**
	 * Unlike the text around them, these values are plain lowercase or camelCase identifiers equal
	 * to the field name minus its Hint suffix, such as total_fee and signType.
	 */
	public static final String pay_partnerHint = "partner";
	public static final String pay_sellerHint = "seller";
	public static final String pay_out_trade_noHint = "out_trade_no";
	public static final String pay_subjectHint = "subject";
	public static final String pay_bodyHint = "body";
	public static final String pay_total_feeHint = "total_fee";
	public static final String pay_notify_urlHint = "notify_url";
	public static final String pay_charsetHint = "charset";
	public static final String pay_signTypeHint = "signType";

	// 提示安装支付宝完全版
	public static final String pay_confirm_install_hint = "安装提示";
	/**
	 * The embedded \n\n puts a blank line between the explanation and the call to tap confirm,
	 * wherever the text is shown with its line breaks kept.
	 */
	public static final String pay_confirm_install = "为保证您的交易安全，需要您安装支付宝安全支付服务，才能进行付款。\n\n点击确定，立即安装。";
	public static final String pay_Ensure = "确定";
	public static final String pay_Cancel = "取消";

	public static final String pay_check_sign_failed = "您的订单信息已被非法篡改。";

	/**
	 * wipay_sms_fail holds the same sentence. pay_send_sms_fail_50 differs only in punctuation and
	 * its closing period.
	 */
	public static final String pay_liandong_send_sms_fail = "短信发送失败，请检查可能导致失败的原因：话费余额不足；手机信号异常；手机安全工具权限限制等";
	/**
	 * Three slots, each on its own line: the destination after 发送短信到, the item after 购买, and the
	 * charge in yuan after 资费. The text notes that carrier charges are not included.
	 */
	public static final String pay_send_sms_tip = "您将发送短信到：   %1$s\n购买：   %2$s\n资费：   %3$s 元，不含通信费";

	public static final String pay_huajian_getting_trans_id = "正在获取支付订单号...";

	// tenpay
	public static final String pay_tenpay_title = "财付通提示";
	public static final String pay_tenpay_init = "正在初始化，请稍侯...";
	/**
	 * The number in each of these field names does not appear in its message text; the messages
	 * are plain text with no slots.
	 */
	public static final String pay_tenpay_err_66200000 = "网络异常";
	public static final String pay_tenpay_err_66200001 = "服务端系统繁忙";
	public static final String pay_tenpay_err_66200002 = "共享登录商户身份验证失败";
	public static final String pay_tenpay_err_66200004 = "内存访问出错";
	public static final String pay_tenpay_err_66210013 = "查询订单信息出错";
	public static final String pay_tenpay_err_66210020 = "暂不支持此支付类型";
	public static final String pay_tenpay_err_66210035 = "此订单已支付成功，请勿重复支付";
	public static final String pay_tenpay_err_data = "应用出现异常，请退出重新登录";

	// 银联
	public static final String pay_yinlian_geting = "正在跳转银联支付，请稍侯...";

	public static final String pay_btn_now = "立即查询";

	// 消息
	public static final String pay_card_charging = "正在查询充值结果，请稍候...";

	// 充值未到账
	public static final String pay_card_charge_no_status = "充值尚未到账，请稍候...";

	public static final String pay_card_charge_fail = "充值失败";

	public static final String pay_wait_query = "稍后查询";

	public static final String pay_query_payresult_time_out = "未查到支付结果，是否继续查询？";
	public static final String pay_querying_payresult = "正在查询支付结果，请稍候...";
	/**
	 * pay_pricing and pay_handling hold identical text even though their trailing comments
	 * describe different steps, so the user cannot tell the two states apart.
	 */
	public static final String pay_pricing = "正在处理中...";// 正在计价
	public static final String pay_paying = "正在提交支付...";// 正在交易
	public static final String pay_paying_confirm = "正在支付确认中...";// 正在交易确认
	public static final String pay_handling = "正在处理中...";// 处理中
	public static final String pay_no_charge_history = "您暂时还没有充值记录";
	public static final String pay_no_consume_history = "您暂时还没有交易记录";
	public static final String pay_quering_consume_history = "消费记录查询中，请稍候...";

	/**
	 * Uses a non-positional %s. Formatting it with "12.5" gives 12.5元.
	 */
	public static final String pay_yuan = "%s元";

	public static final String pay_error_cardpassword = "密码长度错误，请重新输入！";
	public static final String pay_error_cardno = "卡号长度错误，请重新输入！";
	public static final String pay_error_pwd_to_cardno = "卡号对应的密码错误，请重新输入！";
	public static final String pay_pleast_input_id = "请输入卡号";
	public static final String pay_pleast_input_pwd = "请输入卡密码";
	public static final String pay_pleast_input_deno = "请输入卡面额";
	/**
	 * This message and pay_deno_bigger both concern a card face value that is below the amount
	 * due.
	 */
	public static final String pay_input_deno_error = "输入的面额不能低于实际支付金额，请重新输入！";
	/**
	 * Together with the small/big amount errors below, this puts a 1 to 1000 yuan range in the
	 * text only; the numbers must be checked by the code that shows these messages.
	 */
	public static final String pay_input_correct_deno = "输入面额范围应为1~1000元";
	public static final String pay_network_unconnent = "网络连接失败，请检查网络！";

	public static final String pay_input_amount_null_error = "您输入的金额不正确，请重新输入！";
	// 支付金额最小值
	public static final String pay_input_amount_small_error = "输入的最小金额为1元，请重新输入！";
	// 最大值
	public static final String pay_input_amount_big_error = "输入的金额不能超过1000元，请重新输入！";
	public static final String pay_input_amount_format_error = "您输入的金额不合法，请重新输入！";
	public static final String pay_input_amount_null_error1 = "输入的金额不能为空，请重新输入！";
	public static final String pay_card_input_error = "%1$s输入应为数字，请重新输入！";
	/**
	 * pay_no_engouth_tip is the same warning with an added prompt to go and top up.
	 */
	public static final String pay_pay_not_enough = "%1$s余额不足！";

	// 版本环境判定
	public static final String pay_client_update = "版本升级";
	public static final String pay_important_update = "已经有新版本啦，为了更好地体验安全支付服务，请先更新版本，谢谢！";
	public static final String pay_is_overdue = "安全支付插件版本过低，无法进行支付，请下载最新版本";
	public static final String pay_confirm_update = "已经有新版本啦， 是否进行更新？";
	public static final String pay_getting_chr_trans_id = "正在获取充值流水号，请稍侯...";
	/**
	 * Four slots, in this order: %1$s after 使用, %2$s before 个, %3$s the unit after it, and %4$s
	 * after "1元=".
	 */
	public static final String pay_yingyongdou_paytip = "您将使用%1$s支付%2$s个%3$s （1元=%4$s），请确认.";
	/**
	 * Adds a fee slot as %4$s, so the rate moves to %5$s. A caller switching between this and
	 * pay_yingyongdou_paytip must shift the rate argument by one position.
	 */
	public static final String pay_yingyongdou_paytip4charge = "您将使用%1$s支付%2$s个%3$s （其中%4$s为支付手续费， 1元=%5$s）， 请确认.";
	public static final String pay_no_engouth_tip = "%1$s余额不足，请前往充值.";
	public static final String pay_go = "前往";

	public static final String pay_deno_bigger = "所选面额小于支付金额.";

	/**
	 * Five slots spread over several lines with \n and leading spaces: the total, the item price
	 * in yuan, the yuan stored to the account, and that stored amount as a count (%4$s) of a unit
	 * (%5$s).
	 */
	public static final String pay_deno_fast_pay = "总共扣除：%1$s，其中：\n  购买商品价格：%2$s元\n  存入应用豆：%3$s元（%4$s个%5$s）\n是否进行支付？";

	/**
	 * Five slots: the price, the phone credit deducted, the surplus that is topped up, and that
	 * surplus as a count (%4$s) of a unit (%5$s).
	 */
	public static final String pay_deno_fast_pay4huajian = "购买本商品需支付%1$s元，需要扣除%2$s元话费，超出部分的%3$s元将自动充值到您账户，折合%4$s个%5$s。请确认是否支付？";

	public static final String pay_deno_no_charge_to_pay = "面额与支付金额不一致，不能进行支付，请选择其它面额或其它支付方式";
	public static final String pay_charge_tip = "为您提供的虚拟币，在示例商城合作的游戏等产品中通行使用。";
	public static final String pay_charge_not_support = "当前不支持应用豆充值";

	public static final String lead_reg_1 = "本次支付成功！\u00a0您账户有剩余金额，为了您账户安全，建议您立即设置账户信息。";
	public static final String lead_reg_2 = "本次支付成功！\u00a0因为您购买了%1$s商品，为了您账户安全，建议您设置账户名称和密码。";
	public static final String lead_reg_sure = "立即设置";
	public static final String lead_reg_cancel = "下次设置";
	
	/**
	 * The _4_pay and _4_charge variants differ only in saying payment or top-up.
	 */
	public static final String outtimes_4_pay = "超过短信支付次数上限，请选择其它支付方式.";
	public static final String outtimes_4_charge = "超过短信充值次数上限，请选择其它充值方式.";
	
	public static final String pay_warsid_error = "未设置商品信息！";
	public static final String pay_init_error = "系统未初始化！";
	
	public static final String getting_wipayid = "正在获取订单号，请稍侯...";
	public static final String wipay_sms_fail = "短信发送失败，请检查可能导致失败的原因：话费余额不足；手机信号异常；手机安全工具权限限制等";
	public static final String asyning_payresult = "正在同步信息，请稍侯...";
	public static final String wipay_pay_result_again = "同步信息失败，为了避免支付失败，请务必检查网络，再点击确定重试.";
	public static final String wipay_pay_result_fail = "同步信息失败，为了防止金额损失，请及时联系客服.";
	
	// 充值
	public static final String pay_szf_card_style_label = "卡类型：";
	public static final String pay_szf_new_deno_label = "卡面额：";
	public static final String pay_szf_new_other_deno_label = "其它面额：";
	
	public static final String pay_szf_yuan = "单位：元";
	
	public static final String pay_getting_chargetype_list = "正在加载充值列表...";

	/**
	 * Both fee texts take the fee in yuan as their only argument. The first says the fee is
	 * included and the second says it is deducted.
	 */
	public static final String fee_rate = "包含%1$s元手续费.";
	public static final String fee_rate_4_charge = "扣除%1$s元手续费.";
	
	// 登陆
	public static final String pay_login_50 = "登录";
	public static final String pay_account_50 = "账户登录";
	public static final String pay_account_user_50 = "账户名称：";
	public static final String pay_login_pwd_50 = "账户密码：";
	public static final String pay_account_login_user_50 = "请输入账户名称";
	public static final String pay_account_password_login_hint_50 = "请输入账户密码";
	/**
	 * The account and password hints here state a 6 to 16 range, which differs from the 6~32 hint
	 * used by the earlier login screen.
	 */
	public static final String pay_account_hint_50 = "6-16个数字与字母";
	public static final String pay_account_password_hint_50 = "6-16个字符，区分大小写";
	public static final String pay_forget_password_50 = "忘记密码？";
	public static final String pay_btn_fast_reg_50 = "一键注册";
	public static final String pay_btn_sure_50 = "登录账户";
	public static final String pay_btn_cancel_50 = "取消";
	// ----注册
	public static final String pay_btn_reg_50 = "注册";
	public static final String pay_account_reg_50 = "账户注册";
	public static final String pay_user_name_reg_50 = "用户名注册";
	public static final String pay_phonenum_reg_50 = "手机号注册";	
	public static final String pay_protocol_warn_50 = "同意服务协议";
	public static final String pay_reg_password_50 = "账户密码：";
	public static final String pay_auto_get_50 = "随机";
	public static final String pay_reg_warn_50 = "本手机号码作为您的示例支付账号";
	/**
	 * The 0.1 yuan charge is written directly into the text and has no slot, so changing it means
	 * editing this string.
	 */
	public static final String pay_sms_warn_50 = "手机号注册将会发送短信验证身份，0.1元通信费由运营商收取.";
	public static final String pay_forget_password_title_50 = "忘记密码";
	public static final String pay_phone_num_50 = "本手机号码的账号密码找回";
	public static final String pay_reset_password_50 = "重置密码：";
	public static final String pay_Retrieve_50 = "一键找回";
	public static final String pay_contact_warn_50 = "其他账号找回，请联系我们";
	public static final String pay_email_warn_50 = "客服邮箱：";
	public static final String pay_phone_warn_50 = "客服电话：";
	public static final String pay_email_default_warn_50 = "support@paydemo.example";
	public static final String pay_phone_default_warn_50 = "400-00000000";
	//Toast
	public static final String pay_account_null_50 = "请输入账户名称";
	/**
	 * These toast texts state their bounds as words; the field name suffixes are not the limits
	 * shown to the user.
	 */
	public static final String pay_account_length_less_6_50 = "账户名称长度不能小于6位";
	public static final String pay_account_length_more_32_50 = "账户名称长度不能大于16位";
	public static final String pay_account_rules_50 = "账户名称不能为纯数字";
	
	public static final String pay_pwd_null_50 = "账户密码不能为空";
	public static final String pay_pwd_length_less_6_50 = "账户密码长度不能小于6位";
	public static final String pay_pwd_length_more_32_50 = "账户密码长度不能大于16位";
	/**
	 * The two buttons for this question are pay_sms_send_50 and pay_sms_cancel_50.
	 */
	public static final String pay_sms_not_reach_50 = "抱歉！ 短信暂未收到，是否继续发送短信？";
	public static final String pay_sms_send_50 = "再次发送";
	public static final String pay_sms_cancel_50 = "取消发送";
	public static final String pay_not_sim_50 = "无SIM卡不能发送短信";
	public static final String pay_not_sim_reg_50 = "无SIM卡，不支持手机号码注册";
	public static final String pay_exist_phone_50 = "手机号码已注册，不允许再次注册";
	public static final String pay_reg_fail_50 = "手机号码注册失败";
	public static final String pay_send_sms_fail_50 = "短信发送失败，请检查可能导致失败的原因：话费余额不足;手机信号异常;手机安全工具权限限制等.";
	
	public static final String pay_not_account_50 = "没有应用豆账户？";
	
	/**
	 * Four slots: the total, the goods price, a value written right after the price, and the fee.
	 */
	public static final String pay_charge_rate_msg = "本次共需支付%1$s，其中：商品价格%2$s %3$s，收取手续费%4$s";
	public static final String pay_charge_rate_error = "充值异常.";
	
	public static final String now_activing = "正在激活账户，请稍侯...";
	public static final String pay_mm_init = "移动话费初始化中，请稍候再试!";
	/**
	 * An extended form of pay_query_payresult_time_out that also warns that cancelling the query
	 * may cause the payment to fail.
	 */
	public static final String pay_query_payresult_time_out2 = "未查到支付结果，是否继续查询?如果取消查询，可能导致支付失败。";
}
