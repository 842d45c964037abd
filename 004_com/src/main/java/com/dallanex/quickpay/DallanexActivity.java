/*
 * Hosts the payment flow. onCreate reads a UmpSdkParamBean from the launching intent, validates
 * its identity, card holder, phone, edit-flag and trade-number fields, and logs the launch. It
 * then either finishes at once with code "1002" or shows a PayInitView. Later screens sit in the
 * PanelSwitcher held in currentView, and the back key either reports success, steps back through
 * cancelPayment, or finishes as cancelled. terminalId is static, so all instances share it, and
 * each onCreate reloads it.
 */
package com.dallanex.quickpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.dallanex.quickpay.util.CommonUtil;
import com.dallanex.quickpay.util.ConfigStore;
import com.dallanex.quickpay.util.CountdownButtonManager;

import java.util.regex.Pattern;

public class DallanexActivity extends Activity{
	
	/**
	 * Kept so that a rotation with reloadOnRotate set can rebind the existing view to this
	 * activity instead of rebuilding it.
	 */
	private PayInitView contentView;
	public UmpSdkParamBean payParam;
	/**
	 * Starts true. onCreate clears it on any failed check, and a false value ends the activity
	 * before any view is shown.
	 */
	private boolean paramsValid = true;
	public InitEntity orderInfo;
	public String tradeNo;
    public String merCustId;
    public String shortBankName;
    /**
     * Compared with "0000" on a back press to decide whether leaving counts as success; it is set
     * through setStatusCode.
     */
    private String statusCode = "";

    private String cardType;
    private String identityCode;
    private String editFlag;
    private String cardHolder = "";
    private String mobileId;

	public String cardNo = "";
    public static String terminalId = null;
	public boolean reloadOnRotate = false;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        // With reloadOnRotate set, the existing view only gets its context refreshed, and the
        // orientation check below is skipped.
        if (reloadOnRotate && contentView != null) {
            contentView.setContext(this);
            return;
        }
		
