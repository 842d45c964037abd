package com.fentenix.utils;

/**
 * StatisticsUtil 的另一个名字。
 */
public class StatisticsUtils extends StatisticsUtil {
}
