/*
 * Routes a tap on a payment method to the flow for that method, keyed by the schema's payAccount
 * number. Each call first writes the chosen schema, its final price and its pay type onto the
 * shared PayActivity, stores the charge rate in the static PAY_CHARGE, and records a statistics
 * event. Cases 2, 8 and 18 build an AccountCheckRequest, save the tab's current view bean on its
 * UI stack and swap in a handler's view. Cases 1, 9, 13, 16, 21, 25, 26 and 29 defer order
 * creation to a callback given to showPayChargeRateMsgDlg. Some result callbacks write
 * PayQueryController.lastOrderId, which later clicks send back as oldPayTransId.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.pay.statistics.EventStatistics;
import com.fentenix.pay.mobile.model.PayAccountConfig;
import com.fentenix.pay.mobile.request.AccountCheckRequest;
import com.fentenix.pay.mobile.request.PayOrderRequest;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.ProductDetail;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.cardcharge.CardChargeHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayProcessor;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.channel.ChannelPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.hanxin.HanxinPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.huajian.HuaJianPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.mo9.Mo9PayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.nowpay.NowPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.onekey.OneKeyPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay.TenPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.dallanex.DallanexPayTask;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.weixin.WXPayTask;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.CardTypeLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.views.CardPaymentLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.views.PayMainLayout;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsReceiptChecker;

public class APayButtonClickListener
{

	/**
	 * Overwritten on every onClick with the rate for the schema just chosen, so it only ever holds
	 * the value for the most recent click.
	 */
	public static int PAY_CHARGE = 0;

	/**
	 * 支付相关的点击事件
	 *
	 * @param mBaseTab 当前页签
	 * @param mCurPaytypeSchema 所选的支付方式
	 * @param actionType 不为空时作为统计事件的参数
	 */
	public static void onClick(final BaseTab mBaseTab,
			final PayAccountConfig mCurPaytypeSchema, String actionType)
	{
		// mAct and mBaseTab.mAct are the same object, so the mFinalPrice written below is the
		// value every branch reads through either reference.
		final PayActivity mAct = mBaseTab.mAct;

		mAct.getRegFeeType();
		PAY_CHARGE = mAct.getPayChargeRateInt(mCurPaytypeSchema);

		// 记录当前点击
		mAct.mCurPaytypeSchema = mCurPaytypeSchema;
		// Set before the switch because every branch, and every deferred callback, prices its
		// request from mFinalPrice.
		mAct.mFinalPrice = mAct.getFinalPricePay(mCurPaytypeSchema);
		final int tag = mCurPaytypeSchema.payAccount;
		mAct.mPayType = mCurPaytypeSchema.payAccount;

		// A non-null actionType is logged under event 1204 with that string; otherwise event 1302
		// is logged with the pay type as text, e.g. pay type 9 gives "9".
		if (actionType != null)
			EventStatistics.getInstance(mAct.mActivity).recordEvent(
					1204, actionType);
		else
			EventStatistics.getInstance(mAct.mActivity).recordEvent(
					1302, mAct.mPayType + "");

		// Title passed to the card and channel handlers: the schema's description followed by a
		// fixed suffix.
		final String subject = new StringBuilder()
				.append(mCurPaytypeSchema.payAccountDesc).append("支付")
				.toString();

		// Stored before dispatch so handlers and callbacks that reach the tab through the activity
		// see the tab that was tapped.
		mAct.mBaseTab = mBaseTab;
		switch (tag)
		{
		case 1:
			// Nothing in this branch runs unless showPayChargeRateMsgDlg invokes onCallBack.
			// Fields are read from mAct at callback time, not at click time.
			mAct.showPayChargeRateMsgDlg(new ICallBack()
			{
				@Override
				public void onCallBack()
				{
					final ProductDetail productDetail = new ProductDetail();
					productDetail.name = mAct.mPricingMessageResponse
							.getProductName();
					productDetail.category = mAct.mPricingMessageResponse
							.getProductDesc();
					// The price is in cents, so 1250 becomes "12.50". This uses the default
					// locale, so the decimal separator follows the device; case 29 pins it to a
					// dot.
					productDetail.amount = String
							.format("%2.2f", mBaseTab.mAct.mFinalPrice / 100.0);
					// Transaction id and pay type are joined with no separator, e.g. "T100" and 3
					// give "T1003".
					productDetail.payInfo = new StringBuilder()
							.append(mAct.mPricingMessageResponse
									.getTransId())
							.append(
									mAct.mFeeinfoSchema
											.getPayType()).toString();
					new StringBuilder("ext ").append(productDetail.payInfo)
							.toString();

					// Resets the shared querying flag and stores the final price in retryDelay
					// before the processor starts, so no state from an earlier attempt carries
					// over.
					PayQueryController.querying = false;
					PayQueryController.retryDelay = mBaseTab.mAct.mFinalPrice;
					new AliPayProcessor(mAct, productDetail, false,
							mBaseTab.mAct.mFinalPrice,
							mAct.mPricingMessageResponse
									.getTransId(),
							mAct.mFeeinfoSchema
									.getPayType())
					{
						@Override
						public void onAfterHandler(final String transId,
								final String orderId)
						{
						}
					}.handler();
				}
			}, mCurPaytypeSchema);
			break;
		case 2:
		{
			// The current view bean is saved on the tab's stack before mCurrentViewBean is
			// replaced below.
			mBaseTab.mUiStack.push(mBaseTab.mCurrentViewBean);
			final AccountCheckRequest request = new AccountCheckRequest();
			request.payAccount = 2;
			// Sends the order id kept from an earlier attempt, which may be null if no earlier
			// callback stored one.
			request.oldPayTransId = PayQueryController.lastOrderId;
			request.denomination = mBaseTab.mAct.mFinalPrice;
			request.amount = mBaseTab.mAct.mFinalPrice;
			request.payType = mAct.mFeeinfoSchema.getPayType();
			request.transId = mAct.mPricingMessageResponse.getTransId();
			CardChargeHandler handler;
			// AppConfig.useLayouts picks which factory builds the view the handler is given.
			if (AppConfig.useLayouts)
			{
				handler =
						new CardChargeHandler(mBaseTab, subject,
								mCurPaytypeSchema, request,
								CardTypeLayout.buildCardTypeView(mBaseTab.mAct.mActivity));
			}
			else
			{
				handler =
						new CardChargeHandler(mBaseTab, subject,
								mCurPaytypeSchema, request,
								PayMainLayout.createPayView(mBaseTab.mAct.mActivity));
			}
			handler.init();
			// mViewBean is read only after init(), the same order kept in cases 8 and 18.
			mBaseTab.mCurrentViewBean = handler.mViewBean;
		}
			break;
		// Pay account 3, like any number not listed, does nothing after the shared setup above.
		case 3:
			break;
		case 4:
		case 5:
		{
			// Cases 4 and 5 share one handler; tag is passed through so the callback can tell them
			// apart.
			final HuaJianPayHandler handler = new HuaJianPayHandler(mAct,
					mBaseTab.mRootView, mCurPaytypeSchema,
					mBaseTab.mAct.mFinalPrice, tag,
					mAct.mFeeinfoSchema.getPayType())
			{
				@Override
				public final void onAfterHandler(final String payInfo,
						final String transId)
				{
					SmsReceiptChecker timer = null;
					// Tag 4 uses the first failure-prompt checker and tag 5 the other; the chosen
					// checker goes to the result query.
					if (tag == 4)
					{
						timer = PayConfigHelper.getInstance((Context) mAct.mActivity)
								.getUnicomFailPrompt(mAct.mActivity);
					}
					else
					{
						timer = PayConfigHelper
								.getInstance((Context) mAct.mActivity)
								.getTelecomFailPrompt(mAct.mActivity);
					}
					// Integer.parseInt throws NumberFormatException if transId is null, empty or
					// not a decimal integer.
					new PayQueryController(mAct).queryPayResult2(tag,
							payInfo, timer, Integer.parseInt(transId));
				}
			};
			new StringBuilder("base ").append(mBaseTab).toString();
			// baseTab is assigned before handler() so it is in place when the flow starts.
			handler.baseTab = mBaseTab;
			handler.handler();
		}
			break;
		case 7:
		{
			mAct.mBaseTab = mBaseTab;
			mAct.handleAiBeiBi(true);
		}
			break;
		case 8:
		{
			// Unlike cases 2 and 18, amount is not set here, only denomination.
			final AccountCheckRequest request = new AccountCheckRequest();
			request.payAccount = 8;
			request.oldPayTransId =
					PayQueryController.lastOrderId;
			request.denomination = mBaseTab.mAct.mFinalPrice;
			request.payType = mAct.mFeeinfoSchema.getPayType();
			request.transId = mAct.mPricingMessageResponse.getTransId();
			mBaseTab.mUiStack.push(mBaseTab.mCurrentViewBean);
			ChannelPayHandler handler;
			if (AppConfig.useLayouts)
			{
				handler =
						new ChannelPayHandler(mBaseTab, subject,
								mCurPaytypeSchema, request,
								CardTypeLayout.buildCardTypeView(mAct.mActivity));
			}
			else
			{
				handler =
						new ChannelPayHandler(mBaseTab, subject,
								mCurPaytypeSchema, request,
								PayMainLayout.createPayView(mAct.mActivity));
			}
			handler.init();
			mBaseTab.mCurrentViewBean = handler.mViewBean;
		}
			break;
		case 9:
		{
			mAct.showPayChargeRateMsgDlg(new ICallBack()
			{
				@Override
				public void onCallBack()
				{
					final PayOrderRequest request =
							new PayOrderRequest();
					request.denomination = mBaseTab.mAct.mFinalPrice;
					request.payAccount = 9;
					request.oldPayTransId =
							PayQueryController.lastOrderId;
					request.orderDesc =
							mAct.mPricingMessageResponse.productName
									+ " "
									+ mAct.mPricingMessageResponse.productDesc;
					request.payType =
							mAct.mFeeinfoSchema.getPayType();
					request.transId =
							mAct.mPricingMessageResponse.getTransId();

					new TenPayHandler(mAct, request)
					{
						@Override
						public void onAfterHandler(final String payInfo,
								final String transId)
						{
							// If either value is empty, the user is sent to leadReg; otherwise
							// payInfo becomes the order id that later requests send as
							// oldPayTransId.
							if (TextUtils.isEmpty(payInfo)
									|| TextUtils.isEmpty(transId))
							{
								mAct.leadReg();
							}
							else
							{
								PayQueryController.lastOrderId = payInfo;
							}
						}
					}.handler();
				}
			}, mCurPaytypeSchema);
		}
			break;
		case 13:
		{
			mAct.showPayChargeRateMsgDlg(new ICallBack()
			{
				@Override
				public void onCallBack()
				{
					final String desc =
							mAct.mPricingMessageResponse.getProductName()
							+ " "
							+ mAct.mPricingMessageResponse.getProductDesc();
					new HanxinPayHandler(mAct, desc,
							mAct.mPricingMessageResponse.getTransId(),
							mAct.mFeeinfoSchema.getPayType(),
							mBaseTab.mAct.mFinalPrice, 0)
					{
						@Override
						public void onAfterHandler(String payInfo,
								String transId)
						{
						}
					}.handler();
				}
			}, mCurPaytypeSchema);
		}
			break;
		case 16:
		{
			mAct.showPayChargeRateMsgDlg(new ICallBack()
			{
				@Override
				public void onCallBack()
				{
					final String desc =
							mAct.mPricingMessageResponse.getProductName()
							+ " "
							+ mAct.mPricingMessageResponse.getProductDesc();
					new DallanexPayTask(mAct, desc,
							mAct.mPricingMessageResponse.getTransId(),
							mAct.mFeeinfoSchema.getPayType(),
							mBaseTab.mAct.mFinalPrice, 0)
					{
						@Override
						public void onAfterHandler(String payInfo,
								String transId)
						{
							super.onAfterHandler(payInfo, transId);
						}
					}.handler();
				}
			}, mCurPaytypeSchema);
		}
			break;
		case 18:
		{
			// Only this card-style branch hides the menu before pushing the view.
			mAct.hideMenuLy();
			final AccountCheckRequest request = new AccountCheckRequest();
			request.denomination = mBaseTab.mAct.mFinalPrice;
			request.amount = mBaseTab.mAct.mFinalPrice;
			request.payType = mAct.mFeeinfoSchema.getPayType();
			request.transId = mAct.mPricingMessageResponse.getTransId();

			request.payAccount = 18;
			request.oldPayTransId = PayQueryController.lastOrderId;
			mBaseTab.mUiStack.push(mBaseTab.mCurrentViewBean);
			ChannelPayHandler handler;
			if (AppConfig.useLayouts)
			{
				handler =
						new ChannelPayHandler(mBaseTab, subject,
								mCurPaytypeSchema, request,
								CardTypeLayout.buildCardTypeView(mBaseTab.mAct.mActivity));
			}
			else
			{
				handler =
						new ChannelPayHandler(mBaseTab, subject,
								mCurPaytypeSchema, request,
								PayMainLayout.createPayView(mBaseTab.mAct.mActivity));
			}
			handler.init();
			mBaseTab.mCurrentViewBean = handler.mViewBean;
			break;
		}
		case 21:
		{
			mAct.showPayChargeRateMsgDlg(new ICallBack()
			{
				@Override
				public void onCallBack()
				{
					// Without an active login, the user sees a notice and the login flow, and the
					// method returns before any order is made.
					if (!mAct.IFACTIVE)
					{
						Toast.makeText(mAct.mActivity, "为了您的账户安全,请先登录",
								Toast.LENGTH_SHORT).show();
						mAct.payActivityLogin();
						return;
					}
					final String desc =
							mAct.mPricingMessageResponse.getProductName()
							+ " "
							+ mAct.mPricingMessageResponse.getProductDesc();
					new OneKeyPayHandler(mAct, desc,
							mAct.mPricingMessageResponse.getTransId(),
							mAct.mFeeinfoSchema.getPayType(),
							mBaseTab.mAct.mFinalPrice, 0)
					{
						@Override
						public void onAfterHandler(String payInfo,
								String payTypeInfo)
						{
							// Both values non-empty stores the second argument, payTypeInfo, as
							// lastOrderId, not payInfo as in cases 9 and 29; any empty value leads
							// to leadReg.
							if (!TextUtils.isEmpty(payInfo)
									&& !TextUtils.isEmpty(payTypeInfo))
							{
								PayQueryController.lastOrderId = payTypeInfo;
								new StringBuilder("一键支付失败,payTypeInfo=")
										.append(payTypeInfo).toString();
								return;
							}
							mAct.leadReg();
						}
					}.handler();
				}
			}, mCurPaytypeSchema);
		}
			break;
		case 25:
		{
			mAct.showPayChargeRateMsgDlg(new ICallBack()
			{
				@Override
				public void onCallBack()
				{
					final String desc =
							mAct.mPricingMessageResponse.getProductName()
								+ " "
								+ mAct.mPricingMessageResponse.getProductDesc();
					new Mo9PayHandler(mAct, desc,
							mAct.mPricingMessageResponse.getTransId(),
							mAct.mFeeinfoSchema.getPayType(), mBaseTab.mAct.mFinalPrice, 0)
					{
						@Override
						public void onAfterHandler(String payInfo,
								String transId)
						{

						}
					}.handler();
				}
			}, mCurPaytypeSchema);
		}
			break;
		case 26:
		{
			mAct.showPayChargeRateMsgDlg(new ICallBack()
			{
				@Override
				public void onCallBack()
				{
					final String desc =
							mAct.mPricingMessageResponse.getProductName()
							+ " "
							+ mAct.mPricingMessageResponse.getProductDesc();
					// The flag is set on the activity before the handler runs, so it is already
					// true when the flow starts.
					mAct.isNowpay = true;
					new NowPayHandler(mAct, desc,
							mAct.mPricingMessageResponse.getTransId(),
							mAct.mFeeinfoSchema.getPayType(),
							mBaseTab.mAct.mFinalPrice, 0)
					{
						@Override
						public void onAfterHandler(String payInfo,
								String transId)
						{
						}
					}.handler();
				}
			}, mCurPaytypeSchema);
		}
			break;
		case 29:
			mAct.showPayChargeRateMsgDlg(new ICallBack()
			{
				@Override
				public void onCallBack()
				{
					final ProductDetail productDetail = new ProductDetail();
					productDetail.name = mAct.mPricingMessageResponse
							.getProductName();
					productDetail.category = mAct.mPricingMessageResponse
						.getProductDesc();
					// Same cents-to-units conversion as case 1, but with Locale.US, so 1250 always
					// gives "12.50".
					productDetail.amount = String.format(java.util.Locale.US, "%2.2f", mBaseTab.mAct.mFinalPrice / 100.0);
					productDetail.payInfo = new StringBuilder()
						.append(mAct.mPricingMessageResponse
							.getTransId())
						.append(
							mAct.mFeeinfoSchema
								.getPayType()).toString();
					new StringBuilder("ext ").append(productDetail.payInfo)
							.toString();

					PayQueryController.querying = false;
					PayQueryController.retryDelay = mBaseTab.mAct.mFinalPrice;
					new WXPayTask(mAct, productDetail, false,
						mBaseTab.mAct.mFinalPrice,
						mAct.mPricingMessageResponse
							.getTransId(),
						mAct.mFeeinfoSchema
							.getPayType())
					{

						@Override
						public void onAfterHandler(String payInfo,
						                           String transId)
						{
							// lastOrderId is only updated when both values are non-empty;
							// otherwise it keeps its earlier value and no other action is taken.
							if (!TextUtils.isEmpty(payInfo)
								    && !TextUtils.isEmpty(transId))
							{
								PayQueryController.lastOrderId = payInfo;
							}
						}
					}.handler();
				}
			}, mCurPaytypeSchema);
			break;
		default:
			break;
		}
	}
}
