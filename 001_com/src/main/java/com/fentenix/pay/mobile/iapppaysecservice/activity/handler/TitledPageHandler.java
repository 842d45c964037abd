/*
 * Renders a titled page into the navigator's container. render clears the container and, unless a
 * custom title bar is configured, styles the content view and rebuilds its title bar. It then sets
 * 10dp margins and the title text, and wraps the view in a PageState through PayHub. Finally it
 * adds that state's view to the container and passes it to the subclass hook onContentReady.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PageLifecycle;
import com.fentenix.pay.mobile.iapppaysecservice.activity.page.PageState;
import com.fentenix.pay.mobile.iapppaysecservice.activity.host.PageNavigator;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.views.TitleBarLayout;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

/**
 * Abstract handler for pages that display a titled content layout.
 */
public abstract class TitledPageHandler implements PageLifecycle {
	public PageNavigator page;
	public String title;
	public View contentView;
	public PageState state;

	public TitledPageHandler(PageNavigator page, String title, View contentView) {
		this.page = page;
		this.title = title;
		this.contentView = contentView;
	}

	@SuppressWarnings("deprecation")
	public final void render() {
		// Clearing first leaves this page as the container's only child.
		page.container.removeAllViews();
		View tempContentView = null;
		// contentView must be non-null; otherwise tempContentView stays null and the calls below
		// dereference it.
		if (contentView != null) {
			tempContentView = contentView;
		}
		if (!AppConfig.customTitleBar) {
			tempContentView.setBackgroundDrawable(BackgroundDrawables.getPageBackground(page.activity2.activity));
			FrameLayout commonTitlebar = (FrameLayout) tempContentView.findViewById(ResUtils.getId("common_titlebar"));
			// Content views without a common_titlebar placeholder keep their layout; otherwise the
			// placeholder is fixed at 48dp high and its children are replaced by a freshly built
			// title bar.
			if (commonTitlebar != null) {
				commonTitlebar.getLayoutParams().height = DensityUtil.dp2px(48, page.activity2.activity);
				commonTitlebar.removeAllViews();
				View titlebar = TitleBarLayout.createTitleBar(page.activity2.activity);
				titlebar.setId(ResUtils.getId("titlebar"));
				commonTitlebar.addView(titlebar);
				ImageView payLogo = (ImageView) titlebar.findViewById(ResUtils.getId("pay_logo"));
				payLogo.setImageDrawable(ResUtils.getDrawable("pay_logo"));
			}
		}
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// The same 10dp value, converted for this activity, is used as the margin on all four
		// sides.
		int drawableWidth = DensityUtil.dp2px(10, page.activity2.activity);
		p.setMargins(drawableWidth, drawableWidth, drawableWidth, drawableWidth);
		tempContentView.setLayoutParams(p);
		PayHub.setTitleBarText(tempContentView, title);
		// The returned state, not tempContentView, is what gets attached and handed to the hook,
		// so state.view is the view actually shown.
		state = PayHub.createPageState(tempContentView, title, this);
		page.container.addView(state.view);
		// Runs last, after the view is in the container, so subclasses can look up and wire its
		// children.
		onContentReady(state.view);
	}

	protected abstract void onContentReady(View root);
}
