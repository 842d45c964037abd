/*
 * Shows a non-cancelable dialog in which the user enters an account name, pre-filled by the
 * constructor. Pressing next closes the dialog and asks IpayAccountApi for the mobile number bound
 * to that name. The callback then opens a SearchPwdDialog with the name and either the returned
 * number or an empty string when the state code is not the success code. Cancel only closes the
 * dialog. Views are found by resource names and by fixed numeric ids, so the layout from
 * Bind_sure_dialog must supply all of them.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.openid.ui.Bind_sure_dialog;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.CustomDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceStrings;

public class BindSureDialog {
        private TextView title;

        private CustomDialog dialog;

        private TextView messageTV;

        public Activity activity;

        private View titlebar;

        public EditText userNameET;

        public Button nextBtn;

        public Button cancelBtn;

        String mobileStr = "";

        private SearchPwdDialog searchPwdDialog;

        /**
         * An empty name keeps the dialog open and shows a toast. A non-empty name closes this
         * dialog first and then starts the lookup that leads to SearchPwdDialog.
         */
        private android.view.View.OnClickListener nextListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = userNameET.getEditableText().toString();
                if (!TextUtils.isEmpty(userName)) {
                    dismiss();
                    getBindMobile(userName);
                } else {
                    Toast.makeText(activity, "请输入账号名称", Toast.LENGTH_SHORT)
                            .show();
                }

            }
        };

        /**
         * Cancel only closes the dialog and starts no lookup.
         */
        private android.view.View.OnClickListener cancelListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        };

        /**
         * Creates the dialog that asks for the account name.
         * 
         * @param context
         *            the context
         * @param userName
         *            the account name shown initially
         */
        public BindSureDialog(Activity context, String userName) {
            this.dialog = new CustomDialog(context);
            this.activity = context;
            View view = Bind_sure_dialog.getView(context);
            // Not cancelable, so the user is expected to close it through the next or cancel
            // button.
            this.dialog.setCancelable(false);
            this.dialog.setContentView(view);
            // The title view is looked up inside the titlebar, so a layout without the titlebar id
            // makes the next statement throw.
            this.titlebar = dialog.findViewById(ResourceStrings
                    .getResourceId("titlebar"));
            this.title = (TextView) this.titlebar.findViewById(ResourceStrings
                    .getResourceId("t_title"));
            this.messageTV = (TextView) dialog
                    .findViewById(ResourceHelper.getInstance(context).getId(
                            "dlg_tv"));
            // The edit text and both buttons use fixed numeric ids; if the layout lacks one,
            // findViewById gives null and the call right after it throws.
            this.userNameET = (EditText) dialog
                    .findViewById(21777);
            this.userNameET.setText(userName);
            // Places the cursor after the pre-filled text, for example at index 5 for a
            // five-character name; userName must not be null because length() is called on it.
            this.userNameET.setSelection(userName.length());
            this.nextBtn = (Button) dialog
                    .findViewById(21778);
            this.nextBtn.setOnClickListener(nextListener);
            this.cancelBtn = (Button) dialog
                    .findViewById(21779);
            this.cancelBtn.setOnClickListener(cancelListener);
            // Replaces any title set by the layout; setTitle can change it later.
            this.title.setText("找回密码");
        }

        private String getBindMobile(final String userName) {
            IpayAccountApi.getInstance().searchBindMobile(activity, userName,
                    new BindMobileCallback() {

                        @Override
                        public void onCallBack(int stateCode, String mobile) {
                            // 34950 marks a successful lookup of the bound mobile number
                            if(stateCode==34950){
                                mobileStr = mobile;
                            }else {
                                // Any other state code clears the number, so a failed lookup
                                // passes an empty string rather than the number from an earlier
                                // lookup.
                                mobileStr = "";
                            }
                            // Each callback creates a new SearchPwdDialog and overwrites the
                            // field's previous instance.
                            searchPwdDialog=new SearchPwdDialog(activity,userName,mobileStr);
                            searchPwdDialog.show();
                        }
                    });
            return mobileStr;
        }

        /**
         * Sets the title.
         * 
         * @param title
         *            the title
         * @return this dialog
         */
        public BindSureDialog setTitle(String title) {
            this.title.setText(title);
            return this;
        }

        /**
         * Sets the message.
         * 
         * @param meg
         *            the message
         * @return this dialog
         */
        public BindSureDialog setMessage(String meg) {
            this.messageTV.setText(meg);
            return this;
        }

        /**
         * Show.
         */
        public void show() {
            dialog.show();
        }

        /**
         * Dismisses the dialog if it is showing.
         */
        public void dismiss() {
            // Checking isShowing lets dismiss be called twice without effect, for example by the
            // next handler and later by a caller.
            if (dialog.isShowing())
                dialog.dismiss();

        }

        /**
         * @return the dialog
         */
        public CustomDialog getDialog() {
            return dialog;
        }
    }
