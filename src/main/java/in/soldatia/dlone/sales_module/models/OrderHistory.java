/*
 * Holds one order's values as fields with getters and setters; only the constructor adds defaults.
 * Both lists are handed out and taken in by reference, so a caller that changes a returned list
 * changes this order.
 */
package in.soldatia.dlone.sales_module.models;

import in.soldatia.dlone.sales_order.models.OrderTrack;

import java.util.ArrayList;

/**
 * One order in a sales or requisition order history: its id, customer, date, amounts kept as
 * text, status, products and tracking steps.
 */
public class OrderHistory {
    /**
     * These boxed ids stay null until set, so unboxing them before a setter runs throws
     * NullPointerException.
     */
    private Long cartId, customerId;
    /**
     * Amounts are kept as strings, so any sum needs parsing first. Apart from orderMargin they all
     * start null, and Double.parseDouble on a null throws NullPointerException.
     */
    private String customerName, customerAutoId, customerMobile, orderDate, orderAmount, orderMargin,
            pendingAmount, collectedAmount, orderType, orderStatus;
    private int paymentStatus;
    /**
     * Unlike tracks, productList starts null, so code that walks an order's products must
     * null-check it or set the list first.
     */
    private ArrayList<ProductModel> productList;
    /**
     * Starts as an empty list, so a fresh order's tracks can be iterated with no null check;
     * setTracks stores whatever it is given, including null.
     */
    private ArrayList<OrderTrack> tracks;

    /**
     * paymentStatus starts at 0 and tracks as an empty list. orderMargin starts at "0", so an
     * order whose margin is never set still parses as a number.
     */
    public OrderHistory() {
        paymentStatus = 0;
        orderMargin = "0";
        tracks = new ArrayList<>();
    }

    public Long getCartId() {
        return cartId;
    }

    public void setCartId(Long cartId) {
        this.cartId = cartId;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerAutoId() {
        return customerAutoId;
    }

    public void setCustomerAutoId(String customerAutoId) {
        this.customerAutoId = customerAutoId;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderMargin() {
        return orderMargin;
    }

    public void setOrderMargin(String orderMargin) {
        this.orderMargin = orderMargin;
    }

    /**
     * Null when the order carries no pending amount; callers test for that.
     */
    public String getPendingAmount() {
        return pendingAmount;
    }

    public void setPendingAmount(String pendingAmount) {
        this.pendingAmount = pendingAmount;
    }

    public String getCollectedAmount() {
        return collectedAmount;
    }

    public void setCollectedAmount(String collectedAmount) {
        this.collectedAmount = collectedAmount;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public ArrayList<ProductModel> getProductList() {
        return productList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this order.
     */
    public void setProductList(ArrayList<ProductModel> productList) {
        this.productList = productList;
    }

    /**
     * Returns the stored list itself, not a copy, so adding a track here adds it to this order.
     */
    public ArrayList<OrderTrack> getTracks() {
        return tracks;
    }

    public void setTracks(ArrayList<OrderTrack> tracks) {
        this.tracks = tracks;
    }
}
