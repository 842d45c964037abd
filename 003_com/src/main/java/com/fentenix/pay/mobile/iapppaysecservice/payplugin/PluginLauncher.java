/*
 * Routes a payment request to the plugin chosen by payType and funnels plugin outcomes back
 * through one handler into startPaymentFlow. launch first checks the channel and the extra card
 * arguments, stores payType in PayConfig and computes the amount. It then builds a Handler that
 * turns a message 9999 carrying a PayResult into startPaymentFlow, and an ActionCallback that
 * starts the plugin. When the channel discount is above 100, a confirm dialog showing the amounts
 * comes first, and the action runs only on confirm. startPaymentFlow picks, by status, between
 * querying the order, asking the user or reporting directly; its wrapper listener updates
 * PaymentManager.source and the stored recharge amount before calling the caller's listener.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fentenix.account.AccountLoginManager;
import com.fentenix.c.request.RequestManager;
import com.fentenix.core.PayConfig;
import com.fentenix.dialog.ConfirmDialog;
import com.fentenix.dialog.ConfirmDialog2;
import com.fentenix.pay.mobile.protocol.request.CardChargeRequest;
import com.fentenix.pay.mobile.protocol.response.ChargeResponse;
import com.fentenix.pay.mobile.iapppaysecservice.callback.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.callback.PaymentManager;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayPayment;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.OrderInfo;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.unionpay.PlaceOrderTask;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay.FastPayLauncher;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay.TenpayPlugin;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.model.ChannelDetail;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.PayChannel;
import com.fentenix.ui.page.ActionCallback;

import java.util.ArrayList;

/**
 * 支付插件入口 根据传入的payType调用不同支付的处理，并统一把回到方法抽象出来
 * @see PayResultListener
 */
public class PluginLauncher {
    private static final String TAG = PluginLauncher.class.getSimpleName();

