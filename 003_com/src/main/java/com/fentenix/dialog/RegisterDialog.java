/*
 * Builds a modal registration form entirely in code and hosts it in a TransparentDialog. The form
 * has username and password fields, a show-password toggle, an agreement checkbox, a label that
 * opens the agreement text, and cancel and register buttons. The constructor creates the whole
 * view tree and installs it with setContentView. It then finds the key views again through the
 * numeric ids it assigned and wires in the listeners declared as fields. The two TextWatchers cut
 * characters from the end of the input while it is over 20 characters or not made only of ASCII
 * letters and digits. The click listeners flip public boolean flags and swap checkbox drawables,
 * and small public methods show, dismiss or retitle the dialog.
 */
package com.fentenix.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.GradientButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.StateButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfoUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.ui.res.DensityUtil;

import java.io.InputStream;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

public class RegisterDialog
{
    public Activity activity;
    /**
     * Both flags start true, matching the agree box, which the constructor gives the checked
     * drawable. agreeListener sets both to the same value on every click.
     */
    public boolean agreementChecked = true;
    public boolean agreementToggle = true;
    public Button agreeCheckBox;
    /**
     * Only afterTextChanged does any work; the other two callbacks are required by the interface
     * and left empty.
     */
    public TextWatcher usernameWatcher = new TextWatcher()
    {
        public final void onTextChanged(CharSequence text, int start, int before, int count)
        {
        }

        public final void beforeTextChanged(CharSequence text, int start, int count, int after)
        {
        }

        public final void afterTextChanged(Editable editable)
        {
            String str = RegisterDialog.this.usernameEdit.getText().toString();
            // Over 20 characters, one character is cut from the end. setText notifies this same
            // watcher again, so pasting 23 characters gives nested passes at 23, 22 and 21, each
            // with the too-long toast. The pass at 20 then falls through to the pattern check.
            if (RegisterDialog.this.usernameEdit.getText().length() > 20)
            {
                Toast.makeText(RegisterDialog.this.activity, "用户名太长", Toast.LENGTH_SHORT).show();
                RegisterDialog.this.usernameEdit.setText(str.subSequence(0, -1 + str.length()));
                // Places the cursor after the last character again, since setText with new content
                // does not keep it at the end.
                RegisterDialog.this.usernameEdit.setSelection(RegisterDialog.this.usernameEdit.getText().toString().length());
            }
            else if ((!Pattern.compile(RegisterDialog.this.digitsPattern).matcher(str).matches()) && (!Pattern.compile(RegisterDialog.this.lettersPattern).matcher(str).matches()) && (!Pattern.compile(RegisterDialog.this.alnumPattern).matcher(str).matches()) && (!TextUtils.isEmpty(str)) && (str.length() > 0))
            {
                // Reached when the text is non-empty and not wholly ASCII letters and digits; an
                // empty field is let through by the isEmpty check. Only the last character is
                // dropped, but setText re-enters this watcher, so trimming repeats until the rest
                // is valid. For example, "a_b" becomes "a_" and then "a", with two toasts.
                Toast.makeText(RegisterDialog.this.activity, "用户名输入不合法", Toast.LENGTH_SHORT).show();
                RegisterDialog.this.usernameEdit.setText(str.subSequence(0, -1 + str.length()));
                RegisterDialog.this.usernameEdit.setSelection(RegisterDialog.this.usernameEdit.getText().toString().length());
            }
        }
    };
    public EditText usernameEdit;
    /**
     * Applies the same 20-character cap, the same three patterns and the same re-entrant trimming
     * through setText as usernameWatcher, but to the password field and with its own toast texts.
     */
    public TextWatcher passwordWatcher = new TextWatcher()
    {
        public final void onTextChanged(CharSequence text, int start, int before, int count)
        {
        }

        public final void beforeTextChanged(CharSequence text, int start, int count, int after)
        {
        }

        public final void afterTextChanged(Editable editable)
        {
            String str = RegisterDialog.this.passwordEdit.getText().toString();
            if (RegisterDialog.this.passwordEdit.getText().length() > 20)
            {
                Toast.makeText(RegisterDialog.this.activity, "密码太长", Toast.LENGTH_SHORT).show();
                RegisterDialog.this.passwordEdit.setText(str.subSequence(0, -1 + str.length()));
                RegisterDialog.this.passwordEdit.setSelection(RegisterDialog.this.passwordEdit.getText().toString().length());
            }
            else if ((!Pattern.compile(RegisterDialog.this.digitsPattern).matcher(str).matches()) && (!Pattern.compile(RegisterDialog.this.lettersPattern).matcher(str).matches()) && (!Pattern.compile(RegisterDialog.this.alnumPattern).matcher(str).matches()) && (!TextUtils.isEmpty(str)) && (str.length() > 0))
            {
                Toast.makeText(RegisterDialog.this.activity, "密码输入不合法", Toast.LENGTH_SHORT).show();
                RegisterDialog.this.passwordEdit.setText(str.subSequence(0, -1 + str.length()));
                RegisterDialog.this.passwordEdit.setSelection(RegisterDialog.this.passwordEdit.getText().toString().length());
            }
        }
    };
    public EditText passwordEdit;
    public Button registerButton;
    public Button cancelButton;
    /**
     * Starts false, matching the masked input type and the unchecked drawable the constructor
     * gives the password field and its box.
     */
    public boolean passwordVisible = false;
    public Button showPasswordCheckBox;
    /**
     * Attached to both the show-password box and its label, so tapping either flips visibility.
     * Input type 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), which masks
     * characters. 145 uses TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (144) instead and shows them.
     */
    public View.OnClickListener passwordToggleListener = new View.OnClickListener()
    {
        public final void onClick(View view)
        {
            if (RegisterDialog.this.passwordVisible)
            {
                RegisterDialog.this.passwordEdit.setInputType(129);
                // Moves the cursor back to the end after the input type change, then records the
                // new state and swaps the drawable so the box matches it.
                RegisterDialog.this.passwordEdit.setSelection(RegisterDialog.this.passwordEdit.getEditableText().length());
                RegisterDialog.this.passwordVisible = false;
                RegisterDialog.this.showPasswordCheckBox.setBackgroundDrawable(com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader.getInstance(RegisterDialog.this.activity).loadDrawable("pay_checkbox_unchecked"));
                return;
            }
            RegisterDialog.this.passwordEdit.setInputType(145);
            RegisterDialog.this.passwordEdit.setSelection(RegisterDialog.this.passwordEdit.getEditableText().length());
            RegisterDialog.this.passwordVisible = true;
            RegisterDialog.this.showPasswordCheckBox.setBackgroundDrawable(com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader.getInstance(RegisterDialog.this.activity).loadDrawable("pay_checkbox_checked"));
        }
    };
    private TextView agreementView;
    /**
     * Attached only to the agree box; the blue agreement label next to it opens the agreement text
     * instead. Each click inverts the state and updates the drawable and both flags together.
     */
    public View.OnClickListener agreeListener = new View.OnClickListener()
    {
        public final void onClick(View view)
        {
            if (RegisterDialog.this.agreementToggle)
            {
                RegisterDialog.this.agreementToggle = false;
                RegisterDialog.this.agreeCheckBox.setBackgroundDrawable(com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader.getInstance(RegisterDialog.this.activity).loadDrawable("pay_checkbox_unchecked"));
                RegisterDialog.this.agreementChecked = false;
                return;
            }
            RegisterDialog.this.agreementToggle = true;
            RegisterDialog.this.agreeCheckBox.setBackgroundDrawable(com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader.getInstance(RegisterDialog.this.activity).loadDrawable("pay_checkbox_checked"));
            RegisterDialog.this.agreementChecked = true;
        }
    };
    /**
     * Reads the agreement asset again on every click and shows it in a scrolling AlertDialog. If
     * reading fails, readAgreement returns an empty string and the dialog opens with no body text.
     * The confirm button has a null listener, so pressing it only closes that dialog.
     */
    public View.OnClickListener agreementListener = new View.OnClickListener()
    {
        public final void onClick(View view)
        {
            ScrollView scrollView = new ScrollView(RegisterDialog.this.activity);
            scrollView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            TextView textView = new TextView(RegisterDialog.this.activity);
            textView.setText(RegisterDialog.this.readAgreement());
            scrollView.addView(textView);
            new AlertDialog.Builder(RegisterDialog.this.activity).setTitle("星付用户注册协议").setView(scrollView).setPositiveButton("确定", null).show();
        }
    };
    private TransparentDialog dialog;
    /**
     * These patterns are used with matches(), so the whole input must fit and the trailing $ does
     * not change the result. Input passes if it fits any one of the three, and the alphanumeric
     * one already accepts everything the other two accept.
     */
    private String digitsPattern = "[0-9]+$";
    private String lettersPattern = "[A-Za-z]+$";
    private TextView messageView;
    private String alnumPattern = "[A-Za-z0-9]+$";
    private TextView showPasswordView;
    private TextView titleText;
    private View titleBar;

