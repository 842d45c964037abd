/*
 * Builds up to three pay-channel tiles in homeView.firstPayBtnLy once its first layout pass gives
 * it a size. It walks activity2.priceItems in order and skips pay account 7. Each other channel
 * gets a tile with an icon, a label and an optional discount badge, and its account key is
 * recorded in activity2.selectedPayTypeKeys. Clicking a tile builds a '#'-joined key string with
 * the clicked account first and passes it to PayDispatcher.dispatchPay with the channel.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.host;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.data.PayType;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

import java.util.ArrayList;

final class PayChannelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PayHomeView homeView ;
	PayChannelLayoutListener(PayHomeView html){
		this.homeView = html ;
	}
	public void onGlobalLayout() {
		// Removing the listener first makes the tiles get built once; each later layout pass would
		// otherwise append another set.
		this.homeView.firstPayBtnLy.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// Tile height follows the row's measured height; layoutWidth is taken from the row only
		// while it is still 0.
		int itemHeight = homeView.firstPayBtnLy.getHeight();
		if(homeView.layoutWidth == 0){
			homeView.layoutWidth = homeView.firstPayBtnLy.getWidth();
		}
		int itemMargin = DensityUtil.dp2px(10, homeView.activity2.activity);
		// Three tiles share the width with two gaps: layoutWidth 700px and a 20px margin give (700
		// - 40) / 3 = 220px per tile.
		int w = (int) ((homeView.layoutWidth - 2 * itemMargin)/3);
		// 初始化可以使用的支付方式列表
		homeView.activity2.selectedPayTypeKeys.clear() ;
		int count = 0 ;
		for (int i = 0; i < homeView.activity2.priceItems.size(); i++) {

			final PayType payType = (PayType) homeView.activity2.priceItems.get(i);
			// Pay account 7 gets no button and is not added to selectedPayTypeKeys. It also does not count
			// toward the three slots.
			if(payType.getPayAccount() == 7){
				continue ;
			}
			
			RelativeLayout rl = new RelativeLayout(homeView.activity2.activity);
			rl.setClickable(true);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w,itemHeight);

			// Only the first two tiles get a right margin, so three tiles plus two gaps fill the
			// row.
			if(count<2){
				layoutParams.setMargins(0, 0, itemMargin, 0)  ;
			}

			rl.setLayoutParams(layoutParams);
			
			LinearLayout itemContainer = new LinearLayout(homeView.activity2.activity);
			rl.addView(itemContainer);
			itemContainer.setOrientation(LinearLayout.VERTICAL) ;
			int itemWidth = w;
			Logger.log(itemWidth + " "+itemHeight);
			
			ImageView contentView = new ImageView(homeView.activity2.activity);
			contentView.setScaleType(ImageView.ScaleType.FIT_XY) ;
			int leftDp = 5 ;
			int bottomDp = 14 ;
			int padding = DensityUtil.dp2px(leftDp, homeView.activity2.activity) ;
			int bottomPadding = DensityUtil.dp2px(bottomDp, homeView.activity2.activity) ;
			// The icon loses 5dp of padding on each side and a 14dp label strip at the bottom: w
			// 220px, padding 10px and a 28px strip give a 200px-wide icon of itemHeight - 48px.
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(itemWidth-2*padding,itemHeight-2*padding-bottomPadding);
			layoutParams2.setMargins(padding, padding, padding, 0) ;
			contentView.setLayoutParams(layoutParams2) ;
			itemContainer.addView(contentView) ;

			TextView textView = new TextView(homeView.activity2.activity) ;
			textView.setTextColor(Color.parseColor("#5c5c5c"));
			textView.setTextSize(12) ;
			// The label fills the full tile width within the 14dp strip under the icon.
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(itemWidth,bottomPadding) ;
			layoutParams1.setMargins(0, 0, 0, 0) ;
			textView.setPadding(0, 0, 0, 0) ;
			textView.setLayoutParams(layoutParams1) ;
			textView.setGravity(Gravity.CENTER_HORIZONTAL) ;
			itemContainer.addView(textView) ;
			textView.setText(payType.getPayAccountDesc() + "支付");
			
			// Keys are the account number as a decimal string, matching the strings removed and
			// joined in the click handler.
			homeView.activity2.selectedPayTypeKeys.add(payType.payAccount + "") ;
			
			rl.setBackgroundDrawable(ButtonDrawables.getButtonDrawable(homeView.activity2.activity));

			if (payType.payAccount != 7) {
				Logger.log("paytypeSchema.PayAccount = 111111111111" + payType.payAccount);
				// The icon resource name is pay_type_ followed by the account number, for example
				// pay_type_3.
				contentView.setImageDrawable(ResUtils.getDrawable("pay_type_"+payType.payAccount));
				
			} else {
				contentView.setImageDrawable(ResUtils.getDrawable("pay_type_"+payType.payAccount+"new"));
			}	
			TextView tvText = new TextView(
					homeView.activity2.activity) ;
			rl.addView(tvText)  ;
			RelativeLayout.LayoutParams tvLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) ;
			// The badge sits at the tile's top-right corner.
			tvLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			tvLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			tvText.setLayoutParams(tvLayout) ;
			int leftdp = 7 ;
			int topdp = 2 ;
			int leftPadding = DensityUtil.dp2px(leftdp, homeView.activity2.activity) ;
			int topPadding = DensityUtil.dp2px(topdp, homeView.activity2.activity) ;
			tvLayout.setMargins(leftPadding, topPadding, topPadding, 0) ;
			tvText.setPadding(topPadding, 0, topPadding, 0) ;
			tvText.setTextSize(12) ;
			tvText.setBackgroundDrawable(BackgroundDrawables.getBadgeBackground(homeView.activity2.activity));
			tvText.setTextColor(Color.parseColor("#ffffff"));
			// The badge shows only for discounts from 1 to 99; 0, 100 and anything outside hide
			// it.
			if(payType.discount > 0 &&  payType.discount < 100){
				tvText.setVisibility(View.VISIBLE) ;
				int dis = payType.discount;
				// Whole tenths print without a decimal: 80 gives "8折", while 85 gives "8.5折"
				// through the one-decimal format.
				if((dis+"").endsWith("0")){
					tvText.setText(String.format("%d折", dis/10)) ;
				}else{
					tvText.setText(String.format("%2.1f折", dis/10d)) ;
				}
				
			}else{
				tvText.setVisibility(View.GONE) ;
			}
			rl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Works on a copy so the shared key list is not changed; with keys 1, 3, 5 and
					// a click on 3 the result is "3#1#5".
					ArrayList<String> keys = new ArrayList<String>() ;
					for(String key : homeView.activity2.selectedPayTypeKeys){
						keys.add(key) ;
					}
					keys.remove(payType.payAccount+"");
					String extKey = payType.payAccount+"" ;
					for(String key : keys){
						extKey = extKey+"#"+key ;
					}
					int payAccount = payType.payAccount ;
					PayDispatcher.dispatchPay(homeView, payType, extKey) ;
				}
			});
			
			
			// Tiles are appended in priceItems order, skipping account 7.
			homeView.firstPayBtnLy.addView(rl);
			// Stops after the third button is added. Any later channels get no button and no entry
			// in selectedPayTypeKeys.
			if (count == 2)
				break;
			count++;
		}
	}
}
