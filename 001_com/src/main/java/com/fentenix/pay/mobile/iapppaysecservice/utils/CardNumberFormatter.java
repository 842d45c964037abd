/*
 * Formats card number input in an EditText by inserting a space after every four characters and
 * moving the cursor to match. onTextChanged runs handleEdit first, which handles deletions, then
 * picks a handler by where and how much text was inserted. The handlers share the digits array,
 * which mirrors the displayed text one character per slot, and a state flag that afterTextChanged
 * resets to 0.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 卡号输入格式化：每四位字符后插入一个空格
 */
public final class CardNumberFormatter
{
	private int state;
	private boolean inputInProgress;
	private boolean trailingSpace;
	/**
	 * One displayed character per slot, spaces included; the first null slot ends the text.
	 */
	private String[] digits;
	
	public CardNumberFormatter(EditText editText)
	{
		state = 0;
		inputInProgress = false;
		trailingSpace = false;
		digits = new String[64];
		editText.addTextChangedListener(new CardNumberWatcher(editText));
	}
	
	/**
	 * Drops the display spaces: "1234 5678" gives "12345678".
	 */
	public static String getCleanText(EditText editText) {
		String txt = editText.getText().toString();
		txt = txt.replaceAll(" ", "");
		return txt;
	}
	
	/**
	 * With removeTrailingSpace a final space is cut and trailingSpace set, e.g. slots "1234 "
	 * render "1234"; otherwise trailingSpace is cleared.
	 */
	private String buildDisplay(boolean removeTrailingSpace) {
		StringBuffer sb = new StringBuffer();
		int index = 0;
		do {
			if (index >= digits.length)
				break;
			if (digits[index] != null) {
				sb.append(digits[index]);
				index++;
				continue;
			} 
			if (removeTrailingSpace && digits[index - 1].equals(" ")) {
				trailingSpace = true;
				sb.deleteCharAt(index - 1);
			} else if (trailingSpace) {
				trailingSpace = false;
			}
			break;

		} while (true);
		return sb.toString();
	}

	/**
	 * "12345678" fills 1,2,3,4,space,5,6,7,8,space, rendering "1234 5678 " before trailing-space
	 * handling.
	 */
	private String formatInput(String cardNumber, boolean removeTrailingSpace) {
		int i = 0;
		int j = 0;
		clearDigits();
		cardNumber = cardNumber.replaceAll(" ", "");
		for (int pos = 0; pos < cardNumber.length(); pos++) {
			digits[j] = (new StringBuilder()).append(cardNumber.charAt(pos)).toString();
			j++;
			i++;
			if (i % 4 == 0) {
				i = 0;
				digits[j] = " ";
				j++;
			}
		}
		return buildDisplay(removeTrailingSpace);
	}

	private void clearDigits() {
		for (int i = 0; i < digits.length; i++)
			digits[i] = null;
	}

	private static void setCursorSafe(EditText editText, int index) {
		if (index < 0)
			editText.setSelection(0);
		else
			editText.setSelection(index);
	}
	  
	private final class CardNumberWatcher implements TextWatcher
	{
		private EditText editText;

		public CardNumberWatcher(EditText editText) {
			this.editText = editText;
		}

		public final void afterTextChanged(Editable s) {
			state = 0;
		}

		public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public final void onTextChanged(CharSequence s, int start, int before, int count) {
			handleEdit(editText, start, count, s.toString());
			if (s.length() == start + 1) {
				handleSingleChar(editText, start, s.toString());
			} else if (count == 1) {
				handleReplaceOne(editText, start, s.toString());
			} else if (start == 0 && count > 1) {
				// setText from a handler re-enters with start 0 and the whole text as count; state
				// is already nonzero then, so this pass is skipped.
				if (state == 0)
					handleMultiInsert(editText, s.toString());
			} else if (count > 1) {
				handleMultiInsert(editText, s.toString());
			}
		}

		private void handleEdit(EditText editText, int start, int count, String cardNumber) {
			inputInProgress = true;
			if (count == 0 && cardNumber.length() == 0) {
				clearDigits();
				setCursorSafe(editText, 0);
				inputInProgress = false;
				return;
			}
			// Pure deletion: removing "5" from "1234 5" leaves "1234 ", which formats to "1234",
			// so the text becomes "1234" with the cursor at 4.
			if (count == 0) {
				state = 4;
				String formatted = formatInput(cardNumber, true);
				if (trailingSpace && ((1 + cardNumber.length()) % 5 == 0)) {
					editText.setText(formatted.subSequence(0, formatted.length() - 1));
					setCursorSafe(editText, -1 + formatted.length());
				}
				else if ((1 + formatted.length()) % 5 == 0) {
					editText.setText(formatted);
					setCursorSafe(editText, start - 1);
				}
				else {
					editText.setText(formatted);
					setCursorSafe(editText, start);
					return;
				}
			}
		}

		private void handleSingleChar(EditText editText, int start, String cardNumber) { 
			state = 1;
			// A length that is a multiple of five is rebuilt whole, e.g. "12345" becomes "1234 5"
			// with the cursor at 6.
			if (inputInProgress && cardNumber.length() % 5 == 0) {
				inputInProgress = false;

				cardNumber = formatInput(cardNumber.toString(), false);
				editText.setText(cardNumber);
				setCursorSafe(editText, cardNumber.length());
			} else if ((1 + cardNumber.length()) % 5 == 0) {
				 
				// Completing a group: typing "4" after "123" adds a space slot and shows "1234 ";
				// this needs the earlier slots to match the text.
				digits[start] = (new StringBuilder()).append(cardNumber.charAt(start)).toString();
				digits[1 + start] = " ";
				cardNumber = buildDisplay(false);
				editText.setText(cardNumber);
				setCursorSafe(editText, cardNumber.length());
				
			} else {
				digits[start] = (new StringBuilder()).append(cardNumber.charAt(start)).toString();
			}
		}

		private void handleReplaceOne(EditText editText, int start, String cardNumber) {
			state = 2;
			cardNumber = formatInput(cardNumber.toString(), false);
			editText.setText(cardNumber);
			// Starts 4, 9, 14 are where a space now sits before the inserted character, e.g. "x"
			// at 4 in "1234 5678" gives "1234 x567 8", so the cursor moves two places to 6.
			if ((start - 4) % 5 == 0) {
				setCursorSafe(editText, start + 2);
			}
			else {
				setCursorSafe(editText, start + 1);
			}
		}

		private void handleMultiInsert(EditText editText, String cardNumber) {
			state = 3;
			cardNumber = formatInput(cardNumber.toString(), false);
			editText.setText(cardNumber);
			setCursorSafe(editText, cardNumber.length());
		}
	}
}
