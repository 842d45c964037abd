/*
 * Base for card pages: it builds the page's view tree and supplies factory methods for the rows,
 * inputs, links, buttons and dividers that subclasses place in it. The constructor records screen
 * width, density and orientation and makes the page fill its parent. getView creates a background
 * column and lets the subclass fill it through fillContent. It can add a bottom logo and wrap the
 * column in a ScrollView, then attaches the result to this page. The static params helpers use -1
 * for match-parent and -2 for wrap-content.
 */
package com.dallanex.quickpay;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dallanex.quickpay.util.DensityUtil;
import com.dallanex.quickpay.util.ResourceUtils;

public abstract class BaseCardPage extends BasePage {
    private boolean hasBottomLogo;
    /**
     * Display width in pixels, read once at construction.
     */
    protected int screenWidth2;
    private boolean scrollable2;
    protected boolean enabled = false;
    private String headerTitle2 = "";
    protected View contentView2 = null;
    public int positiveButtonId = 2097154;
    public int negativeButtonId = 2097155;
    protected Activity activity3 = null;
    /**
     * Configuration orientation read at construction and returned by getCurrentScreenOrientation.
     */
    protected int orientation2 = 0;
    /**
     * Pixels per dip from the display metrics, e.g. 2.0 on a 320 dpi screen.
     */
    protected float density2;

    @Override // com.dallanex.quickpay.BasePage
    protected abstract void fillContent(LinearLayout linearLayout);

    /**
     * The display values are captured here once, so after a rotation they hold the old values
     * unless the page is rebuilt.
     */
    public BaseCardPage(DallanexActivity dallanexActivity, String headerTitle) {
        super(dallanexActivity);
        this.activity3 = dallanexActivity;
        setLayoutParams(createMatchParams());
        this.scrollable2 = false;
        this.hasBottomLogo = false;
        this.headerTitle2 = headerTitle;
        this.screenWidth2 = dallanexActivity.getWindowManager().getDefaultDisplay().getWidth();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        dallanexActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.density2 = displayMetrics.density;
        this.orientation2 = getResources().getConfiguration().orientation;
    }

    @Override // com.dallanex.quickpay.BasePage
    public String getHeaderTitle() {
        return this.headerTitle2;
    }

    @Override // com.dallanex.quickpay.BasePage
    public int getCurrentScreenOrientation() {
        return this.orientation2;
    }

    /**
     * Returns this page so calls can chain; each call builds and appends another copy of the
     * content, so it is meant to run once per page.
     */
    @Override // com.dallanex.quickpay.BasePage
    public BaseCardPage getView() {
        LinearLayout linearLayout = new LinearLayout(this.activity3);
        linearLayout.setOrientation(1);
        linearLayout.setBackgroundColor(Color.rgb(236, 239, 242));
        // With the logo, content goes into an inner column weighted 1 to fill the space above the
        // logo, which keeps the logo at the bottom.
        if (this.hasBottomLogo) {
            LinearLayout linearLayout2 = new LinearLayout(this.activity3);
            linearLayout2.setOrientation(1);
            linearLayout2.setBackgroundColor(Color.rgb(236, 239, 242));
            fillContent(linearLayout2);
            LinearLayout.LayoutParams createWrapWidthParams = createWrapWidthParams();
            createWrapWidthParams.weight = 1.0f;
            linearLayout.addView(linearLayout2, createWrapWidthParams);
            linearLayout.addView(getBottomLogoView());
        } else {
            fillContent(linearLayout);
        }
        // When scrolling, fillViewport stretches short content to the ScrollView's height so the
        // background still reaches the bottom.
        if (this.scrollable2) {
            ScrollView scrollView = new ScrollView(this.activity3);
            scrollView.setFillViewport(true);
            scrollView.addView(linearLayout, new FrameLayout.LayoutParams(-1, -1));
            addView(scrollView, createMatchParams());
        } else {
            addView(linearLayout, createMatchParams());
        }
        return this;
    }

