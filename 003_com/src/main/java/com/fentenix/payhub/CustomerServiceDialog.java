package com.fentenix.payhub;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentenix.core.PayConfig;
import com.fentenix.dialog.FloorPopup;
import com.fentenix.ui.res.ResourceUtil;

/** 
 * @ClassName: CustomerServiceDialog 
 * @Description: 客服对话框 
 *  
 */
public final class CustomerServiceDialog {
	private FloorPopup dialog;
	private TextView phoneView;
	private TextView confirmView;
	private Context context;

	public CustomerServiceDialog(Context paramContext) {
		this.context = paramContext;
		this.dialog = new FloorPopup(this.context,
				ResourceUtil.getLayout(this.context, "aipay_kefu_layout"));
		View localView = this.dialog.getContentView();
		this.phoneView = ((TextView) localView.findViewById(ResourceUtil.getId(
				this.context, "tv_phone_aipay")));
		this.phoneView.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View param) {
				if (!TextUtils.isEmpty(CustomerServiceDialog.this.phoneView
						.getText())) {
					Intent localIntent = new Intent("android.intent.action.DIAL",
							Uri.parse("tel:"
									+ CustomerServiceDialog.this.phoneView
											.getText()));
					CustomerServiceDialog.this.context
							.startActivity(localIntent);
				}
			}
		});
		this.phoneView
				.setText(PayConfig.getInstance().responseConfig.servicePhone);
		this.confirmView = ((TextView) localView.findViewById(ResourceUtil
				.getId(this.context, "tv_confirm_aipay")));
		this.confirmView.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View param) {
				CustomerServiceDialog.this.dialog.dismiss();
			}
		});
		this.dialog.showAtBottom(PayViewContainer.getInstance()
				.getCurrentView());
	}
}
