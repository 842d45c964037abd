/*
 * Dismisses the dialog whose button was clicked; CommonUtil.showAlert uses it for its only button.
 */
package com.dallanex.quickpay.util;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface v, int id) {
        v.dismiss();
    }
}
