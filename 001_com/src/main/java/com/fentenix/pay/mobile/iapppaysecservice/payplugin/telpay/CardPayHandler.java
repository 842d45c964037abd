/*
 * Runs the prepaid-card payment page: it loads card types from the host's preferences and card
 * values from PayPluginManager, lets the user pick a type and a value, checks the typed card
 * number and password, and then pays or asks for confirmation. When AppConfig.useNewLayout is set,
 * onContentReady builds a tappable type bar and a value grid; otherwise bindComps builds two
 * list-dialog pickers. Both paths share parallel lists: typeIds, typeCodes and typeNames for
 * types, and denoValues and denoList for values, with selectedIndex indexing the value pair. A
 * payment goes through PayRequester.payCard, whose callback starts
 * PayResultQuerier.queryPayResult2 with the order id it gets back.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.telpay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.protocol.request.AccountRequest;
import com.fentenix.pay.mobile.protocol.response.ChargeResult;
import com.fentenix.pay.mobile.data.PayType;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.TitledPageHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.host.PageNavigator;
import com.fentenix.pay.mobile.iapppaysecservice.adapter.PayOptionAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayRequester;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.CardPayLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.ListItemLayout;
import com.fentenix.pay.mobile.iapppaysecservice.ui.CancelSureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CardNumberFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

import java.util.ArrayList;

// 充值卡支付页面
public final class CardPayHandler extends TitledPageHandler {
	
	private View indexBar;
	private View titlebar;
	
	private LinearLayout entryBar; // 页面中央的内容列表
	
	/**
	 * Filled in both layouts with a highlighted heading followed by the pay_card_warn text, parsed
	 * as HTML.
	 */
	private TextView warnText;
	private LinearLayout cardTypeBar;
	/**
	 * The grid's child at position i shows denoList entry i; the click and reset code restyle
	 * those children directly instead of going through the adapter.
	 */
	private MyGridView denoGrid;
	private PayOptionAdapter denoAdapter;

	/**
	 * Parsed with Integer.parseInt from a preference string whose default is "0", so a missing
	 * entry yields no types and a non-numeric stored value throws NumberFormatException.
	 */
	private int cardCount; // 卡类型数量
	String selectedTypeId;	// 选中的卡类型id
	String selectedTypeCode; // 选中的卡类型code 
	/**
	 * Set in the constructor and forced off when feeThreshold exceeds 100; the pay handlers also
	 * require page.activity2.fastPayAllowed before offering a larger card.
	 */
	boolean fastPayEnabled = true; // 快充开关
	AccountRequest order; // 当前订单信息 
	/**
	 * Indexes both denoValues and denoList; the grid click handler and showCardHint treat -1 as
	 * "no value selected".
	 */
	int selectedIndex = 0; // 选中的面额index
	public String defaultTypeId; // 初始化的时候，默认选中的卡类型id

	TextView payTip;
	
	/**
	 * These three lists are appended in step by the loading loops, so entry i of each describes
	 * the same card type; the type bar and the type picker rely on that shared order.
	 */
	ArrayList typeIds = new ArrayList();
	ArrayList typeCodes = new ArrayList();
	ArrayList typeNames = new ArrayList();
	/**
	 * Values are stored as strings and parsed with Integer when used, so each entry must be a
	 * plain integer.
	 */
	ArrayList denoValues = new ArrayList(); // 面额的值，单位：分
	ArrayList denoList = new ArrayList(); // 面额显示名称 格式：string
	int selectedDeno = 0;

	/**
	 * Copied from PayType.discount; a value above 100 both disables fast pay and adds the fee-rate
	 * sentence to the pay tip.
	 */
	private int feeThreshold=0;
	int discount = 0; // 卡面额超出订单金额的部分
	
	/**
	 * Example: ifSplit 1 and discount 80 leaves fast pay on; ifSplit 1 and discount 150 turns it
	 * off; ifSplit 0 turns it off whatever the discount.
	 */
	public CardPayHandler(PageNavigator page, String payType,PayType _type, AccountRequest order,
			View nfcView) {
		super(page, payType,nfcView);
		this.order = order;
		fastPayEnabled = (_type.ifSplit==1);
		feeThreshold = _type.discount;
		if(feeThreshold>100){
			fastPayEnabled=false;
			}
		
		// Event 1601 is recorded once per handler instance, and onContentReady uses the same
		// number for state.index.
		EventManager.getInstance(this.page.activity2.activity).saveEvent(1601);
	}
	
	public final void onShow() {}

	// 页面内容已创建，绑定控件与业务逻辑
	@Override
	protected final void onContentReady(View contentView) {
		state.index = 1601;
		// Chooses between the grid-based layout built inline below and the dialog-picker layout in
		// bindComps; both end with the same validation and three-way value check on the pay
		// button.
		if(AppConfig.useNewLayout){
			// 绑定 排序栏
			indexBar = contentView.findViewById(ResUtils.getId("indexbar"));
			// 绑定 标题栏
			titlebar = contentView.findViewById(ResUtils.getId("titlebar"));
			// 绑定 导航栏View
			cardTypeBar = (LinearLayout) contentView.findViewById(ResUtils.getId("index_ly"));
			// 绑定 中央view
			entryBar = (LinearLayout) contentView.findViewById(ResUtils.getId("entrybar"));
			
			// Both lists are requested with the order amount and are then used with the same
			// index, so they are expected to have matching length and order.
			denoValues = PayPluginManager.getInstance(page.activity2.activity).getGaoyangDenominations(new int[]{order.amount});
			denoList = PayPluginManager.getInstance(page.activity2.activity).getGaoyangDenominationsYuan(new int[]{order.amount});
			
			// 读取 充值卡类型 信息
	        cardCount = Integer.parseInt(page.activity2.prefs.getString(
	                "gaoyang_cardnum", "0"));
	        // Entries are read from keys numbered 1 to cardCount, each holding "id:code:name";
	        // empty entries are skipped, and an entry with fewer than three colon-separated parts
	        // throws ArrayIndexOutOfBoundsException. Example: "12:ab:Name" adds "12", "ab" and
	        // "Name" at the same index of the three lists.
	        if (cardCount > 0) {
	            for (int i = 1; i <= cardCount; i++) {
	                String typeInfo = page.activity2.prefs.getString(
	                        "gaoyang_cardtype_" + i, "");
	                if (!TextUtils.isEmpty(typeInfo)) {
	                    String[] infos = typeInfo.split(":");
	                    String typeId_tmp = infos[0];
	                    String typeCode = infos[1];
	                    String typeName = infos[2];
	                    
	                    typeIds.add(typeId_tmp);
	                    typeCodes.add(typeCode);
	                    typeNames.add(typeName);
	                }
	            }
	        }
	        
			// 绑 定义 数据源
			for (int i = 0; i < typeNames.size(); i++) {
			// 模板 Item
				final View item = ListItemLayout.createView(page.activity2.activity);
			final View itemCtrl = item.findViewById(ResUtils.getId("item"));	
			final TextView itemtv = (TextView)item.findViewById(ResUtils.getId("item_text"));
			String text=(String)  typeNames.get(i);
			itemtv.setText(text);
			
			// The tag carries the item's position so the shared touch logic can read back which
			// type was tapped.
			itemCtrl.setTag(i);
			itemCtrl.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(final View v, MotionEvent event) {
					// Only ACTION_DOWN does work; returning true consumes the gesture, so the item
					// gets no later click events.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// 选中 当前
						int index = ((Integer) v.getTag()).intValue();
						// Order matters: the type is highlighted and stored, the value label is
						// rewritten, every value cell is unstyled, and then the adapter is told to
						// refresh.
						selectCardType(index);
						
						// 显示面额的标签
						showCardDenoLabel(index);
						// 重置面额的显示
						resetDenoSelection();
						denoAdapter.notifyDataSetChanged();
						// Posted to the main-thread queue so the first cell is restyled after the
						// refresh from notifyDataSetChanged has run; if the grid has no children,
						// getChildAt(0) returns null and the lookup after it throws.
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								selectedIndex = 0;
								// 重置面额的显示
								resetDenoSelection();
								
								View denoSelectedView = denoGrid.getChildAt(0);
								View btnView = denoSelectedView.findViewById(ResUtils.getId("btn"));
								TextView textView = (TextView) denoSelectedView.findViewById(ResUtils.getId("text"));
								btnView.setBackgroundColor(Color
										.parseColor("#fec10a"));
								textView.setTextColor(Color
										.parseColor("#ffffff"));
							}
						});
						// Resets the input hints to the first value, matching the selectedIndex of
						// 0 set in the posted runnable.
						showCardHint(0);
						// 返回真，事件中断
						return true;
					}
					return false;
				}
			});
					// Items are added in typeNames order, so child index equals list index, which
					// selectCardType depends on.
					cardTypeBar.addView(item);
			}
			// 默认选中 指定的卡类型，没有则第一个
			selectCardType(indexOfDefaultType(typeIds));
        
			selectedIndex = 0;
			// The central area is emptied before the card layout is inflated, so only one card
			// form is ever inside entryBar.
			entryBar.removeAllViews();
			View cardView = CardPayLayout.build(page.activity2.activity);
			entryBar.addView(cardView);
			final View labelCardNum = cardView.findViewById(ResUtils.getId("card_num"));
			final View labelCardPwd = cardView.findViewById(ResUtils.getId("card_pwd"));
			// 卡号
			TextView tvLabelNum = (TextView) labelCardNum.findViewById(ResUtils.getId("tv"));
			TextView tvLabelPwd = (TextView) labelCardPwd.findViewById(ResUtils.getId("tv"));		
			tvLabelNum.setText(ResUtils.getLabel("pay_szf_card_input_label"));
			tvLabelPwd.setText(ResUtils.getLabel("pay_szf_pwd_input_label"));
			
			
			// 定义 面额列表
			denoGrid = (MyGridView) cardView.findViewById(ResUtils.getId("deno_grid"));
			// denoGrid and denoAdapter are assigned here, after the type touch listeners were
			// created; those listeners only use them when a type is tapped later.
			denoAdapter = new PayOptionAdapter(page.activity2, denoList);
			denoGrid.setAdapter(denoAdapter);
			// 默认选择中第一个
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					View denoSelectedView = denoGrid.getChildAt(0);
					View btnView = denoSelectedView.findViewById(ResUtils.getId("btn"));
					TextView textView = (TextView) denoSelectedView.findViewById(ResUtils.getId("text"));
					btnView.setBackgroundColor(Color
							.parseColor("#fec10a"));
					textView.setTextColor(Color
							.parseColor("#ffffff"));
				}
			});
			
			// Unstyles the previously selected cell by its stored index, styles the tapped cell,
			// then records the new index and refreshes the input hints for that value.
			denoGrid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView parent, View view,
						int position, long id) {
					// 重置 上一个选中项
					if (selectedIndex != -1) {	
						View denoView = denoGrid.getChildAt(selectedIndex);
						View btnView = denoView.findViewById(ResUtils.getId("btn"));
						TextView textView = (TextView) denoView.findViewById(ResUtils.getId("text"));
						btnView.setBackgroundDrawable(BackgroundDrawables.getNormalBackground());
						textView.setTextColor(Color.parseColor("#535353"));
					}
					// 设置 当前选中项
					View denoView = denoGrid.getChildAt(position);
					View btnView = denoView.findViewById(ResUtils.getId("btn"));
					TextView textView = (TextView)denoView.findViewById(ResUtils.getId("text"));
					btnView.setBackgroundColor(Color
							.parseColor("#fec10a"));
					textView.setTextColor(Color
							.parseColor("#ffffff"));
					selectedIndex = position;
					showCardHint(selectedIndex);
				}
			});
			// 绑定 卡号 输入框
			final View cardNumView = cardView.findViewById(ResUtils.getId("card_num"));
			cardNumEdit = (EditText)cardNumView.findViewById(ResUtils.getId("et"));
			// 绑定  密码 输入框
			final View cardPwdView = cardView.findViewById(ResUtils.getId("card_pwd"));
			cardPwdEdit = (EditText)cardPwdView.findViewById(ResUtils.getId("et"));
			
			CardNumberFormatter cardNumFmt = new CardNumberFormatter(cardNumEdit);
			CardNumberFormatter cardPwdFmt = new CardNumberFormatter(cardPwdEdit);
			// setFilters here replaces the whole filter array on each field with a single
			// 32-character limit, and the key listener accepts digits only.
			restrictToDigits(cardNumEdit);
			restrictToDigits(cardPwdEdit);
			// showCardHint(0) reads denoList.get(0), so an empty value list throws here.
			showCardHint(0);
			// 获取附注
			denoTipText = (TextView) cardView.findViewById(ResUtils.getId("szf_deno_tip"));
			if (!typeNames.isEmpty()) {
				showCardDenoLabel(0);
			}
			
			// 获取 【温馨提示】
			warnText = (TextView) cardView.findViewById(ResUtils.getId("warn"));
			String title = FormatUtils.highlight("温馨提示: ");
			title += ResUtils.getText("pay_card_warn");
			warnText.setText(Html.fromHtml(title));
			
			payTip = (TextView) cardView.findViewById(ResUtils.getId("pay_tip"));
			// The pay tip combines two resource strings around the formatted amount in an orange
			// Font tag; when feeThreshold exceeds 100, a fee-rate sentence built from
			// PayDispatcher.lastResultCode is appended before the HTML is parsed.
			String payedTip = FormatUtils.formatAmount(order.payAmount, "");
			String resultTip = "";
			resultTip += ResourceLoader.getInstance(page.activity2.activity).getString("pay_tip1");
			resultTip += "<Font color=\"#ff6600\">";
			resultTip += payedTip;
			resultTip += "</Font>";
			resultTip += ResourceLoader.getInstance(page.activity2.activity).getString("pay_tip2");
			if (this.feeThreshold>100){
				resultTip+=",";
				resultTip += ResourceLoader.getInstance(page.activity2.activity).getString("fee_rate", "<Font color=\"#ff6600\">"+FormatUtils.formatAmount(PayDispatcher.lastResultCode, "")+"</Font>");
			}
			payTip.setText(Html.fromHtml(resultTip));
			
			// 绑定 支付按钮
			cardView.findViewById(ResUtils.getId("pay_btn")).setOnClickListener(new OnClickListener() {	
				@Override
				public void onClick(View arg0) {
					// Event 1602 is recorded on every tap, before any validation.
					EventManager.getInstance(page.activity2.activity).saveEvent(1602);
					ToolUtils2.hideSoftInput(page.activity2.activity);				
					// Checks run in this order, and each one shows a toast and returns before the
					// order is touched: empty number, empty password, number shorter than 10,
					// password shorter than 8. Example: a 9-digit number with a valid password
					// stops at the minimum-length toast for the number.
					String cardNo = CardNumberFormatter.getCleanText(cardNumEdit);
					String cardPwd = CardNumberFormatter.getCleanText(cardPwdEdit);
					if(TextUtils.isEmpty(cardNo)){
						Toast.makeText(page.activity2.activity, ResourceLoader.getInstance(page.activity2.activity).getString("pay_pleast_input_id"), Toast.LENGTH_SHORT).show();
						return;
					}
					if(TextUtils.isEmpty(cardPwd)){
						Toast.makeText(page.activity2.activity, ResourceLoader.getInstance(page.activity2.activity).getString("pay_pleast_input_pwd"), Toast.LENGTH_SHORT).show();
						return;
					}
					int cardNoMinLength = 10; 
					int cardPwdMinLength = 8;
					if (cardNo.length() < cardNoMinLength) {				
						String mesage = ResourceLoader.getInstance(page.activity2.activity).getString("pay_card_no_min_error",cardNoMinLength);											
						Toast.makeText(page.activity2.activity, mesage,
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (cardPwd.length() < cardPwdMinLength) {
						String mesage = ResourceLoader.getInstance(page.activity2.activity).getString("pay_card_pwd_min_error",cardPwdMinLength);
						Toast.makeText(page.activity2.activity, mesage,
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Card fields are written before the value comparison, so they are already set
					// in every branch below, including the confirmation dialog path.
					order.cardNo = cardNo;
					// The number is stored as typed, while the password is DES-encrypted with the
					// key from OpenIdManager.
					order.cardPwd = DesProxy.desEncrypt(cardPwd,
							OpenIdManager.getInstance().getRANDOM_KEY());
					order.cardType = selectedTypeId;
					order.cardCode = selectedTypeCode;
					
					// selectedIndex must be a valid index into denoValues; the stored string is
					// parsed to a card value in the same unit as order.amount.
					int denoValue = Integer.valueOf((String)denoValues.get(selectedIndex)).intValue();
					// Three outcomes: equal values pay at once, a card smaller than the order is
					// refused, and a larger card leads to confirmation or refusal. Example with
					// order 3000: card 3000 pays, card 2000 shows pay_deno_bigger, and card 5000
					// opens the fast-pay dialog.
					if (denoValue == order.amount) {
						// 面额正确，支付
						order.orderId = PayResultQuerier.pendingOrderId;
				        PayRequester pr = new PayRequester();
						// The callback casts the result to ChargeResult, records the card type as
						// the host's fastPayType, and queries the result with code 11 and the
						// returned order id.
						pr.payCard(page.activity2, order, new PayCallback() {
							@Override
							public void onResult(Object payRstObj) {
								ChargeResult payRst = (ChargeResult)payRstObj;
								Logger.log("ShenZhouFuHandler", "gaoyangpay()",
										"gaoyangpay pay finish and start query PayResult");
								page.activity2.fastPayType = order.cardType;
								PayResultQuerier querier = new PayResultQuerier(page.activity2);
								querier.queryPayResult2(11,payRst.orderId, null);
							}
						});			
						
					} else {
						if (order.amount > denoValue) { // 充值面额大于卡面额
							Toast.makeText(page.activity2.activity, ResourceLoader.getInstance(page.activity2.activity).getString("pay_deno_bigger"), Toast.LENGTH_SHORT).show();
						} else if (order.amount < denoValue) { // 充值面额小于卡面额
							if (fastPayEnabled
									&& page.activity2.fastPayAllowed) { // 允许快充
								// Example: card 5000 and order 3000 give a difference of 2000;
								// that difference is formatted once as a plain amount and once
								// through formatBalance with trailing zeros stripped.
								int lostValue = denoValue - order.amount;
								String lostYuan = FormatUtils.formatAmount(
										lostValue, ""); // 面额差，精度：元
								// 快充费率，精度：元
								String feeYuan = FormatUtils
										.stripTrailingZeros(page.activity2
												.formatBalance(lostValue));
								String cardTotalYuan = FormatUtils
										.formatAmount(denoValue, "元");
								String payAmount = FormatUtils.formatAmount(order.amount, "");
								
								// Arguments are passed in this order: card value with the 元
								// suffix, order amount, difference, fee text, and the unit name
								// from resources.
								String mesages = ResourceLoader.getInstance(page.activity2.activity).getString("pay_deno_fast_pay",cardTotalYuan,payAmount,lostYuan,feeYuan,ResUtils.getText("pay_unit_name"));
								
								// 是否确定继续充值
								new CancelSureDialog(page.activity2.activity)
										.setMessage(mesages)
										.setNotCancelable()
										.setSureListener(
												new FeeSelectClickListener(CardPayHandler.this,denoValue))
										.show();
							} else {
								// Reached when the card is larger but fast pay is disabled by
								// PayType or not allowed by the host.
								Toast.makeText(page.activity2.activity, ResourceLoader.getInstance(page.activity2.activity).getString("pay_deno_no_charge_to_pay"), Toast.LENGTH_SHORT).show();						
							}
						}
					}
				}
			});
		}else{

				// The older layout builds the form from views that already exist in contentView
				// instead of inflating CardPayLayout.
				bindComps(contentView);
		}
	}

	/**
	 * Builds the dialog-picker form: fixed labels, digit-only inputs, a pay tip, a type picker and
	 * a value picker, each opening an AlertDialog list, and a pay button with the same checks as
	 * the grid layout.
	 */
	private void bindComps(View cardView) {
		
		// 获取 【温馨提示】
				warnText = (TextView) cardView.findViewById(ResUtils.getId("warn"));
				String title = FormatUtils.highlight("温馨提示: ");
				title += ResUtils.getText("pay_card_warn");
				warnText.setText(Html.fromHtml(title));
				
				TextView cardTypeLabel = (TextView) cardView.findViewById(
						ResUtils.getId("card_type")).findViewById(ResUtils
						.getId("tv"));
				TextView cardDenoLabel = (TextView) cardView.findViewById(
						ResUtils.getId("card_deno")).findViewById(ResUtils
						.getId("tv"));
				TextView cardNumLabel = (TextView) cardView.findViewById(
						ResUtils.getId("card_num")).findViewById(ResUtils
						.getId("tv"));
				TextView cardPwdLabel = (TextView) cardView.findViewById(
						ResUtils.getId("card_pwd")).findViewById(ResUtils
						.getId("tv"));

				// In this layout the labels are fixed strings rather than resource lookups.
				cardTypeLabel.setText("卡类型:");
				cardDenoLabel.setText("卡面额:");
				cardNumLabel.setText("卡号:");
				cardPwdLabel.setText("卡密:");

				cardNumEdit = (EditText) cardView.findViewById(
						ResUtils.getId("card_num")).findViewById(ResUtils.getId("et"));
				cardPwdEdit = (EditText) cardView.findViewById(
						ResUtils.getId("card_pwd")).findViewById(ResUtils.getId("et"));
				CardNumberFormatter cardNumFmt = new CardNumberFormatter(cardNumEdit);
				CardNumberFormatter cardPwdFmt = new CardNumberFormatter(cardPwdEdit);
				restrictToDigits(cardNumEdit);
				restrictToDigits(cardPwdEdit);

				// Must run before the picker arrays are built and before showFeeHint, because both
				// read the lists it fills.
				loadCardTypes();

				payTip = (TextView) cardView.findViewById(ResUtils.getId("pay_tip"));
				String payedTip = FormatUtils.formatAmount(order.payAmount, "");
				String resultTip = "";
				// Same HTML structure as the grid layout's pay tip, but with fixed text in place
				// of the pay_tip1 and pay_tip2 resources.
				resultTip += "本次支付金额为";
				resultTip += "<Font color=\"#ff6600\">";
				resultTip += payedTip;
				resultTip += "</Font>";
				resultTip += "元";
				if (this.feeThreshold>100){
				resultTip+=",";
				resultTip += ResourceLoader.getInstance(page.activity2.activity).getString("fee_rate", "<Font color=\"#ff6600\">"+FormatUtils.formatAmount(PayDispatcher.lastResultCode, "")+"</Font>");
				}
				payTip.setText(Html.fromHtml(resultTip));

				final View cardTypeView = cardView.findViewById(ResUtils
						.getId("card_type"));
				final View typeSpinner = cardTypeView.findViewById(ResUtils
						.getId("spr"));
				// A snapshot of the type names taken at bind time; the dialog shows this array,
				// and the chosen index is read back from the live lists.
				final String[] typeNameArray = new String[typeNames.size()];
				for (int i = 0; i < typeNames.size(); i++) {
					typeNameArray[i] = (String) typeNames.get(i);
				}
				typeSpinner.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(page.activity2.activity)
								.setItems(typeNameArray,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Choosing a row stores the id and code at that
												// index and shows the name in the picker's
												// android.R.id.text1 view.
												selectedTypeId = (String) typeIds
														.get(which);
												selectedTypeCode = (String) typeCodes
														.get(which);
												((TextView) typeSpinner
														.findViewById(android.R.id.text1))
														.setText((CharSequence) typeNames
																.get(which));
											}
										}).show();
					}
				});
				// Defaults to the first type when any type exists; otherwise selectedTypeId and
				// selectedTypeCode stay null.
				if (!typeNames.isEmpty()) {
					((TextView) typeSpinner.findViewById(android.R.id.text1))
							.setText((CharSequence) typeNames.get(0));
					selectedTypeId = (String) typeIds.get(0);
					selectedTypeCode = (String) typeCodes.get(0);
				}

				final View denoView = cardView.findViewById(ResUtils
						.getId("card_deno"));
				final View denoSpinner = denoView.findViewById(ResUtils
						.getId("spr"));
				final String[] denoArray = new String[denoList.size()];
				for (int i = 0; i < denoList.size(); i++) {
					denoArray[i] = (String) denoList.get(i);
				}
				((TextView) denoSpinner.findViewById(android.R.id.text1))
						.setText((CharSequence) denoList.get(0));
				// The line above reads denoList.get(0), so an empty value list throws before this
				// point.
				selectedIndex = 0;
				// Sets the input hints from the first value's amount.
				showFeeHint((String)denoValues.get(selectedIndex));
				denoSpinner.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(page.activity2.activity)
								.setItems(denoArray,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Choosing a value updates the index, the picker
												// text and the input hints together, so they stay
												// consistent.
												selectedIndex = which;
												((TextView) denoSpinner
														.findViewById(android.R.id.text1))
														.setText((CharSequence) denoList
																.get(which));													
												showFeeHint((String)denoValues.get(selectedIndex));
											}
										}).show();
					}
				});

				// 绑定 支付按钮
				cardView.findViewById(ResUtils.getId("pay_btn")).setOnClickListener(new OnClickListener() {	
					@Override
					public void onClick(View arg0) {
						// Same event, validation order and minimum lengths as the grid layout's
						// pay button.
						EventManager.getInstance(page.activity2.activity).saveEvent(1602);
						ToolUtils2.hideSoftInput(page.activity2.activity);				
						String cardNo = CardNumberFormatter.getCleanText(cardNumEdit);
						String cardPwd = CardNumberFormatter.getCleanText(cardPwdEdit);
						if(TextUtils.isEmpty(cardNo)){
							Toast.makeText(page.activity2.activity, ResourceLoader.getInstance(page.activity2.activity).getString("pay_pleast_input_id"), Toast.LENGTH_SHORT).show();
							return;
						}
						if(TextUtils.isEmpty(cardPwd)){
							Toast.makeText(page.activity2.activity, ResourceLoader.getInstance(page.activity2.activity).getString("pay_pleast_input_pwd"), Toast.LENGTH_SHORT).show();
							return;
						}
						int cardNoMinLength = 10; 
						int cardPwdMinLength = 8;
						if (cardNo.length() < cardNoMinLength) {				
							String mesage = ResourceLoader.getInstance(page.activity2.activity).getString("pay_card_no_min_error",cardNoMinLength);											
							Toast.makeText(page.activity2.activity, mesage,
									Toast.LENGTH_SHORT).show();
							return;
						}
						if (cardPwd.length() < cardPwdMinLength) {
							String mesage = ResourceLoader.getInstance(page.activity2.activity).getString("pay_card_pwd_min_error",cardPwdMinLength);
							Toast.makeText(page.activity2.activity, mesage,
									Toast.LENGTH_SHORT).show();
							return;
						}
						order.cardNo = cardNo;
						order.cardPwd = DesProxy.desEncrypt(cardPwd,
								OpenIdManager.getInstance().getRANDOM_KEY());
						order.cardType = selectedTypeId;
						order.cardCode = selectedTypeCode;
						
						int denoValue = Integer.valueOf((String)denoValues.get(selectedIndex)).intValue();
						// Same three-way comparison of card value and order amount as in the grid
						// layout.
						if (denoValue == order.amount) {
							// 面额正确，支付
							order.orderId = PayResultQuerier.pendingOrderId;
					        PayRequester pr = new PayRequester();
							pr.payCard(page.activity2, order, new PayCallback() {
								@Override
								public void onResult(Object payRstObj) {
									ChargeResult payRst = (ChargeResult)payRstObj;
									Logger.log("ShenZhouFuHandler", "gaoyangpay()",
											"gaoyangpay pay finish and start query PayResult");
									page.activity2.fastPayType = order.cardType;
									PayResultQuerier querier = new PayResultQuerier(page.activity2);
									querier.queryPayResult2(11,payRst.orderId, null);
								}
							});			
							
						} else {
							if (order.amount > denoValue) { // 充值面额大于卡面额
								Toast.makeText(page.activity2.activity, ResourceLoader.getInstance(page.activity2.activity).getString("pay_deno_bigger"), Toast.LENGTH_SHORT).show();
							} else if (order.amount < denoValue) { // 充值面额小于卡面额
								if (fastPayEnabled
										&& page.activity2.fastPayAllowed) { // 允许快充
									int lostValue = denoValue - order.amount;
									String lostYuan = FormatUtils.formatAmount(
											lostValue, ""); // 面额差，精度：元
									// 快充费率，精度：元
									String feeYuan = FormatUtils
											.stripTrailingZeros(page.activity2
													.formatBalance(lostValue));
									String cardTotalYuan = FormatUtils
											.formatAmount(denoValue, "元");
									String payAmount = FormatUtils.formatAmount(order.amount, "");
									
									// The message is built the same way as in the grid layout, but
									// the confirm listener here is an AmountSelectClickListener
									// built from this handler and the card value.
									String mesages = ResourceLoader.getInstance(page.activity2.activity).getString("pay_deno_fast_pay",cardTotalYuan,payAmount,lostYuan,feeYuan,ResUtils.getText("pay_unit_name"));
									
									// 是否确定继续充值
									new CancelSureDialog(page.activity2.activity)
											.setMessage(mesages)
											.setNotCancelable()
											.setSureListener(
													new AmountSelectClickListener(CardPayHandler.this,denoValue))
											.show();
								} else {
									Toast.makeText(page.activity2.activity, ResourceLoader.getInstance(page.activity2.activity).getString("pay_deno_no_charge_to_pay"), Toast.LENGTH_SHORT).show();						
								}
							}
						}
					}
				});
			}
	
	/**
	 * 显示面额提示
	 * 
	 * @param deno
	 */
	private void showFeeHint(String  deno) {
		// Parses the stored value and divides by 100 using integer division. Example: "5000"
		// becomes "50元", while "1050" becomes "10元" because the fraction is dropped; both edit
		// fields must already be assigned.
		int deno_p=Integer.parseInt(deno);
		String txt = deno_p/100 + "元";
		String cardNoTips = ResourceLoader.getInstance(page.activity2.activity).getString("pay_please_input_cardno", txt);		
		String cardPwdTips = ResourceLoader.getInstance(page.activity2.activity).getString("pay_please_input_cardpwd", txt); 
		this.cardNumEdit.setHint(cardNoTips);
		this.cardPwdEdit.setHint(cardPwdTips);
	}
	
	// 读取面额列表与充值卡类型
	private void loadCardTypes() {
		denoValues = PayPluginManager.getInstance(page.activity2.activity).getGaoyangDenominations(new int[]{order.amount});
		denoList = PayPluginManager.getInstance(page.activity2.activity).getGaoyangDenominationsYuan(new int[]{order.amount});
        cardCount = Integer.parseInt(page.activity2.prefs.getString(
                "gaoyang_cardnum", "0"));
        if (cardCount > 0) {
            for (int i = 1; i <= cardCount; i++) {
                String typeInfo = page.activity2.prefs.getString(
                        "gaoyang_cardtype_" + i, "");
                if (!TextUtils.isEmpty(typeInfo)) {
                    String[] infos = typeInfo.split(":");
                    String typeId_tmp = infos[0];
                    String typeCode = infos[1];
                    String typeName = infos[2];
                    
                    typeIds.add(typeId_tmp);
                    typeCodes.add(typeCode);
                    typeNames.add(typeName);
                }
            }
        }
	}

	/**
	 * 显示卡号、密码文本框提示
	 * 
	 * @param selectedIndex
	 */
	private void showCardHint(int selectedIndex) {
		// -1 clears both hints; any other index must be valid in denoList, and its display string
		// is inserted into the two hint resources.
		if(selectedIndex==-1){
			cardNumEdit.setHint("");
			cardPwdEdit.setHint("");
			return;}
		String strTemp=(String)denoList.get(selectedIndex);		
        String cardNoTips = ResourceLoader.getInstance(page.activity2.activity).getString("pay_please_input_cardno", strTemp);
        String cardPwdTips = ResourceLoader.getInstance(page.activity2.activity).getString("pay_please_input_cardpwd", strTemp);
		cardNumEdit.setHint(cardNoTips);
		cardPwdEdit.setHint(cardPwdTips);
	}
	
	/**
	 * 获取指定的card type为第几个卡类型
	 * @param cardTypeIds
	 * @return 下标，未找到时为0
	 */
	private int indexOfDefaultType(ArrayList cardTypeIds){
		// Returns the first index whose id equals defaultTypeId. Example: ids ["3","5"] with
		// default "5" give 1, and an empty or unmatched default gives 0.
		int selected = 0;
		if(!TextUtils.isEmpty(defaultTypeId) 
				&& !cardTypeIds.isEmpty()){
			for(int i=0;i<cardTypeIds.size();i++){
				String typeId = (String)cardTypeIds.get(i);
				if(defaultTypeId.equals(typeId)){
					selected = i;
					break;
				}
			}
		}
		return selected;
	}
	
	/**
	 * Every type item is first reset to a transparent background with grey text, and then only the
	 * item at index is highlighted.
	 */
	private void selectCardType(int index) {
		// 重设图标
		for (int i = 0; i < cardTypeBar.getChildCount(); i++) {
			View itemView = cardTypeBar.getChildAt(i);
			View normalCtrl = itemView.findViewById(ResUtils.getId("item"));
			TextView text = (TextView)itemView.findViewById(ResUtils.getId("item_text"));
			
			normalCtrl.setBackgroundColor(Color.parseColor("#00000000"));
			String text1="#666666";
			text.setTextColor(Color.parseColor(text1));
		}
		
		View selectedView = cardTypeBar.getChildAt(index);
		// When no child exists at index, the method returns without changing selectedTypeId or
		// selectedTypeCode.
		if (selectedView == null) {
			return;
		}
		View selectedCtrl = selectedView.findViewById(ResUtils.getId("item"));
		TextView text = (TextView)selectedView.findViewById(ResUtils.getId("item_text"));
		String text1="#3399ff";
		selectedCtrl.setBackgroundColor(Color.parseColor(text1));
		text.setTextColor(Color.parseColor("#ffffff"));
		// Works because children were added in the same order as typeIds and typeCodes.
		selectedTypeId = (String) typeIds.get(index);				
		selectedTypeCode = (String) typeCodes.get(index);

	}
	
	/**
	 * 重设面额的选中状态为未选中
	 */
	private void resetDenoSelection() {
		// Only restyles children that currently exist in the grid.
		for (int i = 0; i < denoGrid.getChildCount(); i++) {
			View denoView = denoGrid.getChildAt(i);
			View btnView = denoView
					.findViewById(ResUtils.getId("btn"));
			TextView textView = (TextView)denoView.findViewById(ResUtils.getId("text"));
			btnView.setBackgroundDrawable(BackgroundDrawables
					.getNormalBackground());
			textView.setTextColor(Color.parseColor("#535353"));
		}
	}
	
	/**
	 * Assigned in both layouts; the hint methods and pay handlers require them to be set first.
	 */
	EditText cardNumEdit;
	EditText cardPwdEdit;
	/**
	 * Assigned only in the grid layout, where showCardDenoLabel writes into it.
	 */
	TextView denoTipText;
	
	/**
	 * 将卡号密码的输入限制为数字
	 * 
	 * @param v
	 */
	private void restrictToDigits(EditText v) {
		
		// The length limit caps each field at 32 characters.
		v.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
		v.setSingleLine(true);
		// Only the ten digit characters are accepted as typed input, and the phone input type
		// requests a numeric-style keyboard.
		v.setKeyListener(new NumberKeyListener() {

			protected char[] getAcceptedChars() {
				return new char[] 
						{'0','1','2','3','4','5','6','7','8','9'};
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}

		});
	}
	/**
	 * The type name at the given index is highlighted, inserted into the pay_card_deno_label
	 * resource, and parsed as HTML; denoTipText must be assigned and the index must be valid in
	 * typeNames.
	 */
	private void showCardDenoLabel(int selectedIndex) {
	String strtmp = (String)typeNames.get(selectedIndex);		
	String title = FormatUtils.highlight(strtmp);
	String strShow =ResourceLoader.getInstance(page.activity2.activity).getString("pay_card_deno_label", title) ;				
	denoTipText.setText(Html.fromHtml(strShow));
	}

	// 开始话费支付：按用户确认的卡面额支付，多出的金额记入余额，然后查询结果
	void doTelPayFromActivity() {
		// Sets fastPayNeedReg on the host before paying with the order as it stands, including the
		// card fields written by the pay button; apart from that flag, it follows the same
		// submit-and-query path as the equal-value branch.
		page.activity2.fastPayNeedReg = true;
		order.orderId = PayResultQuerier.pendingOrderId;
		new PayRequester().payCard(page.activity2, order, new PayCallback() {
			@Override
			public void onResult(Object payRstObj) {
				page.activity2.fastPayType = order.cardType;
				new PayResultQuerier(page.activity2).queryPayResult2(11, ((ChargeResult) payRstObj).orderId, null);
			}
		});
	}
}
