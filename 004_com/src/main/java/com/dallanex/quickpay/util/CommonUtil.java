/*
 * Static helpers shared by the app's screens. They cover the stored key string, network checks,
 * formatting cent amounts and validating phone numbers. Others hide the soft keyboard, show alert
 * dialogs that cannot be cancelled, build a looping frame animation and get a device identifier.
 * The methods keep no shared state and need no call order; each one gets what it needs from the
 * Context or Activity it is passed.
 */
package com.dallanex.quickpay.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;
import java.util.UUID;
import java.util.regex.Pattern;

public final class CommonUtil {

    public static String getPublicKey(Context mContext) {
        // Reads the stored value under this key; when it is null or empty, a built-in key string
        // is returned instead, so callers always get a non-empty string.
        String publicKey = new ConfigStore(mContext).getString("newestUmpSeq");
        if (TextUtils.isEmpty(publicKey)) {
            publicKey = "30819F300D06092A864886F70D010101050003818D003081890281810092E0B4EE85A1EC525857EEDA96AB0070B1EFE456E85C560744883105C8303B9128FB114ADC63A3DE2C0D459582101AC9AAF1952E52B0D84DDA0841D020378EE519A290CE5EF6B566B6596B020823A3BEBDC60392EB3E4E79BFEB276634528331DBA18244DBF57EC4CF6C790FC6D1CDA8CCF9DB983D2FE642EF5EB38F8A258C890203010001";
        }
        return publicKey;
    }

    public static boolean hasMultipleNetworks(Context mContext) {
        ConnectivityManager conMgr = (ConnectivityManager) ((ConnectivityManager) mContext.getSystemService("connectivity"));
        if (conMgr == null) {
            return false;
        }
        NetworkInfo[] infos = conMgr.getAllNetworkInfo();
        int connectedCount = 0;
        int i = 0;
        // Counts every network entry currently connected; only a count above one returns true, so
        // a single active Wi-Fi or mobile link gives false.
        while (i < infos.length) {
            if (infos[i].isConnected()) {
                connectedCount++;
            }
            i++;
        }
        if (connectedCount > 1) {
            return true;
        } else {
            return false;
        }
    }
    public static String formatAmount(String amountLong) {
        DecimalFormat decimal = new DecimalFormat("00");
        StringBuilder formatted = new StringBuilder();
        try {
            // Input is a whole number of cents, and a non-numeric value makes parseLong throw,
            // leaving the builder empty.
            long amount = Long.parseLong(amountLong);
            // The sign is written separately because integer division drops it for amounts under
            // one unit: "-5" gives 0 and -5, so it becomes "-0.05", while "-1234" gives "-12.34"
            // and "5" gives "0.05".
            formatted = formatted.append(amount < 0 ? "-" : "").append(String.valueOf(Math.abs(amount / 100))).append(".").append(decimal.format(Math.abs(amount % 100)));
        } catch (Exception e) {
            // an amount that is not a number gives an empty result
        }
        return formatted.toString();
    }
    public static boolean isPhoneNumber(String phone) {
        if (phone == null) {
            return false;
        } else {
            // Only 11-character strings starting with 1 pass on to the digit check, and the
            // pattern then rejects any non-digit character.
            if (phone.startsWith("1") && phone.length() == 11) {
                boolean isAllNumber = Pattern.compile("[0-9]*").matcher(phone).matches();
                if (isAllNumber) {
                    return true;
                }
            }
            return false;
        }
    }
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // If no view has focus, getCurrentFocus returns null and the exception is caught and
            // printed, so the keyboard stays open; hideKeyboardFromDecor uses the decor view's
            // token to avoid needing a focused view.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideKeyboardFromDecor(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the result is false instead of a null dereference.
        return info != null ? info.isAvailable() : false;
    }

    public static final void showAlert(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // The dialog is not cancellable, so back and outside taps leave it open and only the
        // button closes it.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DismissDialogListener());
        builder.create();
        builder.show();
    }

    public static final void showAlertWithListener(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", listener);
        builder.create();
        builder.show();
    }

    /**
     * The key listener lets the caller handle keys such as back, which setCancelable(false)
     * otherwise ignores.
     */
    public static final void showAlertWithKeyListener(Context context, String title, String message, DialogInterface.OnClickListener listener, DialogInterface.OnKeyListener keyListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", listener);
        builder.setOnKeyListener(keyListener);
        builder.create();
        builder.show();
    }

    public static String wrapInParens(String text, String suffix) {
        // For example, ("abc", "x") gives "(abc)x".
        return new StringBuilder("(").append(text).append(")").append(suffix).toString();
    }

    public static AnimationDrawable createFrameAnimation(Context context, String iconName) {
        AnimationDrawable anim = new AnimationDrawable();
        int i = 1;
        // Frames are looked up as iconName1 through iconName11, so all eleven drawables must
        // exist; at 200 ms each, one loop lasts 2200 ms and repeats because one-shot is off.
        while (i <= 11) {
            anim.addFrame((context.getResources().getDrawable(ResourceUtils.getDrawableId(context, new StringBuilder(String.valueOf(iconName)).append(i).toString()))), 200);
            i++;
        }
        anim.setOneShot(false);
        return anim;
    }

    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String tempDeviceId = tm.getDeviceId();
        // When the telephony id is empty, a random UUID with hyphens removed (32 hex characters)
        // is used; it is not stored, so each such call returns a different value.
        if (TextUtils.isEmpty(tempDeviceId)) {
            UUID uuid = UUID.randomUUID();
            tempDeviceId = uuid.toString().replaceAll("-", "");
        }
        return tempDeviceId;
    }
}
