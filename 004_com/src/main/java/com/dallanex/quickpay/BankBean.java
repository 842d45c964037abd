/*
 * Holds one bank's identifiers and name, and maps a bin bank id to the drawable resource ids of
 * the bank's icon and background through ResourceUtils name lookup.
 */
package com.dallanex.quickpay;

import android.content.Context;

import com.dallanex.quickpay.util.ResourceUtils;

import java.io.Serializable;

public final class BankBean implements Serializable {
	private String payElements;
	private String bankId;
	private String bankName;
	private String bankCode;
	private String binBankId;

	public final void setPayElements(final String payElements) {
		this.payElements = payElements;
	}

	public final String getBankCode() {
		return this.bankCode;
	}

	public final void setBankCode(final String bankCode) {
		this.bankCode = bankCode;
	}

	public final void setBankId(final String bankId) {
		this.bankId = bankId;
	}

	public final String getBankId() {
		return this.bankId;
	}

	public final String getBankName() {
		return this.bankName;
	}

	public final void setBankName(final String bankName) {
		this.bankName = bankName;
	}

	public final String getBinBankId() {
		return this.binBankId;
	}

	public final void setBinBankId(final String binBankId) {
		this.binBankId = binBankId;
	}

	/**
	 * Prints bankId, bankName and binBankId; payElements appears as a bare label with no value,
	 * and bankCode is not included.
	 */
	public final String toString() {
		return "BankBean [payElements=, bankId=" + bankId + ", bankName=" + bankName + ", "
				+ "binBankId=" + binBankId + "]";
	}

	/**
	 * Returns 0 for a null id; otherwise looks up the drawable named ump_ plus the lowercased id,
	 * so "XY" resolves the name ump_xy.
	 */
	public static int getBankIconId(final Context context, final String binBankId) {
		if (binBankId == null) {
			return 0;
		}
		return ResourceUtils.getDrawableId(context, "ump_"
				+ binBankId.toLowerCase());
	}

	/**
	 * Same lookup as getBankIconId with a _bg suffix: "XY" resolves ump_xy_bg, and a null id gives
	 * 0.
	 */
	public static int getBankBgId(final Context context, final String binBankId) {
		if (binBankId == null) {
			return 0;
		}
		return ResourceUtils.getDrawableId(context, "ump_"
				+ binBankId.toLowerCase() + "_bg");
	}
}
