/*
 * Shows the tip popup below a bank icon, using the icon's tag as the text. The popup is narrowed
 * and shifted when the icon sits too close to the left screen edge.
 */
package com.dallanex.quickpay;

import android.widget.ImageView;

final class DropdownShowRunnable implements Runnable {
	final ElementsInputView form;
	final ImageView anchorView;

	DropdownShowRunnable(ElementsInputView element, ImageView bankIcon) {
		form = element;
		anchorView = bankIcon;

	}

	@Override
	public final void run() {
		form.tipText.setText((String) anchorView.getTag());
		form.tipPopup.setWidth(form.popupWidth);
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		// Example with popupWidth 300. An icon at x=100 gets a popup 145 wide, offset by -100 so
		// it starts at the screen edge. An icon at x=400 keeps width 300 and is offset by -255.
		if (location[0] < form.popupWidth) {
			int widthDiff = location[0] + 45;
			form.tipPopup.setWidth(widthDiff);
			form.tipPopup.showAsDropDown(anchorView, -location[0], 0);
			return;
		}
		form.tipPopup.showAsDropDown(anchorView, -form.popupWidth + 45, 0);
	}
}
