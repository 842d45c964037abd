/*
 * Stand-in for the WeChat pay plug-in core's debug switch (the plug-in is not shipped): a release
 * build, so the plug-in helpers do not log.
 */
package com.bramelio.plugin.core;

public final class DebugConfig {

	public static boolean isDebug = false;
}