    @Override // com.dallanex.quickpay.BasePage
    public View getBottomLogoView() {
        ImageView imageView = new ImageView(this.activity3);
        imageView.setBackgroundResource(ResourceUtils.getDrawableId(this.activity3, "ump_bottom_logo"));
        LinearLayout.LayoutParams createWrapParams = createWrapParams();
        createWrapParams.gravity = 1;
        createWrapParams.setMargins(0, DensityUtil.dipToPx(this.activity3, 17.0f), 0, DensityUtil.dipToPx(this.activity3, 10.0f));
        imageView.setLayoutParams(createWrapParams);
        return imageView;
    }

    /**
     * Builds a horizontal row from a background drawable named by str and an optional icon named
     * by str3, skipped when null. It also holds a label str2 with id 2386054 in the label color
     * and a value str4 in color i. Gravity 16 centers the children vertically.
     */
    @Override // com.dallanex.quickpay.BasePage
    public final LinearLayout createRow(String str, String str2, String str3, String str4, int i) {
        LinearLayout linearLayout = new LinearLayout(this.activity3);
        linearLayout.setBackgroundResource(ResourceUtils.getDrawableId(this.activity3, str));
        linearLayout.setGravity(16);
        if (str3 != null) {
            ImageView imageView = new ImageView(this.activity3);
            LinearLayout.LayoutParams createWrapParams = createWrapParams();
            createWrapParams.setMargins(
                    DensityUtil.dipToPx(this.activity3, 10.0f),
                    DensityUtil.dipToPx(this.activity3, 3.0f),
                    0,
                    DensityUtil.dipToPx(this.activity3, 3.0f));
            imageView.setLayoutParams(createWrapParams);
            imageView.setImageResource(ResourceUtils.getDrawableId(
                    this.activity3, str3));
            linearLayout.addView(imageView);
        }
        TextView textView = new TextView(this.activity3);
        textView.setId(2386054);
        LinearLayout.LayoutParams createWrapParams2 = createWrapParams();
        createWrapParams2.setMargins(DensityUtil.dipToPx(this.activity3, 10.0f), DensityUtil.dipToPx(this.activity3, 3.0f), 0, DensityUtil.dipToPx(this.activity3, 3.0f));
        textView.setLayoutParams(createWrapParams2);
        textView.setText(str2);
        textView.setTextSize(15.0f);
        textView.setTextColor(ThemeColors.labelColor);
        TextView textView2 = new TextView(this.activity3);
        LinearLayout.LayoutParams createWrapParams3 = createWrapParams();
        createWrapParams3.setMargins(DensityUtil.dipToPx(this.activity3, 10.0f), DensityUtil.dipToPx(this.activity3, 3.0f), 0, DensityUtil.dipToPx(this.activity3, 3.0f));
        textView2.setLayoutParams(createWrapParams3);
        textView2.setText(str4);
        textView2.setTextSize(15.0f);
        textView2.setTextColor(i);
        linearLayout.addView(textView);
        linearLayout.addView(textView2);
        return linearLayout;
    }

    @Override // com.dallanex.quickpay.BasePage
    public final View createRow(String str, String str2, String str3, String str4) {
        return createRow(str, str2, str3, str4, ThemeColors.labelColor);
    }

    /**
     * Mode i2 picks the width: 0 fills the parent, 1 wraps the content, and any other value is a
     * fixed width in pixels, e.g. 240 gives a 240 px field. i becomes the view id.
     */
    @Override // com.dallanex.quickpay.BasePage
    public final EditText createEditText(String str, int i, int i2) {
        EditText editText = new EditText(this.activity3);
        if (i2 == 0) {
            editText.setLayoutParams(createWrapWidthParams());
        } else if (i2 == 1) {
            editText.setLayoutParams(createWrapParams());
        } else {
            editText.setLayoutParams(fixedWidthParams(i2));
        }
        editText.setId(i);
        editText.setHint(str);
        editText.setHintTextColor(ThemeColors.hintColor);
        editText.setSingleLine(true);
        editText.setTextSize(17.333334f);
        editText.setTextColor(ThemeColors.inputTextColor);
        // The background switches between the normal and focus drawables according to the view's
        // state.
        editText.setBackgroundDrawable(new StateButtonDrawable(this.activity3, "ump_edit_bg_normal", "ump_edit_bg_focus").getBackgroundDrawable());
        return editText;
    }

    @Override // com.dallanex.quickpay.BasePage
    public final EditText createEditText(String str, int i) {
        return createEditText(str, i, 0);
    }