    /**
     * 统一跳转到各个支付方式的入口
     */
	public static void launch(final Activity activity, final int payType,
			final FeeInfo feeInfo, final PayChannel channel,
			final PayResultListener callback, final String... other) {
		// Parameter check
		if (null == channel) {
			LogUtil.log("pluginHandler's param paytypeSchema is null, pls check it");
			return;
		}
		// For payType 8 and 2, other must hold exactly four strings: card id, card password, card
		// type and denomination. A null or wrong-length array returns before any state is changed.
		if (8 == payType) {
		    if ((null == other) || (4 != other.length)) {
	            LogUtil.log("pluginHandler's param other is null," + payType + " it must four params" + 
	                    "(String cardID, String cardPwd, String cardType, String cardDeno)");
	            return;
	        }
        }
		if (2 == payType) {
            if ((null == other) || (4 != other.length)) {
                LogUtil.log("pluginHandler's param other is null," + payType + " it must four params" + 
                        "(String cardID, String cardPwd, String cardType, String cardDeno)");
                return;
            }
        }

		// Written before the discount dialog, so it stays set even if the user never confirms.
		PayConfig.getInstance().payType = payType;
		
		// 付款页面以及充值界面退出时返回的结果处理
		final int amount = PaymentManager.computeAmount(channel, feeInfo);
		// Built without an explicit Looper, so it binds to the calling thread's looper, and launch
		// must run on a thread that has one. Only message 9999 is handled; others are ignored.
		final Handler payHandler = new Handler() {
			@Override
			public final void handleMessage(Message msg) {
				switch (msg.what) {
				case 9999: {
					final PayResult result = (PayResult) msg.obj;
					boolean isVirtual = result.isVirtual;
					int status = result.status;
					String orderId = result.orderId;
					boolean isPaySuccess = result.isPaySuccess;
					
					startPaymentFlow(activity, isVirtual, status, orderId, amount, isPaySuccess, callback);
					break;
				}
				default:
					break;
				}
			}
		};
		// 计费点
		final ActionCallback action = new ActionCallback() {
			@Override
			public final void onAction() {
				// 是否是充值计费点
				final boolean isVirtual = false;
				// 产品描述
				String subject;
				// 计费点
				String feeId;
				
				if (!isVirtual) {
					// The subject is appId and productName joined with a hyphen.
					subject = PayConfig.getInstance().appId + "-" + PayConfig.getInstance().productName;
					feeId = feeInfo.feeId;
				} else {
					subject = "虚拟币充值";
					feeId = "";
				}

				switch (payType) {
				case 1:
				case 20: {
					OrderInfo info = new OrderInfo();
					info.subject = subject;
					info.body = PayConfig.getInstance().productName;
					// Locale.US keeps a dot as the decimal separator on any device locale; amount
					// 1250 becomes "12.50".
					info.price = String.format(java.util.Locale.US, "%2.2f", amount / 100D);
					AliPayPayment payment = new AliPayPayment(activity,
							info, isVirtual, amount,
							PayConfig.getInstance().version, feeId, payType,
							payHandler);
					payment.startPay();
					break;
				}
				case 9:
				case 21: {
					TenpayPlugin plugin = new TenpayPlugin(activity,
							subject, isVirtual, amount, PayConfig.getInstance().version,
							feeId, payType, payHandler);
					plugin.startPay();
					break;
				}
				case 15: {
					ArrayList details = channel.channelDetails;
					// Fast pay uses the code of the first channel detail, or an empty string when
					// the list is null or empty.
					String channelCode = (details != null && !details.isEmpty())
							? ((ChannelDetail) details.get(0)).code : "";
					FastPayLauncher launcher = new FastPayLauncher(activity, isVirtual, 
							subject, amount, PayConfig.getInstance().version, feeId, payType,
							channelCode, payHandler);
					launcher.launch();
					break;
				}
				case 22: {
					// PlaceOrderTask is given no handler, so its outcome does not pass through
					// payHandler.
					PlaceOrderTask placeOrderTask = new PlaceOrderTask(activity,
							subject, isVirtual, amount, PayConfig.getInstance().version, feeId, payType);
					placeOrderTask.submitOrder();
					break;
				}
				case 7: {
				    break;
				}
				case 2: {
					// other[3] goes through Integer.parseInt, so a non-numeric denomination throws
					// NumberFormatException from inside onAction.
					startCardPay(isVirtual, activity, payType, feeId, amount,
							other[0], other[1], other[2], 
							Integer.parseInt(other[3]), payHandler);
					break;
				}
				case 8: {
					startCardPay(isVirtual, activity, payType, feeId, amount, 
							other[0], other[1], other[2], 
							Integer.parseInt(other[3]), payHandler);
					break;
				}
				default:
					break;
				}
			}
		};

		// longCaAmount comes from the same call as amount; the offset is what the dialog shows as
		// the difference, e.g. 1100 and 1000 give 100.
		int longCaAmount = PaymentManager.computeAmount(channel, feeInfo);
		int shortCaAmount = PaymentManager.computeChannelAmount(feeInfo);
		int offsetAmount = longCaAmount - shortCaAmount;
		// No cancel handling is attached to this dialog, so closing it without confirming leaves
		// the payment unstarted.
		if (channel.discount > 100) {
            String longstr = FormatUtils.formatAmount(longCaAmount, "元");
            String shortstr = FormatUtils.formatAmount(shortCaAmount, "元");
            String offsetstr = FormatUtils.formatAmount(offsetAmount, "元");
            DrawableLoader.getInstance(activity);
            String msg = DrawableLoader.getString("pay_charge_rate_msg", 
                    longstr, shortstr, "", offsetstr);
            
            final ConfirmDialog dialog = new ConfirmDialog(activity);
    		dialog.show();
    		dialog.setMessage(msg);
    		dialog.setConfirmListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// The payment starts before the dialog is dismissed, both inside the confirm
    				// click.
    				action.onAction();
    				dialog.dismiss();
    			}
    		});
		} else {
		    action.onAction();
        }
    }
    
    private static void startCardPay(final boolean isVirtual, final Activity activity, 
            final int payType, final String feeId, final int amount, 
            final String cardId, final String cardPwd, final String cardType, final int cardDeno, 
            final Handler handler) {
        // Start request
        final CardChargeRequest chargeRequest = new CardChargeRequest();
        // The request carries the same version, payType, feeId and amount that the plugin paths
        // receive.
        chargeRequest.version = PayConfig.getInstance().version;
        chargeRequest.payType = payType;
        chargeRequest.cardId = cardId;
        // The card password is passed through DesProxy.desEncrypt keyed with the current
        // RequestManager session key, so a session key must exist before a card charge.
        chargeRequest.cardPwd = DesProxy.desEncrypt(cardPwd, 
                RequestManager.getInstance().getSessionKey());
        chargeRequest.cardType = cardType;
        chargeRequest.cardDeno = cardDeno;
        chargeRequest.amount = amount;
        chargeRequest.feeId = feeId;

        PaymentManager.startCharge(activity, chargeRequest, new ResultCallback() {
            @Override
            public final void onResult(Object data) {
                ChargeResponse chargeResponse = (ChargeResponse) data;
                // The order id is also kept in the static PluginState, shared beyond this call.
                PluginState.orderId = chargeResponse.orderId;

                Message msg = Message.obtain();
                msg.what = 9999;
                PayResult result = new PayResult();
                result.isPaySuccess = true;
                result.isVirtual = isVirtual;
                result.payType = payType;
                result.orderId = chargeResponse.orderId;
                result.version = chargeRequest.version;
                // Status 1001 with isPaySuccess true sends startPaymentFlow down the order-query
                // branch.
                result.status = 1001;
                msg.obj = result;
                // dispatchMessage calls handleMessage directly on the current thread instead of
                // queueing, so startPaymentFlow runs inside this callback.
                handler.dispatchMessage(msg);
            }
        });
    }
    
    /**
     * 处理支付结果，需要时查询订单状态
     */
	public static void startPaymentFlow(final Activity activity, final boolean isVirtual, final int status,
			final String orderId, final int amount, final boolean isPaySuccess, final PayResultListener callback) {
		// Wraps the caller's listener so that every result path first updates the shared payment
		// state.
		final PayResultListener listener = new PayResultListener() {
			@Override
			public void onPayResult(int code, String orderNo, int rechargeAmount) {
				// Codes 1003 and 1002 set source to the order number for non-virtual payments and
				// clear it for virtual ones. 10032 sets it for non-virtual payments and leaves it
				// unchanged otherwise. Any other code clears it.
				if (1003 == code || 1002 == code) {
					if (!isVirtual) {
						PaymentManager.source = orderNo;
					} else {
						PaymentManager.source = "";
					}
				} else if (10032 == code) {
					if (!isVirtual) {
						PaymentManager.source = orderNo;
					}
				} else {
					PaymentManager.source = "";
				}
				// A zero amount leaves the stored recharge amount untouched.
				if (rechargeAmount != 0) {
					AccountLoginManager.getInstance().rechargeAmount = rechargeAmount;
				}
				callback.onPayResult(code, orderNo, rechargeAmount);

			}
		};

		// Status 1001 with isPaySuccess queries the order; status 10031 asks the user; any other
		// status is forwarded as is.
		if (1001 == status) {
			if (isPaySuccess) {
				PayResultQuerier querier = new PayResultQuerier(activity);
				querier.startQuery(isVirtual, orderId, listener);

			} else {
				// Reports 1001 with the stored recharge amount plus this amount, e.g. 500 + 1250 =
				// 1750, which the wrapper then stores back.
				listener.onPayResult(1001, orderId,
						AccountLoginManager.getInstance().rechargeAmount + amount);
			}

		} else if (10031 == status) {
			final ConfirmDialog2 askDialog = new ConfirmDialog2(activity);
			askDialog.setMessage("亲，您已取消支付！");

			// Made non-cancelable so the user must pick one of the two buttons and a result is
			// always reported.
			askDialog.setCancelable(false);

			askDialog.setPositiveButton("重新支付", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					askDialog.dismiss();
					LogUtil.log("alipay pay error, backGround pricing error!!");
					// The retry choice reports 1002 with a zero amount, so the stored recharge
					// amount is kept.
					listener.onPayResult(1002, orderId, 0);
				}
			});
			askDialog.setNegativeButton("已完成支付", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					askDialog.dismiss();
					PayResultQuerier querier = new PayResultQuerier(activity);
					// The completed-payment choice takes the same query path as a successful 1001.
					querier.startQuery(isVirtual, orderId, listener);

				}
			});
			askDialog.show();
		} else {
			// The status is passed through as the result code with a zero amount.
			listener.onPayResult(status, orderId, 0);
		}
	}
}
