/*
 * Shows a full-screen dialog for entering a mobile number and asking for a verification code. When
 * the get-code button is tapped, the number is checked and the code is requested through
 * IpayAccountApi.getVCode. A 120-second TimeCount then keeps that button disabled and shows the
 * seconds left. initView wires only the get-code button; the bind and cancel buttons are only
 * looked up.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.openid.ui.Bind_mobile_ui;
import com.fentenix.pay.mobile.iapppaysecservice.ui.CustomDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceStrings;

public class BindMobileDialog
{
    /** 当前Dialog */
    private CustomDialog bindDialog = null;

    /**titleBar*/
    private View titlebar;
    
    /**title*/
    private TextView titleText;

    /**手机号码*/
    public EditText phoneEdit = null;
    
    /**验证码*/
    public EditText vCodeEdit = null;

    /**获取验证码*/
    public Button vCodeBtn = null;

    /**绑定按钮*/
    public Button bindBtn = null;

    /**取消按钮*/
    public Button cancelBtn = null;

    /**上下文*/
    private Activity activity = null;

    /** 弹出框宽度 */
    private int screenWith = 0;

    /** 弹出框高度 */
    private int screenHeight = 0;

    public String mPhoneN = "";

    /**
     * Created once in the constructor with a 120000 ms span and 1000 ms ticks, and started on each
     * accepted code request.
     */
    private TimeCount time;

    private Context context;

    /**
     * 构造函数，创建当前的Dialog
     * 
     * @param mcContext
     *            ：上下文
     */
    @SuppressWarnings("deprecation")
    BindMobileDialog(Activity mcContext)
    {

        bindDialog = new CustomDialog(mcContext);
        bindDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bindDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager wm = (WindowManager) mcContext.getSystemService(Context.WINDOW_SERVICE);

        screenWith = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        context = mcContext;
        activity = mcContext;

        View bg_view = Bind_mobile_ui.getView(mcContext);

        bindDialog.setDialogView(bg_view);
        bindDialog.getWindow().setLayout(screenWith, screenHeight);

        // 120000 ms counted in 1000 ms steps gives a two-minute wait between code requests.
        time = new TimeCount(120000, 1000);
        initView(mcContext, bindDialog);
    }

    /**
     * 初始化控件
     * 
     * @param context
     * @param mDialog
     */
    public void initView(Activity context, CustomDialog mDialog)
    {
        titlebar = mDialog.findViewById(ResourceStrings.getResourceId("titlebar"));
        titleText = (TextView) titlebar.findViewById(ResourceStrings.getResourceId("t_title"));
        titleText.setText("绑定手机号码");
        
        // The fields and buttons are looked up by fixed numeric ids that must exist in the view
        // from Bind_mobile_ui.getView.
        phoneEdit = (EditText) mDialog.findViewById(2177);// 手机号码
        vCodeEdit = (EditText) mDialog.findViewById(2178); // 验证码

        vCodeBtn = (Button) mDialog.findViewById(2179);
        vCodeBtn.setOnClickListener(getVcodeListener);// 获取验证码

        bindBtn = (Button) mDialog.findViewById(2180);

        cancelBtn = (Button) mDialog.findViewById(2181);

    }

    /**
     * Accepts lengths from 2 to 32. Outside that range it clears the phone field and shows its own
     * toast before returning false.
     */
    private boolean isPwdLegal(Activity context, String password)
    {
        if (password.length() < 2)
        {
            phoneEdit.setText("");
            /**
             * 密码不正确
             */
            toast(context, "密码太短");
            return false;
        }
        else if (password.length() > 32)
        {
            phoneEdit.setText("");
            /**
             * 密码不正确
             */
            toast(context, "密码太长");
            return false;
        }
        return true;
    }

    public void toast(Activity context, String message)
    {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void show()
    {
        bindDialog.show();
    }

    public CustomDialog getDialog()
    {
        return bindDialog;
    }

    /**
     * 获取验证码，检查手机号码是否合法
     */
    public View.OnClickListener getVcodeListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            String str = phoneEdit.getEditableText().toString();
            if (!TextUtils.isEmpty(str))
            {

                // Both checks must pass. For input "1", the length check fails first and shows
                // "密码太短", then this branch shows a second toast and clears the field again.
                if (isPwdLegal(activity, str) && Patterns.PHONE.matcher(str).matches())
                {
                    // 运行定时器
                    time.start();
                    IpayAccountApi.getInstance().getVCode(activity, str);
                }
                else
                {
                    Toast.makeText(activity, "请输入有效手机号码！", Toast.LENGTH_SHORT).show();
                    phoneEdit.setText("");
                }
            }
            else
            {
                Toast.makeText(activity, "请输入有效手机号码！", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Not attached to any view in this class; callers may attach it to close the dialog.
     */
    public View.OnClickListener cancelListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            dismiss();
        }
    };

    public void dismiss()
    {
        if (bindDialog.isShowing())
        {
            bindDialog.dismiss();
        }
    }

    /**
     * Drives the get-code button during the wait and depends on vCodeBtn having been set up in
     * initView.
     */
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture,
                long countDownInterval)
        {
            super(millisInFuture,
                    countDownInterval);
        }

        @Override
        public void onFinish()
        {
            // Once the count ends, the button is clickable again with its original label.
            vCodeBtn.setText("获取验证码");
            vCodeBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // Shows whole seconds left by integer division, so 119999 ms shows as "119秒".
            vCodeBtn.setClickable(false);
            vCodeBtn.setText((millisUntilFinished / 1000) + "秒");
        }
    }
}
