/*
 * Pairs a key with a list; findItems scans the groups in order and returns the first list whose
 * key equals the given one, or null when none match.
 */
package com.dallanex.quickpay;

import java.util.ArrayList;
import java.util.Iterator;

public final class NamedItemGroup {
	private String key;
	private ArrayList items;

	public final void setKey(final String key) {
		this.key = key;
	}

	public final void setItems(final ArrayList itemList) {
		this.items = itemList;
	}

	public static ArrayList findItems(final ArrayList groups, final String key) {
		Iterator it = groups.iterator();
		while (it.hasNext()) {
			final NamedItemGroup group = (NamedItemGroup) it.next();
			// A group whose key was never set throws NullPointerException here.
			if (group.key.equals(key)) {
				return group.items;
			}
		}
		return null;
	}
}
