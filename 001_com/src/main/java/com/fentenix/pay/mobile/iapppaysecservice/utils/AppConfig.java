package com.fentenix.pay.mobile.iapppaysecservice.utils;

/**
 * 收银台界面开关。isDefaultTheme 由 PayProxy.init 按接入方给的主题设置，其余保持默认值。
 */
public final class AppConfig {

    public static boolean isDefaultTheme = true;
    public static boolean debugMode = false;
    public static boolean DEBUG = false;
    public static boolean enabled = false;
    public static boolean logoHidden = false;
    public static boolean customTitleBar = false;
    public static boolean fullScreen = false;
    public static boolean isLargeScreen = false;
    public static boolean primaryLayout = false;
    public static boolean useNewLayout = false;
    public static boolean useNewGrid = false;
    public static boolean useSimpleGrid = false;
    public static boolean useIndexLayout = false;
    public static boolean unitSuffixEnabled = false;
    public static boolean isLandscape = false;
    public static boolean useLayouts = false;
    public static boolean hideLogo = false;
    public static boolean isTablet = false;
    public static boolean indexLayoutEnabled = false;

    private AppConfig() {
    }
}
