/*
 * Runs a prepaid card top-up page. It reads the card types from stored preferences and the face
 * values from PayPluginManager, lets the user pick a type and a denomination, checks the typed
 * card number and password, and submits an AccountRequest through PayRequester. AppConfig.enabled
 * picks between two layouts: tabs with a denomination grid built from CardPayLayout, or the given
 * view with two rows that open item dialogs. Both layouts share the three index-aligned card-type
 * lists, denoList and the selected type, code, index and amount fields, and both end in the same
 * validation chain. Index 0 of each list is selected up front, so denoList and the type lists must
 * not be empty when content is shown.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.openid.OpenIdSTask;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.protocol.request.AccountRequest;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.TitledPageHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.host.PageNavigator;
import com.fentenix.pay.mobile.iapppaysecservice.adapter.PayOptionAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayRequester;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.CardPayLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.ListItemLayout;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CardNumberFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

import java.util.ArrayList;

/**
 * Page handler whose state lives entirely in the fields below. View listeners overwrite those
 * fields, so the request sent on pay uses whatever the last tab, grid cell or dialog pick stored.
 */
public final class CardPayHandler extends TitledPageHandler {
   /**
    * Card codes, kept index-aligned with cardTypeLabels and cardTypeNames. The same position in
    * all three lists comes from the same stored preference entry.
    */
   ArrayList cardCodes;
   /**
    * Labels shown on the tabs or in the type dialog. The position of a tapped label is the index
    * used to read the matching name and code.
    */
   ArrayList cardTypeLabels;
   /**
    * Card type names. The one at the selected index is sent as request.cardType.
    */
   ArrayList cardTypeNames;
   EditText       cardNumEdit;
   EditText       cardPwdEdit;
   /**
    * Number of stored type entries, parsed from the "gaoyang_cardnum" preference. A non-numeric
    * value makes Integer.parseInt throw NumberFormatException.
    */
   private int    cardCount;

   /**
    * Type name and code sent with the request. They are set from index 0 at setup and later by
    * selectCardType or the type dialog.
    */
   String         selectedCardType;
   String         selectedCardCode;
   private PayOptionAdapter denoAdapter;
   /**
    * Denomination strings whose last character is a unit suffix. The digits before it, times 100,
    * give selectedAmount; for example "50" plus the suffix gives 5000.
    */
   ArrayList/* <String> */  denoList;
   /**
    * Position of the highlighted denomination in both denoList and the grid. The grid click
    * handler skips un-highlighting when it is -1, and setCardHints clears the hints for -1.
    */
   int            selectedDenoIndex;
   /**
    * Amount in hundredths of the chosen denomination, sent as both faceValue and amount.
    */
   int            selectedAmount;
   TextView       payTip;
   /**
    * Net amount from the last showAmountInfo call. It is the value formatted into the tip.
    */
   private int    pointsAmount;
   TextView       szfDenoTip;
   /**
    * Grid of denomination cells. Each child has a "btn" view and a "text" label, and the listeners
    * recolor them directly by position.
    */
   private MyGridView denoGrid;
   private LinearLayout entryBar;
   /**
    * Holds one tab per card type, in list order, so selectCardType can address the tabs with the
    * same index as the lists.
    */
   private LinearLayout indexLayout;
   private View indexBar;
   private TextView warnText;

   /**
    * Only creates empty lists and zeroes the selections. Views are bound later in onContentReady,
    * so no view field can be used before then. Event 1601 is recorded on construction.
    */
   public CardPayHandler(final PageNavigator navigator, final String s, final View view) {
      super(navigator, s, view);
      this.cardCodes = new ArrayList/* <String> */();
      this.cardTypeLabels = new ArrayList/* <String> */();
      this.cardTypeNames = new ArrayList/* <String> */();
      this.denoList = new ArrayList/* <String> */();
      this.selectedDenoIndex = 0;
      this.selectedAmount = 0;
      this.pointsAmount = 0;
      EventManager.getInstance(this.page.activity2.activity).saveEvent(1601);
   }

   /**
    * Does nothing on resume. The selection state stays in the fields set by the listeners.
    */
   public final void onResume() {
   }

