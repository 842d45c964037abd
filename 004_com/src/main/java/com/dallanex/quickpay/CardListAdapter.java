/*
 * Builds a flat list of row objects from two bank lists and serves them to an Android list view.
 * The constructor calls buildItems once. It adds a title row, then one icon row per bank in the
 * first list. It then sorts the second list with PinyinSorter and groups it under single-character
 * headers taken from each bank code. The adapter methods hand view type, clickability, data and
 * view creation to the row object at each position.
 */
package com.dallanex.quickpay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public final class CardListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    protected ArrayList items;

    /**
     * Maps a kind code to a row type: 0 header, 1 title, 2 icon row, 3 entry row, 4 divider. The
     * cast on obj must match the code or it throws ClassCastException; any other code returns
     * null.
     */
    private static ListItem createItem(Object obj, int i) {
        switch (i) {
            case 0:
                return new HeaderItem((String) obj);
            case 1:
                return new TitleItem((String) obj);
            case 2:
                return new IconTextItem((BankBean) obj);
            case 3:
                return new EntryTextItem((BankBean) obj);
            case 4:
                return new DividerItem((Integer) obj);
            default:
                return null;
        }
    }

    private ArrayList buildItems(ArrayList arrayList, ArrayList arrayList2) {
        ArrayList arrayList3 = new ArrayList();
        ListItem createItem = createItem("热门银行", 1);
        arrayList3.add(createItem);
        // Each divider takes its padding from the row just above it, so its indent follows that
        // row.
        arrayList3.add(createItem(Integer.valueOf(createItem.getPadding(this.context)), 4));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            IconTextItem iconTextItem = (IconTextItem) createItem((BankBean) it.next(), 2);
            arrayList3.add(iconTextItem);
            arrayList3.add(createItem(Integer.valueOf(iconTextItem.getPadding(this.context)), 4));
        }
        // A header is added only when the first character changes, so banks with the same first
        // character share one header only if the sort keeps them next to each other.
        ArrayList sort = (ArrayList) PinyinSorter.sort(arrayList2);
        char c = 0;
        for (int i = 0; i < sort.size(); i++) {
            BankBean bankBean = (BankBean) sort.get(i);
            // An empty bank code throws StringIndexOutOfBoundsException here.
            char charAt = bankBean.getBankCode().charAt(0);
            // a new section header starts whenever the leading character changes
            if (c != charAt) {
                c = charAt;
                ListItem createItem2 = createItem(String.valueOf(charAt), 0);
                arrayList3.add(createItem2);
                arrayList3.add(createItem(Integer.valueOf(createItem2.getPadding(this.context)), 4));
            }
            ListItem createItem3 = createItem(bankBean, 3);
            arrayList3.add(createItem3);
            // There is no divider after the last entry; for example, with three sorted banks,
            // dividers follow entries 0 and 1 only.
            if (i != sort.size() - 1) {
                arrayList3.add(createItem(Integer.valueOf(createItem3.getPadding(this.context)), 4));
            }
        }
        return arrayList3;
    }

    public CardListAdapter(Context context, ArrayList arrayList, ArrayList arrayList2) {
        this.context = context;
        this.items = buildItems(arrayList, arrayList2);
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        // The position serves as the id, which holds steady because items is built only in the
        // constructor.
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ListItem listItem = (ListItem) this.items.get(i);
        listItem.getData();
        // A recycled view is reused only if it contains a child whose id equals the row's view
        // type; otherwise a fresh view is built for the row.
        if (view != null && view.findViewById(listItem.getViewType()) != null) {
            return listItem.bindView(view);
        }
        return listItem.createView(this.context);
    }

    @Override // android.widget.Adapter
    public final boolean isEnabled(int i) {
        return ((ListItem) this.items.get(i)).isSelectable();
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final int getViewTypeCount() {
        // Five matches the five row kinds createItem can build, and getItemViewType must return
        // values from 0 to 4 for view recycling.
        return 5;
    }

    public final Object getItemData(int i) {
        return ((ListItem) this.items.get(i)).getData();
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final int getItemViewType(int i) {
        return ((ListItem) this.items.get(i)).getLayoutType();
    }
}
