/*
 * Builds and shows a modal list dialog in which the user picks one entry.
 * SingleChoiceDialogBuilder collects the title, the entries, the initially checked index, a click
 * listener and a cancel flag. create() inflates a layout looked up by name, binds the entries to a
 * single-choice ListView, marks the checked row, and shows the dialog before returning it.
 */
package com.fentenix.pay.mobile.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.pay.mobile.ui.util.ResourceHelper;

public final class SingleChoiceDialog extends Dialog {
    public static final class SingleChoiceDialogBuilder {
        private Context context;
        /**
         * The constructor replaces this true initializer with false, so a dialog can be cancelled
         * only after setCancelable() has been called.
         */
        private boolean cancelable = true;
        private CharSequence    title;
        private CharSequence[]  items;
        /**
         * This defaults to 0 when setItems is never called, but create() then throws on the null
         * entries.
         */
        private int             checkedIndex;
        private AdapterView.OnItemClickListener itemClickListener;

        public SingleChoiceDialogBuilder(Context context) {
            SingleChoiceDialogBuilder singledialogbuilder = this;
            singledialogbuilder.cancelable = false;
            singledialogbuilder.context = context;
        }

        /**
         * This method takes no argument and can only turn cancelling on; there is no way to set it
         * back to false.
         */
        public final SingleChoiceDialogBuilder setCancelable() {
            SingleChoiceDialogBuilder singledialogbuilder = this;
            singledialogbuilder.cancelable = true;
            return singledialogbuilder;
        }

        public final SingleChoiceDialogBuilder setTitle(CharSequence title) {
            CharSequence actitle = title;
            SingleChoiceDialogBuilder singledialogbuilder = this;
            singledialogbuilder.title = actitle;
            return singledialogbuilder;
        }

        /**
         * The listener receives the ListView's clicks; the builder itself does not track the new
         * choice.
         */
        public final SingleChoiceDialogBuilder setItems(CharSequence[] dialogmenuchoices, int checkedIndex, AdapterView.OnItemClickListener onItemClickListener) {
            SingleChoiceDialogBuilder singledialogbuilder = this;
            singledialogbuilder.items = dialogmenuchoices;
            singledialogbuilder.checkedIndex = checkedIndex;
            singledialogbuilder.itemClickListener = onItemClickListener;
            return singledialogbuilder;
        }

        /**
         * The returned dialog is already showing, because create() calls show() itself.
         */
        public final SingleChoiceDialog create() {
            SingleChoiceDialogBuilder singledialogbuilder = this;
            LayoutInflater inflater = (LayoutInflater) singledialogbuilder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            SingleChoiceDialog dialog = new SingleChoiceDialog(singledialogbuilder.context);
            View contentView = inflater.inflate(ResourceHelper.getLayoutRes(singledialogbuilder.context, "ipay_layout_common_single_dialog"), null);
            ((TextView)contentView.findViewById(ResourceHelper.getIdRes(singledialogbuilder.context, "tv_title"))).setText(singledialogbuilder.title);
            // Null entries throw here, after the title has been set; an empty array passes and
            // gives an empty list.
            if(singledialogbuilder.items == null) throw new RuntimeException("Entries should not be empty");
            
            ListView lv = (ListView)contentView.findViewById(ResourceHelper.getIdRes(singledialogbuilder.context, "list"));
            // Each row uses the single_dialog_item layout and places its entry text in the
            // checked_tv view.
            lv.setAdapter(new ArrayAdapter(singledialogbuilder.context, 
                    ResourceHelper.getLayoutRes(singledialogbuilder.context, "ipay_layout_common_single_dialog_item"),
                                ResourceHelper.getIdRes(singledialogbuilder.context, "checked_tv"), singledialogbuilder.items));
            lv.setOnItemClickListener(singledialogbuilder.itemClickListener);
            lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Checks the row first, then scrolls so that it is visible; an index of 0 checks the
            // first entry.
            lv.setItemChecked(singledialogbuilder.checkedIndex, true);
            lv.setSelection(singledialogbuilder.checkedIndex);
            dialog.setContentView(contentView);
            dialog.setCancelable(singledialogbuilder.cancelable);
            dialog.show();
            return dialog;
        }
    }

    public SingleChoiceDialog(Context context)
    {
        super(context, ResourceHelper.getStyleRes(context, "dialog"));
    }
}
