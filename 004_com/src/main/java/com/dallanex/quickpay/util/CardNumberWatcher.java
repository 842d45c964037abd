/*
 * Keeps an EditText's text in groups of four characters separated by single spaces, using the
 * state held on its CardNumberFormatter. onTextChanged notes where the cursor should land when a
 * character is inserted at a group boundary. afterTextChanged checks the spacing and rebuilds the
 * text when it is wrong, then applies the noted cursor position. If the spacing is right, it drops
 * a single trailing space instead.
 */
package com.dallanex.quickpay.util;

import android.text.Editable;
import android.text.TextWatcher;

final class CardNumberWatcher implements TextWatcher {
    final CardNumberFormatter owner;

    CardNumberWatcher(CardNumberFormatter formatter) {
        owner = formatter;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // position of the change without counting the separating spaces
        int modifyStart = start - (start / (CardNumberFormatter.groupSize + 1));
        // Only pure insertions past the start that land on a group boundary qualify: typing at
        // start 4 in "1234" gives 4 - 0 = 4 and 4 % 4 == 0, so the cursor goes to 4 + 1 + 1 = 6,
        // after the new space.
        if ((before == 0) && (start > 0) && (modifyStart % CardNumberFormatter.groupSize == 0)) {
            owner.cursorPos = start + count + 1;
            owner.selectionPending = true;
        }
    }

    public final void afterTextChanged(Editable s) {
        int srcLen = s.length();
        String srcStr = new String(s.toString());
        String tempStr = new String(srcStr);
        boolean isChanged = false;
        // One slot per possible space, each holding that space's distance from the previous one;
        // more spaces than slots counts as misformatted.
        int[] iSpaces = new int[srcStr.length() / 4 + 1];
        for (int i = 0; i < iSpaces.length; ++i) {
            iSpaces[i] = -1;
        }

        int n = 0;
        int i = -1;
        // record each space's offset from the previous one
        while ((n = tempStr.indexOf(" ")) != -1) {
            if (i + 1 >= iSpaces.length) {
                isChanged = true;
                break;
            }
            iSpaces[++i] = n;
            tempStr = tempStr.substring(n + 1);
        }
        for (i = 0; i < iSpaces.length; i++) {
            // Reformats when a space is missing where the length needs one, or a gap is not
            // exactly four: "12345" has no space but a length of 5 >= 5, so it is rebuilt as "1234
            // 5".
            if ((iSpaces[i] == -1 && srcStr.length() >= (i + 1) * (CardNumberFormatter.groupSize + 1))
            || (iSpaces[i] != -1 && iSpaces[i] != CardNumberFormatter.groupSize)) {
                isChanged = true;
                break;
            }
        }
        // formatted is static, so this flag is shared by every CardNumberFormatter instance.
        CardNumberFormatter.formatted = isChanged;

        if (CardNumberFormatter.formatted == true) {
            tempStr = srcStr.replaceAll(" ", "");
            char ch[] = tempStr.toCharArray();
            StringBuffer sbuff = new StringBuffer();
            if(tempStr.length() > 0){
                sbuff.append(ch[0]);
                for (int k = 1; k < tempStr.length(); k++) {
                    if (k % CardNumberFormatter.groupSize == 0) {
                        sbuff.append(" ");
                    }
                    sbuff.append(ch[k]);
                }
            }
            tempStr = sbuff.toString();
            // 正在搞空格排版
            s.replace(0, s.length(), tempStr);
            if (owner.selectionPending) {
                // The cursor moves only when the noted position lies inside the new text, and the
                // pending flag is cleared either way.
                if (owner.cursorPos < s.length()) {
                    owner.editText.setSelection(owner.cursorPos);
                }
                owner.selectionPending = false;
            }
        }
        else {
            // For "1234 " the check finds no fault, so only the trailing space is removed, leaving
            // "1234".
            if (srcStr.endsWith(" ")) { // 避免用户故意或者误操作空格结尾
                s.replace(s.length() - 1, s.length(), "");
            }
        }
    }
}
