/*
 * Serializable set of optional cardholder details that DallanexActivity checks field by field
 * before a session starts.
 */
package com.dallanex.quickpay;

import java.io.Serializable;

public class UmpPayInfoBean implements Serializable {
    /**
     * A fixed serialVersionUID, so both sides read the same serialized form when the bean travels
     * in the launch Intent.
     */
    private static final long serialVersionUID = -8765584116088516883L;
    public static final String EDITABLE = "1";
    public static final String UNEDITABLE = "0";
    /**
     * Fields default to "" rather than null. DallanexActivity accepts editFlag only as "0", "1" or
     * empty.
     */
    private String cardHolder = "";
    private String identityCode = "";
    private String mobileId = "";
    /**
     * Defaulting to EDITABLE ("1") means a fresh bean passes DallanexActivity's editFlag check, as
     * the empty defaults above pass theirs.
     */
    private String editFlag = EDITABLE;

    public String getCardHolder() {
        return cardHolder;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public String getIdentityCode() {
        return identityCode;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getEditFlag() {
        return editFlag;
    }

    public void setEditFlag(String editFlag) {
        this.editFlag = editFlag;
    }
}
