/*
 * Stand-in for the PayU CheckoutPro SDK (a billing service that can't be had here), written from
 * its callers in this app only. It answers UNPAID: no payment is ever taken or reported as made.
 */
package com.payu.base.models;

/** Checkout parameters, built the way MakePaymentActivity.paymentInt builds them. */
public class PayUPaymentParams {
    private final String amount;
    private final boolean isProduction;
    private final String key;
    private final String productInfo;
    private final String phone;
    private final String transactionId;
    private final String firstName;
    private final String email;
    private final String surl;
    private final String furl;

    private PayUPaymentParams(Builder b) {
        amount = b.amount;
        isProduction = b.isProduction;
        key = b.key;
        productInfo = b.productInfo;
        phone = b.phone;
        transactionId = b.transactionId;
        firstName = b.firstName;
        email = b.email;
        surl = b.surl;
        furl = b.furl;
    }

    public String getAmount() {
        return amount;
    }

    public String getKey() {
        return key;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getEmail() {
        return email;
    }

    public static class Builder {
        private String amount;
        private boolean isProduction;
        private String key;
        private String productInfo;
        private String phone;
        private String transactionId;
        private String firstName;
        private String email;
        private String surl;
        private String furl;

        public Builder() {
        }

        public Builder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder setIsProduction(boolean isProduction) {
            this.isProduction = isProduction;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setProductInfo(String productInfo) {
            this.productInfo = productInfo;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setSurl(String surl) {
            this.surl = surl;
            return this;
        }

        public Builder setFurl(String furl) {
            this.furl = furl;
            return this;
        }

        public PayUPaymentParams build() {
            return new PayUPaymentParams(this);
        }
    }
}
