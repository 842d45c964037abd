package com.dallanex.quickpay;

/**
 * Gives the page name that the event logger records for a page or view class.
 */
final class ClassNameResolver {

    static String resolve(Class cls) {
        return cls == null ? "" : cls.getSimpleName();
    }
}
