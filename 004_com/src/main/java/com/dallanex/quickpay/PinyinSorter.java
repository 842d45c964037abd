package com.dallanex.quickpay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders banks by their bank code (the pinyin initials of the name), so banks with the same
 * leading letter stand together.
 */
final class PinyinSorter {

    static List sort(List banks) {
        ArrayList sorted = new ArrayList(banks);
        Collections.sort(sorted, new Comparator() {
            public int compare(Object a, Object b) {
                return ((BankBean) a).getBankCode().compareTo(((BankBean) b).getBankCode());
            }
        });
        return sorted;
    }
}
