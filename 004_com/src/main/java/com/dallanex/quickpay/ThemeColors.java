/*
 * Fixed ARGB text colours as compile-time constants. Several names share one value, such as
 * NORMAL_TEXT, PRIMARY_TEXT and ITEM_TEXT_COLOR, so changing one name leaves the others as they
 * were.
 */
package com.dallanex.quickpay;

/**
 * Text colours of the quick-pay pages (ARGB).
 */
final class ThemeColors {
    static final int NORMAL_TEXT = 0xFF333333;
    static final int PRIMARY_TEXT = 0xFF333333;
    /**
     * The top byte FF makes each colour fully opaque; HIGHLIGHT_TEXT and tabTextFocal hold the
     * same value.
     */
    static final int HIGHLIGHT_TEXT = 0xFFE8541E;
    static final int TITLE_TEXT = 0xFF222222;
    static final int TITLE_TEXT_COLOR = 0xFF222222;
    static final int titleTextColor = 0xFF222222;
    static final int HEADER_TEXT_COLOR = 0xFFFFFFFF;
    static final int ITEM_TEXT_COLOR = 0xFF333333;
    static final int PROMPT_TEXT_COLOR = 0xFFCC0000;
    static final int SMS_BUTTON_NORMAL_COLOR = 0xFFFFFFFF;
    static final int SMS_BUTTON_PRESSED_COLOR = 0xFFFFE0B2;
    static final int SMS_BUTTON_DISABLED_COLOR = 0xFF9E9E9E;
    static final int buttonTextColor = 0xFFFFFFFF;
    static final int hintColor = 0xFF9E9E9E;
    static final int hintTextColor = 0xFF9E9E9E;
    static final int inputTextColor = 0xFF222222;
    static final int labelColor = 0xFF555555;
    static final int labelTextColor = 0xFF555555;
    static final int linkColor = 0xFF1565C0;
    static final int tabTextNormal = 0xFF666666;
    static final int tabTextFocal = 0xFFE8541E;
}
