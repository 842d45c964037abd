/*
 * Help page that shows the catalog entry at index 5 of QuickPayFaqCatalog.faqEntries with the text
 * passed in. It shows a bold, centered title, a divider, the body converted to half-width
 * characters, and the entry's first image if it has any. It uses BasePage's scrolling layout
 * without the bottom logo.
 */
package com.dallanex.quickpay;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallanex.quickpay.util.DensityUtil;
import com.dallanex.quickpay.util.ResourceUtils;

public class HelpDetailPage extends BasePage {
	private HelpItem helpItem = (HelpItem) QuickPayFaqCatalog.faqEntries.get(5);

	/**
	 * Replaces the entry's text before getView runs; a null text fails later in toHalfWidth, which
	 * calls toCharArray on it.
	 */
	public HelpDetailPage(DallanexActivity activity, String text) {
		super(activity, "帮助详情", false);
		helpItem.setText(text);
	}

	@Override
	protected void fillContent(LinearLayout contentLayout) {
		contentLayout.setPadding(DensityUtil.dipToPx(activity, 10), 0,
				DensityUtil.dipToPx(activity, 10), 0);
		TextView title = new TextView(activity);
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams titleLayoutparams = new LinearLayout.LayoutParams(
				LayoutSizes.contentParams);
		titleLayoutparams.setMargins(0, DensityUtil.dipToPx(activity, 10), 0, 0);
		title.setLayoutParams(titleLayoutparams);
		SpannableString titleSp = new SpannableString(helpItem.getTitle());
		// The bold and color spans cover the whole title, so the title must be non-null.
		titleSp.setSpan(new StyleSpan(Typeface.BOLD), 0, helpItem.getTitle()
				.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		titleSp.setSpan(new ForegroundColorSpan(-11711155), 0, helpItem
				.getTitle().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		title.setText(titleSp);
		title.setTextSize(2, 18);
		contentLayout.addView(title);

		contentLayout.addView(createDivider("ump_line"));

		TextView content = new TextView(activity);
		LinearLayout.LayoutParams contentLayoutparams = new LinearLayout.LayoutParams(
				LayoutSizes.contentParams);
		contentLayoutparams.setMargins(0, DensityUtil.dipToPx(activity, 10), 0, 0);
		content.setLayoutParams(contentLayoutparams);
		SpannableString contentSp = new SpannableString(
				toHalfWidth(helpItem.getText()));
		// The span end uses the unconverted text's length, which still matches because toHalfWidth
		// maps each char to exactly one char.
		contentSp.setSpan(new StyleSpan(Typeface.NORMAL), 0, helpItem.getText()
				.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		contentSp.setSpan(new ForegroundColorSpan(-11711155), 0, helpItem
				.getText().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		content.setText(contentSp);
		content.setTextSize(2, 18);
		contentLayout.addView(content);
		// Only the first image name is shown, even when the array holds several.
		if ((null != helpItem.getImages()) && (helpItem.getImages().length != 0)) {
			ImageView image = new ImageView(activity);
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
					LayoutSizes.contentParams);
			imageParams.gravity = Gravity.CENTER_HORIZONTAL;
			image.setLayoutParams(imageParams);
			image.setImageResource(ResourceUtils.getDrawableId(activity,
					helpItem.getImages()[0]));
			contentLayout.addView(image);
		}
	}

	// Converts full-width characters (and the ideographic space) to their half-width forms.
	private static String toHalfWidth(String str) {
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// Example: full-width 'Ａ' is 65313, and 65313 - 65248 = 65, which is 'A'. The open
			// bounds cover 65281 to 65374, which map to 33 to 126, and 12288 becomes a plain
			// space.
			if (c[i] == 12288) {
				c[i] = ' ';
			} else if ((c[i] > 65280) && (c[i] < 65375)) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
}
