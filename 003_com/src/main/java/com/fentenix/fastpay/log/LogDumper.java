/*
 * Derives the same tag as FileLogger and Logger: a String host is used as is, otherwise the class
 * name after its last dot.
 */
package com.fentenix.fastpay.log;

public final class LogDumper {
    // resolves the tag only; nothing is sent
    public static void dump(Object host) {
        String tag = null;
        if (host instanceof String) {
            tag = host.toString();
        } else {
            Class clazz = host.getClass();
            String name = clazz.getName();
            String[] splits = name.split("\\.");
            tag = splits[splits.length - 1];
        }
    }
}
