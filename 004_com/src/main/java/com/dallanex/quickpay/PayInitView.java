/*
 * Shows a loading view while it sends the payment initialisation request, then turns the server's
 * reply into the order info that picks the next screen. The constructor builds the loading view
 * and sends one request: type "104009" with the signing fields for SIGN requests, "104001"
 * otherwise, handled by a ResponseHandler wrapping this view. Through ResultListener, onResult
 * parses a reply and onStatusChanged reports a network error. A successful reply goes into
 * activity.orderInfo, terminal and key-version data go into ConfigStore, and a BankSelectView
 * replaces this view. Every failure path shows an alert whose listeners end the activity.
 */
package com.dallanex.quickpay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallanex.quickpay.util.CommonUtil;
import com.dallanex.quickpay.util.ConfigStore;
import com.dallanex.quickpay.util.DensityUtil;
import com.dallanex.quickpay.util.ResourceUtils;
import com.dallanex.quickpay.util.ResponseParser;
import com.dallanex.quickpay.util.StringUtils;

import java.util.ArrayList;
import java.util.Map;

public class PayInitView extends RelativeLayout implements ResultListener {

	Context context;
	DallanexActivity activity;
	/**
	 * Device identifier sent as the IMEI field; set by buildRequest from ConfigStore or from the
	 * device id.
	 */
	public String uuid;

	public final void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Builds the loading box: a frame animation above a one-line message, stacked vertically and
	 * centred horizontally. Margins are converted from dip so they scale with screen density.
	 */
	public View getLoadingDialogView() {
		LinearLayout l = new LinearLayout(context);
		l.setBackgroundResource(ResourceUtils.getDrawableId(context, "ump_sdk_loading_bg"));
		l.setOrientation(LinearLayout.VERTICAL);
		l.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView image = new ImageView(context);
		LinearLayout.LayoutParams lp = BasePage.wrapParams();
		lp.setMargins(0, DensityUtil.dipToPx(context, 14), 0, 0);
		image.setLayoutParams(lp);
		image.setBackgroundDrawable(CommonUtil.createFrameAnimation(context, "ump_sdk_loading"));
		l.addView(image);
		// start() is posted rather than called here, so it runs later from the view's message
		// queue instead of while the box is still being built.
		image.post(new AnimationStarter(this, image));

		TextView text = new TextView(context);
		text.setText("正在进入安全支付环境...");
		text.setTextSize(17);
		text.setTextColor(Color.BLACK);
		text.setSingleLine(true);
		lp = BasePage.wrapParams();
		lp.setMargins(DensityUtil.dipToPx(context, 35), DensityUtil.dipToPx(context, 17), DensityUtil.dipToPx(context, 35), DensityUtil
				.dipToPx(context, 17));
		text.setLayoutParams(lp);
		l.addView(text);
		return l;
	}

	public PayInitView(DallanexActivity activity) {
		super(activity);
		context = activity;
		this.activity = activity;
		// Set while the initialisation request is outstanding; onResult clears it only on the
		// success path.
		this.activity.reloadOnRotate = true;
		View v = getLoadingDialogView();
		RelativeLayout.LayoutParams lp = BasePage.wrapRelativeParams();
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(v, lp);

		RequestParams params;
		// SIGN requests send an empty trade number plus payParam's merchant id and signed data.
		// Other requests keep the trade number that buildRequest took from the activity.
		if (activity.payParam.getRequestType() == RequestType.SIGN) {

			EventLogger.logEvent(activity, ClassNameResolver.resolve(PayInitView.class), "10200001", "(104009)" + DallanexActivity.terminalId, false);
			String merId = activity.payParam.getMerId();
			String signInfo = activity.payParam.getSignInfo();
			
			params = buildRequest();
			params.setTradeNo("");	
			params.setSign(signInfo);		
			params.setMerId(merId);
			
			new StringBuilder("初始化请求参数").append(params).toString().replace("&", "\n");

			// The reply is routed to a ResponseHandler that wraps this view.
			AsyncHttpClient.getInstance(activity).sendRequest(activity, "http://m.payment.example:8080/wirelessbusi/commenurl", new RequestParams2("104009", params, activity), new ResponseHandler(this));
		}
		else
		{
			EventLogger.logEvent(activity, ClassNameResolver.resolve(PayInitView.class), "10200001", "(104001)" + DallanexActivity.terminalId, false);
			params = buildRequest();
			new StringBuilder("初始化请求参数").append(params).toString().replace("&", "\n");
			AsyncHttpClient.getInstance(activity).sendRequest(activity, "http://m.payment.example:8080/wirelessbusi/commenurl", new RequestParams2("104001", params, activity), new ResponseHandler(this));
		}
		
	}

