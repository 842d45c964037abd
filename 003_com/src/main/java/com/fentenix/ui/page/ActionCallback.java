/*
 * Callback interface with one action method that takes no arguments and returns nothing.
 */
package com.fentenix.ui.page;

public interface ActionCallback {
	
	public void onAction();
	
}
