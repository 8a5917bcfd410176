/*
 * Holds one cart line as a Room entity stored in the CART table. It carries the product's
 * identity, the chosen quantity, several prices, policy details and the selected provider. Because
 * it is Serializable, the whole object can also be put into an Intent or Bundle. All state is
 * plain fields behind getters and setters, which Room uses to read and write each column.
 */
package in.soldatia.dlone.sales_module.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import in.soldatia.dlone.sales_order.models.Policy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Room can persist a list field such as loanTypeList or policyArrayList only through a type
 * converter for its type. Java serialization of this object also needs ProviderType and Policy to
 * be serializable.
 */
@Entity(tableName = "CART")
public class CartModel implements Serializable {
    /**
     * Leaving id null on insert lets Room generate it, while a value that is already set is stored
     * as given.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private Long productId, prdPrjId, selectedProviderId, creditAutoId;
    private String productName, productImage, orderId, policyType, selectedProvider;
    /**
     * Primitive fields default to 0, while the Double prices and Long ids stay null until set.
     * Callers must check these for null before unboxing them.
     */
    private int quantity, stockLimit, days;
    private Double soldPrice, mrpPrice, dlePrice, mopPrice, percentage;
    private ArrayList<ProviderType> loanTypeList;
    private ArrayList<Policy> policyArrayList;

    /**
     * Room can build rows through this no-argument constructor and then fill the stored columns
     * through the setters. creditAutoId starts at -1 rather than null, so it reads as -1 until it
     * is set.
     */
    public CartModel() {
        quantity = 0;
        stockLimit = 0;
        days = 0;
        creditAutoId = -1L;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * No bound is enforced here, so a quantity above stockLimit or below zero is stored as given.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Double getSoldPrice() {
        return soldPrice;
    }

    public void setSoldPrice(Double soldPrice) {
        this.soldPrice = soldPrice;
    }

    public Double getMrpPrice() {
        return mrpPrice;
    }

    public void setMrpPrice(Double mrpPrice) {
        this.mrpPrice = mrpPrice;
    }

    public Double getDlePrice() {
        return dlePrice;
    }

    public void setDlePrice(Double dlePrice) {
        this.dlePrice = dlePrice;
    }

    public Double getMopPrice() {
        return mopPrice;
    }

    public void setMopPrice(Double mopPrice) {
        this.mopPrice = mopPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStockLimit() {
        return stockLimit;
    }

    public void setStockLimit(int stockLimit) {
        this.stockLimit = stockLimit;
    }

    public String getPolicyType() {
        return policyType;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public Double getPercentage() {
        return percentage;
    }

    public void setPercentage(Double percentage) {
        this.percentage = percentage;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public Long getCreditAutoId() {
        return creditAutoId;
    }

    public void setCreditAutoId(Long creditAutoId) {
        this.creditAutoId = creditAutoId;
    }

    public Long getPrdPrjId() {
        return prdPrjId;
    }

    public void setPrdPrjId(Long prdPrjId) {
        this.prdPrjId = prdPrjId;
    }

    public ArrayList<ProviderType> getLoanTypeList() {
        return loanTypeList;
    }

    public void setLoanTypeList(ArrayList<ProviderType> loanTypeList) {
        this.loanTypeList = loanTypeList;
    }

    public Long getSelectedProviderId() {
        return selectedProviderId;
    }

    public void setSelectedProviderId(Long selectedProviderId) {
        this.selectedProviderId = selectedProviderId;
    }

    public String getSelectedProvider() {
        return selectedProvider;
    }

    public void setSelectedProvider(String selectedProvider) {
        this.selectedProvider = selectedProvider;
    }

    public ArrayList<Policy> getPolicyArrayList() {
        return policyArrayList;
    }

    public void setPolicyArrayList(ArrayList<Policy> policyArrayList) {
        this.policyArrayList = policyArrayList;
    }
}
