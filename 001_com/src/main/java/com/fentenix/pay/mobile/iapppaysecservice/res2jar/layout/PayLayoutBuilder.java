/*
 * Builds a payment panel entirely in code and returns the root of the view tree. The static method
 * createView stacks five sections into a vertical LinearLayout: a header with account, balance,
 * logo and phone rows; an image divider; an icon and item-name row; a price and pay-button block;
 * and a scrolling tip row. Views that must be found later get ids from ResourceLoader.getId by
 * name, and RelativeLayout rules point at siblings through those same names, so one name must
 * yield the same id wherever it is looked up. Fields such as the account, balance, price, phone
 * and item name get no text here, and several alternative views start GONE.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlwaysMarqueeTextView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

/**
 * Has no fields and only the static builder below, so each call makes a new view tree with no
 * parent.
 */
public final class PayLayoutBuilder {
	/**
	 * The Activity serves as the Context for every view and for each ResourceLoader lookup. The
	 * returned root keeps FILL_PARENT width and WRAP_CONTENT height, which take effect once a
	 * caller adds it to a container.
	 */
	public static View createView(Activity con) {
		// paddingdp1 is passed straight to setMargins as pixels for the header. paddingdp3 and
		// paddingdp4 go through dp2px for the icon margins, so editing one of these values does
		// not scale the same way as the others.
		int paddingdp1 = 4;
		int paddingdp3 = 5;
		int paddingdp4 = 10;
		
		LinearLayout mainLayout;
		mainLayout = new LinearLayout(con);
		LayoutParams mainLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundDrawable(BackgroundDrawables.createPanelBackground(con));
		/***************************************************************************/
		// 头部计费渠道模块
		LinearLayout.LayoutParams headParams;
		RelativeLayout headLayout;
		GradientDrawable gd;
		
		headLayout = new RelativeLayout(con);
		// height is 80 here and is later overwritten with the 28 charge-icon height. headParams
		// has already taken 80 through its constructor, so that reassignment does not resize the
		// header.
		int height = DensityUtil.dp2px(80.0f, con);
		headParams = new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.FILL_PARENT,
				height);
		// The bottom margin is 0 so the header meets the divider directly below it.
		headParams.setMargins(paddingdp1, paddingdp1,
				paddingdp1, 0);// 设置margin
		// 设置背景颜色渐变
		int colors[] = new int[] { Color.parseColor("#c5e4f9"),
				Color.parseColor("#d6e9f7"), Color.parseColor("#e7f0f5") };
		gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		gd.setShape(GradientDrawable.RECTANGLE);// 长方形
		// The same radius is used for the x and y of both top corners. The four trailing zeros
		// keep the bottom corners square, so the flat lower edge joins the divider.
		float radius = ToolUtils2.dpToPx(con, 3);
		// 每个圆角有x,y两个半径，顺序为topLeft, topRight, bottomRight, bottomLeft
		// 只有上方两个角为圆角
		gd.setCornerRadii(new float[] { radius, radius, radius,
				radius, 0, 0, 0, 0 });
		headLayout.setBackgroundDrawable(gd);
		headLayout.setLayoutParams(headParams);
		{
			// 1.01 左侧组件
			LinearLayout leftbar_ly;
			leftbar_ly = new LinearLayout(con);
			RelativeLayout.LayoutParams leftbar_lyParams2 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			leftbar_ly.setLayoutParams(leftbar_lyParams2);
			leftbar_ly.setOrientation(LinearLayout.VERTICAL);
			leftbar_ly.setPadding(0, DensityUtil.dp2px(5.0f, con), 0, 0);
			// Rules and margins are added after setLayoutParams. This still works because the view
			// keeps this same params object and reads it only when it is measured.
			leftbar_lyParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);
			leftbar_lyParams2.addRule(RelativeLayout.CENTER_VERTICAL,
					RelativeLayout.TRUE);
			// This rule names pay_logo before that view exists. The rule stores only the id, and
			// RelativeLayout resolves it among its children when measuring, so the order of
			// addView calls does not matter. The rule also limits this column's width to the space
			// left of the 164 dp logo and its margins.
			leftbar_lyParams2.addRule(RelativeLayout.LEFT_OF,
					ResourceLoader.getInstance(con).getId("pay_logo"));
			// The 10 dp value is used for both horizontal margins of this column and again as the
			// left gap of aibeibi_charge further down.
			int sideMargin = DensityUtil.dp2px(10.0f, con);
			leftbar_lyParams2.setMargins(sideMargin, 0,
					sideMargin, 0);

