/*
 * Base for the payment screens: getView builds an outer vertical layout and has the subclass fill
 * it through fillContent. It can add a bottom logo and wrap the result in a ScrollView, then adds
 * it to this LinearLayout. Screen width, density and orientation are read once in the constructor
 * and are not refreshed. The other methods build rows, inputs, link text, buttons and dividers,
 * with dp sizes from DensityUtil, colors from ThemeColors and drawables looked up by name.
 */
package com.dallanex.quickpay;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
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

public abstract class BasePage extends LinearLayout {
	protected boolean initialized = false;

	public int inputId = 2097154;
	public int secondInputId = 2097155;

	protected DallanexActivity activity;
	protected int screenWidth;
	protected float density;
	/**
	 * Only the three-argument constructor sets this to true; the one-argument constructor leaves
	 * it false, so those pages are not wrapped in a ScrollView.
	 */
	private boolean scrollable;
	protected View contentView = null;
	protected int orientation;
	private boolean showLogo;
	private String headerTitle = "";

	public BasePage(final DallanexActivity activity, final String headerTitle,
			final boolean showLogo) {
		super(activity);
		this.activity = activity;
		this.setLayoutParams(fillParams());
		this.scrollable = true;
		this.showLogo = showLogo;
		this.headerTitle = headerTitle;

		// Width in pixels of the default display at construction time; density is the
		// pixels-per-dp factor from the same display.
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		final DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;

		// Orientation is sampled once here, so getCurrentScreenOrientation keeps returning this
		// value even after the configuration changes.
		Configuration configuration = getResources().getConfiguration();
		orientation = configuration.orientation;
	}

	/**
	 * Leaves scrollable and showLogo false and headerTitle empty, so getView adds the content
	 * without a ScrollView or a bottom logo.
	 */
	public BasePage(final DallanexActivity activity) {
		super(activity);
		this.activity = activity;
		this.setLayoutParams(fillParams());

		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		final DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;

		Configuration configuration = getResources().getConfiguration();
		orientation = configuration.orientation;
	}

	public String getHeaderTitle() {
		return headerTitle;
	}

	/**
	 * Returns the activity's orderInfo field, so pages hosted by one activity all read the same
	 * InitEntity.
	 */
	protected InitEntity getInitEntity() {
		return activity.orderInfo;
	}

	public int getCurrentScreenOrientation() {
		return orientation;
	}

