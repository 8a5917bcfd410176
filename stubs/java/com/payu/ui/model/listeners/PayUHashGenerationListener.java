/*
 * Stand-in for the PayU CheckoutPro SDK (a billing service that can't be had here), written from
 * its callers in this app only. It answers UNPAID: no payment is ever taken or reported as made.
 */
package com.payu.ui.model.listeners;

import java.util.HashMap;

/** Receives hashes the app got from its own server (MakePaymentActivity.getServerHash). */
public interface PayUHashGenerationListener {
    void onHashGenerated(HashMap<String, String> map);
}