			{
				// 账号模块
				LinearLayout leftbar_ly_part;
				leftbar_ly_part = new LinearLayout(con);
				LinearLayout.LayoutParams leftbar_ly_part_Params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				leftbar_ly_part.setLayoutParams(leftbar_ly_part_Params);
				leftbar_ly_part.setOrientation(LinearLayout.HORIZONTAL);
				// The row gets an id so it can be looked up as one unit, separately from
				// balance_ly below it.
				leftbar_ly_part.setId(ResourceLoader.getInstance(con).getId("account_ly"));
				leftbar_ly.addView(leftbar_ly_part);
				{
					// 账号标签
					TextView account_label;
					account_label = new TextView(con);
					account_label.setId(ResourceLoader.getInstance(con).getId("account_label"));
					LinearLayout.LayoutParams lyParams2 = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lyParams2.setMargins(0, 0, DensityUtil.dp2px(3.0f, con), 0);
					account_label.setLayoutParams(lyParams2);
					account_label.setTextSize(16);
					account_label.setTextColor(Color.parseColor("#575757"));
					leftbar_ly_part.addView(account_label);
					
					// 账号名
					TextView account;
					account = new TextView(con);
					account.setId(ResourceLoader.getInstance(con).getId("account"));
					LinearLayout.LayoutParams aLayoutParams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					account.setLayoutParams(aLayoutParams);
					account.setSingleLine(true);
					account.setEllipsize(TruncateAt.END);
					account.setBackgroundDrawable(ButtonDrawables.createLinkBackground());
					account.setClickable(true);
					account.setLinkTextColor(Color.parseColor("#0066cc"));
					account.setTextColor(Color.parseColor("#0c5798"));
					account.setTextSize(16);
					// Together with single-line mode and END ellipsizing, the 130 dp cap makes a
					// long account name end in an ellipsis. Without it, the name would push the
					// charge image out of the narrow column.
					account.setMaxWidth(DensityUtil.dp2px(130.0f, con));
					leftbar_ly_part.addView(account);
					
					// 充值按钮
					ImageView img;
					img = new ImageView(con);
					img.setId(ResourceLoader.getInstance(con).getId("chargeview"));
					// The charge image has a fixed size of 65 by 28 dp, with a 2 dp gap after the
					// account name.
					int width = DensityUtil
							.dp2px(65.0f, con);
					height = DensityUtil
							.dp2px(28.0f, con);
					img.setImageDrawable(ButtonDrawables.createChargeDrawable());
					LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
							width, height);
					imgParams.setMargins(
							DensityUtil.dp2px(2.0f, con), 0, 0,
							0);
					img.setLayoutParams(imgParams);
					leftbar_ly_part.addView(img);
					
				}
				{
					// 爱贝币模块
					LinearLayout balance_ly;
					balance_ly = new LinearLayout(con);
					LinearLayout.LayoutParams balance_ly_Params = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					balance_ly
							.setLayoutParams(balance_ly_Params);
					balance_ly.setOrientation(LinearLayout.HORIZONTAL);
					// The balance row starts GONE, so it takes no space and the left column shows
					// only the account row. Its children are still built, so their ids exist for
					// lookup.
					balance_ly.setVisibility(View.GONE);
					balance_ly.setId(ResourceLoader.getInstance(con).getId("balance_ly"));
					{
						// 爱贝币名称
						TextView aibeibi_name_tv;
						aibeibi_name_tv = new TextView(con);
						LinearLayout.LayoutParams aibeibi_name_tv_Params = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						aibeibi_name_tv.setLayoutParams(aibeibi_name_tv_Params);
						aibeibi_name_tv.setTextSize(16);
						aibeibi_name_tv.setTextColor(Color.parseColor("#575757"));
						aibeibi_name_tv.setText(ResourceLoader.getInstance(con).getString("pay_money_name"));
						balance_ly.addView(aibeibi_name_tv);
						
						// 余额
						TextView aibeibi_tv;
						aibeibi_tv = new TextView(con);
						aibeibi_tv.setId(ResourceLoader.getInstance(con).getId("balance"));
						LinearLayout.LayoutParams aibeibi_tv_Params = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						// The right gap of 3 is given in raw pixels, not through dp2px.
						aibeibi_tv_Params.setMargins(0,0,3,0);
						aibeibi_tv.setLayoutParams(aibeibi_tv_Params);
						aibeibi_tv.setTextSize(16);
						aibeibi_tv.setTextColor(Color.parseColor("#575757"));
						balance_ly.addView(aibeibi_tv);
						
						// 充值
						TextView aibeibi_charge;
						aibeibi_charge = new TextView(con);
						// This link is also hidden on its own, so making balance_ly visible still
						// leaves it hidden until this view is shown too.
						aibeibi_charge.setVisibility(View.GONE);
						LinearLayout.LayoutParams aibeibi_charge_Params = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						aibeibi_charge_Params.setMargins(sideMargin, 0, 0, 0);
						aibeibi_charge.setId(ResourceLoader.getInstance(con).getId("account_btn"));
						aibeibi_charge.setLayoutParams(aibeibi_charge_Params);
						aibeibi_charge.setSingleLine(true);
						aibeibi_charge.setEllipsize(TruncateAt.END);
						aibeibi_charge.setBackgroundDrawable(ButtonDrawables.createLinkBackground());
						aibeibi_charge.setClickable(true);
						aibeibi_charge.setLinkTextColor(Color.parseColor("#0066cc"));
						aibeibi_charge.setTextColor(Color.parseColor("#0c5798"));
						aibeibi_charge.setTextSize(16);
						aibeibi_charge.setText(ResourceLoader.getInstance(con).getString("pay_charge"));
						balance_ly.addView(aibeibi_charge);
					}
					leftbar_ly.addView(balance_ly);
				}
			}

			headLayout.addView(leftbar_ly);

			// 1.02 logo组件
			ImageView pay_logo;
			pay_logo = new ImageView(con);
			pay_logo.setId(ResourceLoader.getInstance(con).getId("pay_logo"));
			int logoWidth = DensityUtil.dp2px(
					164.0f, con);
			int logoHeight = DensityUtil
					.dp2px(55.0f, con);
			RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
					logoWidth, logoHeight);
			pay_logo.setLayoutParams(logoParams);
			pay_logo.setClickable(true);
			pay_logo.setImageDrawable(ResourceLoader.getInstance(con)
					.getDrawable("pay_logo"));
			// The logo is 164 by 55 dp and pinned to the top-right corner. It uses a 2 dp left
			// margin and a 10 dp right margin.
			logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
					RelativeLayout.TRUE);
			int dp2marginleft = DensityUtil.dp2px(2.0f, con);
			int dp10marginright = DensityUtil.dp2px(10.0f, con);
			logoParams.setMargins(dp2marginleft, 0, dp10marginright, 0);
			headLayout.addView(pay_logo);

			// 1.03 联系电话组件
			LinearLayout buttomphone;
			buttomphone = new LinearLayout(con);
			RelativeLayout.LayoutParams buttomphoneParams2 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// The phone row sits below the logo with the same 10 dp right margin, so both right
			// edges line up. The 55 dp logo leaves 25 dp of the 80 dp header for this row.
			buttomphoneParams2.addRule(RelativeLayout.BELOW,
					ResourceLoader.getInstance(con).getId("pay_logo"));
			buttomphoneParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			buttomphoneParams2.setMargins(0, 0, dp10marginright, 0);
			buttomphone.setLayoutParams(buttomphoneParams2);
			buttomphone.setOrientation(LinearLayout.HORIZONTAL);
			headLayout.addView(buttomphone);
			{
				// 联系电话标签
				TextView cp_phone_label;
				cp_phone_label = new TextView(con);
				cp_phone_label.setId(ResourceLoader.getInstance(con).getId("cp_phone_label"));
				LinearLayout.LayoutParams cp_phone_labelParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				cp_phone_label.setLayoutParams(cp_phone_labelParams);
				cp_phone_label.setTextSize(14);
				cp_phone_label.setTextColor(Color.parseColor("#575757"));
				cp_phone_label.setText(ResourceLoader.getInstance(con).getString("apay_cp_phone_label"));
				buttomphone.addView(cp_phone_label);
				
				// 联系电话
				TextView cp_phone;
				cp_phone = new TextView(con);
				cp_phone.setId(ResourceLoader.getInstance(con).getId("cp_phone"));
				LinearLayout.LayoutParams cp_phone_Params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				cp_phone.setLayoutParams(cp_phone_Params);
				cp_phone.setTextSize(14);
				// The link background is applied, but unlike account this view is not made
				// clickable here.
				cp_phone.setBackgroundDrawable(ButtonDrawables.createLinkBackground());
				cp_phone.setLinkTextColor(Color.parseColor("#666666"));
				cp_phone.setTextColor(Color.parseColor("#575757"));
				buttomphone.addView(cp_phone);
			}
		}
		
		mainLayout.addView(headLayout);
		/*****************************************************************************/
		//分割线
		{
			ImageView divider = new ImageView(con);
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
			divider.setLayoutParams(layoutparams);
			divider.setImageDrawable(ResourceLoader.getInstance(con)
					.getDrawable("apay_hub_divid"));
			// FIT_XY with FILL_PARENT width stretches the divider image across the whole panel,
			// whatever the image's own width is.
			divider.setScaleType(ScaleType.FIT_XY);
			mainLayout.addView(divider);
		}
		/*****************************************************************************/
		//计费点，app图标模块
		{
			LinearLayout mLayout;
			mLayout = new LinearLayout(con);
			RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			mLayout.setLayoutParams(mLayoutParams);
			mLayout.setOrientation(LinearLayout.HORIZONTAL);
			{
				ImageView img;
				img = new ImageView(con);
				img.setId(ResourceLoader.getInstance(con).getId("app_icon"));
				
				int iconSize = DensityUtil.dp2px(65.0f, con);
				// The 35 dp left margin matches leftmargin of the price row below, so the icon and
				// the price text start in the same column.
				int left_margin = DensityUtil.dp2px(35.0f, con);
				int right_margin = DensityUtil.dp2px(paddingdp4, con);
				int top_margin = DensityUtil.dp2px(paddingdp3, con);

				LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(
						iconSize, iconSize);
				img.setLayoutParams(imgLayoutParams);
				img.setScaleType(ScaleType.FIT_XY);

				GradientDrawable gradientDrawable = new GradientDrawable();
				gradientDrawable
						.setShape(GradientDrawable.RECTANGLE);// 长方形
				int radius_dp = 7;
				gradientDrawable.setCornerRadius(ToolUtils2.dpToPx(con,
						radius_dp));// 设置圆角

				// The fill's alpha is 00, so this rounded background draws nothing visible. The
				// pay_icon image set next covers the view through FIT_XY.
				gradientDrawable.setColor(Color.parseColor("#00ffffff"));
				img.setBackgroundDrawable(gradientDrawable);

				img.setImageDrawable(ResourceLoader.getInstance(con)
						.getDrawable("pay_icon"));

				imgLayoutParams.setMargins(left_margin, top_margin, right_margin,
						0);
				mLayout.addView(img);

				TextView order_item_id;
				order_item_id = new TextView(con);
				order_item_id
						.setId(ResourceLoader.getInstance(con).getId("chargepoint_tv"));
				LinearLayout.LayoutParams orderparams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				// right_margin (10 dp) is reused as both the left and top gap of the item-name
				// text. That text is set elsewhere through the chargepoint_tv id.
				orderparams.setMargins(right_margin, right_margin, 0,
						0);
				order_item_id.setLayoutParams(orderparams);
				order_item_id.setTextSize(23);
				order_item_id.setTextColor(Color.parseColor("#333333"));
				mLayout.addView(order_item_id);
			}
			mainLayout.addView(mLayout);
			
		}
		
		/*****************************************************************************/
		//计费信息模块
		RelativeLayout postPayLayout;
		postPayLayout = new RelativeLayout(con);
		// Worked height: the 30 dp price row sits at the top and the 60 dp button row sits below
		// it, and 30 + 60 fills the 90 dp block exactly. A 5 dp gap follows the block.
		int feely_height = DensityUtil
				.dp2px(90.0f, con);
		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.FILL_PARENT,
				feely_height);
		infoParams.setMargins(0, 0, 0, DensityUtil.dp2px
						(5.0f, con));// 设置margin
		postPayLayout.setLayoutParams(infoParams);

		LinearLayout priceLayout;
		priceLayout = new LinearLayout(con);
		priceLayout.setId(ResourceLoader.getInstance(con).getId("fee_ly"));
		int rowheight = DensityUtil.dp2px(30.0f, con);
		int leftmargin = DensityUtil.dp2px(35.0f, con);
		int rightmargin = DensityUtil.dp2px(20.0f, con);
		
		// The price row is FILL_PARENT wide minus a 35 dp left and a 20 dp right margin. It is
		// exactly 30 dp tall, which is the anchor that the buttons' BELOW rules measure from.
		RelativeLayout.LayoutParams lyParams3 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, rowheight);
		lyParams3.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
		lyParams3.setMargins(leftmargin,0, rightmargin,0);
		priceLayout.setLayoutParams(lyParams3);
		priceLayout.setOrientation(LinearLayout.HORIZONTAL);
		postPayLayout.addView(priceLayout);

		{
			{
				// 价格前缀
				TextView price_tv;
				price_tv = new TextView(con);
				LinearLayout.LayoutParams lyParams2 = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				price_tv.setLayoutParams(lyParams2);
				price_tv.setTextSize(20);
				price_tv.setTextColor(Color.parseColor("#666666"));
				// The fixed prefix and suffix strings surround the value view with id price_tv, so
				// only that middle view needs text at run time.
				price_tv.setText(ResourceLoader.getInstance(con).getString("apay_price_tv_1"));
				priceLayout.addView(price_tv);
			}
			{
				// 价格数值
				TextView price_amount_tv;
				price_amount_tv = new TextView(con);
				price_amount_tv.setId(ResourceLoader.getInstance(con).getId("price_tv"));
				LinearLayout.LayoutParams lyParams2 = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				price_amount_tv.setLayoutParams(lyParams2);
				price_amount_tv.setTextSize(23);
				price_amount_tv.setTextColor(Color.parseColor("#ff7800"));
				priceLayout.addView(price_amount_tv);
				
			}
			{
				// 价格后缀
				TextView price_tv;
				price_tv = new TextView(con);
				LinearLayout.LayoutParams lyParams2 = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				price_tv.setLayoutParams(lyParams2);
				price_tv.setTextSize(20);
				price_tv.setTextColor(Color.parseColor("#666666"));
				price_tv.setText(ResourceLoader.getInstance(con).getString("apay_price_tv_2"));
				priceLayout.addView(price_tv);
			}
			// 爱贝币
			LinearLayout aibeibi_price_ly;
			aibeibi_price_ly = new LinearLayout(con);
			aibeibi_price_ly.setId(ResourceLoader.getInstance(con).getId("aibeibi_price_ly"));
			LinearLayout.LayoutParams aibeibi_price_ly_Params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			aibeibi_price_ly.setLayoutParams(aibeibi_price_ly_Params);
			// This alternative price group sits after the suffix inside the same row and starts
			// GONE. When shown, it adds its prefix, its value (price_aibeibi_tv) and a unit
			// string.
			aibeibi_price_ly.setVisibility(View.GONE);
			aibeibi_price_ly.setOrientation(LinearLayout.HORIZONTAL);
			priceLayout.addView(aibeibi_price_ly);
			{
				// 爱贝币价格前缀
				TextView price_tv;
				price_tv = new TextView(con);
				LinearLayout.LayoutParams lyParams2 = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				price_tv.setLayoutParams(lyParams2);
				price_tv.setTextSize(20);
				price_tv.setTextColor(Color.parseColor("#666666"));
				price_tv.setText(ResourceLoader.getInstance(con).getString("apay_price_tv_3"));
				aibeibi_price_ly.addView(price_tv);
			}
			{
				// 爱贝币价格数值
				TextView price_aibeibi_tv;
				price_aibeibi_tv = new TextView(con);
				price_aibeibi_tv.setId(ResourceLoader.getInstance(con).getId("price_aibeibi_tv"));
				LinearLayout.LayoutParams price_aibeibi_tv_Params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				price_aibeibi_tv.setLayoutParams(price_aibeibi_tv_Params);
				price_aibeibi_tv.setTextSize(23);
				price_aibeibi_tv.setTextColor(Color.parseColor("#ff7800"));
				aibeibi_price_ly.addView(price_aibeibi_tv);
				
			}
			{
				// 爱贝币单位
				TextView price_tv;
				price_tv = new TextView(con);
				price_tv.setId(ResourceLoader.getInstance(con).getId("price_unit"));
				LinearLayout.LayoutParams lyParams2 = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				price_tv.setLayoutParams(lyParams2);
				price_tv.setTextSize(20);
				price_tv.setTextColor(Color.parseColor("#666666"));
				price_tv.setText(ResourceLoader.getInstance(con).getString("price_unit"));
				aibeibi_price_ly.addView(price_tv);
			}
		}
		
		Button pay_btn;
		pay_btn = new Button(con);
		pay_btn.setId(ResourceLoader.getInstance(con).getId("pay_btn"));
		
		int btnHeight = DensityUtil.dp2px(60.0f, con);
		int margin_t = DensityUtil.dp2px(15.0f, con);
		// The button lies below fee_ly and is bounded on the right by LEFT_OF more_pay, so its
		// FILL_PARENT width ends at that button. Its left margin is rightmargin (20 dp) and its
		// right margin is margin_t (15 dp).
		RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, btnHeight);
		btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		btnLayoutParams.addRule(RelativeLayout.BELOW,
				ResourceLoader.getInstance(con).getId("fee_ly"));
		btnLayoutParams.addRule(RelativeLayout.LEFT_OF,
				ResourceLoader.getInstance(con).getId("more_pay"));
		btnLayoutParams.setMargins(rightmargin, 0, margin_t, 0);
		pay_btn.setLayoutParams(btnLayoutParams);
		pay_btn.setBackgroundDrawable(ButtonDrawables.createPayButtonBackground(con));
		pay_btn.setTextColor(Color.parseColor("#8d5202"));
		pay_btn.setTextSize(23);
		pay_btn.setGravity(Gravity.CENTER);
		postPayLayout.addView(pay_btn);
		{
			LinearLayout btn_layout;
			btn_layout = new LinearLayout(con);
			btn_layout.setId(ResourceLoader.getInstance(con).getId("first_pay_btn_ly"));
			
			// This uses the same three rules, height and margins as pay_btn but wraps its width,
			// and it starts GONE. If it and pay_btn are both visible, they are drawn in the same
			// place on top of each other.
			RelativeLayout.LayoutParams btn_layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					btnHeight);
			btn_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);
			btn_layoutParams.addRule(RelativeLayout.BELOW,
					ResourceLoader.getInstance(con).getId("fee_ly"));
			btn_layoutParams.addRule(RelativeLayout.LEFT_OF,
					ResourceLoader.getInstance(con).getId("more_pay"));
			btn_layout.setLayoutParams(btn_layoutParams);
			btn_layout.setVisibility(View.GONE);
			btn_layoutParams.setMargins(rightmargin, 0, margin_t, 0);
			btn_layout.setOrientation(LinearLayout.HORIZONTAL);
			postPayLayout.addView(btn_layout);
		}
		{
			// The id comes from ResUtils rather than ResourceLoader. The width is fixed at 390 dp
			// and there is no ALIGN_PARENT_LEFT, so LEFT_OF anchors its right edge 10 dp short of
			// more_pay. It starts GONE in the same slot as pay_btn.
			View bankcard = BankCardItemLayout.createView(con);
			bankcard.setId(ResUtils.getId("apy_yjzf_btn"));
			RelativeLayout.LayoutParams bankcard_params = new RelativeLayout.LayoutParams(
					DensityUtil.dp2px(390, con), btnHeight);
			bankcard_params.addRule(RelativeLayout.BELOW, ResourceLoader.getInstance(con).getId("fee_ly"));
			bankcard_params.addRule(RelativeLayout.LEFT_OF, ResourceLoader.getInstance(con).getId("more_pay"));
			bankcard_params.setMargins(0, 0, DensityUtil.dp2px(10, con), 0);
			bankcard.setLayoutParams(bankcard_params);
			bankcard.setVisibility(View.GONE);
			postPayLayout.addView(bankcard);
		}
		{
			
			Button more_pay;
			more_pay = new Button(con);
			more_pay.setId(ResourceLoader.getInstance(con).getId("more_pay"));
			// The button is a 50 dp square in the bottom-right corner. With the 5 dp bottom
			// margin, its top sits 55 dp above the bottom of the 90 dp block, which is 35 dp from
			// the top and clear of the 30 dp price row.
			int w = DensityUtil.dp2px(50.0f, con);
			RelativeLayout.LayoutParams lyParams = new RelativeLayout.LayoutParams(
					w, w);
			lyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
			lyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			lyParams.setMargins(0, 0, rightmargin, DensityUtil.dp2px(5, con));
			more_pay.setLayoutParams(lyParams);
			// Zero padding and an inline line break let the two-line label fit inside the 50 dp
			// square. The label is a literal here, not a ResourceLoader string.
			more_pay.setPadding(0, 0, 0, 0);
			more_pay.setTextColor(Color.parseColor("#4e7085"));
			more_pay.setTextSize(16f);
			more_pay.setText("更多\n支付");
			more_pay.setBackgroundDrawable(ButtonDrawables.createMorePayBackground(con));
			postPayLayout.addView(more_pay);
		}
		{
			ImageView cheap_icon;
			cheap_icon = new ImageView(con);
			cheap_icon.setId(ResourceLoader.getInstance(con).getId("cheap"));
			
			int size = DensityUtil.dp2px(25.0f, con);
			RelativeLayout.LayoutParams cheaplyParams = new RelativeLayout.LayoutParams(
					size, size);
			// The 25 dp icon shares more_pay's right edge and sits just above it, at 10 to 35 dp
			// from the top. It overlaps the lower part of the price row's area and, being added
			// later, draws over it.
			cheaplyParams.addRule(RelativeLayout.ALIGN_RIGHT, ResourceLoader.getInstance(con).getId("more_pay"));
			cheaplyParams.addRule(RelativeLayout.ABOVE, ResourceLoader.getInstance(con).getId("more_pay"));
			cheap_icon.setLayoutParams(cheaplyParams);
			cheap_icon.setVisibility(View.GONE);
			cheap_icon.setImageDrawable(ResourceLoader.getInstance(con)
					.getDrawable("apay_cheap"));
			postPayLayout.addView(cheap_icon);
		}
		mainLayout.addView(postPayLayout);
		/*****************************************************************************/
		//server提示模块
		LinearLayout ll_bbs;
		ll_bbs = new LinearLayout(con);
		LinearLayout.LayoutParams ll_bbs_Params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		ll_bbs.setLayoutParams(ll_bbs_Params);
		ll_bbs.setOrientation(LinearLayout.HORIZONTAL);
		{
			ImageView cheap_icon;
			cheap_icon = new ImageView(con);
			// The tip row starts with a 20 dp icon indented 25 dp, followed by the text, which
			// takes the remaining width.
			int size = DensityUtil.dp2px(20.0f, con);
			LinearLayout.LayoutParams cheaplyParams = new LinearLayout.LayoutParams(
					size, size);
			cheaplyParams.setMargins(DensityUtil.dp2px(25.0f, con),0,0,0);
			cheap_icon.setLayoutParams(cheaplyParams);
			cheap_icon.setImageDrawable(ResourceLoader.getInstance(con)
					.getDrawable("pay_tips"));
			ll_bbs.addView(cheap_icon);
		}
		{
			AlwaysMarqueeTextView cp_tip;
			cp_tip = new AlwaysMarqueeTextView(con);
			cp_tip.setId(ResourceLoader.getInstance(con).getId("cp_tip"));
			LinearLayout.LayoutParams cp_tipParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			cp_tip.setLayoutParams(cp_tipParams);
			// leftMargin is changed on the params object already attached to cp_tip. It still
			// applies and gives a 5 dp gap after the icon.
			cp_tipParams.leftMargin = DensityUtil.dp2px(5.0f, con);
			cp_tip.setTextSize(14);
			// MARQUEE ellipsizing in TextView scrolls only single-line text that overflows, which
			// is why setSingleLine(true) is also called.
			cp_tip.setEllipsize(TruncateAt.MARQUEE);
			String bbs = ResourceLoader.getInstance(con).getString("pay_bbs"); 
			cp_tip.setText(bbs);
			cp_tip.setSingleLine(true);
			cp_tip.setTextColor(Color.parseColor("#0066cc"));
			ll_bbs.addView(cp_tip);
		}
		mainLayout.addView(ll_bbs);
		// The root is returned with all five sections attached and nothing added to any outside
		// parent.
		return mainLayout;
	}
}
