/*
 * Carries one collection row's values as plain fields with getters and setters and no logic, so a
 * row changes only through the setters or the seven-argument constructor. Whatever reads it must
 * interpret type and the optional fields itself.
 */
package in.soldatia.dlone.sales_module.models;

import java.io.Serializable;

/**
 * One row of a collection list: a payee with the last amount collected, the total and the
 * pending balance (type 1), or a date header that only carries the date (type 0). Also used for
 * payment-ledger rows and as the "collectionModel" extra, hence Serializable.
 */
public class CollectionModel implements Serializable {
    /**
     * These are primitive doubles, so an amount that was never set reads as 0.0, not null, and
     * cannot be told apart from a real zero.
     */
    private double lastCollectAmount, pendingBalance, totalAmount;
    /**
     * These are boxed, so they stay null until set; unboxing an unset id into a long throws
     * NullPointerException.
     */
    private Long payeeId, collectorId;
    private String name, phone, picUrl, date, paymentDate, collectedBy;
    /**
     * An instance built with the no-argument constructor reads as type 0 until setType is called.
     */
    private int type;

    /**
     * Amounts and type start at 0, ids and texts at null.
     */
    public CollectionModel() {
    }

    /**
     * Sets only the display fields of a row: totalAmount stays 0.0 and payeeId, collectorId,
     * paymentDate and collectedBy stay null, so a caller that needs them must call their setters
     * after construction.
     */
    public CollectionModel(double lastCollectAmount, double pendingBalance, String name, String phone,
                           String picUrl, int type, String date) {
        this.lastCollectAmount = lastCollectAmount;
        this.pendingBalance = pendingBalance;
        this.name = name;
        this.phone = phone;
        this.picUrl = picUrl;
        this.type = type;
        this.date = date;
    }

    public double getLastCollectAmount() {
        return lastCollectAmount;
    }

    public void setLastCollectAmount(double lastCollectAmount) {
        this.lastCollectAmount = lastCollectAmount;
    }

    public double getPendingBalance() {
        return pendingBalance;
    }

    public void setPendingBalance(double pendingBalance) {
        this.pendingBalance = pendingBalance;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Long getPayeeId() {
        return payeeId;
    }

    public void setPayeeId(Long payeeId) {
        this.payeeId = payeeId;
    }

    public Long getCollectorId() {
        return collectorId;
    }

    public void setCollectorId(Long collectorId) {
        this.collectorId = collectorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getCollectedBy() {
        return collectedBy;
    }

    public void setCollectedBy(String collectedBy) {
        this.collectedBy = collectedBy;
    }

    public int getType() {
        return type;
    }

    /**
     * Nothing here checks the value, so any int is accepted and kept as given.
     */
    public void setType(int type) {
        this.type = type;
    }
}
