/*
 * One row of a list: createView builds a fresh view, bindView fills a reused one, and getViewType
 * and getLayoutType tell rows apart. The row classes here return 0, 2, 3 and 4 from getLayoutType.
 */
package com.dallanex.quickpay;

import android.content.Context;
import android.view.View;

public interface ListItem
{
    public abstract Object getData();

    public abstract int getViewType();

    public abstract View bindView(View view);

    public abstract boolean isSelectable();

    public abstract View createView(Context context);

    public abstract int getPadding(Context context);
    
    public abstract int getLayoutType();
}
