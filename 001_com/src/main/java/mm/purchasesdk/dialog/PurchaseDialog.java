/*
 * Builds and runs a modal purchase confirmation dialog: it shows the order items, the phone number
 * and, depending on flags, a password field, a captcha with refresh, a phone verification code
 * field and Alipay options, then checks the input on confirm and posts it as a Bundle to
 * uiHandler. The constructor stores the handlers and calls setInfo, which copies the ItemInfo
 * flags into fields; show() later reads those flags to decide which sections to build, so setInfo
 * must run before show to take effect. The input fields carry ids 0, 1 and 2, which the shared
 * focus and touch listeners switch on to move focus, swap backgrounds and open a NumberKeyboard.
 * Pay type is re-derived from DeviceInfo's callback URL on each getPayType call and selects the
 * header, the Alipay sections and the protocol version set before paying. Cancel dismisses and
 * posts a result to resultHandler, while a captcha refresh posts to uiHandler and expects
 * refreshCheckImage to be called back with the new ItemInfo.
 */
package mm.purchasesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import com.fentenix.pay.mobile.iapppaysecservice.ui.AlwaysMarqueeTextView;

import mm.purchasesdk.ResultDispatcher;
import mm.purchasesdk.billing.ItemInfo;
import mm.purchasesdk.fingerprint.AppIdentifier;
import mm.purchasesdk.request.RandomPwdRequest;
import mm.purchasesdk.analytics.DaHelper;
import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;

/**
 * Purchase confirmation dialog.
 */
public final class PurchaseDialog extends BaseDialog {

    private final String TAG="PurchaseDialog";
    /**
     * Current order data; set by setInfo and replaced again by refreshCheckImage, and read by the
     * pay listeners when they build the pay Bundle, so a refresh also changes what a later confirm
     * sends.
     */
    private ItemInfo info;

    private TextView refreshLink;
    private TextView refreshErrorText;
    private ImageView checkImageView;
    /**
     * Captcha bitmap taken from info.getIcon(); when null at show time a placeholder image is
     * displayed instead.
     */
    private Bitmap checkImage;
    /**
     * Copied from info.getVisible() in setInfo; when true show() builds the captcha section and
     * the pay listeners require a non-empty answer.
     */
    private Boolean needAnswer=true;
    /**
     * Copied from info.isEnabled() in setInfo; when true show() builds the password row.
     */
    private boolean needPassword=true;

    /**
     * Null until buildPasswordView runs, so getPassword and both listeners check it before
     * reading.
     */
    private EditText passwordInput;

    /**
     * Null until buildPhoneCodeView runs, which happens only when DeviceInfo.isOperatorEnabled()
     * is true at show time.
     */
    private EditText phoneCodeInput;

    /**
     * Null until the captcha section is built; getAnswer returns an empty string in that case.
     */
    private EditText answerInput;
    /**
     * Created in the constructor so it exists before show passes it to createConfirmButtonLayout.
     */
    private Button payButton;
    private ImageView logoView;
    /**
     * Receives the pay request (what 2, arg1 1) and the captcha refresh request (what 4), each
     * carrying payCallback as obj.
     */
    private Handler uiHandler;
    /**
     * Receives the cancel result message (what 5) posted by cancelListener.
     */
    private Handler resultHandler;
    private ProgressBar refreshProgress;
    private TextView getCodeLink;
    private ResultDispatcher payCallback;
    /**
     * Overwritten in show with BitmapCache.isLargeScreen; it picks the layout variant rather than
     * whether a phone code field appears.
     */
    private Boolean needPhoneCode=false;
    private ScrollView scrollView;
    private LinearLayout rootLayout;
    /**
     * The order info section; the touch listener hides it when the number keyboard is shown to
     * free space.
     */
    private View infoView;
    /**
     * Created lazily on the first touch of an input field and reused for every later touch.
     */
    private NumberKeyboard keyboardHelper=null;
    /**
     * Two edit backgrounds swapped by focusListener; fields start with editBgActive and the field
     * reporting a focus change switches to editBg.
     */
    private Drawable editBg=null;
    private Drawable editBgActive=null;
    /**
     * Panel backgrounds loaded once in show(); several of them come from the same nine-patch asset
     * but are kept as separate drawables.
     */
    private Drawable infoBg=null;
    private Drawable infoLineBg=null;
    private Drawable phoneBg=null;
    private Drawable passwordBg=null;
    private Drawable payBg=null;
    /**
     * Cached after the first load in buildAlipayView so rebuilding the Alipay section does not
     * reload the asset.
     */
    private Bitmap alipayIcon=null;