    /**
     * Builds the full layout before setContentView and only then looks views up by id. Each id
     * passed to findViewById below must stay equal to the one given with setId here. Otherwise the
     * lookup returns null and the listener and setText calls after it throw.
     */
    public RegisterDialog(Activity activity)
    {
        this.dialog = new TransparentDialog(activity);
        this.activity = activity;
        Activity context = activity;
        FrameLayout rootLayout = new FrameLayout(context);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        LinearLayout linearLayout = new LinearLayout(context);
        rootLayout.addView(linearLayout);
        // The card is fixed at 280 dp wide and its height (-2, WRAP_CONTENT) follows the content.
        // The minimum width set below uses the same 280 dp.
        int i = DensityUtil.dp2px(280.0F, context);
        int j = DensityUtil.dp2px(280.0F, context);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(i, -2));
        linearLayout.setOrientation(1);
        linearLayout.setMinimumWidth(j);
        FrameLayout titleBarLayout = new FrameLayout(context);
        // This frame takes its id from DrawableLoader, while the later lookup uses
        // Id_List.titlebar. The title bar view added into it must provide the Id_List.t_title text
        // view.
        titleBarLayout.setId(DrawableLoader.getInstance(context).getId("titlebar"));

     
        LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(-1, -2);
     
        titleBarLayout.setLayoutParams(titleBarParams);
     
