package com.fentenix.utils;

/**
 * LogUtil 的另一个名字（info / debug / error）。
 */
public class Logger extends LogUtil {
}