	/**
	 * Builds the view tree and adds it to this page. fillContent is called from here rather than
	 * from the constructor, so fields a subclass sets in its own constructor are ready by then.
	 * Each call adds another child, so it should run once per page.
	 */
	public BasePage getView() {
		LinearLayout contentLayout;
		LinearLayout outerLayout = new LinearLayout(this.activity);
		outerLayout.setOrientation(LinearLayout.VERTICAL);
		outerLayout.setBackgroundColor(Color.rgb(0xec, 0xef, 0xf2));
		if (showLogo) {
			contentLayout = new LinearLayout(activity);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setBackgroundColor(Color.rgb(0xec, 0xef, 0xf2));
			this.fillContent(contentLayout);

			// Weight 1 lets the content take all spare height, which pushes the logo view added
			// next down to the bottom of the outer layout.
			LinearLayout.LayoutParams contentLp = matchWidthParams();
			contentLp.weight = 1;

			outerLayout.addView(contentLayout, contentLp);
			outerLayout.addView(getBottomLogoView());
		} else {
			this.fillContent(outerLayout);
		}

		if (scrollable) {
			final ScrollView scrollView = new ScrollView(this.activity);
			// fillViewport stretches the outer layout to at least the viewport height, so the
			// weighted content still pushes the logo down when the content is short.
			scrollView.setFillViewport(true);
			scrollView.addView(outerLayout, new FrameLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			this.addView(scrollView, fillParams());
		} else {
			this.addView(outerLayout, fillParams());
		}
		return this;
	}

	public View getBottomLogoView() {
		ImageView logo = new ImageView(activity);
		logo.setBackgroundResource(ResourceUtils.getDrawableId(activity,
				"ump_bottom_logo"));
		LinearLayout.LayoutParams lp = wrapParams();
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		lp.setMargins(0, DensityUtil.dipToPx(activity, 17), 0,
				DensityUtil.dipToPx(activity, 10));
		logo.setLayoutParams(lp);
		return logo;
	}

	protected abstract void fillContent(LinearLayout paramLinearLayout);

	/**
	 * Builds a row on the named background: an optional icon, skipped when iconName is null, then
	 * a label and a value. Both texts are 15 sp, with a 10 dp left margin and 3 dp top and bottom
	 * margins; the value uses valueColor.
	 */
	public LinearLayout createRow(String bgName, String nameText,
			String iconName, String valueText, int valueColor) {
		LinearLayout row = new LinearLayout(activity);
		row.setBackgroundResource(ResourceUtils.getDrawableId(activity, bgName));
		row.setGravity(Gravity.CENTER_VERTICAL);

		if (iconName != null) {
			ImageView icon = new ImageView(activity);
			LinearLayout.LayoutParams lp = wrapParams();
			lp.setMargins(DensityUtil.dipToPx(activity, 10), DensityUtil.dipToPx(activity,
					3), 0, DensityUtil.dipToPx(activity, 3));
			icon.setLayoutParams(lp);
			icon.setImageResource(ResourceUtils.getDrawableId(activity, iconName));
			row.addView(icon);
		}

		TextView label = new TextView(activity);
		// Every row's label gets this same id, so an id lookup across several rows finds only one
		// of them.
		label.setId(Integer.valueOf("2386054").intValue());
		LinearLayout.LayoutParams labelParams = wrapParams();
		labelParams.setMargins(DensityUtil.dipToPx(activity, 10), DensityUtil.dipToPx(
				activity, 3), 0, DensityUtil.dipToPx(activity, 3));
		label.setLayoutParams(labelParams);
		label.setText(nameText);
		label.setTextSize(15f);
		label.setTextColor(ThemeColors.labelTextColor);

		TextView value = new TextView(activity);
		LinearLayout.LayoutParams valueParams = wrapParams();
		valueParams.setMargins(DensityUtil.dipToPx(activity, 10), DensityUtil.dipToPx(
				activity, 3), 0, DensityUtil.dipToPx(activity, 3));
		value.setLayoutParams(valueParams);
		value.setText(valueText);
		value.setTextSize(15f);
		value.setTextColor(valueColor);

		row.addView(label);
		row.addView(value);
		return row;
	}

	public View createRow(String bgName, String nameText, String iconName,
			String valueText) {
		return createRow(bgName, nameText, iconName, valueText, ThemeColors.labelTextColor);
	}

	// width: 0 = match parent, 1 = wrap content, otherwise a fixed width
	public EditText createEditText(String hint, int inputId, int width) {
		// Because 0 and 1 are taken as flags, a fixed width of 0 or 1 pixels cannot be requested;
		// any other value, such as 300, becomes a 300-pixel width through fixedWidthParams.
		EditText input = new EditText(activity);
		if (width == 0) {
			input.setLayoutParams(matchWidthParams());
		} else if (width == 1) {
			input.setLayoutParams(wrapParams());
		} else {
			input.setLayoutParams(fixedWidthParams(width));
		}
		// An inputId of -1 equals View.NO_ID, so the field then carries no id.
		input.setId(inputId);
		input.setHint(hint);
		input.setHintTextColor(ThemeColors.hintTextColor);
		input.setSingleLine(true);
		input.setTextSize(17.333334F);
		input.setTextColor(ThemeColors.inputTextColor);
		input.setBackgroundDrawable(new StateButtonDrawable(activity,
				"ump_edit_bg_normal", "ump_edit_bg_focus").getBackgroundDrawable());
		return input;
	}

	public EditText createEditText(String hint, int inputId) {
		return createEditText(hint, inputId, 0);
	}

	public EditText createEditText() {
		return createEditText("", -1);
	}

	/**
	 * The text must be at least 11 characters long, or setSpan throws IndexOutOfBoundsException.
	 * For a 15-character text, indexes 3 through 10 (8 characters) become clickable and call
	 * listener.
	 */
	public TextView createLinkText(String text, OnClickListener listener) {
		SpannableString str = new SpannableString(text);
		// characters 3 to 11 of the text act as the link
		str.setSpan(new LinkSpan(this, listener), 3, 11,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		TextView tv = new TextView(activity);
		LinearLayout.LayoutParams lp = wrapParams();
		tv.setPadding(DensityUtil.dipToPx(this.activity, 3),
				DensityUtil.dipToPx(this.activity, 3),
				DensityUtil.dipToPx(this.activity, 3),
				DensityUtil.dipToPx(this.activity, 3));
		tv.setLayoutParams(lp);
		tv.setText(str);
		tv.setTextSize(15f);
		tv.setLineSpacing(7f, 1f);
		tv.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		// Without LinkMovementMethod, taps on the TextView would not reach the LinkSpan's onClick.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		return tv;
	}

	public View createButton(int id, String text) {
		Button button = new Button(activity);
		LinearLayout.LayoutParams params = matchWidthParams();
		params.setMargins(0, DensityUtil.dipToPx(activity, 7), 0,
				DensityUtil.dipToPx(activity, 7));
		button.setLayoutParams(params);
		button.setBackgroundDrawable(new ButtonDrawables(activity)
				.getForwardButtonDrawable());
		button.setText(text);
		button.setTextColor(ThemeColors.buttonTextColor);
		button.setTextSize(16f);
		button.setId(id);
		return button;
	}

	/**
	 * Unlike createButton, this returns RelativeLayout params, uses no padding and always sets id
	 * 131074, so two secondary buttons in one tree share an id.
	 */
	public View createSecondaryButton(String text) {
		Button button = new Button(activity);
		button.setLayoutParams(matchWidthRelativeParams());
		button.setPadding(0, 0, 0, 0);
		button.setBackgroundDrawable(new ButtonDrawables(activity)
				.getSmsButtonDrawable());
		button.setText(text);
		button.setTextColor(Color.parseColor("#848584"));
		button.setTypeface(null, Typeface.BOLD);
		button.setTextSize(15f);
		button.setId(131074);
		return button;
	}

	/**
	 * Full-width image with 5 dp side margins; its background is the named drawable, so its height
	 * follows that drawable.
	 */
	protected View createDivider(String bgName) {
		ImageView divider = new ImageView(activity);
		LinearLayout.LayoutParams params = matchWidthParams();
		params.setMargins(DensityUtil.dipToPx(activity, 5), 0, DensityUtil.dipToPx(activity, 5), 0);
		divider.setLayoutParams(params);
		divider.setBackgroundResource(ResourceUtils.getDrawableId(activity,
				bgName));
		return divider;
	}

	public static RelativeLayout.LayoutParams matchWidthRelativeParams() {
		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	public static RelativeLayout.LayoutParams wrapRelativeParams() {
		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Width is in pixels, not dp; unlike the other helpers, this one is an instance method.
	 */
	public LinearLayout.LayoutParams fixedWidthParams(int width) {
		return new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * FILL_PARENT is the older name for MATCH_PARENT. These helpers return a new params object on
	 * each call, so callers may change margins or weight freely.
	 */
	public static LinearLayout.LayoutParams fillParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
	}

	public static LinearLayout.LayoutParams matchWidthParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	public static LinearLayout.LayoutParams wrapParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}
}
