package in.soldatia.dlone.spotsale.model;

/**
 * One entry of the product filter of SpotsaleAnalytics (spotSale/salesProduct/v1), shown by
 * ProductgraphAdapter; "All product" with id 0 stands for every product.
 */
public class productlistgraph {
    private int productId;
    private String productName;
    private boolean selected;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