   @Override
   protected final void onContentReady(final View view) {
      // Sets state.index to the same code that the constructor records as an event.
      this.state.index = 1601;
      // The else branch hands all setup to initFallbackView. This branch parses preferences inline
      // rather than calling loadCardTypes.
      if (AppConfig.enabled) {
         // Card types as tabs, denominations as a grid
         this.indexBar = view.findViewById(ResUtils.getId("indexbar"));
         this.indexLayout = (LinearLayout) view.findViewById(ResUtils
                  .getId("index_ly"));
         this.entryBar = (LinearLayout) view.findViewById(ResUtils
                  .getId("entrybar"));
         this.denoList = PayPluginManager.getInstance(this.page.activity2.activity)
                  .getGaoyangDenominationsYuan();
         // With the default "0" no types are loaded. This branch still calls selectCardType(0)
         // below, so it needs at least one stored type.
         this.cardCount = Integer.parseInt(this.page.activity2.prefs.getString(
                  "gaoyang_cardnum", "0"));
         if (this.cardCount > 0) {
            // Keys run from "gaoyang_cardtype_1" to "gaoyang_cardtype_N", 1-based. Empty entries
            // are skipped, so the lists can end up shorter than cardCount.
            for (int i = 1; i <= this.cardCount; ++i) {
               final String cardTypeEntry = this.page.activity2.prefs.getString(
                        "gaoyang_cardtype_" + i, "");
               if (!TextUtils.isEmpty(cardTypeEntry)) {
                  // Entry format: name:code:label
                  final String[] split = cardTypeEntry.split(":");
                  // Each entry needs at least three colon-separated fields. The first three go
                  // into the three lists at the same index, so an entry "a:b:c" adds a, b and c.
                  final String typeName = split[0];
                  final String code = split[1];
                  final String label = split[2];
                  this.cardTypeNames.add(typeName);
                  this.cardCodes.add(code);
                  this.cardTypeLabels.add(label);
               }
            }
         }
         for (int i = 0; i < this.cardTypeLabels.size(); ++i) {
            final View itemView = ListItemLayout.createView(this.page.activity2.activity);
            final View item = itemView.findViewById(ResUtils.getId("item"));
            ((TextView) itemView.findViewById(ResUtils.getId("item_text")))
                     .setText((CharSequence) this.cardTypeLabels.get(i));
            // The tag holds the tab's list index, so the shared touch listener knows which type
            // was tapped.
            item.setTag(i);
            item.setOnTouchListener((View.OnTouchListener) new View.OnTouchListener() {
               public final boolean onTouch(final View view, final MotionEvent motionEvent) {
                  // Only action value 0 is handled, and it returns true to consume the event.
                  // Every other action returns false.
                  if (motionEvent.getAction() == 0) {
                     final int intValue = (Integer) view.getTag();
                     CardPayHandler.this.selectCardType(intValue);
                     CardPayHandler.this.showCardDenoLabel(intValue);
                     // Clears the colors of every grid cell before refreshing the adapter. The
                     // posted runnable then highlights cell 0 again.
                     CardPayHandler.this.resetDenoSelection();
                     CardPayHandler.this.denoAdapter.notifyDataSetChanged();
                     // The runnable is queued to run after this touch handling returns. It sets
                     // the index back to 0 and recolors grid child 0 as selected.
                     new Handler().post((Runnable) new Runnable() {
                        @Override
                        public final void run() {
                           CardPayHandler.this.selectedDenoIndex = 0;
                           CardPayHandler.this.resetDenoSelection();
                           final View child = CardPayHandler.this.denoGrid.getChildAt(0);
                           final View button = child.findViewById(ResUtils.getId("btn"));
                           final TextView textView = (TextView) child.findViewById(ResUtils.getId("text"));
                           button.setBackgroundColor(Color
                                    .parseColor("#fec10a"));
                           textView.setTextColor(Color.parseColor("#ffffff"));
                        }
                     });
                     // Switching type always returns to the first denomination. A first entry "10"
                     // plus the suffix gives selectedAmount 1000, then a refreshed tip and hints
                     // for index 0.
                     final String s = (String) CardPayHandler.this.denoList.get(0);
                     CardPayHandler.this.selectedAmount = Integer
                              .parseInt((String) s.subSequence(0, s.length() - 1)) * 100;
                     CardPayHandler.this.showAmountInfo(100 * Integer
                              .parseInt((String) s.subSequence(0, s.length() - 1)));
                     CardPayHandler.this.setCardHints(0);
                     return true;
                  }
                  return false;
               }
            });
            this.indexLayout.addView(itemView);
         }
         // Preselects the first tab, which also sets selectedCardType and selectedCardCode from
         // index 0.
         this.selectCardType(0);
         this.selectedDenoIndex = 0;
         // Clears entryBar so that the freshly built CardPayLayout is its only child.
         this.entryBar.removeAllViews();
         final View build = CardPayLayout.build(this.page.activity2.activity);
         this.entryBar.addView(build);
         final TextView textView = (TextView) build.findViewById(
                  ResUtils.getId("card_num")).findViewById(ResUtils.getId("tv"));
         final TextView textView2_pin = (TextView) build.findViewById(
                  ResUtils.getId("card_pwd")).findViewById(ResUtils.getId("tv"));
         textView.setText((CharSequence) ResUtils
                  .getText("pay_szf_card_input_label"));
         textView2_pin.setText((CharSequence) ResUtils
                  .getText("pay_szf_pwd_input_label"));
         this.payTip = (TextView) build.findViewById(ResUtils.getId("pay_tip"));
         
         this.denoGrid = (MyGridView) build.findViewById(ResUtils
                  .getId("deno_grid"));
         // The adapter gets the same denoList instance, so grid positions match the list indexes
         // the listeners read.
         this.denoAdapter = new PayOptionAdapter(this.page.activity2,
                  this.denoList);
         this.denoGrid.setAdapter(this.denoAdapter);
         // Highlight the first denomination once the grid has laid out its children
         new Handler().post((Runnable) new Runnable() {
            @Override
            public final void run() {
               final View child = CardPayHandler.this.denoGrid
                        .getChildAt(0);
               final View button = child.findViewById(ResUtils.getId("btn"));
               final TextView textView = (TextView) child.findViewById(ResUtils
                        .getId("text"));
               button.setBackgroundColor(Color.parseColor("#fec10a"));
               textView.setTextColor(Color.parseColor("#ffffff"));
            }
         });
         this.denoGrid.setOnItemClickListener((AdapterView.OnItemClickListener) new AdapterView.OnItemClickListener() {
            public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
               // Restores the previously highlighted cell by its stored index before coloring the
               // tapped one. Children are looked up by position, so a position is also a denoList
               // index.
               if (CardPayHandler.this.selectedDenoIndex != -1) {
                  final View child = CardPayHandler.this.denoGrid.getChildAt(CardPayHandler.this.selectedDenoIndex);
                  final View button = child.findViewById(ResUtils.getId("btn"));
                  final TextView textView = (TextView) child.findViewById(ResUtils
                           .getId("text"));
                  button.setBackgroundDrawable(BackgroundDrawables
                           .getDefaultBackground());
                  textView.setTextColor(Color.parseColor("#535353"));
               }
               final View selectedChild = CardPayHandler.this.denoGrid
                        .getChildAt(position);
               final View selectedButton = selectedChild.findViewById(ResUtils.getId("btn"));
               final TextView selectedText = (TextView) selectedChild.findViewById(ResUtils
                        .getId("text"));
               selectedButton.setBackgroundColor(Color.parseColor("#fec10a"));
               selectedText.setTextColor(Color.parseColor("#ffffff"));
               CardPayHandler.this.selectedDenoIndex = position;
               // Derives the amount the same way the tab handler does. For example, "20" plus the
               // suffix gives 2000, which then drives showAmountInfo and the hints for the new
               // index.
               final String s = (String) CardPayHandler.this.denoList
                        .get(CardPayHandler.this.selectedDenoIndex);
               CardPayHandler.this.selectedAmount = Integer
                        .parseInt((String) s.subSequence(0, s.length() - 1)) * 100;
               CardPayHandler.this.page.activity2.formatBalance(CardPayHandler.this.selectedAmount);
               CardPayHandler.this.showAmountInfo(100 * Integer
                        .parseInt((String) s.subSequence(0, s.length() - 1)));
               CardPayHandler.this.setCardHints(CardPayHandler.this.selectedDenoIndex);
            }
         });
         // The initial amount mirrors the tab handler: the first denomination, where "100" plus
         // the suffix gives 10000.
         final String firstDeno = (String) this.denoList.get(0);
         this.selectedAmount = Integer
                  .parseInt((String) firstDeno.subSequence(0, firstDeno.length() - 1)) * 100;
         this.showAmountInfo(100 * Integer.parseInt((String) firstDeno.subSequence(0,
                  firstDeno.length() - 1)));
         this.cardNumEdit = (EditText) build.findViewById(ResUtils
                  .getId("card_num")).findViewById(ResUtils.getId("et"));
         this.cardPwdEdit = (EditText) build.findViewById(ResUtils
                  .getId("card_pwd")).findViewById(ResUtils.getId("et"));
         // The formatter instances are not stored. The click handler reads both fields through the
         // static CardNumberFormatter.getCleanText.
         new CardNumberFormatter(this.cardNumEdit);
         new CardNumberFormatter(this.cardPwdEdit);
         // Limits both fields to 32 digits on a single line.
         setupInput(this.cardNumEdit);
         setupInput(this.cardPwdEdit);
         // Shows the hints for denomination 0 to match the preselected grid cell.
         this.setCardHints(0);
         this.szfDenoTip = (TextView) build.findViewById(ResUtils
                  .getId("szf_deno_tip"));
         this.showCardDenoLabel(0);
         /* warn text */
         this.warnText = (TextView) build.findViewById(ResUtils
                  .getId("warn"));
         // The prefix is marked up by FormatUtils.highlight and joined to the warning resource,
         // and the result is rendered as HTML.
         final String warning = FormatUtils.highlight("温馨提示: ") + ResUtils.getString("pay_card_warn");
         this.warnText.setText(Html.fromHtml(warning));
         // The button text is a resource template filled with the "pay_v_name" string.
         final Button button;
         (button = (Button) build.findViewById(ResUtils.getId("pay_btn")))
                  .setText(
                     ResourceLoader.getInstance(this.page.activity2.activity).getString(
                              "pay_charge_btn_text", ResUtils.getString("pay_v_name")));
         button.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public final void onClick(final View view) {
               // Event 1602 is recorded on every tap, before validation, so rejected attempts are
               // counted as well.
               EventManager.getInstance(CardPayHandler.this.page.activity2.activity).saveEvent(1602);
               ToolUtils2.hideSoftInput(CardPayHandler.this.page.activity2.activity);
               final String cardNumber = CardNumberFormatter.getCleanText(CardPayHandler.this.cardNumEdit);
               final String cardPassword = CardNumberFormatter.getCleanText(CardPayHandler.this.cardPwdEdit);
               // Checks run in order and the first failure shows a toast and stops: empty number,
               // empty password, number under 10 characters, password under 8. For example, a
               // 9-digit number with a valid password shows the 10-digit message.
               if (TextUtils.isEmpty((CharSequence) cardNumber)) {
                  Toast.makeText((Context) CardPayHandler.this.page.activity2.activity,
                           (CharSequence) ResourceLoader.getInstance(
                                    CardPayHandler.this.page.activity2.activity)
                                    .getString("pay_pleast_input_id"), 0)
                           .show();
               } else if (TextUtils.isEmpty((CharSequence) cardPassword)) {
                  Toast.makeText((Context) CardPayHandler.this.page.activity2.activity,
                           (CharSequence) ResourceLoader.getInstance(
                                    CardPayHandler.this.page.activity2.activity)
                                    .getString("pay_pleast_input_pwd"), 0)
                           .show();
               } else if (cardNumber.length() < 10) {
                  Toast.makeText(
                           CardPayHandler.this.page.activity2.activity,
                           ResourceLoader.getInstance(
                                    CardPayHandler.this.page.activity2.activity).getString(
                                    "pay_card_no_min_error", 10),
                           Toast.LENGTH_SHORT).show();
               } else if (cardPassword.length() < 8) {
                  Toast.makeText(
                           CardPayHandler.this.page.activity2.activity,
                           ResourceLoader.getInstance(
                                    CardPayHandler.this.page.activity2.activity).getString(
                                    "pay_card_pwd_min_error", 8),
                           Toast.LENGTH_SHORT).show();
               } else {
                  // Builds the request from the current selection. The number is sent as cleaned
                  // text, the password is DES-encrypted with the key from OpenIdManager, and
                  // faceValue and amount both take selectedAmount.
                  final AccountRequest request;
                  (request = new AccountRequest()).payType = 11;
                  request.cardNumber = cardNumber;
                  request.cardPassword = DesProxy.desEncrypt(cardPassword,
                           OpenIdManager.getInstance().getRANDOM_KEY());
                  request.cardType = CardPayHandler.this.selectedCardType;
                  request.cardCode = CardPayHandler.this.selectedCardCode;
                  request.faceValue = CardPayHandler.this.selectedAmount;
                  request.amount = CardPayHandler.this.selectedAmount;
                  request.userId = OpenIdSTask.userId;
                  // The result goes to a GameCardChargeListener, whose ProxyPayCallback hands back
                  // this handler's page as the navigator.
                  new PayRequester().payCard(CardPayHandler.this.page.activity2, request,
                           new GameCardChargeListener(new ProxyPayCallback() {
                              @Override
                              public final PageNavigator getPageNavigator() {
                                 return CardPayHandler.this.page;
                              }
                           }));
               }
            }
         });
      }
      else {
         // Card type and denomination chosen from dialogs
         this.initFallbackView(view);
      }
   }

   /**
    * Sets up the dialog layout on the given view. It binds labels and edit fields, fills the lists
    * through loadCardTypes, preselects index 0 of each list, and wires the two selector rows and
    * the pay button. Index 0 is read directly, so at least one type and one denomination must be
    * available.
    */
   private void initFallbackView(final View view) {
      this.warnText = (TextView) view.findViewById(ResUtils.getId("warn"));
      final String warning = FormatUtils.highlight("温馨提示: ") + ResUtils.getString("pay_card_warn");
      this.warnText.setText(Html.fromHtml(warning));
      final View cardTypeRow = view.findViewById(ResUtils.getId("card_type"));
      final View cardDenoRow = view.findViewById(ResUtils.getId("card_deno"));
      final TextView textView = (TextView) cardTypeRow.findViewById(ResUtils.getId("tv"));
      final TextView textView2 = (TextView) cardDenoRow.findViewById(ResUtils
               .getId("tv"));
      final TextView textView3 = (TextView) view.findViewById(ResUtils.getId("card_num")).findViewById(ResUtils.getId("tv"));
      final TextView textView4 = (TextView) view.findViewById(ResUtils.getId("card_pwd")).findViewById(ResUtils.getId("tv"));
      textView.setText((CharSequence) ResUtils.getText("pay_szf_card_style_label"));
      textView2.setText((CharSequence) ResUtils.getText("pay_szf_new_deno_label"));
      textView3.setText((CharSequence) ResUtils.getText("pay_szf_card_input_label"));
      textView4.setText((CharSequence) ResUtils.getText("pay_szf_pwd_input_label"));
      this.cardNumEdit = (EditText) view.findViewById(ResUtils.getId("card_num")).findViewById(ResUtils.getId("et"));
      this.cardPwdEdit = (EditText) view.findViewById(ResUtils.getId("card_pwd")).findViewById(ResUtils.getId("et"));
      new CardNumberFormatter(this.cardNumEdit);
      new CardNumberFormatter(this.cardPwdEdit);
      setupInput(this.cardNumEdit);
      setupInput(this.cardPwdEdit);
      // Must run before denoList.get(0) below and before the type label array is built.
      this.loadCardTypes();
      this.payTip = (TextView) view.findViewById(ResUtils.getId("pay_tip"));
      final String s = (String) this.denoList.get(0);
      this.selectedAmount = Integer.parseInt((String) s.subSequence(0, s.length() - 1)) * 100;
      this.showAmountInfo(100 * Integer.parseInt((String) s.subSequence(0, s.length() - 1)));
      // This path sets hints through setHintAmount with the amount in hundredths, which converts
      // back to whole units. For example, "3000" shows 30 plus the unit.
      this.setHintAmount(new StringBuilder().append(100 * Integer.parseInt((String) s.subSequence(0, s.length() - 1))).toString());
      final View cardTypeSpinner = view.findViewById(ResUtils.getId("card_type")).findViewById(ResUtils.getId("spr"));
      // Copies the labels once at setup, so the dialog shows the types loaded at that moment.
      final String[] cardTypeItems = new String[this.cardTypeLabels.size()];
      for (int i = 0; i < this.cardTypeLabels.size(); ++i) {
         cardTypeItems[i] = (String) this.cardTypeLabels.get(i);
      }
      cardTypeSpinner.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
         public final void onClick(final View view) {
            new AlertDialog.Builder((Context) CardPayHandler.this.page.activity2.activity)
                     .setItems(
                              (CharSequence[]) cardTypeItems,
                              (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                                 @Override
                                 public final void onClick(
                                          final DialogInterface dialogInterface,
                                          final int n) {
                                    // The dialog position indexes all three lists, keeping the
                                    // name, code and shown label in step.
                                    CardPayHandler.this.selectedCardType = (String) CardPayHandler.this.cardTypeNames
                                             .get(n);
                                    CardPayHandler.this.selectedCardCode = (String) CardPayHandler.this.cardCodes
                                             .get(n);
                                    ((TextView) cardTypeSpinner
                                             .findViewById(16908308))
                                             .setText((CharSequence) CardPayHandler.this.cardTypeLabels
                                                      .get(n));
                                 }
                              }).show();
         }
      });
      ((TextView) cardTypeSpinner.findViewById(16908308))
               .setText((CharSequence) this.cardTypeLabels.get(0));
      // Matches the stored selection to the label shown on the row before any dialog pick.
      this.selectedCardType = (String) this.cardTypeNames.get(0);
      this.selectedCardCode = (String) this.cardCodes.get(0);
      final View denoSpinner = view.findViewById(ResUtils.getId("card_deno")).findViewById(ResUtils.getId("spr"));
      // Copies the denominations in list order, so a dialog position is also a denoList index.
      final String[] denoItems = new String[this.denoList.size()];
      for (int j = 0; j < this.denoList.size(); ++j) {
         denoItems[j] = (String) this.denoList.get(j);
      }
      ((TextView) denoSpinner.findViewById(16908308))
               .setText((CharSequence) this.denoList.get(0));
      this.selectedDenoIndex = 0;
      denoSpinner
               .setOnClickListener((View.OnClickListener) new View.OnClickListener() {
                  public final void onClick(final View view) {
                     new AlertDialog.Builder((Context) CardPayHandler.this.page.activity2.activity)
                              .setItems(
                                       (CharSequence[]) denoItems,
                                       (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                                          @Override
                                          public final void onClick(
                                                   final DialogInterface dialogInterface,
                                                   final int selectedDenoIndex) {
                                             // Stores the picked index, then recomputes the
                                             // amount, tip and hints as the initial selection did.
                                             // The row then shows the raw denomination string,
                                             // suffix included.
                                             CardPayHandler.this.selectedDenoIndex = selectedDenoIndex;
                                             final String s = (String) CardPayHandler.this.denoList
                                                      .get(CardPayHandler.this.selectedDenoIndex);
                                             CardPayHandler.this.selectedAmount = Integer
                                                      .parseInt((String) s
                                                               .subSequence(
                                                                        0,
                                                                        s.length() - 1)) * 100;
                                             CardPayHandler.this.showAmountInfo(100 * Integer
                                                      .parseInt((String) s
                                                               .subSequence(
                                                                        0,
                                                                        s.length() - 1)));
                                             CardPayHandler.this.setHintAmount(new StringBuilder()
                                                      .append(
                                                               100 * Integer.parseInt((String) s.subSequence(0, s.length() - 1))).toString());
                                             ((TextView) denoSpinner.findViewById(16908308))
                                                      .setText((CharSequence) CardPayHandler.this.denoList
                                                               .get(selectedDenoIndex));
                                          }
                                       })
                              .show();
                  }
               });
      final Button button;
      (button = (Button) view.findViewById(ResUtils.getId("pay_btn"))).setText(
               ResourceLoader.getInstance(this.page.activity2.activity).getString(
                        "pay_charge_btn_text", ResUtils.getString("pay_v_name")));
      // The validation order and minimum lengths are the same as in the tab layout's pay handler.
      button.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
         public final void onClick(final View view) {
            EventManager.getInstance(CardPayHandler.this.page.activity2.activity).saveEvent(1602);
            ToolUtils2.hideSoftInput(CardPayHandler.this.page.activity2.activity);
            final String cardNumber = CardNumberFormatter.getCleanText(CardPayHandler.this.cardNumEdit);
            final String cardPassword = CardNumberFormatter.getCleanText(CardPayHandler.this.cardPwdEdit);
            if (TextUtils.isEmpty((CharSequence) cardNumber)) {
               Toast.makeText((Context) CardPayHandler.this.page.activity2.activity,
                        (CharSequence) ResourceLoader.getInstance(
                                 CardPayHandler.this.page.activity2.activity).getString(
                                 "pay_pleast_input_id"), Toast.LENGTH_SHORT)
                        .show();
            } else if (TextUtils.isEmpty((CharSequence) cardPassword)) {
               Toast.makeText((Context) CardPayHandler.this.page.activity2.activity,
                        (CharSequence) ResourceLoader.getInstance(
                                 CardPayHandler.this.page.activity2.activity).getString(
                                 "pay_pleast_input_pwd"), Toast.LENGTH_SHORT)
                        .show();
            } else if (cardNumber.length() < 10) {
               Toast.makeText(
                        CardPayHandler.this.page.activity2.activity,
                        ResourceLoader.getInstance(
                                 CardPayHandler.this.page.activity2.activity).getString(
                                 "pay_card_no_min_error", 10),
                        Toast.LENGTH_SHORT).show();
            } else if (cardPassword.length() < 8) {
               Toast.makeText(
                        CardPayHandler.this.page.activity2.activity,
                        ResourceLoader.getInstance(
                                 CardPayHandler.this.page.activity2.activity).getString(
                                 "pay_card_pwd_min_error", 8),
                        Toast.LENGTH_SHORT).show();
            } else {
               // The request is built the same way as in the tab layout.
               final AccountRequest request;
               (request = new AccountRequest()).payType = 11;
               request.cardNumber = cardNumber;
               request.cardPassword = DesProxy.desEncrypt(cardPassword,
                        OpenIdManager.getInstance().getRANDOM_KEY());
               request.cardType = CardPayHandler.this.selectedCardType;
               request.cardCode = CardPayHandler.this.selectedCardCode;
               request.faceValue = CardPayHandler.this.selectedAmount;
               request.amount = CardPayHandler.this.selectedAmount;
               request.userId = OpenIdSTask.userId;
               // This path reports the result to DiankaChargeCallback instead of
               // GameCardChargeListener.
               new PayRequester().payCard(CardPayHandler.this.page.activity2, request,
                        new DiankaChargeCallback(new ProxyPayCallback() {
                           @Override
                           public final PageNavigator getPageNavigator() {
                              return CardPayHandler.this.page;
                           }
                        }));
            }
         }
      });
   }

   /**
    * Turns a hundredths string back into whole units with integer division, dropping any
    * remainder, then appends the unit. For example, "3050" gives 30. The text fills both the
    * number and password hint templates.
    */
   private void setHintAmount(String s) {
      final String yuanText = String.valueOf(Integer.parseInt(s) / 100) + "元";
      s = ResourceLoader.getInstance(this.page.activity2.activity).getString(
               "pay_please_input_cardno", yuanText);
      final String pwdHint = ResourceLoader.getInstance(this.page.activity2.activity)
               .getString("pay_please_input_cardpwd", yuanText);
      this.cardNumEdit.setHint((CharSequence) s);
      this.cardPwdEdit.setHint((CharSequence) pwdHint);
   }

   /**
    * Loads denoList from PayPluginManager and appends the stored types to the three lists. The
    * lists are never cleared here, so a second call would add every type again.
    */
   private void loadCardTypes() {
      this.denoList = PayPluginManager.getInstance(this.page.activity2.activity)
               .getGaoyangDenominationsYuan();
      this.cardCount = Integer.parseInt(this.page.activity2.prefs.getString(
               "gaoyang_cardnum", "0"));
      if (this.cardCount > 0) {
         for (int i = 1; i <= this.cardCount; ++i) {
            final String cardTypeEntry = this.page.activity2.prefs.getString(
                     "gaoyang_cardtype_" + i, "");
            if (!TextUtils.isEmpty(cardTypeEntry)) {
               final String[] split = cardTypeEntry.split(":");
               final String typeName = split[0];
               final String code = split[1];
               final String label = split[2];
               this.cardTypeNames.add(typeName);
               this.cardCodes.add(code);
               this.cardTypeLabels.add(label);
            }
         }
      }
   }

   /**
    * Computes the net amount and the fee from the amount and UserChargeHelper.selectedAmount. It
    * builds an HTML tip with the formatted net amount and the unit name. When
    * UserChargeHelper.selectedAmount is 0 or less, only that net part is shown.
    */
   private void showAmountInfo(final int amount) {
      this.pointsAmount = UserChargeHelper
               .netAmount(amount, UserChargeHelper.selectedAmount);
      final int feeAmount = UserChargeHelper.percentAmount(amount,
               UserChargeHelper.selectedAmount);
      final String amountText = this.page.activity2
               .formatBalance(this.pointsAmount);
      String tip = String.valueOf(ResourceLoader.getInstance(this.page.activity2.activity)
               .getString("pay_back_aibeibi_text"))
               + "<Font color=\"#ff6600\">"
               + amountText
               + "</Font>"
               + this.page.activity2.getUnitName();
      if (UserChargeHelper.selectedAmount > 0.0f) {
         final StringBuilder sb = new StringBuilder(String.valueOf(tip)).append(",");
         final ResourceLoader instance = ResourceLoader.getInstance(this.page.activity2.activity);
         final StringBuffer feeText = new StringBuffer("<Font color=\"#ff6600\">");
         // The fee is formatted by FormatUtils.formatAmount with an empty second argument and
         // wrapped in the same font tag as the net amount.
         feeText.append(FormatUtils.formatAmount(feeAmount, ""));
         feeText.append("</Font>");
         tip = sb.append(instance.getString("fee_rate_4_charge", feeText.toString())).toString();
      }
      this.payTip.setText(Html.fromHtml(tip));
   }

   /**
    * An index of -1 clears both hints. Otherwise the raw denomination string, suffix included,
    * fills the hint templates; setHintAmount instead formats a hundredths value.
    */
   private void setCardHints(final int n) {
      if (n == -1) {
         this.cardNumEdit.setHint((CharSequence) "");
         this.cardPwdEdit.setHint((CharSequence) "");
         return;
      }
      final String deno = (String) this.denoList.get(n);
      final String numHint = ResourceLoader.getInstance(this.page.activity2.activity)
               .getString("pay_please_input_cardno", deno);
      final String pwdHint = ResourceLoader.getInstance(this.page.activity2.activity)
               .getString("pay_please_input_cardpwd", deno);
      this.cardNumEdit.setHint((CharSequence) numHint);
      this.cardPwdEdit.setHint((CharSequence) pwdHint);
   }

   /**
    * Resets every tab to the unselected colors, then colors tab n. It also copies the type name
    * and code at n, so n must be a valid index both in indexLayout and in the lists.
    */
   private void selectCardType(final int n) {
      for (int i = 0; i < this.indexLayout.getChildCount(); ++i) {
         final View child = this.indexLayout.getChildAt(i);
         final View item = child.findViewById(ResUtils.getId("item"));
         final TextView textView = (TextView) child.findViewById(ResUtils
                  .getId("item_text"));
         item.setBackgroundColor(Color.parseColor("#00000000"));
         textView.setTextColor(Color.parseColor("#666666"));
      }
      final View selectedChild = this.indexLayout.getChildAt(n);
      final View selectedItem = selectedChild.findViewById(ResUtils.getId("item"));
      final TextView selectedText = (TextView) selectedChild.findViewById(ResUtils
               .getId("item_text"));
      selectedItem.setBackgroundColor(Color.parseColor("#3399ff"));
      selectedText.setTextColor(Color.parseColor("#ffffff"));
      this.selectedCardType = (String) this.cardTypeNames.get(n);
      this.selectedCardCode = (String) this.cardCodes.get(n);
   }

   /**
    * Restores the default background and text color on every grid child. It does not change
    * selectedDenoIndex.
    */
   private void resetDenoSelection() {
      for (int i = 0; i < this.denoGrid.getChildCount(); ++i) {
         final View child = this.denoGrid.getChildAt(i);
         child.findViewById(ResUtils.getId("btn"))
                  .setBackgroundDrawable(
                           BackgroundDrawables.getDefaultBackground());
         ((TextView) child.findViewById(ResUtils.getId("text")))
                  .setTextColor(Color.parseColor("#535353"));
      }
   }

   /**
    * Fills the denomination label template with the highlighted type label at index n and renders
    * it as HTML.
    */
   private void showCardDenoLabel(final int n) {
      final String highlight = FormatUtils
               .highlight((String) this.cardTypeLabels.get(n));
      final String label = ResourceLoader.getInstance(this.page.activity2.activity)
               .getString("pay_card_deno_label", highlight);
      this.szfDenoTip.setText(Html.fromHtml(label));
   }

   /**
    * Replaces the field's filters with a 32-character limit, keeps it to one line, and installs a
    * NumberKeyListener that accepts only the digits 0 to 9.
    */
   private static void setupInput(final EditText editText) {
      editText
               .setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
      editText.setSingleLine(true);
      editText.setKeyListener(new NumberKeyListener() {
         protected final char[] getAcceptedChars() {
            return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                     '9' };
         }

         @Override
         public final int getInputType() {
            // This is the input type value the listener reports to the keyboard.
            return 3;
         }
      });
   }
}