		if (currentView.getTopView() != null) {
		    switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                break;

            default:
                break;
            }
		}
	}

	PanelSwitcher currentView;

	public final PanelSwitcher getCurrentView() {
		return currentView;
	}

	public final void setCurrentView(PanelSwitcher currentView) {
		this.currentView = currentView;
	}

	public final void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	
    public BankSelectView payFragment;

	public final void finishWithResult(String resultCode, String resultMessage) {
		Intent i = new Intent();
		i.putExtra("umpResultMessage", resultMessage);
		i.putExtra("umpResultCode", resultCode);

		String phone = orderInfo == null ? "" : orderInfo.getPhone();
		
		if(TextUtils.isEmpty(phone)){
			phone = "";
		}
		i.putExtra("orderId", phone);
		// Result code 88888 is the same for every outcome, so the caller tells outcomes apart by
		// the umpResultCode extra. orderId carries the order's phone value, or "" when there is no
		// order info, as in an early parameter failure.
		this.setResult(88888, i);
		CountdownButtonManager.getInstance().reset();
		EventLogger.logEvent(this, ClassNameResolver.resolve(DallanexActivity.class),
				"10000011", resultMessage, false);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A null terminalId also passes this check, so the page end is logged unless terminalId is
		// exactly empty. The flush runs either way.
		if (!"".equals(terminalId)) {
			EventLogger.onPageEnd(this, "U付无线支付SDK");
		}
		EventLogger.flush(this);
	}

	@Override
	protected void onResume() {
        // Portrait is requested again on every resume, before super.onResume, not only at
        // creation.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		super.onResume();
		if(!"".equals(terminalId)){
			EventLogger.resume();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    
	    // The back key is always consumed. It reports success only when statusCode is "0000" and
	    // the top view's class is exactly PaymentResultPage or BindResultPage; subclasses don't
	    // count. With no PanelSwitcher yet, it finishes as a user cancel with code "1001".
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	      if(currentView != null){
                if ("0000".equals(statusCode)
                        && (currentView.getTopView().getClass() == PaymentResultPage.class 
                            || currentView.getTopView().getClass() == BindResultPage.class)) {
                    this.finishWithResult("0000", " 支付成功");
                } else {
                    cancelPayment();
                }
            } else {
                finishWithResult("1001", "用户取消支付");
            }
            return true;
	    }
	    
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Needs currentView to be set, since it reads the top view first. The bank selection view gets
	 * onBack before the cancel event is logged against the top view's class, and only then does
	 * the switcher navigate back with a BackPressListener.
	 */
	public final void cancelPayment() {
	    View v = currentView.getTopView();
	    if(payFragment != null) {
	        payFragment.onBack();
	    }
	    if(v != null) {
	        EventLogger.logEvent(this, ClassNameResolver.resolve(v.getClass()),
	                "10000003", false);
	    }
        currentView.navigateBack(new BackPressListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Android needs window features requested before any content view is set, so this comes
	    // first.
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		terminalId = new ConfigStore(this).getString("terminalId");

		Intent i = this.getIntent();

		if (i.hasExtra("payparambean")) {
			payParam = (UmpSdkParamBean) i
					.getSerializableExtra("payparambean");
			
			this.tradeNo = payParam.getTradeNo();
			this.merCustId = payParam.getMerCustId();
			this.cardType = payParam.getCardType();
			UmpPayInfoBean payInfoBean = payParam.getPayInfoBean();
			if(payInfoBean != null) {
			    this.identityCode = payInfoBean.getIdentityCode();
			    this.editFlag = payInfoBean.getEditFlag();
			    this.cardHolder = payInfoBean.getCardHolder();
			    this.mobileId = payInfoBean.getMobileId();
			}
			this.shortBankName = payParam.getShortBankName();
            if (shortBankName != null) {
                shortBankName = shortBankName.toUpperCase();
            }
            
            // Only an empty card type, "1" or "0" goes on to the field checks; any other card type
            // rejects the parameters. Each optional field passes when it is empty.
            boolean realNameCheck = TextUtils.isEmpty(cardType) 
                    || "1".equals(cardType) || "0".equals(cardType);
            if(realNameCheck) {
                boolean identityCheck;
                if (TextUtils.isEmpty(identityCode)) {
                    identityCheck = true;
                } else {
                    // Uppercasing first lets a trailing lowercase x match, so 17 digits followed
                    // by 'x' passes.
                    identityCode = identityCode.toUpperCase();
                    // 17 digits followed by a digit or X
                    identityCheck = Pattern.compile("\\d{17}[0-9X]{1}").matcher(identityCode).matches();
                }
                // A given holder name must be 2 to 8 characters and not a null literal. So "Li"
                // passes and a 9-character name fails.
                boolean cardHolderCheck = TextUtils.isEmpty(cardHolder) ? true
                        : (!isNullString(cardHolder) && cardHolder.length() >= 2 && cardHolder.length() <= 8);
                boolean mobileIdCheck = TextUtils.isEmpty(mobileId) ? true : CommonUtil.isPhoneNumber(mobileId);
                boolean editFlagCheck = TextUtils.isEmpty(editFlag) ? true : (editFlag.equals("0") || editFlag.equals("1"));
                paramsValid = identityCheck && cardHolderCheck && mobileIdCheck && editFlagCheck;
            } else {
                paramsValid = false;
            }
			
            // A usable tradeNo needs at least 4 characters, so "123" fails. Without one, only a
            // SIGN request is accepted: tradeNo becomes "", and merId, signInfo and merCustId are
            // all required.
            if (!isNullString(tradeNo)) {
                if (TextUtils.isEmpty(tradeNo)
                        || "null".equals(tradeNo) || "NULL".equals(tradeNo)
                        || tradeNo.length() < 4) {
                    paramsValid = false;
                }
            } else if (payParam.getRequestType() == RequestType.SIGN) {
                this.tradeNo = "";
                if (isNullString(payParam.getMerId())
                        || isNullString(payParam.getSignInfo())
                        || isNullString(payParam.getMerCustId())) {
                    paramsValid = false;
                }
            } else {
                paramsValid = false;
            }
            
			
		} else {
			paramsValid = false;
		}
		
		// Logging starts before the validity result is acted on, so rejected launches are still
		// recorded with their trade number.
		EventLogger.init(this, "YOUR_APP_ID", terminalId).start();
        EventLogger.setTradeNo(tradeNo);
		EventLogger.flush(this);
		
		// The launch event is logged when a trade number exists or a terminal id is configured.
		if ( tradeNo != null || !TextUtils.isEmpty(terminalId)) {
            EventLogger.logEvent(this, ClassNameResolver.resolve(BankSelectView.class),
                    "10000010", merCustId, false);
        }

		// Returning right after finishing keeps the PayInitView from being built for rejected
		// parameters.
		if (!paramsValid) {
			this.finishWithResult("1002", "传入参数有误");
			return;
		}

		contentView = new PayInitView(this);

		EventLogger.onPageStart(ClassNameResolver.resolve(PayInitView.class));
		setContentView(contentView);
		EventLogger.logEvent(this, ClassNameResolver.resolve(contentView.getClass()),
				"10000001", ClassNameResolver.resolve(contentView.getClass()), false);
	}
	
	/**
	 * Treats null, empty and, ignoring case, "null", "(null)" and the full-width-parenthesis form
	 * as missing values.
	 */
	private static boolean isNullString(String s) {
        if(TextUtils.isEmpty(s)){
            return true;
        }
        s = s.toLowerCase();
        return "null".equals(s) || "(null)".equals(s) || "（null）".equals(s);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The "是" (yes) button runs PayCancelListener, and the button labelled "取消" runs
     * DialogDismissListener.
     */
    static void showCancelDialog(DallanexActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("是否取消当前操作？");
        builder.setNegativeButton("是", new PayCancelListener(activity));
        builder.setPositiveButton("取消", new DialogDismissListener(activity));
        builder.create();
        builder.show();
    }
}