    @Override // com.dallanex.quickpay.BasePage
    public final EditText createEditText() {
        // -1 is View.NO_ID, so this field gets no id.
        return createEditText("", -1, 0);
    }

    /**
     * Makes only characters 3 through 10 of str clickable; in a 15-character text the span covers
     * 8 characters. str must have at least 11 characters or setSpan throws. Flag 33 keeps text
     * inserted at either edge out of the span.
     */
    @Override // com.dallanex.quickpay.BasePage
    public final TextView createLinkText(String str, View.OnClickListener onClickListener) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ListenerSpan(this, onClickListener), 3, 11, 33);
        TextView textView = new TextView(this.activity3);
        LinearLayout.LayoutParams createWrapParams = createWrapParams();
        textView.setPadding(DensityUtil.dipToPx(this.activity3, 3.0f), DensityUtil.dipToPx(this.activity3, 3.0f), DensityUtil.dipToPx(this.activity3, 3.0f), DensityUtil.dipToPx(this.activity3, 3.0f));
        textView.setLayoutParams(createWrapParams);
        textView.setText(spannableString);
        textView.setTextSize(15.0f);
        textView.setLineSpacing(7.0f, 1.0f);
        textView.setTextColor(Color.rgb(51, 51, 51));
        // LinkMovementMethod routes touches to the span; without it the ListenerSpan never fires.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    /**
     * Full-width primary button with id i and 7dp vertical margins.
     */
    @Override // com.dallanex.quickpay.BasePage
    public final View createButton(int i, String str) {
        Button button = new Button(this.activity3);
        LinearLayout.LayoutParams createWrapWidthParams = createWrapWidthParams();
        createWrapWidthParams.setMargins(0, DensityUtil.dipToPx(this.activity3, 7.0f), 0, DensityUtil.dipToPx(this.activity3, 7.0f));
        button.setLayoutParams(createWrapWidthParams);
        button.setBackgroundDrawable(new ButtonDrawables(this.activity3).getForwardButtonDrawable());
        button.setText(str);
        button.setTextColor(ThemeColors.buttonTextColor);
        button.setTextSize(16.0f);
        button.setId(i);
        return button;
    }

    /**
     * Compact button with id 131074 and bold gray text, laid out with RelativeLayout params that
     * fill the parent's width.
     */
    @Override // com.dallanex.quickpay.BasePage
    public final View createSecondaryButton(String str) {
        Button button = new Button(this.activity3);
        button.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        button.setPadding(0, 0, 0, 0);
        button.setBackgroundDrawable(new ButtonDrawables(this.activity3).getSmsButtonDrawable());
        button.setText(str);
        button.setTextColor(Color.parseColor("#848584"));
        // Style 1 is bold, applied to the default typeface since null is passed.
        button.setTypeface(null, 1);
        button.setTextSize(15.0f);
        button.setId(131074);
        return button;
    }

    /**
     * Full-width image divider using the drawable named by str, inset 5dp on each side.
     */
    @Override // com.dallanex.quickpay.BasePage
    protected final View createDivider(String str) {
        ImageView imageView = new ImageView(this.activity3);
        LinearLayout.LayoutParams createWrapWidthParams = createWrapWidthParams();
        createWrapWidthParams.setMargins(DensityUtil.dipToPx(this.activity3, 5.0f), 0, DensityUtil.dipToPx(this.activity3, 5.0f), 0);
        imageView.setLayoutParams(createWrapWidthParams);
        imageView.setBackgroundResource(ResourceUtils.getDrawableId(this.activity3, str));
        return imageView;
    }

    /**
     * Width i in pixels; height wraps the content.
     */
    @Override // com.dallanex.quickpay.BasePage
    public final LinearLayout.LayoutParams fixedWidthParams(int i) {
        return new LinearLayout.LayoutParams(i, -2);
    }

    public static LinearLayout.LayoutParams createMatchParams() {
        return new LinearLayout.LayoutParams(-1, -1);
    }

    public static LinearLayout.LayoutParams createWrapWidthParams() {
        return new LinearLayout.LayoutParams(-1, -2);
    }

    public static LinearLayout.LayoutParams createWrapParams() {
        return new LinearLayout.LayoutParams(-2, -2);
    }
}
