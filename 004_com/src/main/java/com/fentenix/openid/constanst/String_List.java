/*
 * Holds the Chinese user-facing texts for login, registration, phone binding with SMS
 * verification, password reset, version updates, notice queries and server-side error messages.
 * Every field sits in an interface, so each is implicitly public, static and final. Each is
 * initialised with a string literal, which makes it a compile-time constant. Other classes that
 * read these values by name get them inlined when they are compiled, so a text edited here shows
 * up elsewhere only after those classes are recompiled too.
 */
package com.fentenix.openid.constanst;

/**
 * 基本字符串
 * */
public interface String_List {
	
	
	/**
	 * 网络连接超时
	 * */
	public String network_timeout = "连接超时.";
	/**
	 * 正在登录中
	 * */
	public String now_logining = "正在登录中,请稍侯...";
	
	/**
	 * 正在注册中
	 * */
	public String now_registing = "正在提交注册信息,请稍侯...";
	
	
	/**
	 * Label for the username field; it ends in the full-width colon "：", not the ASCII ":".
	 */
	public String username_text = "用户名：";
	
	/**
	 * The four spaces between the two characters are part of the value, so trimming or normalising
	 * whitespace changes how wide the label renders.
	 */
	public String password_text = "密    码：";
	
	public String username_hint = "请输入用户名";
	
	public String password_hint = "请输入密码";
	
	
	public String register_text = "注册";
	
	public String login_text = "登录";
	/**
	 * 注册用户名提示信息
	 * */
	public String register_username_limit = "1-39位字符 ";
	/**
	 * 注册密码提示
	 * */
	public String register_password_limit = "2-32位字符";
	/**
	 * 获取验证码文本框限制
	 * */
	public String vcode_limit = "请输入6位短信验证码";
	/**
	 * 显示密码文本
	 * */
	public String show_passwoed_text = "显示密码";
	/**
	 * 取消验证码文本
	 * */
	public String cancel_text = "取消";
	/**
	 * 用户名太短
	 * */
	public String user_name_short = "用户名太短";
	/**
	 * 用户名太长
	 * */
	public String user_name_long = "用户名太长";
	/**
	 * 用户名不合法
	 * */
	public String user_name_legal = "用户名输入不合法";
	
	/**
	 * 不允许@开头的数字注册
	 */
	public String user_name_start_0 = "不允许@开头的数字注册";
	
	/**
	 * 不允许1开头的长度为11位的数字注册
	 */
	public String user_name_start_1 = "不允许1开头的11位数字注册";
	
	/**
	 * 密码太短
	 * */
	public String user_pwd_short = "密码太短";
	/**
	 * 密码太长
	 * */
	public String user_pwd_long = "密码太长";
	/**
	 * 密码不合法
	 * */
	public String user_pwd_legal = "密码格式不对，请输入2-32位字符";
	/**
	 * 密码是失效的
	 * */
	public String user_pwd_fail = "密码已失效，请重新输入";
	
	/**
	 * 用户名已注册
	 * */
	public String user_name_register = "用户名已注册";
	
	/**
	 * 请输入正确格式的用户名
	 * */
	public String input_right_user_name = "请输入正确格式的账户";
	/**
	 * 请输入正确的密码
	 * */
	public String input_right_pwd = "请输入正确密码";
	/**
	 * 系统繁忙，请稍后再试！
	 * */
	public String system_busy = "系统繁忙，请稍后再试!";
	/**
	 * 密码错误
	 * */
	public String password_error = "密码错误";
	
	/**
	 * 用户名不存在
	 * */
	public String username_not_exit = "用户名不存在";
	/**
	 * 用户名或密码错误
	 * */
	public String username_pwd_error = "用户名或密码错误";
	
	
	/**
	 * Text for accepting the service agreement; unagreen below holds the message for when it has
	 * not been accepted.
	 */
	public String agreement = "同意服务协议";
	/**
	 * 请输入完整的用户名和密码
	 * */
	public String input_user_info = "请输入完整的用户名和密码";
	
