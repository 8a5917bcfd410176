/*
 * Stand-in for the PayU CheckoutPro SDK (a billing service that can't be had here), written from
 * its callers in this app only. It answers UNPAID: no payment is ever taken or reported as made.
 */
package com.payu.base.models;

/** Error detail handed to PayUCheckoutProListener.onError (MakePaymentActivity reads getErrorMessage). */
public class ErrorResponse {
    private String errorMessage;

    public ErrorResponse() {
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
