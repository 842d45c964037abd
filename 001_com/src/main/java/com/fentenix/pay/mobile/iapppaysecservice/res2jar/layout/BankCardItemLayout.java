/*
 * Builds the view tree for one bank card row in code: a card image on the left, a middle column
 * with the card name, two tag labels, the masked card number and a phone line, and a trailing box
 * with a payment label. The single static method creates every view fresh on each call, keeps no
 * state, and returns the outer horizontal LinearLayout. Sizes and margins pass through
 * DensityUtil.dp2px, the backgrounds come from the shared drawable helpers, and images are loaded
 * by name through ResourceLoader. Children get fixed integer ids so that code holding the returned
 * view can reach them with findViewById.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class BankCardItemLayout {


    /**
     * 生成 bankcard_item 视图
     */
    public static View createView(Activity mContext) {

        // Root row, laid out left to right. Its params are RelativeLayout.LayoutParams, so the
        // margins set below take effect as intended only when the row is added to a RelativeLayout
        // parent. It spans the parent's width and is as tall as its tallest child.
        LinearLayout llytBankCardItem = new LinearLayout(mContext);
        RelativeLayout.LayoutParams lpBankCardItem = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both margin values are reused further down: vertical_margin (2 dp) also sets the margins
        // and side padding of the two tags, so changing it moves those as well.
        int horizontal_margin = DensityUtil.dp2px(5, mContext);
        int vertical_margin = DensityUtil.dp2px(2, mContext);
        lpBankCardItem.setMargins(horizontal_margin, vertical_margin, horizontal_margin, vertical_margin);
        llytBankCardItem.setLayoutParams(lpBankCardItem);
        llytBankCardItem.setOrientation(LinearLayout.HORIZONTAL);
        Drawable background = ButtonDrawables.createItemBackground(mContext);
        llytBankCardItem.setBackgroundDrawable(background);

        // Card logo at a fixed 70 by 57 dp with an 8 dp left inset. Its default image is the
        // drawable named pay_type_15.
        ImageView ivtBankCardImg = new ImageView(mContext);
        ivtBankCardImg.setId(17);
        LinearLayout.LayoutParams lpBankCardImg = new LinearLayout.LayoutParams(
                DensityUtil.dp2px(70, mContext),
                DensityUtil.dp2px(57, mContext));

        lpBankCardImg.setMargins(DensityUtil.dp2px(8, mContext), 0, 0, 0);
        ivtBankCardImg.setLayoutParams(lpBankCardImg);
        ivtBankCardImg.setImageDrawable(ResourceLoader.getInstance(mContext).getDrawable("pay_type_15"));
        llytBankCardItem.addView(ivtBankCardImg);

        // Middle column that stacks three rows from top to bottom: name with tags, card number,
        // and phone line. It wraps its content, so its width follows its widest row, and the
        // payment box added after it fills whatever width remains.
        LinearLayout llytBankItem1 = new LinearLayout(mContext);
        llytBankItem1.setLayoutParams(new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        llytBankItem1.setOrientation(LinearLayout.VERTICAL);
        llytBankItem1.setId(136);

        LinearLayout llytBankCardInfo = new LinearLayout(mContext);
        llytBankCardInfo.setLayoutParams(new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        llytBankCardInfo.setOrientation(LinearLayout.HORIZONTAL);
        llytBankCardInfo.setId(259);

        // The 10 dp left margin here matches the left insets of the card number and phone rows, so
        // all three lines start at the same x position.
        TextView tvtBankCardName = new TextView(mContext);
        tvtBankCardName.setId(34);
        LinearLayout.LayoutParams lpBankCardName = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        lpBankCardName.setMargins(DensityUtil.dp2px(10, mContext), DensityUtil.dp2px(1, mContext), 0, 0);
        tvtBankCardName.setLayoutParams(lpBankCardName);
        tvtBankCardName.setText("招商银行:");
        tvtBankCardName.setTextColor(Color.parseColor("#C09F1D"));
        tvtBankCardName.setTextSize(13);
        llytBankCardInfo.addView(tvtBankCardName);

        // The limit tag starts GONE, so it takes no room until made visible. When it is shown, its
        // 220 dp left margin pushes it well to the right of the name, and its height is fixed at
        // 16 dp whatever its text size.
        TextView tv_limit_tag = new TextView(mContext);
        tv_limit_tag.setId(260);
        LinearLayout.LayoutParams lp_tv_limit_tag = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dp2px(16, mContext));
        lp_tv_limit_tag.setMargins(DensityUtil.dp2px(220, mContext), vertical_margin, vertical_margin,
                vertical_margin);
        tv_limit_tag.setLayoutParams(lp_tv_limit_tag);
        tv_limit_tag.setTextSize(12);
        tv_limit_tag.setBackgroundDrawable(BackgroundDrawables.createTagBackground(mContext));
        tv_limit_tag.setTextColor(Color.parseColor("#ffffff"));
        tv_limit_tag.setPadding(vertical_margin, 0, vertical_margin, 0);
        tv_limit_tag.setVisibility(View.GONE);
        llytBankCardInfo.addView(tv_limit_tag);

        // Unlike the limit tag, this one starts INVISIBLE, so it still takes its 16 dp height and
        // padded width in the row. The row therefore keeps the same size whether the tag is shown
        // or not.
        TextView tv_recommend_tag = new TextView(mContext);
        tv_recommend_tag.setId(258);
        LinearLayout.LayoutParams lp_recommend_tag = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dp2px(16, mContext));
        lp_recommend_tag.setMargins(vertical_margin, 0, vertical_margin, vertical_margin);
        tv_recommend_tag.setLayoutParams(lp_recommend_tag);
        tv_recommend_tag.setTextSize(12);
        tv_recommend_tag.setBackgroundDrawable(BackgroundDrawables.createTagBackground(mContext));
        tv_recommend_tag.setTextColor(Color.parseColor("#ffffff"));
        tv_recommend_tag.setPadding(vertical_margin, 0, vertical_margin, 0);
        tv_recommend_tag.setVisibility(View.INVISIBLE);
        llytBankCardInfo.addView(tv_recommend_tag);

        llytBankItem1.addView(llytBankCardInfo);

        // The card number line is wrapped in a RelativeLayout so that the number can sit at the
        // left edge while the arrow is pinned to the right edge on the same line.
        LinearLayout llytBankCardNoLy = new LinearLayout(mContext);
        llytBankCardNoLy.setId(257);
        llytBankCardNoLy.setLayoutParams(new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        llytBankCardNoLy.setOrientation(LinearLayout.VERTICAL);


        RelativeLayout llytCardBankNoLy1 = new RelativeLayout(mContext);
        llytBankCardNoLy.addView(llytCardBankNoLy1, new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        // Aligned to the parent's left with the same 10 dp inset as the name label.
        TextView tvtBankCardNo = new TextView(mContext);
        tvtBankCardNo.setId(68);
        RelativeLayout.LayoutParams lpBankCardNo = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        lpBankCardNo.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lpBankCardNo.setMargins(DensityUtil.dp2px(10, mContext), 0, 0, 0);
        tvtBankCardNo.setLayoutParams(lpBankCardNo);
        tvtBankCardNo.setText("**** **** **** 8888");
        tvtBankCardNo.setTextColor(Color.parseColor("#C09F1D"));
        tvtBankCardNo.setTextSize(13);
        llytCardBankNoLy1.addView(tvtBankCardNo);

        // The arrow is square, using ivt_Width (12 dp) for both sides. FIT_XY stretches the
        // drawable to exactly that box, and the 16 dp right margin keeps it off the edge. It
        // starts GONE, so the number line holds only the text until the arrow is shown.
        ImageView ivtBankCardRight = new ImageView(mContext);
        ivtBankCardRight.setId(256);
        int ivt_Width = DensityUtil.dp2px(12, mContext);
        int ivt_height = DensityUtil.dp2px(33, mContext);
        RelativeLayout.LayoutParams lpBankCardRight = new RelativeLayout.LayoutParams(
                ivt_Width,
                ivt_Width);
        lpBankCardRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lpBankCardRight.setMargins(DensityUtil.dp2px(6, mContext), 0, DensityUtil.dp2px(16, mContext), 0);
        ivtBankCardRight.setScaleType(ImageView.ScaleType.FIT_XY);
        ivtBankCardRight.setImageDrawable(ResourceLoader.getInstance(mContext).getDrawable("pay_right_arrow"));
        ivtBankCardRight.setLayoutParams(lpBankCardRight);
        ivtBankCardRight.setVisibility(View.GONE);
        llytCardBankNoLy1.addView(ivtBankCardRight);

        llytBankItem1.addView(llytBankCardNoLy);

        // Phone line: a label followed by the number, side by side, inset 10 dp from the left like
        // the rows above it.
        LinearLayout llytBankCardPhoneNum = new LinearLayout(mContext);
        LinearLayout.LayoutParams lpBankCardPhoneNum = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        lpBankCardPhoneNum.setMargins(DensityUtil.dp2px(10, mContext), 0, 0, 0);
        llytBankCardPhoneNum.setLayoutParams(lpBankCardPhoneNum);
        llytBankCardPhoneNum.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvtPhoneNum = new TextView(mContext);
        tvtPhoneNum.setId(51);
        tvtPhoneNum.setLayoutParams(new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        tvtPhoneNum.setText("手机号码:");
        tvtPhoneNum.setTextColor(Color.parseColor("#C09F1D"));
        tvtPhoneNum.setTextSize(13);
        llytBankCardPhoneNum.addView(tvtPhoneNum);

        TextView tvtBankPhoneNo = new TextView(mContext);
        tvtBankPhoneNo.setId(102);
        tvtBankPhoneNo.setLayoutParams(new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        tvtBankPhoneNo.setText("13000000000");
        tvtBankPhoneNo.setTextColor(Color.parseColor("#C09F1D"));
        tvtBankPhoneNo.setTextSize(13);
        llytBankCardPhoneNum.addView(tvtBankPhoneNo);

        // Both the number and its row are hidden, so the whole phone line collapses and the column
        // shows only two rows. To show it, the row at least must be made visible, and the number
        // view as well, because it is hidden separately.
        tvtBankPhoneNo.setVisibility(View.GONE);
        llytBankCardPhoneNum.setVisibility(View.GONE);
        llytBankItem1.addView(llytBankCardPhoneNum);//手机号码


        llytBankCardItem.addView(llytBankItem1);

        // Trailing box that takes the rest of the root row's width after the image and the middle
        // column.
        LinearLayout llytPayForBankCard = new LinearLayout(mContext);
        llytPayForBankCard.setId(119);
        llytPayForBankCard.setLayoutParams(new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvtPayForBankCard = new TextView(mContext);
        tvtPayForBankCard.setId(153);
        LinearLayout.LayoutParams lpPayForBankCard = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 18 dp top margin together with 18 sp text sets this label lower and larger than the
        // 13 sp text in the middle column.
        lpPayForBankCard.setMargins(DensityUtil.dp2px(5, mContext), DensityUtil.dp2px(18, mContext), 0, 0);
        tvtPayForBankCard.setLayoutParams(lpPayForBankCard);
        tvtPayForBankCard.setText("银行卡支付");
        tvtPayForBankCard.setTextColor(Color.parseColor("#C09F1D"));
        tvtPayForBankCard.setTextSize(18);
        llytPayForBankCard.addView(tvtPayForBankCard);
        llytBankCardItem.addView(llytPayForBankCard);

        // Only the root is returned and no references are kept, so later changes to text, images
        // or visibility must go through the ids set above.
        return llytBankCardItem;

    }

}
