/*
 * Holds one sales entry of a farm cycle, made up of an amount, a numeric sales type and a
 * quantity. It is Serializable so it can travel inside FarmModel's salesList.
 */
package in.soldatia.dlone.farm_module.models;

import java.io.Serializable;

public class FarmSales implements Serializable {
    /**
     * amount is boxed and may be null, while quantity is primitive and defaults to 0.0.
     */
    private Double amount;
    private int salesType;
    private double quantity;


    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public int getSalesType() {
        return salesType;
    }

    public void setSalesType(int salesType) {
        this.salesType = salesType;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }
}
