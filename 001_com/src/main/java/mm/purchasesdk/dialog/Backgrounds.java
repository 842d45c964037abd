package mm.purchasesdk.dialog;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds drawn in code for the dialogs' panels.
 */
public final class Backgrounds {

	/** The tip panel: a light rounded box with a grey border. */
	public static Drawable createPanelBackground() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(0xFFF7F7F7);
		drawable.setStroke(1, 0xFFCCCCCC);
		drawable.setCornerRadius(6);
		return drawable;
	}
}
