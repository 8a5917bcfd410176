package in.soldatia.dlone.spotsale.model;

/**
 * One product line of a spot-sale order in the history (a child row of SpotsaleOrderAdapter): the
 * line id, the amount as the server sends it (text), the quantity, the product name and its first
 * image URL ("" when there is none).
 */
public class SpotsaleorderProduct {
    private int spotSaleDtlId;
    private String amount;
    private int quantity;
    private String productName;
    private String productImage;

    public void setSpotSaleDtlId(int spotSaleDtlId) {
        this.spotSaleDtlId = spotSaleDtlId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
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
}
