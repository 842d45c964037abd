/*
 * Builds one horizontal form row: a grey label on the left and a borderless single-line text field
 * filling the remaining width, both with IDs resolved by name through ResourceHelper.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class InputRowLayout {

	public static View createInputRow(Activity context) {
		LinearLayout inputRowContainer = new LinearLayout(context);
		inputRowContainer.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams inputRowParams = new LayoutParams(-1, -2);
		inputRowContainer.setLayoutParams(inputRowParams);

		TextView labelTextView = new TextView(context);
		labelTextView.setTextColor(Color.parseColor("#575757"));
		labelTextView.setTextSize(16);
		// Converted from -3 dip and used as the top and bottom margin for both the row and the
		// field.
		int paddingSize = DensityUtil.dip2px(-3, context);
		labelTextView.setId(ResourceHelper.getInstance(context).getId("tv"));
		labelTextView.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams labelTextViewParams = new LayoutParams(-2, -2);
		// inputRowParams is already set on the row, but it is the same object, so these margins
		// still apply when the row is laid out.
		inputRowParams.setMargins(0, paddingSize, 0, paddingSize);
		inputRowContainer.addView(labelTextView, labelTextViewParams);

		EditText inputEditText = new EditText(context);
		inputEditText.setId(ResourceHelper.getInstance(context).getId("et"));
		inputEditText.setGravity(Gravity.CENTER_VERTICAL);
		inputEditText.setHintTextColor(Color.parseColor("#a9a9a9"));
		inputEditText.setSingleLine(true);
		inputEditText.setTextSize(15);
		inputEditText.setMinWidth(DensityUtil.dip2px(80, context));
		// A fully transparent background replaces the EditText's default underline, leaving only
		// the text and the hint.
		inputEditText.setBackgroundColor(Color.parseColor("#00000000"));
		// Width -1 lets the field take the space left after the label, and the 80 dip minimum
		// width keeps it usable.
		LinearLayout.LayoutParams inputViewParams = new LayoutParams(-1, -2);
		inputViewParams.setMargins(0, paddingSize, 0, paddingSize);
		inputRowContainer.addView(inputEditText, inputViewParams);

		return inputRowContainer;
	}
}
