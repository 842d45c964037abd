/*
 * Holds the details of one earlier card, filled in only through its setters. Every field starts
 * null.
 */
package com.dallanex.quickpay;

/**
 * A card the customer used before (one retInfo of an init reply's retList).
 */
public final class BankInfo {
    private String binBankId;
    private String binBankName;
    private String bankAccType;
    private String bankAccountLast;
    private String bankMobileId;
    private String pProductId;
    private String pAgreementId;

    /**
     * Each setter stores its argument exactly as given, null included, with no check or trimming.
     */
    public void setBinBankId(String binBankId) {
        this.binBankId = binBankId;
    }

    public void setBinBankName(String binBankName) {
        this.binBankName = binBankName;
    }

    public void setBankAccType(String bankAccType) {
        this.bankAccType = bankAccType;
    }

    public void setBankAccountLast(String bankAccountLast) {
        this.bankAccountLast = bankAccountLast;
    }

    public void setBankMobileId(String bankMobileId) {
        this.bankMobileId = bankMobileId;
    }

    public void setPProductId(String pProductId) {
        this.pProductId = pProductId;
    }

    public void setPAgreementId(String pAgreementId) {
        this.pAgreementId = pAgreementId;
    }
}
