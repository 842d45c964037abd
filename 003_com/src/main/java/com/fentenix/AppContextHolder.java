/*
 * A subclass of SdkManager that code outside it cannot instantiate.
 */
package com.fentenix;

/**
 * SdkManager 的另一个名字。
 */
public class AppContextHolder extends SdkManager {

	private AppContextHolder() {
	}
}
