package com.dallanex.quickpay;

/**
 * The server's answer to a card-BIN check (100009), cached per card number.
 */
final class CardBinInfo {
    private final String bankId;
    private final String cardType;
    private final String bankName;

    CardBinInfo(String bankId, String cardType, String bankName) {
        this.bankId = bankId;
        this.cardType = cardType;
        this.bankName = bankName;
    }

    String getBankId() {
        return bankId;
    }

    String getCardType() {
        return cardType;
    }
}
