package in.soldatia.dlone.sales_module.models;

import in.soldatia.dlone.sales_order.models.Policy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product as shown in the sales screens: a stock catalogue item (category and trending lists,
 * product page, cart), a line of a sales or requisition order, an invoice line, or a row of a
 * payee's order history (type 1; type 0 is a date header). Serializable because it travels in
 * intents, so Policy and ProviderType must stay serializable too.
 */
public class ProductModel implements Serializable {
    private Long id, creditAutoId, prdPrjId;
    private String name, orderId, policyType, imageUrl, shortDescription, longDescription, orderDate;
    private Double mrpPrice, dlePrice, mopPrice, soldPrice, singleAmount, margin, percentage;
    /**
     * Image URLs, from the server's "a|b" productImage value split on "|".
     */
    private String[] productUrl;
    private int stock, quantity, type, days;
    private ArrayList<Policy> policyArrayList;
    private ArrayList<ProviderType> loanTypeList;

    /**
     * Prices and lists stay null until set. creditAutoId starts at -1, like CartModel's, so a
     * product without a credit policy hands -1 on to its cart line.
     */
    public ProductModel() {
        creditAutoId = -1L;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public Double getSoldPrice() {
        return soldPrice;
    }

    public void setSoldPrice(Double soldPrice) {
        this.soldPrice = soldPrice;
    }

    public Double getSingleAmount() {
        return singleAmount;
    }

    public void setSingleAmount(Double singleAmount) {
        this.singleAmount = singleAmount;
    }

    public Double getMargin() {
        return margin;
    }

    public void setMargin(Double margin) {
        this.margin = margin;
    }

    /**
     * Nothing sets this yet, so it stays null.
     */
    public Double getPercentage() {
        return percentage;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPolicyType() {
        return policyType;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    /**
     * Header text of a date row (type 0). Nothing sets it yet, so it stays null.
     */
    public String getOrderDate() {
        return orderDate;
    }

    public String[] getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String[] productUrl) {
        this.productUrl = productUrl;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Nothing sets this yet, so it stays 0.
     */
    public int getDays() {
        return days;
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

    public ArrayList<Policy> getPolicyArrayList() {
        return policyArrayList;
    }

    public void setPolicyArrayList(ArrayList<Policy> policyArrayList) {
        this.policyArrayList = policyArrayList;
    }

    public ArrayList<ProviderType> getLoanTypeList() {
        return loanTypeList;
    }

    public void setLoanTypeList(ArrayList<ProviderType> loanTypeList) {
        this.loanTypeList = loanTypeList;
    }
}
