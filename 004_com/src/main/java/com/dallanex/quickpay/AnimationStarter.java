/*
 * Runnable that starts the frame animation set as an ImageView's background. PayInitView posts it
 * to the loading image so start() runs later from the view's message queue.
 */
package com.dallanex.quickpay;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

final class AnimationStarter implements Runnable {
	AnimationStarter(PayInitView initView, ImageView imageView) {
		this.owner = initView;
		this.imageView = imageView;
	}

	final PayInitView owner;
	final ImageView imageView;

	@Override
	public final void run() {
		((AnimationDrawable) this.imageView.getBackground()).start();
	}
}
