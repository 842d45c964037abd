/*
 * Shows child activities inside a container view instead of as separate screens. Each start clears
 * the container, starts the intent through the LocalActivityManager under an id made from the
 * target's short class name plus getActivityId(), and adds the child window's decor view filling
 * the container. The for-result variant also links the new child back to the SubActivity that
 * asked for it.
 */
package com.fentenix.pay.tv;

import android.content.Intent;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * 组Activity
 */
public abstract class SubActivityGroup extends QueryOrderBroadCastActivity {

    public abstract int getActivityId();

    /**
     * Shared by every child view so each one fills the container.
     */
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);

    public abstract LinearLayout getContainer();

    /**
     * 开始一个子Activity
     */
    public final void startSubActivity(Intent intent) {
        // Emptied first so only the newest child's view is ever attached.
        getContainer().removeAllViews();
        Window window = getLocalActivityManager().startActivity(
                intent.getComponent().getShortClassName() + getActivityId(), // id不能相同
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        getContainer().addView(window.getDecorView(), lp);
    }

    /**
     * The started activity must be a SubActivity because of the cast below. Its parent link is set
     * only after startActivity returns, so it is not yet available during the child's startup; the
     * request code travels as an intent extra.
     */
    public final void startSubActivityForResult(SubActivity fragment, Intent intent,
                                                int requestCode) {
        intent.putExtra("requestCode", requestCode);
        getContainer().removeAllViews();
        Window window = getLocalActivityManager().startActivity(
                intent.getComponent().getShortClassName() + getActivityId(), // id不能相同
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        getContainer().addView(window.getDecorView(), lp);
        ((SubActivity) getCurrentActivity()).setParentSubActivity(fragment);
    }
}
