/*
 * Shows the TV mobile-payment screen: the ware name and order amount come from the shared response
 * in PayConfig, and a QR code is built on a worker thread from PayConfig fields joined with "&".
 * The worker stores the bitmap in barcodeBitmap and then sends message 0 to barcodeHandler, which
 * puts the bitmap on the ImageView on the main thread. onCreate also starts QueryOrderService, so
 * polling for the payment result runs alongside QR generation. The download button opens a
 * BarcodeDialog, and onDestroy dismisses that dialog and clears the QR generator cache.
 */
package com.fentenix.pay.tv;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.core.PayConfig;
import com.fentenix.fastpay.util.ResourceHelper;
import com.fentenix.pay.mobile.protocol.response.ResponseHolder;
import com.fentenix.pay.mobile.iapppaysecservice.callback.PaymentManager;
import com.fentenix.pay.tv.dialog.BarcodeDialog;
import com.fentenix.pay.tv.qrcode.QrCodeGenerator;

import java.math.BigDecimal;

/**
 * 电视手机支付的界面。
 * 
 */
public class MobilePayActivity extends BaseActivity {
	/** 商品名称和价格控件 */
	private TextView waresName;
	private TextView waresPrice;

	/** 显示二维码图片控件的背景 */
	private LinearLayout barcodeBg;

	/** 显示二维码图片控件 */
	private ImageView orderImage;

	/** 二维码生成的Bitmap */
	private Bitmap barcodeBitmap;

	/** 下载手机支付应用文件按钮 */
	private Button downloadButton;

	/** 显示二维码对话框 */
	private BarcodeDialog payDialog;

	/**
	 * 更新UI的Handler。 主要用来处理二维码生成之后设置到ImageView控件上显示为二维码图片。
	 */
	private Handler barcodeHandler = new Handler() {
		public final void handleMessage(final Message msg) {
			// The handler is created with the activity on the main thread, so this runs there.
			// Only code 0 is acted on; any other code is ignored.
			switch (msg.what) {
			case 0: // 二维码生成成功
				orderImage.setImageBitmap(barcodeBitmap);
				break;
			}
		}
	};

	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutId(this, "fentenix_tv_mobile_pay"));
		/** 获得UI控件 */
		barcodeBg = (LinearLayout) findViewById(ResourceHelper.getId(this, "barcode_white_bg"));
		orderImage = (ImageView) findViewById(ResourceHelper.getId(this, "image_scan_order"));
		downloadButton = (Button) findViewById(ResourceHelper.getId(this, "down_app_btn"));
		waresName = (TextView) findViewById(ResourceHelper.getId(this, "wares_name"));
		waresPrice = (TextView) findViewById(ResourceHelper.getId(this, "wares_price"));
		// The name and the first fee entry both come from the shared response, so an empty fee
		// list makes get(0) throw here.
		final ResponseHolder holder = PayConfig.getInstance().responseConfig;
		waresName.setText(holder.getWaresName());
		final Resources res = getResources();
		// The channel amount is divided by 100 and forced to two decimals: 1999 becomes "19.99",
		// and 2000 gives 20, which setScale(2) turns into "20.00".
		final String priceFormat = res.getString(ResourceHelper.getStringId(this, "aipay_tv_order_pay_amount"), 
                new BigDecimal(PaymentManager.computeChannelAmount(holder.getFeeInfos().get(0)) + "")
                .divide(new BigDecimal(100)).setScale(2).toString());
		final SpannableString sp = new SpannableString(priceFormat);
		// The last two characters of the formatted text are drawn at 85% size, so the text must
		// have at least two characters or setSpan rejects the range.
		sp.setSpan(new RelativeSizeSpan(0.85f), priceFormat.length() - 2, priceFormat.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		waresPrice.setText(sp);
		payDialog = new BarcodeDialog(this);
		/** 控件事件实现处理 */
		downloadButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				if (payDialog != null && !payDialog.isShowing()) {
					payDialog.show();
				}
			}
		});
		/** 生成二维码 */
		final int w = (int) (300 * getResources().getDisplayMetrics().density + 0.5f);
		Thread thread = new Thread() {
			public final void run() {
				try {
					Bitmap centralDrawableBmp = BitmapFactory.decodeResource(getResources(),
							ResourceHelper.getDrawableId(MobilePayActivity.this, "fentenix_tv_barcode_logo"));
					// The fields are joined in this fixed order; string concatenation writes any
					// null field as the text "null".
					final String qrCodeContent = PayConfig.getInstance().partnerId
							+ "&" + PayConfig.getInstance().sign
							+ "&" + PayConfig.getInstance().orderId
							+ "&" + PayConfig.getInstance().callbackUrl
							+ "&" + PayConfig.getInstance().densityDpi 
                            + "&" + PayConfig.getInstance().screenHeight
                            + "&" + PayConfig.getInstance().screenWidth 
                            + "&" + PayConfig.getInstance().productName;

					barcodeBitmap = QrCodeGenerator.createQrBitmap(qrCodeContent, w, centralDrawableBmp);
					// The message is sent only after barcodeBitmap is assigned, so the handler
					// always reads the finished bitmap.
					barcodeHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					// On any failure no message is sent and the image stays empty; only the stack
					// trace is printed.
					e.printStackTrace();
				}
			}
		};
		thread.start();
		// Starts the polling service at creation; its onStartCommand keeps a single query loop
		// even if the activity is created again.
		final Intent intent = new Intent(this, QueryOrderService.class);
		startService(intent);
	}

	/**
	 * Every id, including 0, yields a new ProgressDialog.
	 */
	protected Dialog onCreateDialog(final int id) {
		switch (id) {
		case 0:
			return new ProgressDialog(this);
		}
		return new ProgressDialog(this);
	}

	protected void onPrepareDialog(final int id, final Dialog dialog) {
		switch (id) {
		// Dialog 0 is made non-cancelable and given the payment-result query message; other ids
		// fall through to the default preparation.
		case 0: {
			final ProgressDialog progressDialog = ((ProgressDialog) dialog);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("正在查询支付结果...");
			break;
		}
		default:
			super.onPrepareDialog(id, dialog);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		if (payDialog != null) {
			if (payDialog.isShowing()) {
				payDialog.dismiss();
			}
		}
		// Clears the generator's cache once the screen is gone.
		QrCodeGenerator.clearCache();
	}
}