    /**
     * Swaps input backgrounds by the id of the view whose focus changed: that view gets editBg and
     * the other inputs get editBgActive. It ignores hasFocus, so the same swap runs when focus is
     * gained or lost.
     */
    private View.OnFocusChangeListener focusListener=new View.OnFocusChangeListener() {
        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            // Ids 0, 1 and 2 are set on answerInput, passwordInput and phoneCodeInput; any other
            // id leaves backgrounds unchanged.
            switch (v.getId()) {
            case 0:
                // 验证码
                if (passwordInput != null)
                    passwordInput.setBackgroundDrawable(editBgActive);
                if (null != answerInput) {
                    answerInput.setBackgroundDrawable(editBg);
                }
                if (null != phoneCodeInput) {
                    phoneCodeInput.setBackgroundDrawable(editBgActive);
                }
                break;
            case 1:
                // 支付密码
                if (passwordInput != null)
                    passwordInput.setBackgroundDrawable(editBg);
                if (answerInput != null) {
                    answerInput.setBackgroundDrawable(editBgActive);
                }
                if (phoneCodeInput != null) {
                    phoneCodeInput.setBackgroundDrawable(editBgActive);
                }
                break;
            case 2:
                // 手机验证码
                if (phoneCodeInput != null)
                	phoneCodeInput.setBackgroundDrawable(editBg);
                if (answerInput != null) {
                    answerInput.setBackgroundDrawable(editBgActive);
                }
                if (passwordInput != null) {
                    passwordInput.setBackgroundDrawable(editBgActive);
                }
                break;
            default:
                break;

            }
        }
    };


    /**
     * Shows the number keyboard on a press in any input field, hides the order info, and moves
     * focus to the touched field by its id.
     */
    private View.OnTouchListener touchListener=new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // Only action 0 triggers the keyboard and focus change; other actions fall straight
            // through to return false.
            if (event.getAction() == 0) {
                if (keyboardHelper == null) {
                    keyboardHelper = new NumberKeyboard(infoView, true);
                }
                // A failure while showing the keyboard is printed and swallowed, so the info view
                // is still hidden and focus still moves.
                try {
                    keyboardHelper.show(rootLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Hiding the info view after showing the keyboard keeps the dialog content short
                // enough for the keyboard to fit in the scroll view.
                infoView.setVisibility(View.GONE);
                switch (v.getId()) {
                case 0: 
                	// 验证码
                    if (passwordInput != null)
                        passwordInput.clearFocus();
                    if (answerInput != null) {
                        answerInput.requestFocus();
                    }
                    break;
                case 1: 
                	// 支付密码
                    if (passwordInput != null)
                        passwordInput.requestFocus();
                    if (answerInput != null) {
                        answerInput.clearFocus();
                    }
                    break;
                case 2:
                	// 手机验证码
                	if (phoneCodeInput != null) {
                		phoneCodeInput.requestFocus();
                	}
                	if (passwordInput != null) {
                		passwordInput.clearFocus();
                	}
                	if (answerInput != null) {
                        answerInput.clearFocus();
                    }
                	break;
                default:
                    break;
                }
            }
            // Returning false lets the EditText still receive the event and handle it normally
            // after this listener runs.
            return false;
        }
    };

    /**
     * Dialog background set on the root ScrollView; a plain bitmap, not a nine-patch like the
     * panel backgrounds.
     */
    private Drawable dialogBg;
    /**
     * Shared by all three input fields; key code 28 empties the field that received it.
     */
    public View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == 28) {
                ((EditText) v).setText("");
            }
            // Returning false leaves every key, including 28, to the view's own handling as well.
            return false;
        }
    };

    /**
     * Cancel path: dismisses the dialog, marks payCallback with code 401 and no result map, then
     * posts it to resultHandler as message 5.
     */
    private View.OnClickListener cancelListener=new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // if the activity finished,it cannot be canceled.
            Activity activity=(Activity) DeviceInfo.getContext();
            if (activity.isFinishing()) {
                LogProxy.logError(TAG, "Activity is finished!");
                return;
            }
            // Dismissing before posting means the dialog is gone by the time resultHandler
            // processes the cancel message.
            PurchaseDialog.this.dismiss();
            payCallback.setResultCode(401);
            payCallback.setResultMap(null);
            // The message carries payCallback itself, so the receiver reads the code and map set
            // just above.
            Message msg=resultHandler.obtainMessage();
            msg.what=5;
            msg.obj=payCallback;
            msg.sendToTarget();

        }
    };


    /**
     * Confirm path: validates the inputs, gets the fingerprint when enabled, sets the protocol
     * version by pay type, shows loading and posts a pay request Bundle to uiHandler.
     */
    private View.OnClickListener payListener=new View.OnClickListener() {
        @Override
        public final void onClick(View v) {

        	// Records the analytics start time and stage before any validation, so the stage is
        	// set even if a check below returns early.
        	DaHelper.recordInitTime();
        	DaHelper.stage = 3;
        	
            String dyMark="";
            // info.getVisible() decides here, not answerInput, so the captcha check runs only when
            // the captcha section was built from the same flag.
            Boolean needInput=info.getVisible();

            if (needInput) {
                String answer=answerInput.getText().toString();
                // The trimmed answer is written back to the field, so the emptiness check and
                // getAnswer() both see the trimmed text; "  " becomes "" and is rejected.
                answerInput.setText(answer.trim());
                if (answerInput!=null && 0==answerInput.getText().toString().length()) {
                    Toast.makeText(DeviceInfo.getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
            }


            // A password is demanded only when required by info, the field exists and is actually
            // shown; an empty field then shows a toast asking for the payment password and aborts.
            if (info.isEnabled() && passwordInput!=null
                    && passwordInput.isShown()
                    && 0==passwordInput.getText().toString().length()) {
                Toast.makeText(DeviceInfo.getContext(), "请输入支付密码", Toast.LENGTH_SHORT).show();
                return;
            }

            // generate the dyMark
            if (AppIdentifier.enabled) {
                // getSignature is read before its error code; the code from getLastError decides
                // whether that signature is used.
                dyMark=AppIdentifier.getSignature();
                int ret=AppIdentifier.getLastError();
                // Error -6 shows a "fingerprint still being obtained, try later" toast and keeps
                // the dialog open for a retry; any other non-zero error dismisses the dialog and
                // notifies payCallback with 400.
                if (ret==-6) {
                    Toast.makeText(DeviceInfo.getContext(), "指纹正在获取中,请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                } else if (ret!=0) {
                    PurchaseDialog.this.dismiss();
                    LogProxy.logError(TAG, "failed to create fingerprint,error code="+ret);
                    payCallback.notifyDialogShow(400, null);
                    return;
                }
            }

            // if the activity finished,it cannot be canceled.
            Activity activity=(Activity) DeviceInfo.getContext();
            // Checked after validation so input errors still produce toasts even when the activity
            // is finishing.
            if (activity.isFinishing()) {
                LogProxy.logError(TAG, "Activity is finished!");
                return;
            }

            // protocol version depends on the pay type
            if (0 == getPayType()) {
                // Each branch calls getPayType again; types 0 and 2 set protocol "1", type 1 sets
                // "3", and -1 matches no branch, leaving the protocol version as it was.
                LogProxy.logError(TAG, "getPayType = 0");
                DeviceInfo.setProtocolVersion("1");
            } else if (1 == getPayType()) {
                LogProxy.logError(TAG, "getPayType = 1");
                DeviceInfo.setProtocolVersion("3");
            } else if (2 == getPayType()) {
                LogProxy.logError(TAG, "getPayType = 2");
                DeviceInfo.setProtocolVersion("1");
            }

            // Loading is shown before the message is posted, so the UI shows progress while
            // uiHandler handles the request.
            DialogManager.getInstance().showLoading();

            // start pay
            Bundle payData = new Bundle();
            // Keys consumed by the pay handler: CheckId comes from info.getName(), SessionId from
            // info.getAppId(), OrderCount from getStep(), multiSubs from isFinished(), and fields
            // not built are sent as empty strings.
            payData.putString("dyMark", dyMark);
            payData.putString("CheckAnswer", getAnswer());
            payData.putString("CheckId", info.getName());
            payData.putString("Password", getPassword());
            payData.putString("SessionId", info.getAppId());
            payData.putInt("OrderCount", info.getStep());
            payData.putBoolean("multiSubs", info.isFinished());
            payData.putBoolean("NeedPasswd", info.isEnabled());
            payData.putBoolean("NeedInput", info.getVisible());
            payData.putString("RandomPwd", getPhoneCode());
            // Message 2 with arg1 1 and payCallback as obj; the same shape is used by
            // alipayListener.
            Message msg = uiHandler.obtainMessage();
            msg.what = 2;
            msg.obj = payCallback;
            msg.arg1 = 1;
            msg.setData(payData);
            msg.sendToTarget();

        }
    };


    /**
     * Alipay path used when the Alipay icon or title is tapped; it repeats the confirm checks but
     * always sets protocol "3" and sends no phone code.
     */
    private View.OnClickListener alipayListener=new View.OnClickListener() {

        @Override
        public final void onClick(View v) {
            String dyMark="";
            Boolean needInput=info.getVisible();

            // Same captcha rule as payListener: the trimmed answer must be non-empty when
            // info.getVisible() is true.
            if (needInput) {
                String answer=answerInput.getText().toString();
                answerInput.setText(answer.trim());
                if (answerInput!=null && 0==answerInput.getText().toString().length()) {
                    Toast.makeText(DeviceInfo.getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
            }


            // Same password rule as payListener, applied only when the password field exists and
            // is on screen.
            if (info.isEnabled() && passwordInput!=null
                    && passwordInput.isShown()
                    && 0==passwordInput.getText().toString().length()) {
                Toast.makeText(DeviceInfo.getContext(), "请输入支付密码", Toast.LENGTH_SHORT).show();
                return;
            }

            // generate the dyMark
            if (AppIdentifier.enabled) {
                // Same fingerprint handling as payListener: -6 asks the user to retry, other
                // non-zero errors dismiss and notify 400.
                dyMark=AppIdentifier.getSignature();
                int ret=AppIdentifier.getLastError();
                if (ret==-6) {
                    Toast.makeText(DeviceInfo.getContext(), "指纹正在获取中,请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                } else if (ret!=0) {
                    PurchaseDialog.this.dismiss();
                    LogProxy.logError(TAG, "failed to create fingerprint,error code="+ret);
                    payCallback.notifyDialogShow(400, null);
                    return;
                }
            }
            

            // if the activity finished,it cannot be canceled.
            Activity activity=(Activity) DeviceInfo.getContext();
            if (activity.isFinishing()) {
                LogProxy.logError(TAG, "Activity is finished!");
                return;
            }

            // pay type is 2
            DeviceInfo.setProtocolVersion("3");
            
            // Protocol "3" is set just above regardless of getPayType, unlike payListener which
            // picks it by type.
            DialogManager.getInstance().showLoading();

            // start pay
            Bundle payData = new Bundle();
            // Same keys as payListener's Bundle except RandomPwd, which this path does not
            // include.
            payData.putString("dyMark", dyMark);
            payData.putString("CheckAnswer", getAnswer());
            payData.putString("CheckId", info.getName());
            payData.putString("Password", getPassword());
            payData.putString("SessionId", info.getAppId());
            payData.putInt("OrderCount", info.getStep());
            payData.putBoolean("multiSubs", info.isFinished());
            payData.putBoolean("NeedPasswd", info.isEnabled());
            payData.putBoolean("NeedInput", info.getVisible());
            Message msg = uiHandler.obtainMessage();
            msg.what = 2;
            msg.obj = payCallback;
            msg.arg1 = 1;
            msg.setData(payData);
            msg.sendToTarget();
        }        
    };
    
    
    /**
     * Copies the flags that show() reads; calling it after show() changes only the stored data and
     * a later show, not views already built.
     */
    public final void setInfo(ItemInfo info) {
        this.info = info;
        needPassword = info.isEnabled();
        checkImage = info.getIcon();
    	needAnswer = info.getVisible();
    }


    /**
     * Stores the handlers and callback, ensures DeviceInfo has an Activity context, and applies
     * the initial ItemInfo through setInfo.
     */
    public PurchaseDialog(Context context, Handler _uiHandler, Handler _resultHandler,
                          ResultDispatcher callback,ItemInfo info
                         ) {
        super(context);

        // context is cast to Activity, so a non-Activity context fails with ClassCastException
        // here.
        setOwnerActivity((Activity) context);
        // Window features must be requested before content is set, which happens later in show().
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        payCallback=callback;
        resultHandler=_resultHandler;
        uiHandler=_uiHandler;

        // Since the owner was just set from context, DeviceInfo's context is replaced only when
        // the two differ.
        if(context==null || (Activity) context!=getOwnerActivity()) {
            DeviceInfo.setContext((Activity) getOwnerActivity());
        }

        setInfo(info);
        payButton=new Button(context);

    }


    /**
     * Builds the whole view tree on every call from the current flags and pay type, wraps it in a
     * ScrollView and shows the dialog as non-cancelable.
     */
    @Override
    public final void show() {

        // Each background is loaded only while its field is still null, so a second show() reuses
        // drawables from the first; a failed load leaves the field null and it is retried next
        // time.
        if (null == editBg) {
            Bitmap bg=BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/editbg.9.png");
            if (null != bg) {
                byte[] chunk=bg.getNinePatchChunk();
                NinePatch.isNinePatchChunk(chunk);
                // Wrapping the bitmap with its nine-patch chunk lets it stretch by its marked
                // regions; the empty Rect gives no padding.
                NinePatchDrawable npd=new NinePatchDrawable(bg, chunk, new Rect(), null);
                editBg = npd;
            }
        }
        if (null == editBgActive) {
            Bitmap bg=BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/editbg_a.9.png");
            if (null != bg) {
                byte[] chunk=bg.getNinePatchChunk();
                NinePatch.isNinePatchChunk(chunk);
                NinePatchDrawable npd=new NinePatchDrawable(bg, chunk, new Rect(), null);
                editBgActive = npd;
            }
        }
        if (null == infoBg) {
            Bitmap bg=BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/infobg.9.png");
            if (null != bg) {
                byte[] chunk=bg.getNinePatchChunk();
                NinePatch.isNinePatchChunk(chunk);
                NinePatchDrawable npd=new NinePatchDrawable(bg, chunk, new Rect(), null);
                infoBg = npd;
            }
        }
        if (null == phoneBg) {
            // phoneBg, passwordBg, infoLineBg and payBg all come from infobg.9.png but each gets
            // its own drawable instance.
            Bitmap bg=BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/infobg.9.png");
            if (null != bg) {
                byte[] chunk=bg.getNinePatchChunk();
                NinePatch.isNinePatchChunk(chunk);
                NinePatchDrawable npd=new NinePatchDrawable(bg, chunk, new Rect(), null);
                phoneBg = npd;
            }
        }
        if (null == passwordBg) {
            Bitmap bg=BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/infobg.9.png");
            if (null != bg) {
                byte[] chunk=bg.getNinePatchChunk();
                NinePatch.isNinePatchChunk(chunk);
                NinePatchDrawable npd=new NinePatchDrawable(bg, chunk, new Rect(), null);
                passwordBg = npd;
            }
        }
        if (null == infoLineBg) {
            Bitmap bg=BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/infobg.9.png");
            if (null != bg) {
                byte[] chunk=bg.getNinePatchChunk();
                NinePatch.isNinePatchChunk(chunk);
                NinePatchDrawable npd=new NinePatchDrawable(bg, chunk, new Rect(), null);
                infoLineBg = npd;
            }
        }
        if (null == dialogBg) {
            Bitmap bg=BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/bg.png");
            if (null != bg) {
                // Plain BitmapDrawable, so the dialog background is scaled rather than stretched
                // by nine-patch regions.
                BitmapDrawable bd=new BitmapDrawable(bg);
                dialogBg = bd;
            }
        }
        // add payBg
        if (null == payBg) {
        	Bitmap bg=BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/infobg.9.png");
        	if (null != bg) {
        		byte[] chunk=bg.getNinePatchChunk();
        		NinePatch.isNinePatchChunk(chunk);
        		NinePatchDrawable npd=new NinePatchDrawable(bg, chunk, new Rect(), null);
        		payBg = npd;
        	}
        }

        // The screen size flag picks between the two layout branches: large screens get a
        // three-column info grid and a one-row captcha, others a two-column info list and a
        // two-row captcha.
        boolean isLargeScreen=BitmapCache.isLargeScreen;

        needPhoneCode=isLargeScreen;
        ScrollView dialogRootView;
        if (needPhoneCode) {
            rootLayout=new LinearLayout(DeviceInfo.getContext());
            LayoutParams params=new LayoutParams(LayoutParams.FILL_PARENT,
                                                 LayoutParams.FILL_PARENT);

            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setLayoutParams(params);

            // Pay type 1 replaces the logo and title bar with a single header view; both variants
            // get cancelListener for closing.
            if (1 != getPayType()) {
                rootLayout.addView(createLogoView(DeviceInfo.getContext()));
                // create title bar
                View titleBar=createTitleBar(DeviceInfo.getContext(), cancelListener);
                rootLayout.addView(titleBar);
            } else {
                View headerView=createHeaderView(DeviceInfo.getContext(), cancelListener);
                rootLayout.addView(headerView);
            }

            // Built before the other sections and kept in infoView so the touch listener can hide
            // it later.
            infoView = buildInfoGridView();		// 购买信息采用表格的形式显示
            rootLayout.addView(infoView);
            // add phone number display
            rootLayout.addView(buildPhoneView());


            // needPassword and needAnswer come from setInfo, so these sections match what the pay
            // listeners validate.
            if (needPassword) {

                View passwordView=buildPasswordView();
                rootLayout.addView(passwordView);
            }
            if (needAnswer) {
                // captcha image and answer input in a single row
                LinearLayout captchaLayout=new LinearLayout(DeviceInfo.getContext());
                // Large-screen captcha: label, image, progress, error text, refresh link, answer
                // label and input all sit in one horizontal row.
                LinearLayout.LayoutParams captchaParams=new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                captchaParams.topMargin = BitmapCache.sectionSpacing;
                captchaParams.leftMargin = 5;
                captchaParams.rightMargin = 5;
                captchaLayout.setLayoutParams(captchaParams);
                captchaLayout.setOrientation(LinearLayout.HORIZONTAL);
                captchaLayout.setPadding(10, 5, 10, 5);
                captchaLayout.setBackgroundDrawable(infoBg);

                TextView label = new TextView(DeviceInfo.getContext());
                label.setText("验证码:");
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textParams.rightMargin = 10;
                textParams.gravity = Gravity.CENTER_VERTICAL;
                label.setPadding(10, 5, 0, 5);
                label.setLayoutParams(textParams);
                label.setTextColor(-8289919);
                label.setTextSize(BitmapCache.subtitleTextSize);
                captchaLayout.addView(label);

                // captcha image, or a placeholder when none is loaded yet
                checkImageView = new ImageView(DeviceInfo.getContext());
                checkImageView.setLayoutParams(textParams);
                // Shows the captcha bitmap if one came with the ItemInfo, otherwise a placeholder
                // asset if it loads; with neither the image view stays empty.
                if (checkImage != null) {
                    checkImageView.setImageBitmap(checkImage);
                } else {
                    Bitmap placeholder=BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/yanzhengma_bg.png");
                    if (placeholder != null) {
                        checkImageView.setImageBitmap(placeholder);
                    }
                }
                captchaLayout.addView(checkImageView);

                // Progress starts hidden here; setRefreshListener shows it while a new captcha is
                // requested and refreshCheckImage hides it again.
                refreshProgress = new ProgressBar(DeviceInfo.getContext());
                RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                refreshProgress.setLayoutParams(progressParams);
                refreshProgress.setIndeterminate(true);
                refreshProgress.setVisibility(View.GONE);
                captchaLayout.addView(refreshProgress);

                // Error text stays hidden until refreshCheckImage receives no captcha image.
                refreshErrorText = new TextView(DeviceInfo.getContext());
                LinearLayout.LayoutParams errorParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                refreshErrorText.setLayoutParams(errorParams);
                refreshErrorText.setGravity(Gravity.CENTER);
                refreshErrorText.setVisibility(View.GONE);
                refreshErrorText.setText("刷新失败，请重试");
                refreshErrorText.setTextColor(Color.RED);
                captchaLayout.addView(refreshErrorText);

                // Tapping this link requests a new captcha via setRefreshListener.
                refreshLink = new TextView(DeviceInfo.getContext());
                LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                linkParams.rightMargin = 10;
                linkParams.gravity = Gravity.CENTER_VERTICAL;
                refreshLink.setLayoutParams(linkParams);
                refreshLink.setPadding(1, 1, 1, 1);
                refreshLink.setText(Html.fromHtml("<u>看不清</u>"));
                refreshLink.setTextSize(BitmapCache.subtitleTextSize);
                refreshLink.setTextColor(-16776961);
                // refreshLink, refreshProgress, refreshErrorText and checkImageView are all
                // assigned above, which the click handler relies on at click time.
                setRefreshListener();
                captchaLayout.addView(refreshLink);

                TextView answerLabel = new TextView(DeviceInfo.getContext());
                answerLabel.setText("请输入答案:");
                LinearLayout.LayoutParams answerLabelParams = new LinearLayout.LayoutParams(0,
                    LayoutParams.WRAP_CONTENT, 1.0f);
                answerLabelParams.leftMargin = 10;
                answerLabelParams.rightMargin = 4;
                answerLabelParams.gravity = Gravity.CENTER_VERTICAL;
                answerLabel.setLayoutParams(textParams);
                answerLabel.setTextColor(-8289919);
                answerLabel.setTextSize(BitmapCache.subtitleTextSize);
                captchaLayout.addView(answerLabel);

                // Id 0 ties this field to the captcha case in focusListener and touchListener.
                answerInput = new EditText(DeviceInfo.getContext());
                answerInput.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
                answerInput.setOnKeyListener(keyListener);
                answerInput.setOnFocusChangeListener(focusListener);
                answerInput.setOnTouchListener(touchListener);
                answerInput.setFocusableInTouchMode(true);
                answerInput.setBackgroundDrawable(editBgActive);
                answerInput.setId(0);
                answerInput.setHint("验证码答案");
                // TYPE_NULL keeps the system soft keyboard from opening for this field; the touch
                // listener shows the number keyboard instead.
                answerInput.setInputType(InputType.TYPE_NULL);
                captchaLayout.addView(answerInput);

                TextView spacer = new TextView(DeviceInfo.getContext());
                spacer.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
                captchaLayout.addView(spacer);

                LinearLayout answerRow = new LinearLayout(DeviceInfo.getContext());
                LinearLayout.LayoutParams answerRowParams = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                answerRow.setPadding(10, 5, 10, 5);
                answerRow.setLayoutParams(answerRowParams);
                // Only captchaLayout is added; answerRow is built but not attached in this branch.
                rootLayout.addView(captchaLayout);
            }

            // Alipay
            if (1 == getPayType()) {
            	View payView = buildAlipayView();
            	rootLayout.addView(payView);
            }

            // phone verification code input
            if (true == DeviceInfo.isOperatorEnabled()) {
            	View phoneCodeView = buildPhoneCodeView();
            	rootLayout.addView(phoneCodeView);
            }


            // button for confirm and cancel
            View footview=createConfirmButtonLayout(payButton, payListener, "确 认 支 付");

            // The confirm button uses payListener; it is added after all input sections.
            rootLayout.addView(footview);
            
            // Pay type 2 adds a "you can also choose" panel below the confirm button that contains
            // the clickable Alipay entry.
            if (2 == getPayType()) {
            	// 添加“用户还可以使用”提示语
            	View otherPayView = buildOtherPayView();
            	rootLayout.addView(otherPayView);
            }

            // add tip
            String tipStr=info.getToken();
            // The token is stored as the server URL before buildTipView runs, because buildTipView
            // reads the link text back from DeviceInfo.getServerUrl().
            DeviceInfo.setServerUrl(tipStr);
            DeviceInfo.setOrderUrl(info.getSign());
            // The tip is added only for a non-blank token; its link target is info.getSign().
            if (null!=tipStr && 0!=tipStr.trim().length()) {
                View tipLayout=buildTipView(info.getSign());
                rootLayout.addView(tipLayout);
            }

            // footer
            View footerView=createFooterView(DeviceInfo.getContext());
            rootLayout.addView(footerView);

            // Wrapping in a ScrollView lets the content scroll when the number keyboard or a small
            // screen leaves too little room; fillViewport stretches short content to the full
            // height.
            scrollView=new ScrollView(DeviceInfo.getContext());
            LayoutParams p=new LayoutParams(LayoutParams.FILL_PARENT,
                                            LayoutParams.FILL_PARENT);
            scrollView.setLayoutParams(p);
            scrollView.setFillViewport(true);
            scrollView.setBackgroundDrawable(dialogBg);
            scrollView.addView(rootLayout);
            dialogRootView = scrollView;
        } else {
            // Normal-size branch; it builds the same sections in the same order as the
            // large-screen branch, differing in the info layout and the captcha arrangement.
            rootLayout=new LinearLayout(DeviceInfo.getContext());
            LayoutParams params=new LayoutParams(LayoutParams.FILL_PARENT,
                                                 LayoutParams.FILL_PARENT);

            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setLayoutParams(params);

            if (1 != getPayType()) {

                rootLayout.addView(createLogoView(DeviceInfo.getContext()));
                // create title bar
                View titleBar=createTitleBar(DeviceInfo.getContext(), cancelListener);
                rootLayout.addView(titleBar);
            } else {
                View headerView=createHeaderView(DeviceInfo.getContext(), cancelListener);
                rootLayout.addView(headerView);
            }


            // Two-column info list instead of the three-column grid used on large screens.
            infoView = buildInfoView();
            rootLayout.addView(infoView);

            rootLayout.addView(buildPhoneView());
            // add a view for input password and captcha

            if (needPassword) {

                View passwordView=buildPasswordView();
                rootLayout.addView(passwordView);
            }

            // Captcha in two rows: label, image, progress, error and refresh link on the first
            // row, answer label and input on the second.
            if (needAnswer) {
                // captcha image row above the answer input row
                LinearLayout captchaLayout=new LinearLayout(DeviceInfo.getContext());
                LinearLayout.LayoutParams captchaParams=new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                captchaParams.topMargin = BitmapCache.sectionSpacing;
                captchaParams.leftMargin = 5;
                captchaParams.rightMargin = 5;
                captchaLayout.setLayoutParams(captchaParams);
                captchaLayout.setOrientation(LinearLayout.VERTICAL);
                captchaLayout.setPadding(10, 5, 10, 5);
                captchaLayout.setBackgroundDrawable(infoBg);

                LinearLayout imageRow = new LinearLayout(DeviceInfo.getContext());
                LinearLayout.LayoutParams imageRowParams = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                imageRow.setPadding(10, 5, 10, 5);
                imageRow.setLayoutParams(imageRowParams);

                TextView label = new TextView(DeviceInfo.getContext());
                label.setText("验证码:");
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textParams.rightMargin = 6;
                textParams.gravity = Gravity.CENTER_VERTICAL;
                label.setLayoutParams(textParams);
                label.setTextColor(-8289919);
                label.setTextSize(BitmapCache.subtitleTextSize);
                imageRow.addView(label);
                captchaLayout.addView(imageRow);

                // captcha image, or a placeholder when none is loaded yet
                checkImageView = new ImageView(DeviceInfo.getContext());
                checkImageView.setLayoutParams(textParams);
                if (checkImage != null) {
                    checkImageView.setImageBitmap(checkImage);
                } else {
                    Bitmap placeholder=BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/yanzhengma_bg.png");
                    if (placeholder != null) {
                        checkImageView.setImageBitmap(placeholder);
                    }
                }
                imageRow.addView(checkImageView);

                // Uses the small progress style to fit the image row.
                refreshProgress = new ProgressBar(DeviceInfo.getContext(), null, android.R.attr.progressBarStyleSmall);
                RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                refreshProgress.setLayoutParams(progressParams);
                refreshProgress.setIndeterminate(true);
                // Unlike the large-screen branch, the progress indicator starts visible here until
                // a refresh result hides it.
                refreshProgress.setVisibility(View.VISIBLE);
                imageRow.addView(refreshProgress);

                refreshErrorText = new TextView(DeviceInfo.getContext());
                LinearLayout.LayoutParams errorParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                refreshErrorText.setLayoutParams(errorParams);
                refreshErrorText.setGravity(Gravity.CENTER);
                refreshErrorText.setVisibility(View.GONE);
                refreshErrorText.setText("刷新失败，请重试");
                refreshErrorText.setTextColor(Color.RED);
                imageRow.addView(refreshErrorText);

                refreshLink = new TextView(DeviceInfo.getContext());
                LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                linkParams.gravity = Gravity.CENTER_VERTICAL;
                refreshLink.setLayoutParams(linkParams);
                refreshLink.setPadding(1, 1, 1, 1);
                refreshLink.setText(Html.fromHtml("<u>看不清</u>"));
                refreshLink.setTextSize(BitmapCache.subtitleTextSize);
                refreshLink.setTextColor(-16776961);
                setRefreshListener();
                imageRow.addView(refreshLink);

                LinearLayout answerRow = new LinearLayout(DeviceInfo.getContext());
                LinearLayout.LayoutParams answerRowParams = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                answerRow.setPadding(10, 5, 10, 5);
                answerRow.setLayoutParams(answerRowParams);

                TextView answerLabel = new TextView(DeviceInfo.getContext());
                answerLabel.setText("请输入答案:");
                LinearLayout.LayoutParams answerLabelParams = new LinearLayout.LayoutParams(0,
                    LayoutParams.WRAP_CONTENT, 1.0f);
                answerLabelParams.rightMargin = 6;
                answerLabelParams.gravity = Gravity.CENTER_VERTICAL;
                answerLabel.setLayoutParams(textParams);
                answerLabel.setTextColor(-8289919);
                answerLabel.setTextSize(BitmapCache.subtitleTextSize);
                answerRow.addView(answerLabel);

                answerInput = new EditText(DeviceInfo.getContext());
                // On densities below 1 the input gets a fixed 30 pixel height; otherwise it wraps
                // its content.
                if (DeviceInfo.density < 1F) {
                    answerInput.setLayoutParams(new LinearLayout.LayoutParams(0, 30, 1.0f));
                } else {
                    answerInput.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
                }
                answerInput.setOnKeyListener(keyListener);
                answerInput.setOnFocusChangeListener(focusListener);
                answerInput.setOnTouchListener(touchListener);
                answerInput.setCursorVisible(true);
                answerInput.setFocusableInTouchMode(true);
                answerInput.setBackgroundDrawable(editBgActive);
                // Id 0 links this field to the captcha cases in focusListener and touchListener,
                // as in the large-screen branch.
                answerInput.setId(0);
                answerInput.setHint("验证码答案");
                answerInput.setInputType(InputType.TYPE_NULL);
                answerRow.addView(answerInput);

                TextView spacer = new TextView(DeviceInfo.getContext());
                spacer.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
                answerRow.addView(spacer);
                captchaLayout.addView(answerRow);
                rootLayout.addView(captchaLayout);
            }

            // Alipay
            if (1 == getPayType()) {
            	View payView = buildAlipayView();
            	rootLayout.addView(payView);
            }

            // phone verification code input
            if (true == DeviceInfo.isOperatorEnabled()) {
            	View phoneCodeView = buildPhoneCodeView();
            	rootLayout.addView(phoneCodeView);
            }

            // button for confirm and cancel
            View footview=createConfirmButtonLayout(payButton, payListener, "确 认 支 付");           

            rootLayout.addView(footview);
            
            if (2 == getPayType()) {
            	// 添加“用户还可以使用”提示语
            	View otherPayView = buildOtherPayView();
            	rootLayout.addView(otherPayView);
            }

            // add tip
            String tipStr=info.getToken();
            DeviceInfo.setServerUrl(tipStr);
            DeviceInfo.setOrderUrl(info.getSign());
            if (null!=tipStr && 0!=tipStr.trim().length()) {
                View tipLayout=buildTipView(info.getSign());
                rootLayout.addView(tipLayout);
            }

            // footer
            View footerView=createFooterView(DeviceInfo.getContext());
            rootLayout.addView(footerView);
            LayoutParams p=new LayoutParams(LayoutParams.FILL_PARENT,
                                            LayoutParams.FILL_PARENT);
            scrollView=new ScrollView(DeviceInfo.getContext());
            scrollView.setLayoutParams(p);
            scrollView.setFillViewport(true);
            scrollView.setBackgroundDrawable(dialogBg);
            scrollView.addView(rootLayout);
            dialogRootView = scrollView;
        }


        // The dialog is marked non-cancelable, so closing goes through the cancel button in the
        // title or header view.
        setContentView(dialogRootView);
        this.setCancelable(false);
        super.show();

    }


    /**
     * Lays out the order items from info's order data in rows of one or two, with a divider after
     * each row except the one that ends on the last item.
     */
    private View buildInfoView() {

        LinearLayout infoLayout=new LinearLayout(DeviceInfo.getContext());
        LayoutParams infoLayoutParam=new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        infoLayoutParam.topMargin = BitmapCache.sectionSpacing;
        infoLayoutParam.leftMargin = 5;
        infoLayoutParam.rightMargin = 5;
        infoLayout.setLayoutParams(infoLayoutParam);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        infoLayout.setPadding(5, 0, 5, 0);
        infoLayout.setBackgroundDrawable(infoLineBg);

        View lineView=null;
        Bitmap lineBitmap=BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/infoline.png");

        // getItems gives the display order as keys into the getParams map.
        HashMap<String, InfoEntry> itemMap = info.getOrderData().getParams();
        ArrayList<String> itemKeys = info.getOrderData().getItems();

        // The row count comes from the map's size while entries are fetched by position in the key
        // list.
        int itemCount = itemMap.size();

        // First, last and second-to-last items get single rows; others pair with the next item and
        // skip it. With 5 items: i=0 single, i=1 pairs 1 and 2 (i becomes 2), i=3 single, i=4
        // single, giving rows [0],[1,2],[3],[4].
        for (int i=0; i<itemCount; i++) {

            InfoEntry item = itemMap.get(itemKeys.get(i));
            View view=null;
            if (i==0) {
                view = buildOneItemRow(item);
            } else if (i==itemCount-1) {
                view = buildOneItemRow(item);
            } else if (i==itemCount-2) {
                view = buildOneItemRow(item);
            } else {
                view = buildTwoItemRow(item,itemMap.get(itemKeys.get(i+1)));
                i++;
            }
            infoLayout.addView(view);

            // add line after every item except last
            if (i!=itemCount-1) {
                // After a pair, i points at the second item, so the test compares the last item
                // consumed by the row.
                lineView = buildDividerView(lineBitmap);
                infoLayout.addView(lineView);
            }


        }
        return infoLayout;
    }



    /**
     * Returns an ImageView showing the divider bitmap; with a null bitmap it has no background and
     * shows nothing.
     */
    private ImageView buildDividerView(Bitmap bitmap) {
        ImageView lineView;
        lineView = new ImageView(DeviceInfo.getContext());
        lineView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        if (null != bitmap) {
            // One BitmapDrawable is created from the first non-null bitmap and shared by every
            // divider; later bitmaps passed in are ignored.
            if (null == dividerDrawable) {
                dividerDrawable = new BitmapDrawable(bitmap);
            }
            lineView.setBackgroundDrawable(dividerDrawable);
        }
        return lineView;
    }
    /**
     * Shared divider drawable, created lazily by buildDividerView.
     */
    private Drawable dividerDrawable;


    /**
     * Builds a row with two equal halves, each a label followed by a single-line scrolling value.
     */
    private static View buildTwoItemRow(InfoEntry item1,
                                        InfoEntry item2) {

        LinearLayout mainlayout = new LinearLayout(DeviceInfo.getContext());
        LinearLayout.LayoutParams mainparams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                                               LayoutParams.WRAP_CONTENT);
        mainlayout.setPadding(10, 5, 10, 5);
        mainlayout.setLayoutParams(mainparams);


        LinearLayout layout = new LinearLayout(DeviceInfo.getContext());
        // Zero width with weight 1 gives each half an equal share of the row width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                                           LayoutParams.WRAP_CONTENT, 1.0f);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(params);
        // first item : label+value
        TextView labelText = new TextView(DeviceInfo.getContext());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.rightMargin=3;
        labelText.setLayoutParams(textParams);
        labelText.setText(item1.label);
        labelText.setTextColor(item1.labelColor);
        labelText.setTextSize(BitmapCache.subtitleTextSize);
        layout.addView(labelText);

        AlwaysMarqueeTextView valueTextView = new AlwaysMarqueeTextView(DeviceInfo.getContext());

        LinearLayout.LayoutParams valueTextParams = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        valueTextView.setLayoutParams(valueTextParams);
        valueTextView.setTextSize(BitmapCache.subtitleTextSize);
        valueTextView.setSingleLine();
        valueTextView.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
        // A repeat limit of -1 makes the marquee scroll indefinitely.
        valueTextView.setMarqueeRepeatLimit(-1);
        valueTextView.setText(item1.value);
        valueTextView.setTextColor(item1.valueColor);

        layout.addView(valueTextView);
        mainlayout.addView(layout);

        LinearLayout layout2 = new LinearLayout(DeviceInfo.getContext());
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
                                            LayoutParams.WRAP_CONTENT, 1.0f);
        layout2.setOrientation(LinearLayout.HORIZONTAL);
        layout2.setLayoutParams(params2);

        //second item label +value
        labelText = new TextView(DeviceInfo.getContext());
        // The second label reuses the first label's layout params object, so both share the same
        // right margin.
        labelText.setLayoutParams(textParams);
        labelText.setText(item2.label);
        labelText.setTextColor(item2.labelColor);
        labelText.setTextSize(BitmapCache.subtitleTextSize);
        layout2.addView(labelText);

        valueTextView = new AlwaysMarqueeTextView(DeviceInfo.getContext());
        valueTextView.setLayoutParams(new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        valueTextView.setTextSize(BitmapCache.subtitleTextSize);
        valueTextView.setSingleLine(true);
        valueTextView.setSingleLine();
        valueTextView.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
        valueTextView.setMarqueeRepeatLimit(-1);
        valueTextView.setText(item2.value);
        valueTextView.setTextColor(item2.valueColor);

        layout2.addView(valueTextView);

        mainlayout.addView(layout2);

        return mainlayout;
    }

    /**
     * Builds a row with one label and one scrolling value, left-aligned across the full width.
     */
    private static View buildOneItemRow(InfoEntry item) {
        LinearLayout infoLayout = new LinearLayout(DeviceInfo.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout.setPadding(10, 5, 10, 5);
        infoLayout.setLayoutParams(layoutParams);
        // add content to layout
        TextView label = new TextView(DeviceInfo.getContext());
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.rightMargin = 3;
        label.setLayoutParams(labelParams);
        label.setText(item.label);
        label.setTextColor(item.labelColor);
        label.setTextSize(BitmapCache.subtitleTextSize);
        infoLayout.addView(label);
        
        AlwaysMarqueeTextView value = new AlwaysMarqueeTextView(DeviceInfo.getContext());
        value.setTextSize(BitmapCache.subtitleTextSize);
        LinearLayout.LayoutParams valueParmas = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        value.setLayoutParams(valueParmas);
        value.setText(item.value);
        value.setSingleLine();
        value.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
        value.setMarqueeRepeatLimit(-1);
        value.setTextColor(item.valueColor);
        infoLayout.addView(value);
        return infoLayout;
    }
    /**
     * Builds the phone number row; the value shown is info.getOrderData().getCode().
     */
    private View buildPhoneView() {
        LinearLayout infoLayout = new LinearLayout(DeviceInfo.getContext());
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        layoutParams.topMargin = BitmapCache.sectionSpacing;
        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 5;
        infoLayout.setLayoutParams(layoutParams);
        infoLayout.setGravity(Gravity.CENTER_VERTICAL);
        infoLayout.setBackgroundDrawable(phoneBg);
        // label
        TextView label = new TextView(DeviceInfo.getContext());
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.rightMargin = 3;
        label.setPadding(10, 10, 10, 10);
        label.setLayoutParams(labelParams);
        label.setText("手机号码:");
        label.setTextColor(-8289919);
        label.setTextSize(BitmapCache.subtitleTextSize);
        infoLayout.addView(label);
        // value
        TextView value = new TextView(DeviceInfo.getContext());
        value.setTextSize(BitmapCache.subtitleTextSize);
        LinearLayout.LayoutParams valueParmas = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        value.setLayoutParams(valueParmas);
        value.setText(info.getOrderData().getCode());
        value.setTextColor(Color.BLACK);
        infoLayout.addView(value);
        return infoLayout;
    }
    /**
     * Returns the captcha answer, or "" when the captcha field was not built.
     */
    public final String getAnswer() {
        if (answerInput==null) {
            return "";
        } else {
            return answerInput.getText().toString();
        }
    }
    /**
     * Returns the password text, or "" when the password row was not built.
     */
    public final String getPassword() {
        if (passwordInput==null) {
            return "";
        } else {
            return passwordInput.getText().toString();
        }
    }
    /**
     * Binds the captcha refresh click; the handler uses the views as they exist when clicked.
     */
    private void setRefreshListener()
    {
        refreshLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                // Shows the spinner and hides both the image and any earlier error while a new
                // captcha is awaited.
                refreshProgress.setVisibility(View.VISIBLE);
                refreshErrorText.setVisibility(View.GONE);
                checkImageView.setVisibility(View.GONE);
                // Message 4 asks uiHandler for a new captcha; the answer is expected to arrive
                // through refreshCheckImage.
                Message msg = uiHandler.obtainMessage();
                msg.what=4;
                msg.obj=payCallback;
                msg.sendToTarget();
            }
        });

    }

    /**
     * Receives the result of a captcha refresh; needs the captcha views built by show() with
     * needAnswer true.
     */
    public final void refreshCheckImage(ItemInfo info)
    {
        // The new ItemInfo replaces the stored one, so the next confirm sends data from it.
        this.info=info;
        checkImage = (null != this.info) ? this.info.getIcon() : null;
        // A non-null icon shows the new image; a null info or null icon shows the error text
        // instead, and the spinner is hidden in both cases.
        if (null != this.info && null != this.info.getIcon())
        {
            checkImageView.setImageBitmap(checkImage);
            refreshProgress.setVisibility(View.GONE);
            refreshErrorText.setVisibility(View.GONE);
            checkImageView.setVisibility(View.VISIBLE);
        }
        else
        {
            refreshProgress.setVisibility(View.GONE);
            refreshErrorText.setVisibility(View.VISIBLE);
            checkImageView.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the password row with a masked single-line input wired to the shared listeners.
     */
    private View buildPasswordView() {


        LinearLayout infoLayout=new LinearLayout(DeviceInfo.getContext());
        LinearLayout.LayoutParams infoLayoutParam=new LinearLayout.LayoutParams(
            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        infoLayoutParam.topMargin = BitmapCache.sectionSpacing;
        infoLayoutParam.leftMargin = 5;
        infoLayoutParam.rightMargin = 5;
        infoLayout.setLayoutParams(infoLayoutParam);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout.setBackgroundDrawable(passwordBg);
        infoLayout.setGravity(Gravity.CENTER_VERTICAL);

        // label
        TextView label = new TextView(DeviceInfo.getContext());
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.rightMargin = 3;
        label.setPadding(10, 5, 10, 5);
        label.setLayoutParams(labelParams);
        label.setText("支付密码:");
        label.setTextColor(-8289919);
        label.setTextSize(BitmapCache.subtitleTextSize);
        infoLayout.addView(label);

        passwordInput = new EditText(DeviceInfo.getContext());

        // Id 1 is the password case in focusListener and touchListener.
        passwordInput.setId(1);
        LinearLayout.LayoutParams inputLayoutParams;
        // Density below 1 uses a fixed 30 pixel height; otherwise the input wraps its content.
        if (DeviceInfo.density <1F) {
            inputLayoutParams = new LinearLayout.LayoutParams(
            	LayoutParams.FILL_PARENT, 30);
        } else {
            inputLayoutParams = new LinearLayout.LayoutParams(
            	LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        }
        inputLayoutParams.rightMargin = 4;
        passwordInput.setLayoutParams(inputLayoutParams);
        passwordInput.setOnFocusChangeListener(focusListener);
        passwordInput.setOnKeyListener(keyListener);
        passwordInput.setOnTouchListener(touchListener);
        passwordInput.setCursorVisible(true);
        passwordInput.setSingleLine();
        passwordInput.setFocusableInTouchMode(true);
        // The transformation method masks the characters while getText still returns the real
        // text.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordInput.setBackgroundDrawable(editBgActive);
        passwordInput.setHint("请输入支付密码");
        // TYPE_NULL keeps the system keyboard away; input comes through the number keyboard opened
        // on touch.
        passwordInput.setInputType(InputType.TYPE_NULL);
        
        infoLayout.addView(passwordInput);
        return infoLayout;
    }

    /**
     * Builds the phone verification code row: a label, the code input and a link that requests a
     * code.
     */
    private View buildPhoneCodeView() {


        LinearLayout infoLayout=new LinearLayout(DeviceInfo.getContext());
        LinearLayout.LayoutParams infoLayoutParam=new LinearLayout.LayoutParams(
            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        infoLayoutParam.topMargin = BitmapCache.sectionSpacing;
        infoLayoutParam.leftMargin = 5;
        infoLayoutParam.rightMargin = 5;
        infoLayout.setLayoutParams(infoLayoutParam);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        infoLayout.setPadding(10, 5, 10, 5);
        infoLayout.setBackgroundDrawable(infoBg);

        LinearLayout labelLinearLayout = new LinearLayout(DeviceInfo.getContext());
        LinearLayout.LayoutParams lableLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                                                    LayoutParams.WRAP_CONTENT);
        labelLinearLayout.setPadding(10, 5, 10, 5);
        labelLinearLayout.setLayoutParams(lableLayoutParams);
        labelLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // label
        TextView label = new TextView(DeviceInfo.getContext());

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.rightMargin = 6;
        textParams.gravity = Gravity.CENTER_VERTICAL;
        label.setText("手机验证码:");
        label.setLayoutParams(textParams);
        label.setTextColor(-8289919);
        label.setTextSize(BitmapCache.subtitleTextSize);
        labelLinearLayout.addView(label);

        infoLayout.addView(labelLinearLayout);

        phoneCodeInput = new EditText(DeviceInfo.getContext());


        LinearLayout.LayoutParams inputLayoutParams;
        if (DeviceInfo.density <1F) {
            // Same density rule as the password input: a fixed 30 pixel height below density 1.
            inputLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 30);
        } else {
            inputLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        inputLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        phoneCodeInput.setLayoutParams(inputLayoutParams);
        phoneCodeInput.setOnKeyListener(keyListener);
        phoneCodeInput.setOnFocusChangeListener(focusListener);
        phoneCodeInput.setOnTouchListener(touchListener);
        phoneCodeInput.setCursorVisible(true);
        phoneCodeInput.setFocusableInTouchMode(true);

        phoneCodeInput.setBackgroundDrawable(editBgActive);
        // Id 2 is the phone code case in focusListener and touchListener.
        phoneCodeInput.setId(2);

        phoneCodeInput.setHint("验证码答案");
        phoneCodeInput.setInputType(InputType.TYPE_NULL);
        labelLinearLayout.addView(phoneCodeInput);

        getCodeLink = new TextView(DeviceInfo.getContext());

        LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        linkParams.gravity = Gravity.CENTER_VERTICAL;
        getCodeLink.setLayoutParams(linkParams);
        getCodeLink.setPadding(1, 1, 1, 1);
        getCodeLink.setText(Html.fromHtml("<u>获取验证码</u>"));
        getCodeLink.setTextSize(BitmapCache.subtitleTextSize);
        getCodeLink.setTextColor(-16776961);
        // Each tap sends a new RandomPwdRequest for info.getAppId(); nothing in this listener
        // limits repeated taps.
        getCodeLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                new RandomPwdRequest(info.getAppId()).send();
            }
        });

        labelLinearLayout.addView(getCodeLink);

        return infoLayout;
    }

    /**
     * Returns the phone code text, or "" when the row was not built.
     */
    public final String getPhoneCode() {
        if (phoneCodeInput!=null) {
            return phoneCodeInput.getText().toString();
        } else {
            return "";
        }
    }

    // grid layout of the order items, up to three per row
    private View buildInfoGridView()
    {

        // Lays out order items with two in the first row, then rows of three, closing with a row
        // of one or two. It needs at least two items, since the first row reads index 1. With 6
        // items the rows are [0,1],[2,3,4],[5]; with 5 they are [0,1],[2,3],[4]; with 4 they are
        // [0,1],[2],[3].
        LinearLayout infoLayout=new LinearLayout(DeviceInfo.getContext());
        LinearLayout.LayoutParams infoLayoutParam=new LinearLayout.LayoutParams(
            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        infoLayoutParam.topMargin = BitmapCache.sectionSpacing;
        infoLayoutParam.leftMargin = 5;
        infoLayoutParam.rightMargin = 5;
        infoLayout.setLayoutParams(infoLayoutParam);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        infoLayout.setPadding(5, 0, 5, 0);
        infoLayout.setBackgroundDrawable(infoLineBg);

        Bitmap lineBitmap=BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/infoline.png");

        // Keys from getItems give the order; entries come from the getParams map.
        HashMap<String, InfoEntry> itemMap = info.getOrderData().getParams();
        ArrayList<String> itemKeys = info.getOrderData().getItems();

        int itemCount = itemMap.size();

        for (int i=0; i<itemCount; i++) {

            InfoEntry item = itemMap.get(itemKeys.get(i));
            View view=null;
            // The first row always pairs items 0 and 1, leaving i at 1 before the divider check.
            if (i==0) {
                // first
            	view = buildTwoItemRow(item, itemMap.get(itemKeys.get(i+1)));
                i++;            	
                
            } else if (i==itemCount-1) {
                view = buildOneItemRow(item);
            } else {
                // remainCount counts items from i to the end, including item i.
                int remainCount = itemCount - i;
            	if (remainCount > 0) {
                    // remainCount - 1 is the number of items after i: one left gives a single row
                    // (the next pass makes the last row), two left give a pair, three or more give
                    // a triple.
                    switch (remainCount - 1) {
                    case 1:
                        view = buildOneItemRow(item);				// last single row
                        break;
                    case 2:
                        view = buildTwoItemRow(item, itemMap.get(itemKeys.get(i+1)));
                        i++;
                        break;
                    default:
                    	InfoEntry item1 = itemMap.get(itemKeys.get(i+1));
                    	InfoEntry item2 = itemMap.get(itemKeys.get(i+2));
                        view = buildThreeItemRow(item, item1, item2);			// three column row
                        i = i + 2;
                        break;
                    }
                }
            }
            // After a two or three item row, i points at the last item used, so the divider test
            // below skips only the row that ends the list.
            infoLayout.addView(view);

            // add line after every item except last
            if (i != itemCount-1) {
                View lineView = buildDividerView(lineBitmap);
                infoLayout.addView(lineView);
            }

        }
        return infoLayout;
    }

    /**
     * Builds a row of three equal-width cells, each a label and a scrolling value.
     */
    private static LinearLayout buildThreeItemRow(InfoEntry item1,
            InfoEntry item2, InfoEntry item3) {
    	LinearLayout itemLayout = new LinearLayout(DeviceInfo.getContext());
    	LinearLayout.LayoutParams itemLayoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	itemLayout.setPadding(10, 5, 10, 5);
    	itemLayout.setLayoutParams(itemLayoutParam);
    	// One params object is shared by the three labels, so they all wrap their content with no
    	// margins.
    	LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
    	
    	LinearLayout cellLayout1 = buildItemRowWithParams(item1, cellParams);
    	itemLayout.addView(cellLayout1);
    	LinearLayout cellLayout2 = buildItemRowWithParams(item2, cellParams);
    	itemLayout.addView(cellLayout2);
    	LinearLayout cellLayout3 = buildItemRowWithParams(item3, cellParams);
    	itemLayout.addView(cellLayout3);
        return itemLayout;
    }
    /**
     * Builds a weight-1 cell with the given params on the label and a fresh wrap-content params on
     * the value.
     */
    private static LinearLayout buildItemRowWithParams(InfoEntry item, LinearLayout.LayoutParams linearLayoutParams) {
        LinearLayout cellLayout = new LinearLayout(DeviceInfo.getContext());
    	// set weight of 1
    	LinearLayout.LayoutParams cellLayoutParam = new LinearLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1F);
    	// The cell's own params use zero width and weight 1, so three cells split the row evenly.
    	cellLayout.setOrientation(LinearLayout.HORIZONTAL);
    	cellLayout.setLayoutParams(cellLayoutParam);
    	// label
        TextView label = new TextView(DeviceInfo.getContext());
        label.setText(item.label);
        label.setLayoutParams(linearLayoutParams);
        label.setTextColor(item.labelColor);
        label.setTextSize(BitmapCache.subtitleTextSize);
        cellLayout.addView(label);
        // value
        AlwaysMarqueeTextView value = new AlwaysMarqueeTextView(DeviceInfo.getContext());
        value.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        value.setTextSize(BitmapCache.subtitleTextSize);
        value.setSingleLine(true);
        value.setText(item.value);
        value.setSingleLine();
        value.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
        value.setMarqueeRepeatLimit(-1);
        value.setTextColor(item.valueColor);
        cellLayout.addView(value);
        return cellLayout;
    }
    
    

    /**
     * Builds the tip panel: plain text when the given URL is blank, otherwise a clickable link
     * whose text is DeviceInfo's server URL.
     */
    private View buildTipView(String serverUrl)
    {
        LinearLayout layout = new LinearLayout(DeviceInfo.getContext());
        LayoutParams params=new LayoutParams(LayoutParams.FILL_PARENT,
                                             LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);

        params.leftMargin = 10;
        params.rightMargin = 10;
        params.topMargin = 10;
        params.bottomMargin = 10;
        layout.setLayoutParams(params);
        layout.setBackgroundDrawable(Backgrounds.createPanelBackground());
        layout.setPadding(6, 6, 6, 6);
        TextView tipview=new TextView(DeviceInfo.getContext());
        // The visible text is DeviceInfo.getServerUrl(), which show() sets to info.getToken() just
        // before calling this.
        String urlTip=DeviceInfo.getServerUrl();
        // Both callers pass info.getSign(), so this branch is chosen by whether the sign value is
        // blank.
        if (null == serverUrl || 0 == serverUrl.trim().length()) {
            tipview.setText(urlTip);
        } else {
            // The link target is read from info.getSign() again rather than from the parameter;
            // LinkMovementMethod makes the anchor clickable.
            tipview.setText(Html.fromHtml("<a href=\""+info.getSign()+"\">"+urlTip+"</a> "));
            tipview.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Adds no extra pixels and sets a 1.3 line height multiplier for the tip text.
        tipview.setLineSpacing(1, (float) 1.3);
        tipview.setTextSize(BitmapCache.subtitleTextSize);
        tipview.setTextColor(-8289919);
        layout.addView(tipview);
        return layout;
    }
    
    
    /**
     * Pay type from the first three characters of the callback URL:
     *  101 : 1 (alipay)
     *  110 : 0
     *  111 : 2
     *  otherwise -1
     * @return the pay type
     */
    private static int getPayType() {
    	int type = -1;
    	String callbackUrl = DeviceInfo.getCallbackUrl();
    	// A null or blank callback URL gives -1, so no pay-type-specific sections or protocol
    	// branches apply.
    	if (null == callbackUrl || 0 >= callbackUrl.trim().length())
    		return type;
		// Only the first three characters matter; a URL starting with "110" gives 0 no matter what
		// follows.
		String codeString = callbackUrl.substring(0, 3);
		if (codeString.equals("101")) {
			// alipay
			type = 1;
		} else if (codeString.equals("110")) {
			type = 0;
		} else if (codeString.equals("111")) {
			type = 2;
		}
    	return type;
    }
    
    /**
     * Builds the Alipay row: an icon and two lines of text, styled as a panel only for pay type 1.
     */
    private View buildAlipayView() {
    	LinearLayout layout = new LinearLayout(DeviceInfo.getContext());
    	LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	// For other pay types the row has no margins or background, since it sits inside the
    	// other-pay panel that has them.
    	if (1 == getPayType()) {
    		params.topMargin = BitmapCache.sectionSpacing;
            params.leftMargin = 5;
            params.rightMargin = 5;
            layout.setPadding(10, 0, 10, 0);
            layout.setBackgroundDrawable(payBg);
    	}
    	layout.setLayoutParams(params);
    	layout.setOrientation(LinearLayout.HORIZONTAL);
    	// The icon is loaded once and kept in alipayIcon; if loading fails the row simply has no
    	// icon.
    	if (alipayIcon == null) {
    		alipayIcon = BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/icon_chifubao.png");
    	}
    	if (null != alipayIcon) {
    		ImageView alipayIconView = new ImageView(DeviceInfo.getContext());
    		LayoutParams paramsIcon = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    		paramsIcon.leftMargin = 10;
    		paramsIcon.topMargin = 10;
    		paramsIcon.bottomMargin = 10;
    		alipayIconView.setLayoutParams(paramsIcon);
    		alipayIconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    		alipayIconView.setImageBitmap(alipayIcon);
    		// Click handling is attached only for pay type 2, where this row appears inside
    		// buildOtherPayView; for type 1 payment goes through the confirm button.
    		if (2 == getPayType()) {
    			alipayIconView.setOnClickListener(alipayListener);
    		}
    		
    		layout.addView(alipayIconView);
    	}
    	
    	LinearLayout linearLayout = new LinearLayout(DeviceInfo.getContext());
    	params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	params.gravity = Gravity.CENTER_VERTICAL;
    	params.leftMargin = 5;
    	linearLayout.setLayoutParams(params);
    	linearLayout.setOrientation(LinearLayout.VERTICAL);
    	linearLayout.setPadding(5, 0, 5, 0);
    	TextView topTipText = new TextView(DeviceInfo.getContext());
    	params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	params.leftMargin = 3;
    	params.topMargin = 5;
    	topTipText.setLayoutParams(params);
    	// The title reads "Alipay page payment"; for pay type 2 tapping it also starts
    	// alipayListener.
    	topTipText.setText("支付宝页面支付");
    	topTipText.setTextColor(-16753749);
    	topTipText.setTextSize(BitmapCache.titleTextSize);
    	if (2 == getPayType()) {
    		topTipText.setOnClickListener(alipayListener);
    	}
    	linearLayout.addView(topTipText);
    	TextView bottomTipText = new TextView(DeviceInfo.getContext());
    	params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	params.leftMargin = 3;
    	bottomTipText.setLayoutParams(params);
    	// The subtitle says bank card payment is supported without logging in.
    	bottomTipText.setText("支持银行卡支付，无需登录");
    	bottomTipText.setTextColor(-9671572);
    	bottomTipText.setTextSize(BitmapCache.subtitleTextSize);
    	linearLayout.addView(bottomTipText);
    	
    	layout.addView(linearLayout);
    	
    	return layout;
    }
    
    /**
     * Builds the pay type 2 panel: a "you can also choose" heading, a divider and the clickable
     * Alipay row.
     */
    private View buildOtherPayView() {
    	LinearLayout mainlayout = new LinearLayout(DeviceInfo.getContext());
    	LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	params.topMargin = BitmapCache.sectionSpacing;
    	params.leftMargin = 5;
        params.rightMargin = 5;
        mainlayout.setLayoutParams(params);
        mainlayout.setOrientation(LinearLayout.VERTICAL);
        mainlayout.setPadding(10, 0, 10, 0);
        mainlayout.setBackgroundDrawable(payBg);
        TextView topTipText = new TextView(DeviceInfo.getContext());
    	params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	params.leftMargin = 10;
    	params.topMargin = 5;
    	params.bottomMargin = 5;
    	topTipText.setLayoutParams(params);
    	topTipText.setText("您还可以选择：");
    	topTipText.setTextColor(-9671572);
    	topTipText.setTextSize(BitmapCache.subtitleTextSize);
    	mainlayout.addView(topTipText);
    	// The divider bitmap is loaded here, but buildDividerView reuses the shared drawable if
    	// one was already created from an earlier bitmap.
    	View dividerView = buildDividerView(BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/infoline.png"));
    	mainlayout.addView(dividerView);
    	// Called while pay type is 2, so the Alipay row gets its click listeners and plain
    	// styling.
    	View alipayView = buildAlipayView();
    	mainlayout.addView(alipayView);
    	
    	return mainlayout;
    }
    
    
    // dispose the dialog
    @Override
    public final void dismiss() {
        // Also reached from the cancel and fingerprint-failure paths, which dismiss before
        // reporting their result.
        super.dismiss();
    }
    @Override
    protected final void onStop() {
        super.onStop();
    }
}
