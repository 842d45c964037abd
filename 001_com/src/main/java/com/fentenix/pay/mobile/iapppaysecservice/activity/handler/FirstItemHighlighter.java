/*
 * Highlights the first cell of the denomination grid with the background and text colours the grid
 * click listener gives a selected cell. It only repaints and does not change selectedIndex or
 * manual-input mode.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

final class FirstItemHighlighter
  implements Runnable
{
  final PayInputHandler owner;

  FirstItemHighlighter(PayInputHandler paramPayInputHandler)
  {
    this.owner = paramPayInputHandler;
  }

  public final void run()
  {
    // Skipped while the grid has no child views, since getChildAt(0) would then return null.
    if (this.owner.denominationGrid.getChildCount() > 0)
    {
      View view = this.owner.denominationGrid.getChildAt(0);
      View btn = view.findViewById(ResUtils.getId("btn"));
      TextView text = (TextView)view.findViewById(ResUtils.getId("text"));
      btn.setBackgroundColor(Color.parseColor("#fec10a"));
      text.setTextColor(Color.parseColor("#ffffff"));
    }
  }
}
