package com.dallanex.quickpay;

import android.view.View;

/**
 * Told by PanelSwitcher.showPage of the view about to be shown, while the current page is still
 * the top one.
 */
interface ViewActionListener {
    void onViewClick(View view);
}
