package com.dallanex.quickpay;

/**
 * Outcome of a check that may need the server, such as the card-BIN check.
 */
interface ResultCallback {
    void onSuccess();

    void onFailure(String message);
}