	/**
	 * Gathers device, display and stored key-version data into a RequestParams for the
	 * initialisation call. As a side effect it sets uuid.
	 */
	private RequestParams buildRequest() {
		RequestParams params = new RequestParams();

		ConfigStore config = new ConfigStore(activity);
		String tId = config.getString("terminalId");
		// With a stored terminal id, the stored uuid is reused, falling back to the device id,
		// unsaved, when it is empty. Without one, the device id is taken and saved as umpuuid.
		// After a reply with code 00040008 clears both keys, the next call takes this second
		// branch.
		if (tId !=null && !"".equals(tId))
		{
			uuid = config.getString("umpuuid");
			if (uuid == null || "".equals(uuid)) {
				uuid = CommonUtil.getDeviceId(activity);
			}
		}
		else {
			uuid = CommonUtil.getDeviceId(activity);
			config.saveString("umpuuid", uuid);
		}
		
		params.setCardType(activity.payParam.getCardType());

		TelephonyManager ts = (TelephonyManager) this.activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = ts.getSubscriberId();

		String mobileId = StringUtils.nullToEmpty(Build.MODEL);
		String sysVersion = StringUtils.nullToEmpty(Build.VERSION.RELEASE);
		
		String nUmpVer = config.getString("newestUmpVer");
		String nUpopVer = config.getString("newestUpopVer");
		// Key versions default to "1" when none are stored, as on first run; onResult saves newer
		// values from a successful reply.
		if (TextUtils.isEmpty(nUmpVer)) {
			nUmpVer = "1";
		}
		if (TextUtils.isEmpty(nUpopVer)) {
			nUpopVer = "1";
		}
		
		params.setAppId("400001");
		params.setBankCode(activity.shortBankName);
		params.setChannelId("300000");
		params.setClientType("1");		
		params.setClientVersion("6");				
		params.setImei(uuid);
		params.setImsi(imsi);
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		Rect rect = new Rect(0, 0, width, height);
		// Sent as display width x height, e.g. "720x1280" for a 720 by 1280 pixel portrait screen.
		params.setResolution(rect.right + "x" + rect.bottom);		
		params.setMobileId("");
		params.setMerCustId(activity.merCustId);
		params.setMobileType(mobileId);
		params.setSystemVersion(sysVersion);
		// tId is sent as read, so it is null or empty before any terminal id has been saved.
		params.setTerminalId(tId);
		params.setTradeNo(activity.tradeNo);
		params.setUmpKeyVersion(nUmpVer);
		params.setUpopKeyVersion(nUpopVer);

		return params;
	}

	@Override
	public final void onStatusChanged(int status) {
		// No alert is shown once the activity is finishing, so no dialog is attached to an
		// activity that is going away.
		if (activity.isFinishing()) {
			return;
		}
		EventLogger.logEvent(context, ClassNameResolver.resolve(PayInitView.class), "10200002", "网络异常", false);
		CommonUtil.showAlertWithKeyListener(activity, "提示", "网络异常，请重试", new RetryClickListener(this), new RetryKeyListener(this));
	}

