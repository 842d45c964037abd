/*
 * Dialog button handler that calls dismissPD on the DialogRequestListener it was built with, once
 * per click.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.listener.DialogRequestListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class DismissPdListener extends DialogButtonListener {
	
		final DialogRequestListener owner;
		
		DismissPdListener(DialogRequestListener o){
			owner=o;
		}
		
		@Override
		public final void onDlgClick(View view) {
			owner.dismissPD();
		}
	}
