/*
 * Keeps a card-number field formatted as groups of four digits separated by spaces while the user
 * types. beforeTextChanged records the old length, onTextChanged decides whether a reformat is due
 * and arms pendingFormat, and afterTextChanged strips spaces, regroups, writes the text back and
 * moves the cursor. formatEnabled stays false from arming until the rewrite finishes, so callbacks
 * raised by the rewrite itself do not start another one.
 */
package com.unionpay.upomp.bypay.other;

import android.text.Editable;
import android.text.TextWatcher;

import com.unionpay.upomp.bypay.activity.PayItActivity;

public class CardNumberWatcher
  implements TextWatcher
{
  private boolean pendingFormat;
  private boolean formatEnabled;
  private String text;
  private int beforeLength;
  private int currentLength;
  /**
   * Starts at -1 so the first length checked never matches; afterwards holds the length of the
   * last formatted text.
   */
  private int lastFormattedLength;
  private int anchor;
  final PayItActivity activity;
  
  public CardNumberWatcher(PayItActivity paramPayItActivity)
  {
    this.activity = paramPayItActivity;
    this.beforeLength = 0;
    this.anchor = 0;
    this.lastFormattedLength = -1;
    this.currentLength = 0;
    this.formatEnabled = true;
    this.pendingFormat = false;
    this.text = "";
  }

  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    this.beforeLength = paramCharSequence.length();
  }

  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    PayItActivity.getCardEditText().setInputType(2);
    this.text = paramCharSequence.toString();
    this.currentLength = paramCharSequence.length();
    // Skips when the length equals the last formatted result, when there are three or fewer
    // characters, or while a reformat is pending or disabled.
    if ((this.currentLength == this.lastFormattedLength) || (this.currentLength <= 3) || (this.pendingFormat) || (!this.formatEnabled))
      return;
    this.lastFormattedLength = this.currentLength;
    this.pendingFormat = true;
    this.formatEnabled = false;
  }

  public void afterTextChanged(Editable paramEditable)
  {
    boolean bool1 = false;
    if (this.pendingFormat)
    {
      // Computed before setText, so it reflects the user's edit.
      bool1 = this.currentLength > this.beforeLength;
      this.pendingFormat = false;
      String str1 = "";
      String str2 = "";
      int k = 0;
      while (k < this.text.length())
      {
        if (this.text.toCharArray()[k] != ' ')
          str1 = str1 + this.text.toCharArray()[k];
        k += 1;
      }
      boolean bool2 = false;
      int m = 0;
      // Regroup the digits into blocks of four separated by spaces
      while (m < str1.length())
      {
        str2 = str2 + str1.toCharArray()[m];
        // A space follows the 4th, 8th, 12th and 16th digit unless that digit is last: 62220212
        // becomes 6222 0212, and 622202123 becomes 6222 0212 3.
        if (((m == 3) || (m == 7) || (m == 11) || (m == 15)) && (m != str1.length() - 1))
          str2 = str2 + " ";
        m += 1;
      }
      int n = PayItActivity.getCardEditText().getSelectionEnd();
      // Edited lengths of 5, 10, 15 and 20 mean the cursor must step over a newly inserted space:
      // 12345 becomes 1234 5 and the cursor moves from 5 to 6.
      if ((paramEditable.length() == 5) || (paramEditable.length() == 10) || (paramEditable.length() == 15) || (paramEditable.length() == 20))
        bool2 = true;
      PayItActivity.getCardEditText().setText(str2);
      if (n == paramEditable.length())
      {
        if (this.currentLength > this.beforeLength)
          PayItActivity.getCardEditText().setSelection(n + (bool2 ? 1 : 0));
        else if (this.currentLength < this.beforeLength)
          PayItActivity.getCardEditText().setSelection(n - 1 < 0 ? 0 : n - 1);
        else if (this.currentLength == this.beforeLength)
          PayItActivity.getCardEditText().setSelection(n + (bool2 ? 1 : 0));
      }
      else if ((n != 5) && (n != 10) && (n != 15) && (n != 20))
      {
        if (this.currentLength > this.beforeLength)
          PayItActivity.getCardEditText().setSelection(n + (bool2 ? 1 : 0));
        else if (this.currentLength < this.beforeLength)
          PayItActivity.getCardEditText().setSelection(n - 1 < 0 ? 0 : n - 1);
        else if (this.currentLength == this.beforeLength)
          PayItActivity.getCardEditText().setSelection(n);
      }
      else if (bool1)
        PayItActivity.getCardEditText().setSelection(n + 1);
      else
        PayItActivity.getCardEditText().setSelection(n - 1);
      this.formatEnabled = true;
      this.lastFormattedLength = str2.length();
      this.activity.inputReady = true;
      return;
    }
  }
}
