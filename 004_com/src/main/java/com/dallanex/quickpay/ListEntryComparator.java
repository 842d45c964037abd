/*
 * Orders BankBean objects by bank code. Beans with a null code sort before all others, and two
 * null codes count as equal. Anything other than a BankBean causes a ClassCastException.
 */
package com.dallanex.quickpay;

import java.util.Comparator;

public final class ListEntryComparator implements Comparator {

	@Override
	public final int compare(Object object1, Object object2) {
		BankBean listentry = (BankBean) object1;
		BankBean listentry1 = (BankBean) object2;
		boolean flag;
		boolean flag2;
		if (listentry.getBankCode() == null)
			flag = true;
		else
			flag = false;
		if (listentry1.getBankCode() == null)
			flag2 = true;
		else
			flag2 = false;
		// For example, codes (null, "B") give -1, ("B", null) give 1, and ("A", "B") give a
		// negative value from String.compareTo.
		if (flag && flag2)
			return 0;
		if (listentry.getBankCode() == null)
			return -1;
		if (listentry1.getBankCode() == null)
			return 1;
		else
			return listentry.getBankCode().compareTo(listentry1.getBankCode());
	}
}
