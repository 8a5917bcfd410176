/*
 * Stand-in for the PayU CheckoutPro SDK (a billing service that can't be had here), written from
 * its callers in this app only. It answers UNPAID: no payment is ever taken or reported as made.
 */
package com.payu.checkoutpro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.payu.base.models.ErrorResponse;
import com.payu.base.models.PayUPaymentParams;
import com.payu.ui.model.listeners.PayUCheckoutProListener;

import java.util.HashMap;

/**
 * Entry point. open() shows no checkout: once the app has handed back the payment hash it asked
 * for, it answers onPaymentFailure on the main thread with a map shaped like the one
 * MakePaymentActivity reads ("payuResponse", "merchantResponse" as Strings). It never makes a hash up.
 */
public class PayUCheckoutPro {
    /** Message carried as "payuResponse" in the unpaid answer. */
    public static final String NOT_PAID_MESSAGE = "Payment not completed";

    private static Object paidResponseForTest;
    private static boolean answerPaidOnce;

    private PayUCheckoutPro() {
    }

    /**
     * For tests only (nothing in the app calls it): the NEXT open() answers onPaymentSuccess with
     * the given response, once. MakePaymentActivity casts it to HashMap<String, Object>.
     */
    public static synchronized void answerPaidForTest(Object response) {
        paidResponseForTest = response;
        answerPaidOnce = true;
    }

    /** The name under which the checkout asks the app for the payment hash. */
    public static final String PAYMENT_HASH = "payment_hash";

    /**
     * As the checkout does before it shows anything: asks the app (generateHash) for the payment
     * hash of "key|txnid|amount|productinfo|firstname|email|||||||||||", which only the merchant's
     * server can compute; then answers once the hash comes back (onError if it comes back empty).
     */
    public static void open(Activity activity, PayUPaymentParams params, final PayUCheckoutProListener listener) {
        final boolean paid;
        final Object paidResponse;
        synchronized (PayUCheckoutPro.class) {
            paid = answerPaidOnce;
            paidResponse = paidResponseForTest;
            answerPaidOnce = false;
            paidResponseForTest = null;
        }
        final HashMap<String, String> ask = new HashMap<>();
        ask.put("hashName", PAYMENT_HASH);
        ask.put("hashString", params.getKey() + "|" + params.getTransactionId() + "|" + params.getAmount() + "|"
                + params.getProductInfo() + "|" + params.getFirstName() + "|" + params.getEmail() + "|||||||||||");
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.generateHash(ask, hashes -> main.post(() -> {
            String hash = hashes == null ? null : hashes.get(PAYMENT_HASH);
            if (hash == null || hash.isEmpty()) {
                ErrorResponse error = new ErrorResponse();
                error.setErrorMessage("Payment hash missing");
                listener.onError(error);
            } else if (paid) {
                listener.onPaymentSuccess(paidResponse);
            } else {
                HashMap<String, Object> response = new HashMap<>();
                response.put("payuResponse", NOT_PAID_MESSAGE);
                response.put("merchantResponse", "");
                listener.onPaymentFailure(response);
            }
        })));
    }
}
