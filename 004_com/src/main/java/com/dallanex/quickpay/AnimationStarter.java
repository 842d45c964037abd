/*
 * Starts the frame animation set as an ImageView's background, and is meant to be posted to that
 * view rather than run inline.
 */
package com.dallanex.quickpay;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

final class AnimationStarter implements Runnable {
	AnimationStarter(PayInitView this$0, ImageView imageView) {
		this.owner = this$0;
		this.imageView = imageView;
	}

	final PayInitView owner;
	final ImageView imageView;

	@Override
	public final void run() {
		((AnimationDrawable) this.imageView.getBackground()).start();
	}
}
