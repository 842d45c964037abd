/*
 * Callback interface with one method, which ViewItem.fire calls when a callback is set.
 */
package com.fentenix.ui.page;

public interface SimpleCallback {
	
	public void onCallback();
	
}