	/**
	 * 你尚未接受服务协议
	 * */
	public String unagreen = "你尚未接受服务协议";
	/**
	 * 用户注册协议标题
	 * */
	public String unagreen_title = "示例游戏用户注册协议";
	/**
	 * 确定
	 * */
	public String sure = "确定";
	
	/**
	 * 提示
	 * */
	public String prompt = "提示";
	
	
	/**
	 * 网络连接失败
	 * */
	public String network_unconnent = "网络连接失败，请检查网络！";
	/**
	 * 正在获取验证码
	 * */
	public String get_verification_code = "正在获取验证码，请稍后...";
	
	/**
	 * 验证码已发送
	 * */
	public String get_vcode_success = "验证码已发送，请查收短信！";
	/**
	 * 获取验证码失败
	 * */
	public String get_vcode_fail = "获取验证码失败,请重新获取！";
	/**
	 * 请输入您的手机号码
	 * */
	public String put_your_phone = "请输入您的手机号码";
	/**
	 * 本机号码
	 * */
	public String phone_text = "本机号码:";
	/**
	 * 验证码
	 * */
	public String vcode_text = "验证码:";
	
	/**
	 * Same text as vcode_limit, character for character, but the two are separate constants, so
	 * editing one leaves the other unchanged.
	 */
	public String put_your_vcode = "请输入6位短信验证码";
	/**
	 * 获取验证码
	 * */
	public String get_vcode = "获取验证码";
	
	public String bind_text = "现在绑定";
	/**
	 * 绑定手机号码
	 * */
	public String bind_phone_text = "绑定手机号码";
	
	/**
	 * 账户管理
	 * */
	public String account_manger = "账户管理";
	
	
	/**
	 * Together with the next two constants, these labels name three account states: bound to this
	 * phone's number, bound to another number, and not bound at all.
	 */
	public String has_bind_mobile_user = "已绑定本机手机号码账户";
	
	public String has_other_mobile_user = "已绑定其他手机号码账户用户";
	
	public String no_bind_mobile_user = "未绑定手机号码账户用户";
	
	public String rest_password = "新密码:";
	
	public String rest_pwd_btn = "设置新密码";
	
	public String forget_pwd = "忘记密码";
	
	/**
	 * The quotes around the SMS content are escaped as \" so they appear in the shown text. The
	 * message ends with the words for "send to" and carries no destination itself.
	 */
	public String has_bind_other_prompt = "请使用已绑定的手机号码编辑短信\"ZH+新密码\"发送到";
	
	/**
	 * The operator label and its number are stored in one literal here and in the next two
	 * constants, so changing a number means editing the whole string.
	 */
	public String yidong_prompt = "移动用户：1065750000000000";
	
	public String liantong_prompt = "联通用户：106550000000000";
	
	public String dianxin_prompt = "电信用户：106590000000000";
	/**
	 * Ends with a full-width colon and holds no number; contact_customer_phone below holds digits
	 * only, with no label.
	 */
	public String contact_customer = "请联系客服：";
	public String contact_customer_phone = "01000000000";
	
	public String wenxin_prompt = "温馨提示:";
	
	/**
	 * prompt1 to prompt3 carry their own numbering inside the text, so reordering them also means
	 * editing the leading digits.
	 */
	public String prompt1 = "1，密码为6-16位数字或字母，请区分大小写。";
	
	public String prompt2 = "2，请使用已绑定的手机号码编辑短信，并正确选择您的用户属性，以免设置失败。";
	
	public String prompt3 = "3，向服务器发送短信，将产生0.1元通信费由运营商收取！";
	
	public String msg_has_send = "密码已重置，请查收短信！";
	
	public String forget_pwd_prompt = "忘记密码？";
	
	public String bind_prompt = "绑定手机可以提高账号安全性！并且随时通过绑定的手机号码取回密码。";
	
	/**
	 * A tab and several spaces sit between the two characters and are part of the value, unlike
	 * cancel_text, which holds the same two characters with no spacing.
	 */
	public String bind_cancel = "取\t         消";
	
	public String input_valid_pwd = "请输入有效密码！";
	
