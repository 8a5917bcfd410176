package in.soldatia.dlone.spotsale.model;

/**
 * One product line of a spot-sale order (inside {@link SubmitOrder}): the product id and unit price
 * as text, and the quantity sold. Gson writes the fields under their own names.
 */
public class products {
    private String productId;
    private String price;
    private int quantity;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