        View titlebarView = TitleBarFactory.createTitleBar(context);
     
        titleBarLayout.addView(titlebarView);
     
        linearLayout.addView(titleBarLayout);
     
        LinearLayout contentLayout = new LinearLayout(context);
     
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -2);
     
        contentLayout.setLayoutParams(contentParams);
     
        // The nine-patch background covers everything below the title bar, since all rows and
        // buttons are added to this vertical layout.
        contentLayout.setBackgroundDrawable(DrawableLoader.getInstance(context).loadNinePatchDrawable("aipay_bottom"));
     
        contentLayout.setOrientation(1);
     
        linearLayout.addView(contentLayout);
     
        TextView messageText = new TextView(context);

        messageText.setId(DrawableLoader.getInstance(context).getId("dlg_tv"));

        int dpMargin5 = DensityUtil.dp2px(5.0F, context);
        int dpMargin10, dpMargin15;
     
        DensityUtil.dp2px(2.0F, context);
     
        dpMargin10 = DensityUtil.dp2px(10.0F, context);
     
        dpMargin15 = DensityUtil.dp2px(15.0F, context);
     
        RelativeLayout relativeLayout = new RelativeLayout(context);
     
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
     
        // Left and right margins are 5 dp, with 10 dp above the username row and 15 dp below it.
        relativeLayoutParams.setMargins(dpMargin5, dpMargin10, dpMargin5, dpMargin15);
     
        relativeLayout.setLayoutParams(relativeLayoutParams);
     
        contentLayout.addView(relativeLayout);
     
        EditText usernameEdit = new EditText(activity);
     
        usernameEdit.setId(34816);
     
        usernameEdit.setSingleLine();
     
        // The field is a fixed 38 dp high and stretched across the row (-1, MATCH_PARENT).
        RelativeLayout.LayoutParams usernameEditParams = new RelativeLayout.LayoutParams(-1, DensityUtil.dp2px(38.0F, activity));
     
        usernameEditParams.setMargins(dpMargin5, dpMargin5, dpMargin5, 0);

        // The 72 dp left padding leaves room for the label added next. With no position rules,
        // RelativeLayout puts both children at its top-left, and the later label draws over the
        // field's left end. The label's 15 dp and 12 dp margins place its text inside the field's
        // border.
        usernameEdit.setPadding(DensityUtil.dp2px(72.0F, activity),0, 0, 0);

        usernameEdit.setHint("6-20位字母或数字 ");


        usernameEdit.setBackgroundDrawable(GradientButtonDrawables.createGrayButton(activity));
        relativeLayout.addView(usernameEdit, usernameEditParams);

        TextView usernameText = new TextView(activity);

        usernameText.setId(34850);

        usernameText.setText("用户名：");

        usernameText.setTextColor(Color.parseColor("#444444"));

        usernameText.setTextSize(16.0F);

        RelativeLayout.LayoutParams usernameParams = new RelativeLayout.LayoutParams(-1, -2);
        usernameParams.setMargins(dpMargin15, DensityUtil.dp2px(12.0F, activity), dpMargin15, 0);

        relativeLayout.addView(usernameText, usernameParams);

        // The password row is a separate RelativeLayout, stacked below the username row by the
        // vertical contentLayout with a 30 dp top margin. It uses the same
        // field-plus-overlaid-label arrangement.
        RelativeLayout passwordRow = new RelativeLayout(activity);
     
        RelativeLayout.LayoutParams passwordRowParams = new RelativeLayout.LayoutParams(-1, -2);
     
        passwordRowParams.setMargins(dpMargin5,DensityUtil.dp2px(30.0F, activity), dpMargin5, dpMargin15);
     
        passwordRow.setLayoutParams(passwordRowParams);
     
        contentLayout.addView(passwordRow);
     
        EditText passwordEdit = new EditText(activity);

        passwordEdit.setId(34833);

        passwordEdit.setSingleLine(false);

        RelativeLayout.LayoutParams passwordEditParams = new RelativeLayout.LayoutParams(-1, DensityUtil.dp2px(38.0F, activity));

        passwordEditParams.setMargins(dpMargin5, dpMargin5, dpMargin5, 0);

        passwordEdit.setHint("6-20位字母或数字");
   
        passwordEdit.setPadding(DensityUtil.dp2px(72.0F, activity), 0, 0, 0);

        passwordEdit.setBackgroundDrawable(GradientButtonDrawables.createGrayButton(activity));

        passwordRow.addView(passwordEdit, passwordEditParams);

        TextView passwordText = new TextView(activity);

        passwordText.setId(34867);

        passwordText.setText("密    码：");

        passwordText.setTextColor(Color.parseColor("#444444"));

        passwordText.setTextSize(16.0F);

        RelativeLayout.LayoutParams passwordTextParams = new RelativeLayout.LayoutParams(-2, -2);
        passwordTextParams.setMargins(dpMargin15, DensityUtil.dp2px(12.0F, activity), 0, 0);

        passwordRow.addView(passwordText, passwordTextParams);

        // This row holds the show-password group on the left and the agreement group on the right.
        RelativeLayout checkBoxRow = new RelativeLayout(activity);

        RelativeLayout.LayoutParams checkBoxRowParams = new RelativeLayout.LayoutParams(-1, -2);

        checkBoxRowParams.setMargins(dpMargin5, DensityUtil.dp2px(30.0F, activity),
                dpMargin5, dpMargin15);

        checkBoxRow.setLayoutParams(checkBoxRowParams);

        contentLayout.addView(checkBoxRow);

        LinearLayout showPasswordLayout = new LinearLayout(activity);

        RelativeLayout.LayoutParams pwdShowParams = new RelativeLayout.LayoutParams(-2, -2);

        pwdShowParams.setMargins(dpMargin5, 0, 0, 0);

        showPasswordLayout.setLayoutParams(pwdShowParams);

        checkBoxRow.addView(showPasswordLayout);

        Button showPasswordBox = new Button(activity);

        showPasswordBox.setId(30583);

        LinearLayout.LayoutParams showPasswordBoxParams = new LinearLayout.LayoutParams(-2, -2);

        showPasswordBoxParams.setMargins(0, DensityUtil.dp2px(12.0F, activity), 0, 0);

        // The box starts unchecked, matching passwordVisible being false and the masked input type
        // set later.
        showPasswordBox.setBackgroundDrawable(com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader.getInstance(activity).loadDrawable("pay_checkbox_unchecked"));

        showPasswordBox.setWidth(DensityUtil.dp2px(20.0F, activity));

        showPasswordBox.setHeight(DensityUtil.dp2px(20.0F, activity));

        showPasswordLayout.addView(showPasswordBox, showPasswordBoxParams);

        TextView showPasswordLabel = new TextView(activity);

        LinearLayout.LayoutParams showPasswordLabelParams = new LinearLayout.LayoutParams(-2, -2);

        showPasswordLabelParams.setMargins(dpMargin5, dpMargin5, 0, 0);

        showPasswordLabel.setText("显示密码");

        showPasswordLabel.setId(30566);

        showPasswordLabel.setTextColor(Color.parseColor("#444444"));

        showPasswordLabel.setTextSize(14.0F);

        showPasswordLayout.addView(showPasswordLabel, showPasswordLabelParams);

        LinearLayout agreeLayout = new LinearLayout(activity);

        RelativeLayout.LayoutParams agreeLayoutParams = new RelativeLayout.LayoutParams(-2, -2);

        // Rule 11 is RelativeLayout.ALIGN_PARENT_RIGHT, which pushes the agreement group to the
        // row's right edge, 10 dp in from it.
        agreeLayoutParams.addRule(11);

        agreeLayoutParams.setMargins(0, 0, dpMargin10, 0);

        agreeLayout.setLayoutParams(agreeLayoutParams);

        agreeLayout.setOrientation(0);

        checkBoxRow.addView(agreeLayout);

        Button agreeBox = new Button(activity);

        agreeBox.setId(30600);

        LinearLayout.LayoutParams agreeBoxParams = new LinearLayout.LayoutParams(-2, -2);

        agreeBoxParams.setMargins(0, DensityUtil.dp2px(12.0F, activity), 0, 0);

        // The box starts checked, matching the initial true values of both agreement flags.
        agreeBox.setBackgroundDrawable(com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader.getInstance(activity).loadDrawable("pay_checkbox_checked"));

        agreeBox.setWidth(DensityUtil.dp2px(20.0F, activity));

        agreeBox.setHeight(DensityUtil.dp2px(20.0F, activity));

        agreeLayout.addView(agreeBox, agreeBoxParams);

        TextView agreementView = new TextView(activity);

        LinearLayout.LayoutParams agreementParams = new LinearLayout.LayoutParams(-2, -2);

        agreementParams.setMargins(dpMargin5, dpMargin5, 0, 0);

        agreementView.setText("同意服务协议");

        agreementView.setId(30617);

        // Unlike the other labels this one is blue. Its clicks go to agreementListener, not to
        // agreeListener.
        agreementView.setTextColor(Color.parseColor("#2B91D5"));

        agreementView.setTextSize(14.0F);

        agreeLayout.addView(agreementView, agreementParams);
     
        LinearLayout buttonRow = new LinearLayout(activity);
     
        LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(-1, -2);
     
        buttonRow.setPadding(dpMargin10, dpMargin10, dpMargin10, dpMargin15);
     
        buttonRow.setLayoutParams(buttonRowParams);
     
        buttonRow.setOrientation(0);
     
        contentLayout.addView(buttonRow);

        int dpPadding7 = DensityUtil.dp2px(7.0F, activity);

        int dpMargin40= DensityUtil.dp2px(40.0F, activity);

        Button cancelView = new Button(activity);
     
        cancelView.setId(34918);
     
        // Width 0 with weight 1 on both buttons splits the row's width equally between cancel and
        // register after their 5 dp inner margins.
        LinearLayout.LayoutParams cancelViewParams = new LinearLayout.LayoutParams(0, dpMargin40);
        cancelViewParams.weight = 1.0F;

        cancelViewParams.setMargins(0, 0, dpMargin5, 0);

        cancelView.setLayoutParams(cancelViewParams);

        cancelView.setText("取消");

        // light gray gradient for the normal state, darker one for the pressed state
        int[] normalColors = {Color.parseColor("#fbfbfb"), Color.parseColor("#eaeaea"), Color.parseColor("#d9d9d9")};
        GradientDrawable normalDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, normalColors);
        // Both drawables use shape 0 (rectangle), the same 5 dp corner radius and a 1 px border of
        // the same gray, so only the fill changes on press.
        normalDrawable.setShape(0);
        normalDrawable.setCornerRadius(DeviceInfoUtils.getFiveDpInPixels(activity));
        normalDrawable.setStroke(1, Color.parseColor("#b2b1b1"));
        int[] pressedColors = {Color.parseColor("#d9d9d9"), Color.parseColor("#d1cfcf"), Color.parseColor("#c7c7c7")};
        GradientDrawable pressedDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, pressedColors);
        pressedDrawable.setShape(0);
        pressedDrawable.setCornerRadius(DeviceInfoUtils.getFiveDpInPixels(activity));
        pressedDrawable.setStroke(1, Color.parseColor("#b2b1b1"));
        // The normal drawable is passed first and the pressed one second.
        cancelView.setBackgroundDrawable(StateButtonDrawables.createStateList(normalDrawable, pressedDrawable));

        cancelView.setTextColor(Color.parseColor("#808080"));

        cancelView.setPadding(dpPadding7, dpPadding7, dpPadding7, dpPadding7);

        cancelView.setTextSize(20.0F);

        buttonRow.addView(cancelView);

        Button registerView = new Button(activity);

        registerView.setId(34901);

        LinearLayout.LayoutParams registerViewParams = new LinearLayout.LayoutParams(0, dpMargin40);

        registerViewParams.weight = 1.0F;

        registerViewParams.setMargins(dpMargin5, 0, 0, 0);

        registerView.setLayoutParams(registerViewParams);

        registerView.setText("注册");
        registerView.setBackgroundDrawable(StateButtonDrawables.createOrangeButton(activity));

        registerView.setTextColor(Color.parseColor("#cc6600"));

        registerView.setPadding(dpPadding7, dpPadding7, dpPadding7, dpPadding7);

        registerView.setTextSize(20.0F);

        buttonRow.addView(registerView);
       
        // Not cancelable, so the back key and touches outside the dialog do not close it; it
        // closes only when code dismisses it.
        this.dialog.setCancelable(false);

        // This must run before the findViewById calls below, which search the dialog's installed
        // content.
        this.dialog.setContentView(rootLayout);

        this.titleBar = this.dialog.findViewById(Id_List.titlebar);

        // titleText must resolve here, because the last line of the constructor and setTitle both
        // call setText on it.
        this.titleText = ((TextView)this.titleBar.findViewById(Id_List.t_title));

        this.messageView = ((TextView)this.dialog.findViewById(DrawableLoader.getInstance(activity).getId("dlg_tv")));

        this.registerButton = (Button)this.dialog.findViewById(34901);

        // This class attaches no click listener to registerButton or cancelButton; both are
        // exposed as public fields.
        this.registerButton.setEnabled(true);

        this.cancelButton = ((Button)this.dialog.findViewById(34918));

        this.usernameEdit = ((EditText)this.dialog.findViewById(34816));

        // The username also uses input type 145, the visible-password variation, so its characters
        // stay readable.
        this.usernameEdit.setInputType(145);

        this.usernameEdit.addTextChangedListener(this.usernameWatcher);

        this.passwordEdit = ((EditText)this.dialog.findViewById(34833));

        this.passwordEdit.setInputType(129);

        this.passwordEdit.addTextChangedListener(this.passwordWatcher);

        this.showPasswordCheckBox = ((Button)this.dialog.findViewById(30583));

        this.showPasswordCheckBox.setOnClickListener(this.passwordToggleListener);

        this.showPasswordView = ((TextView)this.dialog.findViewById(30566));

        // The label shares the box's listener, so tapping the text toggles visibility as well.
        this.showPasswordView.setOnClickListener(this.passwordToggleListener);

        this.agreementView = ((TextView)this.dialog.findViewById(30617));

        this.agreementView.setOnClickListener(this.agreementListener);

        this.agreeCheckBox = ((Button)this.dialog.findViewById(30600));

        this.agreeCheckBox.setClickable(true);

        this.agreeCheckBox.setOnClickListener(this.agreeListener);

        this.titleText.setText("提示");

    }
    
    /**
     * Loads the agreement text from the app's assets and decodes it as UTF-8. The buffer is sized
     * from available() and filled by a single read call. Any exception, such as a missing asset,
     * is swallowed, and the empty initial result is returned. The finally block closes the stream
     * whether or not reading succeeded and ignores close errors.
     */
    private String readAgreement()
    {
        String fileName = "aibei.txt";
        String result = "";
    
        InputStream stream = null;
        try
        {
            stream = activity.getResources().getAssets().open(fileName);
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            LogUtil.log("res:" + result);
            result = EncodingUtils.getString(buffer, "UTF-8");
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (Exception e)
                {
                }
            }
        }
        return result;
    }

    /**
     * Returns this so a call can be chained, as in new
     * RegisterDialog(activity).setTitle(title).show().
     */
    public final RegisterDialog setTitle(String title)
    {
        this.titleText.setText(title);
        return this;
    }

    public final void show()
    {
        this.dialog.show();
    }

    /**
     * Checking isShowing first means a call on a dialog that is not showing does nothing.
     */
    public final void dismiss()
    {
        if (this.dialog.isShowing())
            this.dialog.dismiss();
    }

    /**
     * Gives callers the underlying TransparentDialog, for example to add listeners to it directly.
     */
    public final TransparentDialog getDialog()
    {
        return this.dialog;
    }
	
	private static final String TAG = RegisterDialog.class.getSimpleName();
}
