/*
 * Shows an account-management dialog for one user: when no mobile number is given it shows a
 * prompt to bind one together with a bind button, and otherwise it shows the bound number. The
 * constructor builds a full-screen CustomDialog from Account_ui's view and wires the views in
 * initView. The class itself handles clicks on the bind and cancel buttons and sends binding to
 * IpayAccountApi.bindMobileUI, reporting the result with a toast.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.openid.ui.Account_ui;
import com.fentenix.pay.mobile.iapppaysecservice.ui.CustomDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceStrings;

public class AccountMangerDialog implements View.OnClickListener
{
    /** 当前Dialog */
    private CustomDialog accountDialog = null;

    /**titleBar*/
    private View titlebar;
    
    /**title*/
    private TextView titleText;

    /**绑定按钮*/
    public Button bindBtn = null;

    /**取消按钮*/
    public Button cancelBtn = null;

    /**账户显示*/
    public TextView accountText = null;

    /**上下文*/
    private Activity activity = null;

    /** 弹出框宽度 */
    private int screenWith = 0;

    /** 弹出框高度 */
    private int screenHeight = 0;

    public String mPhoneN = "";

    /** 手机号码 */
    private String mobileStr = "";

    /** 用户名 */
    private String nameStr = "";

    /**
     * Sizes the dialog to the whole display and keeps the name and number that showContent
     * renders.
     */
    AccountMangerDialog(Activity context, String user_name, String mobile)
    {

        accountDialog = new CustomDialog(context);
        accountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        accountDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        screenWith = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        activity = context;
        mobileStr = mobile;
        nameStr = user_name;

        View bg_view = Account_ui.getView(context);

        accountDialog.setDialogView(bg_view);
        accountDialog.getWindow().setLayout(screenWith, screenHeight);
        initView(activity, accountDialog);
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
        titleText.setText("账户管理");
        
        // The text view and the two buttons are looked up by fixed numeric ids, so the view from
        // Account_ui.getView must carry these ids, or the calls that follow fail on null.
        accountText = (TextView) mDialog.findViewById(2182);

        bindBtn = (Button) mDialog.findViewById(2180);
        bindBtn.setOnClickListener(this);

        cancelBtn = (Button) mDialog.findViewById(2181);
        cancelBtn.setOnClickListener(this);

        showContent();
    }

    /**
     * 修改显示内容
     */
    public void showContent()
    {
        // An empty or null number shows the prompt with the name in blue and the bind button
        // visible; otherwise it shows the number and hides the button.
        if (TextUtils.isEmpty(mobileStr))
        {
            String content = "当前账户" + "<font color=blue>"
                    + nameStr + "</font>" + "未绑定手机号码，请绑定!";

            accountText.setText(Html.fromHtml(content));

            bindBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            String content = "<font color=blue>"
                    + nameStr + "</font>" + "账户绑定的手机号码为：" + mobileStr + "<br>其他功能，敬请期待！";
            accountText.setText(Html.fromHtml(content));

            bindBtn.setVisibility(View.GONE);
        }

    }

    public void show()
    {
        accountDialog.show();
    }

    public CustomDialog getDialog()
    {
        return accountDialog;
    }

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
        if (accountDialog.isShowing())
        {
            accountDialog.dismiss();
        }
    }

    public void bindUi(Activity context)
    {
        // Result code 34950 shows a success toast with the response message; any other code shows
        // a failure toast.
        IpayAccountApi.getInstance().bindMobileUI(context, new BindMobileCallback()
        {

            @Override
            public void onCallBack(int resultCode, String respMessage)
            {
                if (34950 == resultCode)
                {
                    Toast.makeText(activity, "绑定成功！" + respMessage, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(activity, "绑定失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void cancel()
    {
        // Unlike dismiss, this also tolerates a null dialog.
        if (accountDialog != null && accountDialog.isShowing())
        {
            accountDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Both buttons share this listener, so the view id alone picks the action.
        switch (v.getId())
        {
        case 2180: // 绑定按钮
            bindUi(activity);
            break;
        case 2181: // 取消按钮
            cancel();
            break;
        }
    }
}
