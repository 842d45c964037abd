package com.fentenix.fastpay.task.plugin.zenbevio;

import java.util.Comparator;

import org.apache.http.NameValuePair;

/**
 * Orders the sign string's name/value pairs by name.
 */
final class ParamNameComparator implements Comparator<NameValuePair> {
	@Override
	public int compare(NameValuePair left, NameValuePair right) {
		return left.getName().compareTo(right.getName());
	}
}
