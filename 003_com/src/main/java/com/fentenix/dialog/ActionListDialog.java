/*
 * Shows a list of choices in a popup anchored to a view. The constructor inflates the action-list
 * layout through the parent popup and finds its list view. showItems then builds the row adapter
 * and wires the click listener, and showAt places the popup before refreshing that adapter. A
 * successful showItems call must come before showAt, since only showItems assigns the adapter.
 */
package com.fentenix.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fentenix.paytype.adapter.PopupListAdapter;
import com.fentenix.ui.res.ResourceUtil;

import java.util.List;

/**
 * 
 *         使用锚点 PopupWindow 的操作列表
 */
public final class ActionListDialog extends AnchoredPopup {

	/**
	 * Stays null until showItems runs with a non-null list and a non-null listener.
	 */
	private BaseAdapter adapter;
	private Context context;
	private ListView listView;

	public ActionListDialog(Context context) {
		super(context, ResourceUtil.getLayout(context,
				"aipay_action_list"));
		this.context = context;
		View view = getContentView();
		listView = (ListView) view.findViewById(ResourceUtil.getId(context,
				"lv_list_aipay"));
	}

	/**
	 * A null list or listener returns silently and leaves any previous adapter in place. Row
	 * height is the dimen resource in pixels.
	 */
	public final void showItems(List list, AdapterView.OnItemClickListener listener) {
		if (list == null || listener == null)
			return;
		int height = context.getResources().getDimensionPixelSize(
				ResourceUtil.getDimen(context,
						"aipay_portrit_feeinfolist_item_height"));
		adapter = new PopupListAdapter(context, height, list);
		listView.setOnItemClickListener(listener);
		listView.setAdapter(adapter);
	}

	@Override
	public final void showAt(View anchor, int xOffset) {
		super.showAt(anchor, xOffset);
		adapter.notifyDataSetChanged();
	}

}