	@Override
	public final void onResult(int status, Object data) {
		if (this.activity.isFinishing()) {
			return;
		}

		ConfigStore config = new ConfigStore(activity);

		Map<String, Object> result = ResponseParser.parseResponse((String)data);
		// A null parse result is logged as malformed XML, and the user can only cancel from the
		// error dialog.
		if (result == null) {
			EventLogger.logEvent(context, ClassNameResolver.resolve(PayInitView.class), "10200002", CommonUtil.wrapInParens("初始化接口", "xml数据解析异常"), false);
			showErrorDialog("数据解析异常，请重试。");
			return;
		}
		InitEntity entity = new InitEntity();
		// Response keys go into InitEntity setters with different names: terminalId to merCustId,
		// binBankId to tradeNo, bankName to sign, newestUmpVer to payAmount, newestUmpSeq to
		// bankCode, newestUpopSeq to cardType, newestUpopVer to cardNo, merId to validDate,
		// orderId to phone, amount to cvv2, merName to identityCode, goodsName to cardHolder,
		// orderDate to passWd. The code below reads them back through the matching getters.
		if (result.get("retCode") != null) {
			entity.setRetCode(result.get("retCode").toString());
		}
		if (result.get("retMsg") != null) {
			entity.setRetMsg(result.get("retMsg").toString());
		}
		if (result.get("rpid") != null) {
			entity.setRpid(result.get("rpid").toString());
		}
		if (result.get("terminalId") != null) {
			entity.setMerCustId(result.get("terminalId").toString());
		}
		if (result.get("binBankId") != null) {
			entity.setTradeNo(result.get("binBankId").toString());
		}
		if (result.get("bankName") != null) {
			entity.setSign(result.get("bankName").toString());
		}
		if (result.get("newestUmpVer") != null) {
			entity.setPayAmount(result.get("newestUmpVer").toString());
		}
		if (result.get("newestUmpSeq") != null) {
			entity.setBankCode(result.get("newestUmpSeq").toString());
		}
		if (result.get("newestUpopSeq") != null) {
			entity.setCardType(result.get("newestUpopSeq").toString());
		}
		if (result.get("newestUpopVer") != null) {
			entity.setCardNo(result.get("newestUpopVer").toString());
		}		
		if (result.get("merId") != null) {
			entity.setValidDate(result.get("merId").toString());
		}
		if (result.get("orderId") != null) {
			entity.setPhone(result.get("orderId").toString());
		}
		if (result.get("amount") != null) {
			entity.setCvv2(result.get("amount").toString());
		}
		if (result.get("merName") != null) {
			entity.setIdentityCode(result.get("merName").toString());
		}
		if (result.get("goodsName") != null) {
			entity.setCardHolder(result.get("goodsName").toString());
		}
		if (result.get("orderDesc") != null) {
			entity.setOrderDesc(result.get("orderDesc").toString());
		}
		if (result.get("orderDate") != null) {
			entity.setPassWd(result.get("orderDate").toString());
		}

		// bankLists becomes the bank list that is later split by card type; hisBankList becomes
		// the card list.
		if (result.get("bankLists") != null) {
			ArrayList nameItems = (ArrayList)result.get("bankLists");
			entity.setBankList(nameItems);
		}
		if (result.get("hisBankList") != null) {
			ArrayList nameItems = (ArrayList)result.get("hisBankList");
			entity.setCardList(nameItems);
		}

		InitEntity res = entity;
		// Logs the merId value, which is held in validDate.
		EventLogger.logData(entity.getValidDate());
		
		EventLogger.logEvent(context, ClassNameResolver.resolve(PayInitView.class), "10200002", CommonUtil.wrapInParens(res.getRetCode(), res.getRetMsg()), false);

		// Only retCode "0000" counts as success; any other code, including a missing one, shows
		// the server's message.
		if ("0000".equals(res.getRetCode())) {
			activity.orderInfo = res;
			
			String terminalId = activity.orderInfo.getMerCustId();
			// The terminal id is saved only when it is non-empty, so a reply without one keeps the
			// stored id.
			if (terminalId != null && !"".equals(terminalId)) {
				config.saveString("terminalId", terminalId);
				EventLogger.logTerminal(terminalId);
			}
			
			//检查升级
			if (!TextUtils.isEmpty(res.getBankCode())) {
				config.saveString("newestUmpSeq", res.getBankCode());
				if (!TextUtils.isEmpty(res.getPayAmount())) {
					config.saveString("newestUmpVer", res.getPayAmount());
				}
			}
			if (!TextUtils.isEmpty(res.getCardType())) {
				config.saveString("newestUpopSeq", res.getCardType());
				if (!TextUtils.isEmpty(res.getCardNo())) {
					config.saveString("newestUpopVer", res.getCardNo());
				}
			}
			
			EventLogger.flushEvent();				
			activity.reloadOnRotate = false;
			EventLogger.onPageEnd(context, ClassNameResolver.resolve(PayInitView.class));
			
			
			// debitBanks takes the "0" group and creditBanks the "1" group; both stay null when
			// there is no bank list.
			ArrayList debitBanks = activity.orderInfo.getBankList() == null ? null : NamedItemGroup.findItems(activity.orderInfo.getBankList(), "0");
			ArrayList creditBanks = activity.orderInfo.getBankList() == null ? null : NamedItemGroup.findItems(activity.orderInfo.getBankList(), "1");
			
			// With a requested card type and no preset bank, the order must offer a bank of that
			// type; card type "1" with no "1" banks, for example, shows the unsupported-card
			// alert. Otherwise an empty bank list is accepted only with a trade number, which
			// BankSelectView then uses as the single bank's id.
			if (!TextUtils.isEmpty(activity.payParam.getCardType()) && TextUtils.isEmpty(activity.shortBankName)) {
				if (activity.payParam.getCardType().equals("1") && (creditBanks == null || creditBanks.size() == 0)) {
					showUnsupportedCardDialog();
					return ;
				} else if (activity.payParam.getCardType().equals("0") && (debitBanks == null || debitBanks.size() == 0)) {
					showUnsupportedCardDialog();
					return ;
				}
			}
			else if ((activity.orderInfo.getBankList() == null) 
					|| (activity.orderInfo.getBankList().size() == 0)) {
				if (TextUtils.isEmpty(activity.orderInfo.getTradeNo())) {
					showUnsupportedCardDialog();
					return ;
				}
			}
			
			// The new screen is kept as payFragment and replaces this loading view as the content.
			BankSelectView bankSelectView = new BankSelectView(this.activity);
			activity.payFragment = bankSelectView;
			activity.setContentView(bankSelectView);

			
			
			
		} else {
			// Code 00040008 clears the stored terminal id and uuid, so the next buildRequest takes
			// the device id again and saves it.
			if ("00040008".equals(res.getRetCode())) {
				config.saveString("terminalId", "");
				config.saveString("umpuuid", "");		
			}
			showErrorDialog(res.getRetMsg());
			return;
		}
	}
	
	/**
	 * Its only button finishes the activity with no result code.
	 */
	private void showUnsupportedCardDialog() {
		CommonUtil.showAlertWithListener(activity, "提示", "该商户暂不支持此类型银行卡！", new FinishClickListener(this));
	}
	
	/**
	 * Both the button and the back key end the activity with result "1001" as a user cancel.
	 */
	private void showErrorDialog(String message) {
		CommonUtil.showAlertWithKeyListener(activity, "提示", message, new CancelClickListener(this), new CancelKeyListener(this));
	}
}