	public String input_valid_phone = "请输入有效手机号码！";
	
	public String  input_valid_vcode = "验证码输入不正确！";
	
	public String vcode_isnull = "验证码不能为空！";
	
	
	public String pwd_isnull = "密码不能为空！";
	
	public String mobile_isnull = "手机号码不能为空！";
	
	public String bind_send = "发送";
	
	public String bind_cancel_send = "取消重置密码！";
	
	public String bind_success = "恭喜您！手机绑定成功！";
	/**
	 * 手机绑定失败！
	 * */
	public String bind_fail = "手机绑定失败！";
	
	public String mobile_has_bind = "该手机号码已绑定！";
	
	public String vcode_not_match = "验证码不匹配！";
	
	public String bind_has_cancel = "取消绑定！";
	
	public String dowload = "正在下载，请稍后...";
	
	/**
	 * The size threshold and the non-wifi condition appear here only as words in the message;
	 * nothing in this interface checks them.
	 */
	public String apk_too_big = "当前下载文件大于1M，检测当前网络为非wifi，是否继续下载？";
	
	/**
	 * Message for an update that must be installed before use continues, while
	 * apk_not_must_download below only recommends one.
	 */
	public String apk_must_download= "当前版本过低，需更新后才能继续使用！";
	
	public String apk_not_must_download="检测到新版本，建议更新后再使用。";
	
	public String download_at_once = "立即更新";
	
	public String download_promt = "正在下载中...";
	
	public String soft_update_title = "版本更新提示";
	
	public String soft_update_later = "稍后更新";
	
	public String soft_updating = "正在更新";
	
	/**
	 * 查询公告返回为空
	 * */
	public String pay_bbs = "没有最新公告";
	
	public String query_affiche = "正在查询最新公告，请稍后...";
	
	/**
	 * 正在检查最新版本...
	 * */
	public String query_version = "正在检查最新版本，请稍后...";
	/**
	 * 找回密码
	 * */
	public String search_pwd = "找回密码";
	/**
	 * 下一步
	 * */
	public String next_btn = "下一步";
	
	
	/**
	 * 服务器暂时不可用
	 * */
	public String serer_unable = "服务器暂时不可用";
	
	/**
	 * 无权限访问用户数据
	 * */
	public String user_limits = "无权限访问用户数据";
	
	/**
	 * 密码错误
	 * */
	public String pwd_error = "密码错误";
	
	/**
	 * 您的错误次数过多，登录被锁定，请稍后再试
	 * */
	public String input_too_much = "您输入的错误数次过多，账号暂被冻结，请稍后再试!";
	
	/**
	 * 登录过于频繁
	 * */
	public String login_too_much = "登录过于频繁!";
	
	
	/**
	 * 账号未通过手机验证
	 * */
	public String mobile_not_verificed = "手机未通过验证";
	
	/**
	 * 账号被冻结
	 * */
	public String account_is_frozen = "帐号被冻结";
	
	
	public String mobile_not_bind = "手机未绑定";
	
	public String mobile_has_been_bind = "手机号码已绑定";
	
	public String exit = "退出";
	
	public String go_bind = "前往绑定手机号";
	
	/**
	 * Same text as username_pwd_error. Likewise name_hasbeen_register matches user_name_register
	 * and user_not_exit matches username_not_exit, each pair being two independent constants.
	 */
	public String name_error = "用户名或密码错误";
	
	public String name_hasbeen_register = "用户名已注册";
	
	public String name_limit = "用户名不符合规则";
	
	public String pwd_limit = "密码不符合规则";
	
	public String user_not_exit = "用户名不存在";
	
	public String vcode_error = "验证码错误";
	/**
	 * 不是平台账号
	 * */
	public String not_youxi_game = "不是平台账号";
	/**
	 * 您已经绑定过手机号
	 * */
	public String has_bind_user = "您已经绑定过手机号";
	/**
	 * 请不要平凡请求系统
	 * */
	public String not_ordinary_req = "请不要平凡请求系统";
	
	/**
	 * 发送失败！
	 * */
	public String send_error = "发送失败！";
	
}
