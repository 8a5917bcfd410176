/*
 * Stand-in for the PayU CheckoutPro SDK (a billing service that can't be had here), written from
 * its callers in this app only. It answers UNPAID: no payment is ever taken or reported as made.
 */
package com.payu.checkoutpro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.payu.base.models.PayUPaymentParams;
import com.payu.ui.model.listeners.PayUCheckoutProListener;

import java.util.HashMap;

/**
 * Entry point. open() shows no checkout: it posts onPaymentFailure on the main thread with a map
 * shaped like the one MakePaymentActivity reads ("payuResponse", "merchantResponse" as Strings).
 * It never asks for hashes (generateHash is not called) and never makes one up.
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

    public static void open(Activity activity, PayUPaymentParams params, final PayUCheckoutProListener listener) {
        final boolean paid;
        final Object paidResponse;
        synchronized (PayUCheckoutPro.class) {
            paid = answerPaidOnce;
            paidResponse = paidResponseForTest;
            answerPaidOnce = false;
            paidResponseForTest = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.onPaymentSuccess(paidResponse);
                } else {
                    HashMap<String, Object> response = new HashMap<>();
                    response.put("payuResponse", NOT_PAID_MESSAGE);
                    response.put("merchantResponse", "");
                    listener.onPaymentFailure(response);
                }
            }
        });
    }
}
