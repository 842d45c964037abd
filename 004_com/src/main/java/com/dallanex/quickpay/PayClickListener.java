/*
 * Starts a pay or sign submission from the pay button. It logs event 10100016, blocks repeat taps
 * and shows a progress message. It then validates the input and checks the card BIN, and
 * SubmitCallback submits the form.
 */
package com.dallanex.quickpay;

import android.view.View;

final class PayClickListener implements View.OnClickListener
{
    final ElementsInputView form;

    PayClickListener(final ElementsInputView form) {
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
    	EventLogger.logEvent(form.activity, ClassNameResolver.resolve(ElementsInputView.class), "10100016", false);
        // The button is disabled here and re-enabled by ReEnableClickRunnable after 500 ms, so
        // quick double taps are ignored.
        form.payButton.setClickable(false);
        new Thread(new ReEnableClickRunnable(this)).start();
        if(form.paramBean.getRequestType() == RequestType.SIGN)
			form.loadingHelper.showMessage("正在签约...");
		else
			form.loadingHelper.showMessage("正在支付...");
        form.focusHolder.requestFocus();
        if (ElementsInputView.validateInput(form))
        {
        	ElementsInputView.checkCardBin(form, new SubmitCallback(this));
        }
        else
        {
        	// When validation fails, the progress message is closed and the button is re-enabled
        	// at once.
        	form.loadingHelper.dismiss();
            form.payButton.setClickable(true);
        }
    }
}
