/*
 * Builds a registration screen where the user picks an account name and password, then sends an
 * activation request and records the result. init attaches the layout to the given root view and
 * wires its listeners; the submit listener validates both fields and calls userActive, which
 * encrypts the password with the activity's RANDOM_KEY and sends the request through PayManager.
 * On a zero status the response may carry a DC value that is decrypted and combined into the
 * stored "user_dc" entry, after which login state is written to the activity fields and
 * PayBalanceHolder. Control then goes to callBack if one was set, otherwise the tab returns to its
 * top page.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.task.BaseQueryTask;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.UserNameRegLayout;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigHolder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.RandomUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayBalanceHolder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.UserActiveResponse;
import com.fentenix.pay.mobile.protocol.model.AccountParams;
import com.fentenix.pay.mobile.protocol.request.UserActiveRequest;
import com.fentenix.pay.statistics.EventStatistics;

public class UserNameRegAccount
{
    /**
     * Source of mAct, whose mActivity, mHelper, RANDOM_KEY and login fields are read and written
     * by every step below.
     */
    private BaseTab baseTab;
    /** layoutView */
    public View layoutView;

    /** 输入用户名 */
    private EditText pay_account;
    /** 输入密码 */
    private EditText pay_pwd;
    /** 协议显示 */
    private TextView protocolTV;
    private View protocolLy;

    /** rootView */
    private ViewGroup rootView;
    /**
     * Optional hook; when set before a successful activation returns, it replaces the default
     * back2Top navigation and the remotePricing call.
     */
    public ICallBack callBack;

    /**
     * Only stores references; the view fields stay null until init runs, so init must be called
     * before the screen is used.
     */
    public UserNameRegAccount(BaseTab baseTab, ViewGroup rootView)
    {
        this.baseTab = baseTab;
        this.rootView = rootView;
    }

    /**
     * 初始化
     */
    protected void init()
    {
        // Each call inflates and adds a new layout to rootView, so init is meant to run once per
        // instance.
        layoutView = UserNameRegLayout.create(baseTab.mAct.mActivity);
        rootView.addView(layoutView);

        dealWithUI();
    }

    /**
     * 页面事件处理
     */
    private void dealWithUI()
    {
        pay_account =(EditText) layoutView.findViewById(
                ResourceUtils.getId("pay_account"));
        pay_pwd = (EditText) layoutView.findViewById(ResourceUtils.getId("pay_pwd"));
        
        Button auto_get = (Button) layoutView.findViewById(
                ResourceUtils.getId("auto_get"));

        auto_get.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The suggested name is "m" plus eight characters: the last eight of the DC string
                // when it is non-empty, e.g. a DC ending in 12345678 gives m12345678, otherwise
                // eight characters from RandomUtils.generate(8,8).
                String DC = CommonUtils.getDc(baseTab.mAct.mActivity);
                if (TextUtils.isEmpty(DC))
                {
                    /* 随机数字8位*/
                    String random = RandomUtils.generate(8,8);
                    pay_account.setText(new StringBuilder("m").append(random).toString());
                }
                else
                {
                    String auto_account = DC.substring(DC.length() - 8, DC.length());
                    pay_account.setText(new StringBuilder("m").append(auto_account).toString());
                }
            }
        });

        Button submit = (Button) layoutView.findViewById(ResourceUtils.getId(
                "submit"));
        submit.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The name is checked with flag true and the password with false; &&
                // short-circuits, so the password is checked only after the name passes, and the
                // request is sent only when both pass.
                if (UserAccountLogin.checkAccountValid(
                        baseTab.mAct.mActivity,pay_account,true)&&
                        UserAccountLogin.checkAccountValid(
                                baseTab.mAct.mActivity, pay_pwd,false))
                {
                    CommonUtils.hideSoftInput(baseTab.mAct.mActivity);
                    // Values are trimmed before sending, so leading or trailing spaces never reach
                    // the request.
                    String mName = pay_account.getText().toString().trim();
                    String mPwd = pay_pwd.getText().toString().trim();
                    userActive(mName,mPwd);
                }
            }
        });

        /* 处理显示或隐藏密码*/
        final CheckBox display_pwd_cb = (CheckBox) layoutView.findViewById(
                ResourceUtils.getId("display_pwd_check"));
        // The box starts unchecked and the field starts in hidden-password mode so the two agree
        // when the screen opens.
        display_pwd_cb.setChecked(false);
        pay_pwd.setInputType(InputType.TYPE_CLASS_TEXT|
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        UserAccountLogin.setEditTextTextStyle(pay_pwd, pay_pwd.getInputType());
        
        display_pwd_cb.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked)
            {
                // The text length is saved first so setSelection can put the cursor back at the
                // end of the text after the input type is switched.
                int location = pay_pwd.getText().toString().length();
                if (isChecked)
                {
                    // Event 2203 is recorded only when the password is shown, never when it is
                    // hidden again.
                    EventStatistics.getInstance(baseTab.mAct.mActivity).recordEvent(2203);
                    pay_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pay_pwd.setSelection(location);
                    UserAccountLogin.setEditTextTextStyle(pay_pwd, pay_pwd.getInputType());
                }
                else
                {
                    pay_pwd.setInputType(InputType.TYPE_CLASS_TEXT|
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pay_pwd.setSelection(location);
                    UserAccountLogin.setEditTextTextStyle(pay_pwd, pay_pwd.getInputType());
                }
            }
        });
        
        /* 协议显示*/
        protocolTV = (TextView)layoutView.findViewById(ResourceUtils.getId("protocol_tv"));
        protocolLy = layoutView.findViewById(ResourceUtils.getId("protocol_check_ly"));
        // The protocol row is shown only when "protocolswitch" equals exactly "true"; any other
        // value, including the "false" default for a missing key, hides it.
        if ("true".equals(baseTab.mAct.mHelper.getValue(
                "protocolswitch", "false")))
        {
            // Declared final because the click listener below captures it; a built-in default is
            // used when "xieyi" is unset.
            final String linkText = baseTab.mAct.mHelper.getValue("xieyi",
                    "http://www.payservice.example/");
            
            // The label is rendered through Html.fromHtml as an anchor pointing at linkText, while
            // opening the link is handled by the click listener below.
            protocolLy.setVisibility(View.VISIBLE);
            /* 协议文字显示*/
            protocolTV.setText(Html.fromHtml("<a href=\"" + linkText +"\">" 
                    + "\u540c\u610f\u670d\u52a1\u534f\u8bae"+"</a>"));
            
            protocolTV.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    EventStatistics.getInstance(baseTab.mAct.mActivity)
                        .recordEvent(2204);
                    // Any exception from parsing the URI or starting the viewer, such as no app
                    // able to open it, is caught so the tap does not crash the screen.
                    try
                    {
                        Uri uri = Uri.parse(linkText) ;  
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri) ;  
                        baseTab.mAct.mActivity.startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        e.toString();
                    }
                }
            });
            
        }
        else
        {
            protocolLy.setVisibility(View.GONE);
        }
    }
    
    /**
     * 帐号激活
     * @param account
     * @param pwd
     */
    private void userActive(final String account,final String pwd)
    {
        // The request carries two parameters, the account name and the DesProxy-encrypted
        // password; the same RANDOM_KEY later decrypts the returned DC.
        UserActiveRequest request = new UserActiveRequest();
        request.setParamNum(2);
        
        AccountParams params = new AccountParams();
        params.setAccount(account);
        
        String homomorPwd = DesProxy.encrypt(pwd, baseTab.mAct.RANDOM_KEY);
        params.setPassword(homomorPwd);
        request.setAccountParams(params);

        ResourceHelper.init(baseTab.mAct.mActivity);
        // The progress tip is read after ResourceHelper.init with the current activity and handed
        // to BaseQueryTask together with that activity.
        final String mTip = ResourceHelper.getString("pay_active_reging", new Object[0]);
        
        PayManager.getInstance().sendPassportLogout(baseTab.mAct, request, new BaseQueryTask(baseTab.mAct.mActivity, mTip)
        {
            @Override
            public void onPostExeute(BaseResponse lResponse)
            {
                // The parent handler runs first for every response; the rest runs only for status
                // 0, so any other status leaves stored state and navigation untouched.
                super.onPostExeute(lResponse);
                if (0 == lResponse.getStatus())
                {
                    // The cast relies on a status-0 response to this request being a
                    // UserActiveResponse.
                    UserActiveResponse response = (UserActiveResponse) lResponse;
                    // The DC is saved only when the flag equals 1; any other value skips the
                    // stored update and later the remotePricing call.
                    boolean needSaveDC = response.getSaveDcFlag() == 1;
                    if (needSaveDC)
                    {
                        String userDC = response.getUserDc();
                        String deuserDC = DesProxy.decrypt(userDC, baseTab.mAct.RANDOM_KEY);
                        if (deuserDC == null)
                        {
                            Logger.error("UserActiveHelper", "userActive()", "dec userDC failed, in uaerActive resp");
                        }
                        
                        // 用户登录激活后，保存dc
                        String newDC;
                        // The stored value joins device id, the old DC if present, and the
                        // decrypted DC with "|": device id A, old DC B and new C give "A|B|C",
                        // while an empty old DC gives "A|C".
                        String oldDC = CommonUtils.getOldDc(baseTab.mAct.mActivity);
                        if(TextUtils.isEmpty(oldDC))
                        {
                            newDC = CommonUtils.getDeviceId(baseTab.mAct.mActivity) +
                                    "|" + deuserDC;
                        }
                        else
                        {
                            newDC = CommonUtils.getDeviceId(baseTab.mAct.mActivity) +
                                    "|" + CommonUtils.getOldDc(baseTab.mAct.mActivity) + 
                                    "|" + deuserDC;
                        }
                        // The entry is put into mHelper and ConfigHolder.save is called straight
                        // after with the activity.
                        baseTab.mAct.mHelper.putString("user_dc", newDC);
                        ConfigHolder.getInstance().save(baseTab.mAct.mActivity);
                        new StringBuilder("save dc: ").append(newDC).toString();
                    }
                    
                    // Marks the activity as logged in under the entered name; PayBalanceHolder is
                    // loaded before login type 1 and the name are set, so its other stored fields
                    // are kept when it is saved back.
                    baseTab.mAct.IFACTIVE = true;
                    baseTab.mAct.LOGINNAME = account;
                    
                    PayBalanceHolder.getInstance().load(baseTab.mAct.mActivity);
                    PayBalanceHolder.getInstance().setLoginType(1);
                    PayBalanceHolder.getInstance().setLoginName(account);
                    PayBalanceHolder.getInstance().save(baseTab.mAct.mActivity);
                    // With callBack set, navigation is left to the caller; otherwise the tab
                    // returns to its top page and, only when a new DC was saved,
                    // remotePricing(false) is requested.
                    if(callBack != null)
                    {
                        callBack.onCallBack();
                    }else
                    {
                        baseTab.back2Top();
                        if(needSaveDC)
                        {
                            baseTab.mAct.remotePricing(false);
                        }
                    }
                }
            }
        });
    }
}
