package in.soldatia.dlone.spotsale.model;

import java.util.ArrayList;

/**
 * One spot-sale order of the history (spotSale/spotSaleHistory/v1), shown as a group of
 * SpotsaleOrderAdapter: its header id, whether it was paid (isReceived above 0), the date, the
 * amount text, the customer, the amount still pending and its products. An order read without
 * products keeps an empty product list and a pending amount of 0.
 */
public class OrderProductList {
    private int spotSaleHdrId;
    private int isReceived;
    private String date;
    private String paymentReceived;
    private String customerName;
    private Double pending_amount = 0.0;
    private ArrayList<SpotsaleorderProduct> product = new ArrayList<>();

    public int getSpotSaleHdrId() {
        return spotSaleHdrId;
    }

    public void setSpotSaleHdrId(int spotSaleHdrId) {
        this.spotSaleHdrId = spotSaleHdrId;
    }

    public int getIsReceived() {
        return isReceived;
    }

    public void setIsReceived(int isReceived) {
        this.isReceived = isReceived;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPaymentReceived() {
        return paymentReceived;
    }

    public void setPaymentReceived(String paymentReceived) {
        this.paymentReceived = paymentReceived;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Double getPending_amount() {
        return pending_amount;
    }

    public void setPending_amount(Double pending_amount) {
        this.pending_amount = pending_amount;
    }

    public ArrayList<SpotsaleorderProduct> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<SpotsaleorderProduct> product) {
        this.product = product;
    }
}
