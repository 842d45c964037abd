/*
 * Builds a bank selection page with up to two tabs, each a title plus a bank list, shown through
 * one shared ListView. fillContent makes a title layout and a list for each tab whose items
 * NamedItemGroup.findItems returns. It records each title and adapter pair as an AdapterSlot
 * tagged "0" or "1", and adds only one ListView to the page. A TitleClickListener on each title
 * later swaps the tapped tab's adapter into that ListView and restyles the titles through
 * setPartButtonFocals and setPartButtonNormal. The first tab's adapter comes from setAdapter, so
 * it must be set before the page is built.
 */
package com.dallanex.quickpay;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallanex.quickpay.util.DensityUtil;
import com.dallanex.quickpay.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BankCardPage extends BaseCardPage {

    private static final String TAG = null;
    private ArrayList cards;

    DallanexActivity dallanexActivity;
    private CardListAdapter adapter;
    public NamedItemGroup selectedCard;

    /**
     * Slot of the tab last tapped; only TitleClickListener sets it, so it stays null until the
     * first tap.
     */
    AdapterSlot currentSlot;

    /**
     * Tag of the tab currently shown, "0" or "1"; it stays empty if neither tab is built.
     */
    String currentCardType = "";
    /**
     * One AdapterSlot per built tab, in the order createListView runs; TitleClickListener walks it
     * on every title tap.
     */
    List slots = new ArrayList();
    /**
     * The single ListView placed on the page; the other tab's list only supplies its adapter
     * through its slot.
     */
    ListView listView = null;

    public BankCardPage(DallanexActivity dallanexActivity) {
        super(dallanexActivity, "gh");
        this.dallanexActivity = dallanexActivity;
        this.cards = dallanexActivity.orderInfo.getBankList();
        // Preselects the first bank-list entry, so the order info must hold at least one entry or
        // get(0) throws.
        this.selectedCard = (NamedItemGroup) dallanexActivity.orderInfo.getBankList().get(0);
    }

    /**
     * Splits the cards into those whose bin bank id appears in a fixed id list (second argument)
     * and the rest (third). Both outputs are cleared first, and a null input leaves them
     * untouched.
     */
    private static void partitionCards(ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3) {
        if (arrayList == null) {
            return;
        }
        arrayList2.clear();
        arrayList3.clear();
        arrayList2.clear();
        arrayList3.clear();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            BankBean bankBean = (BankBean) it.next();
            // The test is a substring match of the lowercased id against the whole comma-separated
            // text, so the case of the stored id does not matter.
            if ("b001,b002,b003,b004,b005,b006,b007,b008,b009,b010,b011,b012,b014,b015".contains(bankBean.getBinBankId().toLowerCase())) {
                arrayList2.add(bankBean);
            } else {
                arrayList3.add(bankBean);
            }
        }
    }

    /**
     * Builds an adapter from the split lists: matched ids become the top icon rows and the rest
     * become the sorted entry rows, as laid out by CardListAdapter.buildItems.
     */
    public static CardListAdapter createAdapter(ArrayList arrayList, Context context) {
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        partitionCards(arrayList, arrayList2, arrayList3);
        return new CardListAdapter(context, arrayList2, arrayList3);
    }

    /**
     * Applies only to the displayed ListView, which is null until fillContent runs, so call this
     * after the page is built.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.listView.setOnItemClickListener(onItemClickListener);
    }

    public String getCurrentCardType() {
        return this.currentCardType;
    }

    /**
     * Tab "0" appears when items are found under "1" and uses the adapter from setAdapter; tab "1"
     * appears when items are found under "0" and uses a freshly built adapter. Whichever tab is
     * built first is highlighted and shown, and the tab row goes above the list.
     */
    @Override // com.dallanex.quickpay.BaseCardPage
    protected final void fillContent(LinearLayout linearLayout) {
        LinearLayout linearLayout2 = new LinearLayout(this.dallanexActivity);
        linearLayout2.setLayoutParams(createWrapWidthParams());
        linearLayout2.setOrientation(0);
        // The found items only decide whether this tab appears; its rows come from this.adapter.
        ArrayList creditCards = NamedItemGroup.findItems(this.dallanexActivity.orderInfo.getBankList(), "1");
        if (creditCards != null) {
            LinearLayout createTitleLayout = createTitleLayout("信用卡");
            createTitleLayout.setOnClickListener(getTitleViewListener());
            linearLayout2.addView(createTitleLayout);
            this.listView = createListView(this.adapter, createTitleLayout, 0);
            this.currentCardType = "0";
            setPartButtonFocals(createTitleLayout);
        }
        ArrayList debitCards = NamedItemGroup.findItems(this.dallanexActivity.orderInfo.getBankList(), "0");
        if (debitCards != null) {
            LinearLayout createTitleLayout2 = createTitleLayout("借记卡");
            createTitleLayout2.setOnClickListener(getTitleViewListener());
            // This list goes on the page only when the first tab is absent; otherwise only its
            // adapter is used, reached through its slot when the title is tapped.
            ListView createListView = createListView(createAdapter(debitCards, this.dallanexActivity), createTitleLayout2, 1);
            if (creditCards == null) {
                setPartButtonFocals(createTitleLayout2);
                this.listView = createListView;
                this.currentCardType = "1";
            }
            linearLayout2.addView(createTitleLayout2);
        }
        linearLayout.addView(linearLayout2);
        // Match params let the list take the rest of the column below the tab row.
        linearLayout.addView(this.listView, createMatchParams());
    }

    /**
     * Makes a list for one tab and records its adapter with the title view in slots, tagging the
     * title with i as text so TitleClickListener can match it. Each call adds one slot.
     */
    private ListView createListView(CardListAdapter cardListAdapter, LinearLayout linearLayout, int i) {
        ListView listView = new ListView(this.dallanexActivity);
        listView.setAdapter(cardListAdapter);
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        listView.setOnItemClickListener(new CardItemClickListener(this, cardListAdapter));
        AdapterSlot adapterSlot = new AdapterSlot();
        adapterSlot.setAdapter(cardListAdapter);
        adapterSlot.setView(linearLayout);
        adapterSlot.getView().setTag(String.valueOf(i));
        this.slots.add(adapterSlot);
        return listView;
    }

    /**
     * Supplies the first tab's adapter; fillContent reads it, so it must be called before getView.
     */
    public void setAdapter(CardListAdapter cardListAdapter) {
        this.adapter = cardListAdapter;
    }

    /**
     * Builds a tab title: a vertical layout holding the label (id 7902290) and an underline image
     * (id 7902291), which the highlight methods find by these ids. Weight 1 splits the tab row
     * equally among the titles.
     */
    private LinearLayout createTitleLayout(String str) {
        LinearLayout linearLayout = new LinearLayout(this.dallanexActivity);
        LinearLayout.LayoutParams createWrapParams = createWrapParams();
        createWrapParams.weight = 1.0f;
        linearLayout.setLayoutParams(createWrapParams);
        linearLayout.setOrientation(1);
        TextView textView = new TextView(this.dallanexActivity);
        LinearLayout.LayoutParams createWrapParams2 = createWrapParams();
        int dipToPx = DensityUtil.dipToPx(this.dallanexActivity, 5.0f);
        createWrapParams2.setMargins(0, dipToPx, 0, dipToPx);
        // Gravity 17 centers the label; the 5dp top and bottom margins space it from the
        // underline.
        createWrapParams2.gravity = 17;
        textView.setTextColor(ThemeColors.tabTextNormal);
        textView.setText(str);
        textView.setTextSize(18.0f);
        textView.setLayoutParams(createWrapParams2);
        textView.setId(7902290);
        linearLayout.addView(textView);
        ImageView imageView = new ImageView(this.dallanexActivity);
        LinearLayout.LayoutParams createWrapWidthParams = createWrapWidthParams();
        imageView.setBackgroundDrawable(this.dallanexActivity.getResources().getDrawable(ResourceUtils.getDrawableId(this.dallanexActivity, "ump_select_bank_line_normal")));
        imageView.setLayoutParams(createWrapWidthParams);
        imageView.setId(7902291);
        linearLayout.addView(imageView);
        return linearLayout;
    }

    /**
     * Restores a title to the normal text color and underline; a view lacking either child id is
     * left as is.
     */
    final void setPartButtonNormal(View view) {
        TextView textView = (TextView) view.findViewById(7902290);
        ImageView imageView = (ImageView) view.findViewById(7902291);
        if (textView == null || imageView == null) {
            return;
        }
        textView.setTextColor(ThemeColors.tabTextNormal);
        imageView.setBackgroundDrawable(this.dallanexActivity.getResources().getDrawable(ResourceUtils.getDrawableId(this.dallanexActivity, "ump_select_bank_line_normal")));
    }

    private View.OnClickListener getTitleViewListener() {
        return new TitleClickListener(this);
    }

    /**
     * Marks a title as selected with the focal text color and underline; a view lacking either
     * child id is left as is.
     */
    final void setPartButtonFocals(View view) {
        TextView textView = (TextView) view.findViewById(7902290);
        ImageView imageView = (ImageView) view.findViewById(7902291);
        if (textView == null || imageView == null) {
            return;
        }
        textView.setTextColor(ThemeColors.tabTextFocal);
        imageView.setBackgroundDrawable(this.dallanexActivity.getResources().getDrawable(ResourceUtils.getDrawableId(this.dallanexActivity, "ump_select_bank_line_focal")));
    }
}
