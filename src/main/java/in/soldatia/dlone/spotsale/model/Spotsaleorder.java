package in.soldatia.dlone.spotsale.model;

/**
 * One sale line of the spot-sale analytics (a child row of SpotsaleAnalyticsAdapter). Quantity,
 * total sale price and collected amount are kept as the text the server sends; the image is the
 * first URL of the product's images, or "".
 */
public class Spotsaleorder {
    private int spotSaleHdrId;
    private String creationDate;
    private int productId;
    private String totalSalePrice;
    private String quantity;
    private String productName;
    private String collected;
    private String productImage;

    public void setSpotSaleHdrId(int spotSaleHdrId) {
        this.spotSaleHdrId = spotSaleHdrId;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getTotalSalePrice() {
        return totalSalePrice;
    }

    public void setTotalSalePrice(String totalSalePrice) {
        this.totalSalePrice = totalSalePrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCollected() {
        return collected;
    }

    public void setCollected(String collected) {
        this.collected = collected;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }
}
