/*
 * Builds a payment page that shows either a card-number input form or a list of saved cards, a
 * confirm button, and up to three optional entry buttons. Each button that contacts the server
 * sets `step`, blocks back navigation, shows a loading dialog and calls `requester`. `onResponse`
 * then uses `step` to decide how to parse the reply, navigate or report an error, and resets
 * `step` to 0 on its normal paths. A hint popup is shown from `onLayout`. When the view is
 * detached, `needShowAgain` records whether the popup was open so the next layout can show it
 * again.
 */
package com.unionpay.mobile.android.nocard.page;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.Dimens;
import com.unionpay.mobile.android.input.PanInputView;
import com.unionpay.mobile.android.lang.StringTable;
import com.unionpay.mobile.android.nocard.page.views.CardListView;
import com.unionpay.mobile.android.nocard.utils.ResponseParser;
import com.unionpay.mobile.android.popup.HintPopup;
import com.unionpay.mobile.android.utils.JsonUtil;
import com.unionpay.mobile.android.utils.LogUtil;
import com.unionpay.mobile.android.views.IconButton;
import com.unionpay.mobile.android.views.LinkView;
import com.unionpay.mobile.android.widgets.TitleBar;

import org.json.JSONObject;

/**
 * Passes itself as the listener to the `PanInputView` and `CardListView` it creates in
 * `refreshContent`.
 */
