/*
 * Stand-in for the PayU CheckoutPro SDK (a billing service that can't be had here), written from
 * its callers in this app only. It answers UNPAID: no payment is ever taken or reported as made.
 */
package com.payu.ui.model.listeners;

import android.webkit.WebView;

import com.payu.base.models.ErrorResponse;

import java.util.HashMap;

/** The six callbacks MakePaymentActivity overrides. */
public interface PayUCheckoutProListener {
    void onPaymentSuccess(Object response);

    void onPaymentFailure(Object response);

    void onPaymentCancel(boolean isTxnInitiated);

    void onError(ErrorResponse errorResponse);

    void setWebViewProperties(WebView webView, Object bank);

    void generateHash(HashMap<String, String> valueMap, PayUHashGenerationListener hashGenerationListener);
}
