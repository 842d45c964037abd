/*
 * Bank selection screen shown after a successful initialisation. It has a header with logo, back
 * and more buttons, and a content area driven by a PanelSwitcher that the activity keeps as its
 * current view. When the order info has a bank list, a list page shows the "1" group, or the "0"
 * group when that lookup gives null, and a tap leads to the input page through
 * BankItemClickListener. Without a bank list, one BankBean is built from the order and the input
 * page opens directly. Back cancels the payment and more opens the menu page.
 */
package com.dallanex.quickpay;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallanex.quickpay.util.CommonUtil;
import com.dallanex.quickpay.util.ResourceUtils;

import java.util.ArrayList;

public class BankSelectView extends RelativeLayout implements View.OnClickListener {
	DallanexActivity activity;
	private ImageView logoView;
	private TextView titleView;
	/**
	 * True only when the constructor found a non-empty bank list and built the list page.
	 */
	public boolean hasBankList = false;

	public BankSelectView(DallanexActivity activity) {
		super(activity);
		
		this.activity = activity;
		this.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(
				LayoutSizes.matchWidth));
		this.setBackgroundResource(ResourceUtils.getDrawableId(this.activity,
				"ump_qucikpay_bg"));

		//headerView
		RelativeLayout headerView = new RelativeLayout(this.activity);
		// Id 1 lets the content area be placed under the header by the BELOW rule.
		headerView.setId(1);

		LayoutParams lp = new LayoutParams(LayoutSizes.headerSize);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		headerView.setLayoutParams(lp);

		headerView.setBackgroundResource(ResourceUtils.getDrawableId(this.activity,
				"ump_header_bg"));

		logoView = new ImageView(this.activity);
		logoView.setImageResource(ResourceUtils.getDrawableId(this.activity,
				"ump_header_logo"));
		lp = new LayoutParams(LayoutSizes.wrapSize);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		logoView.setLayoutParams(lp);
		headerView.addView(logoView);

		titleView = new TextView(this.activity);
		titleView.setText("请选择银行卡");
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(22);
		lp = new LayoutParams(LayoutSizes.wrapSize);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The title starts hidden and the logo shown; showLogo brings back this state.
		titleView.setVisibility(View.GONE);
		headerView.addView(titleView, lp);

		Button backBtn = new Button(this.activity);
		lp = new LayoutParams(LayoutSizes.wrapSize);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		backBtn.setLayoutParams(lp);
		backBtn.setBackgroundDrawable(new StateButtonDrawable(this.activity, "ump_header_back_btn_normal",
				"ump_header_back_btn_forcus").getBackgroundDrawable());
		// Ids 4 and 5 are the values onClick switches on.
		backBtn.setId(4);
		backBtn.setOnClickListener(BankSelectView.this);
		headerView.addView(backBtn);

		Button moreBtn = new Button(this.activity);
		// The "more" tag is checked again in onClick before the menu opens.
		moreBtn.setTag("more");
		lp = new LayoutParams(LayoutSizes.wrapSize);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		moreBtn.setLayoutParams(lp);
		moreBtn.setId(5);
		moreBtn.setBackgroundDrawable(new StateButtonDrawable(this.activity,"ump_header_more_btn_normal",
				"ump_header_more_btn_touch").getBackgroundDrawable());
		moreBtn.setOnClickListener(BankSelectView.this);
		headerView.addView(moreBtn);

		this.addView(headerView);

		// contentView
		LinearLayout contentView = new LinearLayout(this.activity);
		lp = new RelativeLayout.LayoutParams(LayoutSizes.matchWidth);
		lp.addRule(RelativeLayout.BELOW, 1);
		contentView.setLayoutParams(lp);
		BankSelectView.this.addView(contentView);

		// The panel is registered before any page is shown, because onClick and MoreMenuCallback
		// reach it through activity.getCurrentView().
		PanelSwitcher panel = new PanelSwitcher(this.activity, contentView,BankSelectView.this);
		activity.setCurrentView(panel);
		
		if ((activity.orderInfo.getBankList() != null) 
				&& (activity.orderInfo.getBankList().size() != 0)){
			hasBankList = true;

			
			BankCardPage cardPage = new BankCardPage(this.activity);
			
			// When the "1" group lookup gives null, the "0" group is listed instead.
			ArrayList bankList = NamedItemGroup.findItems(activity.orderInfo.getBankList(), "1");
			if (bankList == null) {
				bankList = NamedItemGroup.findItems(activity.orderInfo.getBankList(), "0");
			}
			
			cardPage.setAdapter(BankCardPage.createAdapter(bankList, activity));
			
			BaseCardPage view = cardPage.getView();
			
			// The listener needs the page to read its current card type, and the panel to open the
			// input page.
			cardPage.setOnItemClickListener(new BankItemClickListener(this, cardPage, panel));
			try {
				panel.showPanel(view, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
				try {
					// The order's trade number becomes the bank id and its sign the bank name.
					// PayInitView.onResult filled these from the reply's binBankId and bankName.
					BankBean bBean = new BankBean();
					bBean.setBinBankId(activity.orderInfo.getTradeNo());
					bBean.setBankName(activity.orderInfo.getSign());
					activity.payParam.setBankBean(bBean);
					
					// The bean is stored before this check. An empty trade number leaves it in
					// payParam, shows a toast about the empty server bank list and opens no page.
					if (TextUtils.isEmpty(activity.orderInfo.getTradeNo())) {
						Toast.makeText(activity, "服务端银行列表为空", Toast.LENGTH_LONG).show();
						return;
					}
					ElementsInputView eInputView = new ElementsInputView(activity, activity.payParam);
					//获取输入界面
					BasePage ePage = eInputView.getView();
					panel.showPanel(ePage, false);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		
	}
	
	/**
	 * Shows the logo and hides the title, changing each only when its visibility differs.
	 */
	public final void showLogo() {
		if (logoView != null && logoView.getVisibility() != View.VISIBLE) {
			logoView.setVisibility(View.VISIBLE);
		}
		if (titleView != null && titleView.getVisibility() != View.GONE) {
			titleView.setVisibility(View.GONE);
		}
	}

	/** Back or cancel was pressed: the keyboard goes and the header shows the logo again. */
	public final void onBack() {
		CommonUtil.hideKeyboardFromDecor(activity);
		showLogo();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case 5:
			// Id 5 alone is not enough; the tag must also be "more".
			if("more".equals((String)v.getTag())){
				EventLogger.logEvent(activity, ClassNameResolver.resolve(BankSelectView.class), "10000004", true);
				CommonUtil.hideKeyboardFromDecor(activity);
				try {
					showLogo();
					// The menu page is pushed onto the current panel with a MoreMenuCallback,
					// which moves page tracking from the top view to the clicked one.
					activity.getCurrentView().showPage(new MoreMenuPage(activity).getView(), new MoreMenuCallback(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 4:
			// Back hands off to the activity's cancelPayment; no dialog is shown here.
			activity.cancelPayment();
			break;
		}
	}

}