public final class NoCardPage
	extends
		BasePage
	implements
		PanInputView.PanInputListener,
		CardListView.CardListListener
{
	// 当前请求步骤
	private int step = 0;
	/**
	 * Holds the index last passed to `selectCard`, or -1 for none; `onResponse` step 3 reads it to
	 * remove the deleted card from the list.
	 */
	private int selectedIndex = -1;
	private Button confirmButton = null;
	private PanInputView panInput = null;
	CardListView cardList = null;
	// 气泡提示框
	private HintPopup hintPopup = null;
	/**
	 * Set when the popup was open at detach, so the next `onLayout` re-shows it even though
	 * `changed` is false.
	 */
	private boolean needShowAgain = false;

	public NoCardPage(Context context)
	{
		super(context);

		pageType = 2;
		setBackgroundColor(0xFFFEFBFA);

		initTitle(model.pageTitle);
	}

	@Override
	protected final void addTitleView()
	{
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The title bar spans the full width and is centred in `rootLayout`.
		TitleBar tb = new TitleBar(context, model.titleBarText);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		rootLayout.addView(tb, lp);
	}

	@Override
	protected final void refreshContent()
	{
		// Rebuilds all content on each call, so `onResponse` can call this again after a deletion
		// empties the card list without stacking duplicate views.
		contentLayout.removeAllViews();

		RelativeLayout.LayoutParams lp;
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = lp.rightMargin = Dimens.contentMargin;

		LinearLayout ll = null;
		TextView tv = null;

		// 有pan输入框时，展示pan输入界面
		if (hasPanInput())
		{
			// After the bind-cards entry sets `returnToNoCard`, the pan form is built without the
			// extra entry buttons.
			boolean showTip = model.returnToNoCard;
			ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setBackgroundColor(Color.WHITE);

			if (model.panInputConfig != null)
			{
				panInput = new PanInputView(context, model.panInputConfig, this);
				panInput.load();
				ll.addView(panInput);
			}

			if (model.tipsUrl != null && model.tipsUrl.length() > 0)
			{
				LinkView tipsLabel = LinkView.create(context, null);
				tipsLabel.setLabel(StringTable.current.tipsLinkText);
				tipsLabel.setOnClickListener(new OnClickListener()
				{
					public final void onClick(View v)
					{
						// Closes the soft keyboard before the web page opens over this one.
						if (panInput != null)
						{
							panInput.hideKeyboard();
						}
						openWebPage(StringTable.current.tipsPageTitle, model.tipsUrl);
					}
				});

				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Dimens.itemMargin;
				llp.topMargin = Dimens.itemMargin;
				ll.addView(tipsLabel, llp);
			}

			confirmButton = createConfirmButton();
			// Stays disabled until the input reports itself complete; `setConfirmEnabled` changes
			// it afterwards.
			confirmButton.setEnabled(panInput == null || panInput.isComplete());
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, Dimens.buttonHeight);
			llp.topMargin = Dimens.itemMargin;
			ll.addView(confirmButton, llp);

			if (!showTip)
			{
				addTipViews(ll);
			}
		}
		// 否则展示卡列表界面
		else
		{
			ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setBackgroundColor(Color.WHITE);

			tv = new TextView(context);
			tv.setText(StringTable.current.noCardTitle);
			tv.setTextSize(17);
			tv.setTextColor(0xFF158A98);
			tv.getPaint().setFakeBoldText(true);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.topMargin = Dimens.titleMargin;
			llp.leftMargin = Dimens.itemMargin;
			ll.addView(tv, llp);

			tv = new TextView(context);
			tv.setText(StringTable.current.noCardHint);
			tv.setTextSize(14);
			tv.setTextColor(0xFF999999);
			ll.addView(tv, llp);

			cardList = new CardListView(context, model, this);
			LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llp1.topMargin = Dimens.itemMargin;
			ll.addView(cardList, llp1);

			confirmButton = createConfirmButton();
			LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, Dimens.buttonHeight);
			llp2.topMargin = Dimens.itemMargin;
			ll.addView(confirmButton, llp2);

			addTipViews(ll);
		}

		// Replaces the white background set in either branch with the page colour.
		ll.setBackgroundColor(0xFFFEFBFA);
		contentLayout.addView(ll, lp);

		// 无卡可用时隐藏确认按钮
		if (panInput == null && (model.cards == null || model.cards.size() <= 0))
		{
			// Hidden when there is neither a pan input nor any saved card; the click handler also
			// returns early in that case.
			confirmButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);

		// The popup appears only when the model carries non-empty hint text.
		String hintText = model.hintText;
		if (hintText != null && hintText.length() > 0)
		{
			LogUtil.debug("uppay", "[ changed, mNeedShowAgain]  = [" + changed
					+ "," + needShowAgain + "]");

			// Shows on a real layout change or after a detach closed it, but never while the page
			// was reached through the bind-cards entry.
			if ((changed || needShowAgain) && !model.returnToNoCard)
			{
				// Cleared here so later layout passes do not reopen the popup.
				needShowAgain = false;

				if (hintPopup == null)
				{
					// Created once and reused; `show` is given the current text each time.
					hintPopup = new HintPopup(context, hintText);
				}

				if (!hintPopup.isShowing())
				{
					hintPopup.show(rootLayout, hintText);
				}
			}
		}
	}

	/**
	 * Appends a caption when any of the three entry labels is non-empty. It then adds one
	 * `IconButton` for each entry whose object exists and whose label is non-empty.
	 */
	private void addTipViews(LinearLayout ll)
	{
		TextView tv = null;
		String bindCardsText = JsonUtil.getString(model.bindCardsEntry, "label");
		String bindPhoneText = JsonUtil.getString(model.bindPhoneEntry, "label");
		String otherCardText = JsonUtil.getString(model.otherCardEntry, "label");
		if ((bindCardsText != null && bindCardsText.length() > 0)
				|| (bindPhoneText != null && bindPhoneText.length() > 0)
				|| (otherCardText != null && otherCardText.length() > 0))
		{
			tv = new TextView(context);
			// Uses `noCardTitle` when there is no pan input and no saved card, and `otherWaysHint`
			// otherwise.
			tv.setText(panInput == null
					&& (model.cards == null || model.cards.size() <= 0) ? StringTable.current.noCardTitle
					: StringTable.current.otherWaysHint);
			tv.setTextSize(14);
			tv.setTextColor(0xFF999999);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.topMargin = Dimens.itemMargin;
			llp.leftMargin = Dimens.itemMargin;
			ll.addView(tv, llp);
		}

		// The same two drawables are shared by every entry button built below.
		Drawable drawBig = imageLoader
				.getDrawable(1013);
		Drawable drawSmall = imageLoader
				.getDrawable(1002);

		if (model.bindCardsEntry != null && bindCardsText != null && bindCardsText.length() > 0)
		{
			// The bind-cards button is added only when saved cards exist.
			if (model.cards != null && model.cards.size() > 0)
			{
				IconButton bindCards = IconButton.create(context, drawBig,
						drawSmall);
				bindCards.setLabel(bindCardsText);
				bindCards.setOnClickListener(new OnClickListener()
				{
					public final void onClick(View v)
					{
						// Setting this flag makes `onBackPressed` return directly instead of
						// asking to exit. It also makes the pan form skip these entry buttons.
						model.returnToNoCard = true;
						navigate(2);
					}
				});
				bindCards.setLabelSize(20);
				LinearLayout.LayoutParams balpIcon = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				balpIcon.topMargin = Dimens.itemMargin;
				ll.addView(bindCards, balpIcon);
			}
		}

		if (model.bindPhoneEntry != null && bindPhoneText != null && bindPhoneText.length() > 0)
		{
			IconButton bindPhone = IconButton.create(context, drawBig,
					drawSmall);
			bindPhone.setLabel(bindPhoneText);
			bindPhone.setLabelSize(20);
			bindPhone.setOnClickListener(new OnClickListener()
			{
				public final void onClick(View v)
				{
					// With a user id the user is checked first (step 4); without one, login rules
					// are fetched (step 1).
					if (model.userId != null && model.userId.length() > 0)
					{
						// 有用户标识时先校验用户
						step = 4;
						backEnabled = false;
						dialog.showLoading(StringTable.current.loadingText);
						// Builds a JSON fragment without braces, for example user id abc gives
						// "user_id":"abc".
						String reqData = String.format("\"user_id\":\"%s\"",
								model.userId);
						requester.checkUser(reqData);
					}
					else
					{
						// 否则获取登录规则
						step = 1;
						backEnabled = false;
						dialog.showLoading(StringTable.current.loadingText);
						requester.getLoginRules();
					}
				}
			});
			LinearLayout.LayoutParams balpIcon = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			balpIcon.topMargin = Dimens.itemMargin;
			ll.addView(bindPhone, balpIcon);
		}

		if (model.otherCardEntry != null && otherCardText != null && otherCardText.length() > 0)
		{
			IconButton crossBank = IconButton.create(context, drawBig,
					drawSmall);
			crossBank.setLabel(otherCardText);
			crossBank.setLabelSize(20);
			crossBank.setOnClickListener(new OnClickListener()
			{
				public final void onClick(View v)
				{
					navigate(15);
				}
			});
			LinearLayout.LayoutParams balp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			balp.topMargin = Dimens.itemMargin;
			ll.addView(crossBank, balp);
		}
	}

	/**
	 * Creates the white-text confirm button labelled from `confirmEntry`. Its click handler builds
	 * request data from either the pan input or the selected card.
	 */
	private Button createConfirmButton()
	{
		Button confirmButton = new Button(context);
		confirmButton.setText(JsonUtil.getString(
				model.confirmEntry, "label"));
		confirmButton.setTextSize(22);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setShadowLayer(1, 0, -2, 0x66000000);

		confirmButton.setBackgroundDrawable(imageLoader
				.getDrawable(2009));

		confirmButton.setOnClickListener(new OnClickListener()
		{
			public final void onClick(View v)
			{
				// Nothing can be paid with, so the click does nothing.
				if (panInput == null && (model.cards == null || model.cards.size() <= 0))// 不能够继续支付
				{
					return;
				}
				String data = null;
				if (hasPanInput())
				{
					PanInputView.PanResult panResult = panInput.getResult();
					// On an invalid result, `panResult.data` is passed to `showErrorMessage` and
					// no request is sent.
					if (panResult.isValid())
					{
						backEnabled = false;
						step = 2;
						// Stores the entered pan before the request so later pages can read it
						// from the model.
						model.pan = panInput.getValue("pan");
						dialog.showLoading(StringTable.current.loadingText);

						// `payCardType` is "0" when pan data is sent and "1" when token data is
						// sent.
						model.payCardType = "0";
						data = RequestData.buildPanData(model.payCardType, panResult.data,
								"1", "1");
					}
					else
					{
						showErrorMessage(panResult.data);
						return;
					}
				}
				else
				{
					backEnabled = false;
					step = 2;
					dialog.showLoading(StringTable.current.loadingText);

					// The card is chosen by `model.selectedCardIndex`, not `selectedIndex`. A type
					// 0 card sends its token; any other type sends its pan wrapped as a fragment,
					// for example pan 6222 gives "pan":"6222".
					if (model.cards.get(model.selectedCardIndex).getType() == 0)
					{
						String token = model.cards.get(model.selectedCardIndex)
								.getToken();
						model.payCardType = "1";
						data = RequestData.buildTokenData(model.payCardType, token,
								"1", "1");
					}
					else
					{
						String pan = model.cards.get(model.selectedCardIndex)
								.getPan();
						pan = "\"pan\":\"" + pan + "\"";
						model.payCardType = "0";
						data = RequestData.buildPanData(model.payCardType, pan,
								"2", "1");
					}
				}

				// The action comes from `confirmEntry`; the reply reaches `onResponse` with `step`
				// 2.
				requester.sendRequest(
						RequestData.getAction(model.confirmEntry), data);
			}
		});

		return confirmButton;
	}

	/**
	 * An index of -1 only clears the selection. A type 0 card starts a delete request (step 3);
	 * any other type just refreshes the list.
	 */
	public final void selectCard(int index)
	{
		selectedIndex = index;
		if (selectedIndex == -1)
		{
			return;
		}

		int type = model.cards.get(index).getType();
		if (type == 0)
		{
			step = 3;
			backEnabled = false;
			dialog.showLoading(StringTable.current.loadingText);
			requester.deleteCard(model.cards
					.get(index).getToken());
		}
		else if(cardList != null)
		{
			cardList.refresh();
		}
	}

	@Override
	public final void onBackPressed()
	{
		// Back from the bind-cards flow goes to the previous page and clears the flag, skipping
		// the exit dialog.
		if (model.returnToNoCard)
		{
			super.onBackPressed();
			model.returnToNoCard = false;
			return;
		}
		OnClickListener ok_listener = new OnClickListener()
		{
			public final void onClick(View v)
			{
				// Both dialog buttons clear pending state; only confirm marks the result as
				// cancelled and closes.
				clearPending();
				model.payResult.status = "cancel";
				finish();
			}
		};
		OnClickListener cancel_listener = new OnClickListener()
		{
			public final void onClick(View v)
			{
				clearPending();
			}
		};
		dialog.setListeners(ok_listener, cancel_listener);
		dialog.showAlert(StringTable.current.exitTitle,
				StringTable.current.exitMessage,
				StringTable.current.exitConfirm,
				StringTable.current.exitCancel);
	}

	public final void onResponse(JSONObject rsp)
	{
		// The loading dialog shown by every request path is closed before the reply is handled.
		dialog.dismiss();

		switch (step)
		{
		case 1:
			model.loginRules = JsonUtil.getJsonArray(rsp, "login_rules");
			model.registerUrl = JsonUtil.optString(rsp, "register_url");
			// A missing or empty rules array is reported through `handleError(2)` instead of
			// navigating.
			if (model.loginRules == null || model.loginRules.length() <= 0)
			{
				handleError(2);
			}
			else
			{
				navigate(12);
			}
			step = 0;

			break;
		case 2:
			// A return of 0 means success. A mobile rule then takes precedence over an id rule,
			// and when neither is present the page stays put.
			int errStep = ResponseParser.parsePanRules(model, rsp, false);
			if (errStep != 0)
			{
				handleError(errStep);
			}
			else if (model.mobileRule != null && model.mobileRule.length() > 0)
			{
				navigate(6);
			}
			else if (model.idRule != null && model.idRule.length() > 0)
			{
				navigate(5);
			}

			step = 0;
			break;
		case 3:
			// When the deletion leaves no cards, the selection is reset and the page is rebuilt,
			// which hides the confirm button and changes the caption.
			cardList.removeCard(selectedIndex);

			if (model.cards == null || model.cards.size() <= 0)
			{
				model.selectedCardIndex = -1;
				refreshContent();
			}
			step = 0;
			break;

		case 4: // 用户标识校验回调
			// A non-zero value is passed to `handleError` and the method returns without
			// navigating.
			int value = ResponseParser.parseUserInfo(model, rsp);
			if (value != 0)
			{
				handleError(value);
				return;
			}
			navigate(13);
			step = 0;
			break;
		}
	}

	public final void onPanInputResult(PanInputView.PanResult panResult)
	{

	}

	public final void setConfirmEnabled(boolean enabled)
	{
		if (confirmButton != null && confirmButton != null)
		{
			confirmButton.setEnabled(enabled);
		}
	}

	public final void onPanInputText(String pan)
	{
	}

	@Override
	protected final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Clears focus from the input so it does not keep focus after the page leaves the window.
		if (panInput != null)
		{
			panInput.clearFocus();
		}
		if (hintPopup != null)
		{
			if (hintPopup.isShowing())
			{
				// Remembers that the popup was open so `onLayout` shows it again when the page
				// returns.
				needShowAgain = true;
			}
			hintPopup.dismiss();
		}
	}
}
