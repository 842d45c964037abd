/*
 * Turns a list of PayChannel objects into rows of a list for choosing a way to pay. setData
 * replaces the rows and stores a layout mode and a selection listener, then refreshes the list.
 * getItemViewType combines that mode with each channel's payAccount code to pick one of two row
 * layouts. getView inflates or reuses a row, sets its icon, texts and visibility by payAccount,
 * and wires a click that passes the row's channel to the listener. Rows appear only after setData
 * runs, since items starts empty.
 */
package com.fentenix.paytype.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.account.AccountLoginManager;
import com.fentenix.core.PayConfig;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.PayChannel;
import com.fentenix.pay.mobile.iapppaysecservice.callback.PaymentManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.fentenix.ui.res.ResourceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PayTypeAdapter extends BaseAdapter {
	private static final String TAG = PayTypeAdapter.class.getSimpleName();
	private Context context;
	/**
	 * Holds PayChannel objects in a raw list; getItemViewType and getView cast each element back
	 * to PayChannel.
	 */
	private List items = new ArrayList();
	/**
	 * Layout mode from setData; the values 0 to 4 each have their own rule in getItemViewType, and
	 * any other value makes every row normal.
	 */
	private int payType;
	/**
	 * Shared by all getView calls and reassigned on each one, so it only refers to the row
	 * currently being bound.
	 */
	private ViewHolder holder;

	/**
	 * When true, rows use the drawables without the "_hub" suffix and the account selector
	 * background; it is set false in the constructor and nothing in this class changes it.
	 */
	private boolean useColorIcons = false;
	private OnPayItemSelectedListener listener;

	/**
	 * Caches the views found in one inflated row so that recycled rows skip findViewById. The
	 * normal layout fills the arrow, more-text, illustration and name-layout fields, and the
	 * special layout fills the bank fields and payText. Fields a layout does not look up stay
	 * null.
	 */
	public final class ViewHolder {
		public ImageView payIcon;
		public ImageView fastPayIcon;
		public ImageView arrowIcon;
		public ImageView moreArrowIcon;
		public LinearLayout aibeiLayout;
		public LinearLayout payTypeNameLayout;
		public TextView payTypeText;
		public TextView nameText;
		public TextView balanceText;
		public TextView discountText;
		public TextView morePayTypeText;
		public RelativeLayout itemLayout;
		public LinearLayout nameLayout;
		public TextView unitText;
		public TextView illustrationText;

		public LinearLayout bankLayout;
		public TextView bankNameText;
		public TextView lastNoText;
		public TextView payText;
	}

	/**
	 * Called from a row's click handler with that row's channel.
	 */
	public static interface OnPayItemSelectedListener {
		void onPayItemSelected(PayChannel payChannel);
	}

	public PayTypeAdapter(Context context) {
		this.context = context;
		useColorIcons = false;
	}

	/**
	 * A null list is ignored and keeps the previous rows, mode and listener. Otherwise the
	 * elements are copied into the adapter's own list, so later changes to the caller's list do
	 * not show until the next call.
	 */
	public final void setData(List data, int type,
			OnPayItemSelectedListener listener) {
		if (data == null) {
			return;
		}

		LogUtil.debug(type + " " + data.size());
		this.listener = listener;
		payType = type;
		items.clear();
		items.addAll(data);
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Two pools let the ListView recycle normal and special rows separately; getItemViewType only
	 * ever returns 0 or 1 to match.
	 */
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * View types: the normal pay item row and the special pay item row.
	 */
	private static final int PAY_TYPE_NORMAL = 0;
	private static final int PAY_TYPE_SPECIAL = 1;

	/**
	 * Mode rules: 0 makes all rows normal, and 1 makes only position 0 special. Mode 2 makes
	 * positions 0 and 1 special only when their channel has payAccount 15 and hasChannel(). Mode 3
	 * makes position 0 special, plus any later row meeting that test, and mode 4 applies the test
	 * to every row. Example: in mode 2 with three such channels, positions 0 and 1 are special and
	 * position 2 is normal.
	 */
	public int getItemViewType(int position) {
		int type = 0;
		switch (payType) {
		case 0:
			type = PAY_TYPE_NORMAL;
			break;
		case 1: {
			if (position == 0) {
				type = PAY_TYPE_SPECIAL;
			} else {
				type = PAY_TYPE_NORMAL;
			}
		}
			break;
		case 2: {
			if (position <= 1
					&& ((PayChannel) (items.get(position))).payAccount == 15
					&& ((PayChannel) (items.get(position))).hasChannel()) {
				type = PAY_TYPE_SPECIAL;
			} else {
				type = PAY_TYPE_NORMAL;
			}
		}
			break;
		case 3: {
			if (position == 0) {
				type = PAY_TYPE_SPECIAL;
			} else {

				if (((PayChannel) (items.get(position))).payAccount == 15
						&& ((PayChannel) (items.get(position))).hasChannel()) {
					type = PAY_TYPE_SPECIAL;
				} else {
					type = PAY_TYPE_NORMAL;
				}

			}
		}
			break;
		case 4: {
			if (((PayChannel) (items.get(position))).payAccount == 15
					&& ((PayChannel) (items.get(position))).hasChannel()) {
				type = PAY_TYPE_SPECIAL;
			} else {
				type = PAY_TYPE_NORMAL;
			}
		}
			break;
		default:
			break;
		}

		return type;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		LogUtil.debug("getView...");
		int viewType = getItemViewType(position);
		// Inflates only when there is no recycled view; since the view types are declared, a
		// recycled view already has the layout for this viewType.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (viewType) {
			case PAY_TYPE_NORMAL: {
				convertView = LayoutInflater.from(context).inflate(
						ResourceUtil.getLayout(context,
								"aipay_pay_type_normal_item_v"), null);
				holder.payIcon = (ImageView) convertView.findViewById(ResourceUtil
						.getId(context, "iv_paytype_icon_aipay"));
				holder.payTypeText = (TextView) convertView.findViewById(ResourceUtil
						.getId(context, "tv_paytype_name_aipay"));
				holder.fastPayIcon = (ImageView) convertView.findViewById(ResourceUtil
						.getId(context, "iv_paytype_atrr_aipay"));
				holder.aibeiLayout = (LinearLayout) convertView
						.findViewById(ResourceUtil.getId(context,
								"ll_aibei_info_aipay"));
				holder.nameText = (TextView) convertView.findViewById(ResourceUtil
						.getId(context, "tv_name_aipay"));
				holder.balanceText = (TextView) convertView.findViewById(ResourceUtil
						.getId(context, "tv_balance_aipay"));
				holder.arrowIcon = (ImageView) convertView.findViewById(ResourceUtil
						.getId(context, "iv_arrow_aipay"));
				holder.moreArrowIcon = (ImageView) convertView
						.findViewById(ResourceUtil.getId(context,
								"iv_more_arrow_aipay"));
				holder.discountText = (TextView) convertView.findViewById(ResourceUtil
						.getId(context, "tv_discount_aipay"));
				holder.itemLayout = (RelativeLayout) convertView
						.findViewById(ResourceUtil.getId(context,
								"rl_normal_item_aipay"));
				holder.nameLayout = (LinearLayout) convertView
						.findViewById(ResourceUtil.getId(context, "ll_name_aipay"));
				holder.unitText = (TextView) convertView.findViewById(ResourceUtil
						.getId(context, "tv_unit_aipay"));
				holder.illustrationText = (TextView) convertView.findViewById(ResourceUtil
						.getId(context, "tv_illustration_aipay"));
				holder.morePayTypeText = (TextView) convertView
						.findViewById(ResourceUtil.getId(context,
								"tv_more_paytype_aipay"));
				holder.payTypeNameLayout = (LinearLayout) convertView
						.findViewById(ResourceUtil.getId(context,
								"ll_paytype_name_aipay"));

				// The background depends only on the icon set, so it is set once at inflation
				// rather than on every bind.
				if (useColorIcons) {
					holder.itemLayout.setBackgroundResource(ResourceUtil
							.getDrawable(context, "aipay_account_selector"));
				} else {
					holder.itemLayout.setBackgroundResource(ResourceUtil
							.getDrawable(context,
									"aipay_pay_type_item_bg_selector"));
				}

				break;
			}
			case PAY_TYPE_SPECIAL: {
				convertView = LayoutInflater
						.from(context)
						.inflate(
								ResourceUtil
										.getLayout(context,
												"aipay_pay_type_special_item_v"),
								null);
				holder.payIcon = (ImageView) convertView.findViewById(ResourceUtil
						.getId(context, "iv_paytype_icon_aipay"));
				holder.aibeiLayout = (LinearLayout) convertView
						.findViewById(ResourceUtil.getId(context,
								"ll_aibei_aipay"));
				holder.nameLayout = (LinearLayout) convertView
						.findViewById(ResourceUtil.getId(context, "ll_name_aipay"));
				holder.nameText = (TextView) convertView.findViewById(ResourceUtil
						.getId(context, "tv_name_aipay"));
				holder.balanceText = (TextView) convertView.findViewById(ResourceUtil
						.getId(context, "tv_balance_aipay"));
				holder.payTypeText = (TextView) convertView.findViewById(ResourceUtil
						.getId(context, "tv_paytype_aipay"));
				// Saves the text the special layout starts with, so that payAccount 15 special
				// rows can restore it after a reused row has been given other text.
				holder.payTypeText.setTag(holder.payTypeText.getText());
				holder.fastPayIcon = (ImageView) convertView.findViewById(ResourceUtil
						.getId(context, "iv_fastpay_aipay"));
				holder.discountText = (TextView) convertView.findViewById(ResourceUtil
						.getId(context, "tv_discount_aipay"));

				holder.bankLayout = (LinearLayout) convertView
						.findViewById(ResourceUtil.getId(context, "ll_bank_aipay"));
				holder.bankNameText = (TextView) convertView
						.findViewById(ResourceUtil.getId(context,
								"tv_bankname_aipay"));
				holder.lastNoText = (TextView) convertView
						.findViewById(ResourceUtil.getId(context,
								"tv_lastno_aipay"));
				holder.payText = (TextView) convertView.findViewById(ResourceUtil
						.getId(context, "tv_pay_aipay"));
				holder.itemLayout = (RelativeLayout) convertView
						.findViewById(ResourceUtil.getId(context,
								"rl_special_item_aipay"));
				holder.unitText = (TextView) convertView.findViewById(ResourceUtil
						.getId(context, "tv_unit_aipay"));
				break;
			}
			default:
				break;
			}
			// Stores the holder on the row so the else branch can find it again when the row is
			// recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position > items.size()) {
			return convertView;
		}

		final PayChannel payChannel = (PayChannel) items.get(position);
		final int payAccount = payChannel.getPayAccount();
		switch (viewType) {
		case PAY_TYPE_NORMAL: {
			// Each listed case sets all four visibility flags, because a recycled row may still
			// show the previous row's state; unlisted codes leave them unchanged.
			switch (payAccount) {
			case 7: {
				holder.aibeiLayout.setVisibility(View.VISIBLE);
				holder.fastPayIcon.setVisibility(View.GONE);
				holder.arrowIcon.setVisibility(View.VISIBLE);
				holder.moreArrowIcon.setVisibility(View.GONE);
				// The balance is retryCount divided by ten using BigDecimal, so 125 shows as
				// "12.5" and 120 as "12".
				String number = new BigDecimal(AccountLoginManager
						.getInstance().retryCount).divide(new BigDecimal(10))
						.toString();
				holder.balanceText.setText(number);
				if (useColorIcons) {
					holder.payIcon.setImageResource(ResourceUtil.getDrawable(
							context, "aipay_aibei"));
				} else {
					holder.payIcon.setImageResource(ResourceUtil.getDrawable(
							context, "aipay_aibei_hub"));
				}
				break;
			}
			case 8: {
				holder.aibeiLayout.setVisibility(View.GONE);
				holder.fastPayIcon.setVisibility(View.GONE);
				holder.arrowIcon.setVisibility(View.VISIBLE);
				holder.moreArrowIcon.setVisibility(View.GONE);
				if (useColorIcons) {
					holder.payIcon.setImageResource(ResourceUtil.getDrawable(
							context, "aipay_dianka"));
				} else {
					holder.payIcon.setImageResource(ResourceUtil.getDrawable(
							context, "aipay_dianka_hub"));
				}
				break;
			}
			case 15: {
				holder.aibeiLayout.setVisibility(View.GONE);
				holder.fastPayIcon.setVisibility(View.VISIBLE);
				holder.arrowIcon.setVisibility(View.VISIBLE);
				holder.moreArrowIcon.setVisibility(View.GONE);
				if (useColorIcons) {
					holder.payIcon.setImageResource(ResourceUtil.getDrawable(
							context, "aipay_bank"));
				} else {
					holder.payIcon.setImageResource(ResourceUtil.getDrawable(
							context, "aipay_bank_hub"));
				}
				break;
			}
			case 22: {
				holder.aibeiLayout.setVisibility(View.GONE);
				holder.fastPayIcon.setVisibility(View.GONE);
				holder.arrowIcon.setVisibility(View.VISIBLE);
				holder.moreArrowIcon.setVisibility(View.GONE);
				if (useColorIcons) {
					holder.payIcon.setImageResource(ResourceUtil.getDrawable(
							context, "aipay_bank"));
				} else {
					holder.payIcon.setImageResource(ResourceUtil.getDrawable(
							context, "aipay_bank_hub"));
				}
				break;
			}
			case 9:
			case 21: {
				holder.aibeiLayout.setVisibility(View.GONE);
				holder.fastPayIcon.setVisibility(View.GONE);
				holder.arrowIcon.setVisibility(View.VISIBLE);
				holder.moreArrowIcon.setVisibility(View.GONE);
				if (useColorIcons) {
					holder.payIcon.setImageResource(ResourceUtil.getDrawable(
							context, "aipay_tenxun"));
				} else {
					holder.payIcon.setImageResource(ResourceUtil.getDrawable(
							context, "aipay_tenxun_hub"));
				}
				break;
			}
			case 1:
			case 20: {
				holder.aibeiLayout.setVisibility(View.GONE);
				holder.fastPayIcon.setVisibility(View.VISIBLE);
				holder.arrowIcon.setVisibility(View.VISIBLE);
				holder.moreArrowIcon.setVisibility(View.GONE);
				if (useColorIcons) {
					holder.payIcon.setImageResource(ResourceUtil.getDrawable(
							context, "aipay_alipay"));
				} else {
					holder.payIcon.setImageResource(ResourceUtil.getDrawable(
							context, "aipay_alipay_hub"));
				}
				// Only codes 1 and 20 set an image on the fast-pay icon here.
				holder.fastPayIcon.setImageResource(ResourceUtil.getDrawable(
						context, "aipay_ali_fast"));
				break;
			}
			case 2: {
				holder.aibeiLayout.setVisibility(View.GONE);
				holder.fastPayIcon.setVisibility(View.GONE);
				holder.arrowIcon.setVisibility(View.VISIBLE);
				holder.moreArrowIcon.setVisibility(View.GONE);
				if (useColorIcons) {
					holder.payIcon.setImageResource(ResourceUtil.getDrawable(
							context, "aipay_cellphone"));
				} else {
					holder.payIcon.setImageResource(ResourceUtil.getDrawable(
							context, "aipay_cellphone_hub"));
				}
				break;
			}
			case 0: {
				holder.aibeiLayout.setVisibility(View.GONE);
				holder.fastPayIcon.setVisibility(View.GONE);
				holder.arrowIcon.setVisibility(View.GONE);
				holder.moreArrowIcon.setVisibility(View.VISIBLE);

				if (useColorIcons) {
					holder.payIcon.setImageResource(ResourceUtil.getDrawable(
							context, "aipay_more"));
				} else {
					holder.payIcon.setImageResource(ResourceUtil.getDrawable(
							context, "aipay_more_hub"));
				}
				break;
			}
			default:
				break;

			}

			// Every code except 7 shows the description that PayChannel.cardDescriptions maps to
			// this payAccount.
			if (7 != payAccount) {
				holder.illustrationText.setVisibility(View.VISIBLE);
				holder.illustrationText
						.setText((CharSequence) PayChannel.cardDescriptions
								.get(payAccount));
			} else {
				holder.illustrationText.setVisibility(View.GONE);
			}

			// Code 0 is the row that shows morePayTypeText in place of the pay-type name block.
			if (payAccount == 0) {
				holder.morePayTypeText.setVisibility(View.VISIBLE);
				holder.payTypeNameLayout.setVisibility(View.GONE);
			} else {
				holder.morePayTypeText.setVisibility(View.GONE);
				holder.payTypeNameLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
		case PAY_TYPE_SPECIAL: {

			switch (payAccount) {
			case 7: {
				holder.aibeiLayout.setVisibility(View.VISIBLE);
				holder.payText.setVisibility(View.VISIBLE);
				holder.bankLayout.setVisibility(View.GONE);
				holder.fastPayIcon.setVisibility(View.GONE);
				String username = AccountLoginManager.getInstance().userName;
				holder.nameText.setText(username);

				PayConfig conf = PayConfig.getInstance();
				List feeInfoList = conf.responseConfig.getFeeInfos();
				// The amount due comes from the first FeeInfo in the config and is shown divided
				// by ten, so 300 becomes "30".
				FeeInfo feeInfo = (FeeInfo) feeInfoList.get(0);
				int money = PaymentManager
						.computeAmount(payChannel, feeInfo);
				String number = new BigDecimal(AccountLoginManager
						.getInstance().retryCount).divide(new BigDecimal(10))
						.toString();
				holder.balanceText.setText(number);
				holder.payIcon.setImageResource(ResourceUtil.getDrawable(
						context, "aipay_spcial_aibei"));

				String needPay = new BigDecimal(money).divide(
						new BigDecimal(10)).toString();
				// The unit is read from preferences, with a fixed default when no unit has been
				// stored.
				String aibeiUnit = new PayPreferences(context).getString(
						"yingyongdou_unit", "\u5e01");
				// Fills the "need pay" format resource with the amount and the unit as its two
				// arguments.
				holder.payText.setText(context.getString(ResourceUtil
						.getString(context, "aipay_aibei_need_pay"), needPay,
						aibeiUnit));
				holder.itemLayout.setBackgroundResource(ResourceUtil
						.getDrawable(context, "aipay_aibei_item_bg_selector"));
				break;
			}
			// Special bank rows show the channel URL in the bank-name field and the channel tip in
			// the last-number field.
			case 15: {
				holder.aibeiLayout.setVisibility(View.GONE);
				holder.payText.setVisibility(View.GONE);
				holder.bankLayout.setVisibility(View.VISIBLE);
				holder.fastPayIcon.setVisibility(View.VISIBLE);
				holder.bankNameText.setText(payChannel.getChannelUrl());
				holder.lastNoText.setText(payChannel.getChannelTip());
				holder.payIcon.setImageResource(ResourceUtil.getDrawable(
						context, "aipay_special_bank"));
				holder.itemLayout.setBackgroundResource(ResourceUtil
						.getDrawable(context, "aipay_bank_item_bg_selector"));
				break;
			}
			// Other codes can still get the special layout, for example in mode 1 where position 0
			// is special whatever its code. Such rows only get the shared settings below.
			default:
				break;
			}
			break;
		}
		default:
			break;
		}

		// Every row except a special payAccount 15 row shows payAccountDesc; special bank rows get
		// back the label saved in the tag at inflation.
		if (15 != payAccount
				|| viewType != PAY_TYPE_SPECIAL) {
			holder.payTypeText.setText(payChannel.payAccountDesc);
		} else {
			holder.payTypeText.setText((CharSequence) holder.payTypeText.getTag());
		}

		// When the username is empty, special rows hide the name block with INVISIBLE so it keeps
		// its space, while normal rows collapse it with GONE.
		if (7 == payAccount) {
			String username = AccountLoginManager.getInstance().userName;
			if (TextUtils.isEmpty(username)) {
				if (viewType == PAY_TYPE_SPECIAL) {
					holder.nameLayout.setVisibility(View.INVISIBLE);
				} else {
					holder.nameLayout.setVisibility(View.GONE);
				}
			} else {
				holder.nameText.setText(username);
				holder.nameLayout.setVisibility(View.VISIBLE);
			}
			PayPreferences conf = new PayPreferences(context);
			String aibeiUnit = conf.getString("yingyongdou_unit", "\u5e01");
			holder.unitText.setText(" " + aibeiUnit);
			if (viewType == PAY_TYPE_SPECIAL) {
				// This replaces the payAccountDesc set just above, so special code-7 rows always
				// show a fixed label.
				holder.payTypeText.setText("\u7231\u8d1d\u5e01\u652f\u4ed8");
			}
		}

		// Only discounts from 1 to 99 are shown, with a fixed suffix; multiples of ten are divided
		// by ten, so 80 shows "8" and 85 shows "85". Values of 0 or 100 and above hide the text.
		if (payChannel.discount < 100 && payChannel.discount > 0) {
			holder.discountText.setVisibility(View.VISIBLE);
			if (payChannel.discount % 10 == 0) {
				holder.discountText.setText((payChannel.discount / 10) + "\u6298");
			} else {
				holder.discountText.setText(payChannel.discount + "\u6298");
			}
		} else {
			holder.discountText.setVisibility(View.GONE);
		}

		// A new listener is attached on every bind so that the click reports this row's channel.
		// The listener field is read at click time, so a listener passed by a later setData call
		// is the one used.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View v) {
				if (null != listener) {
					listener.onPayItemSelected(payChannel);
				}
			}

		});

		return convertView;
	}
}
