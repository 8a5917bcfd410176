/*
 * Describes one spot-sale product both as a Room row of SPOT_SALE_PRODUCT and as the result of
 * parsing one server JSON object. Room builds rows through the no-argument constructor and the
 * setters. The JSON constructor fills only the server's fields, leaving id null and quantity at 0.
 */
package in.soldatia.dlone.spotsale.model;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A spot-sale product as fetched from spotSale/products/fetch/v1; quantity is the count the user
 * picks for the current order (starts at 0).
 */
@Entity(tableName = "SPOT_SALE_PRODUCT")
public class ProductModel implements Serializable {
    /**
     * This is the local row id, which Room generates on insert while it is null. productId holds
     * the server's id, so inserting the same product twice stores it under two row ids.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private Long productId;
    private String productName;
    private String productImage;
    private String productShortDescription;
    private String productLongDescription;
    private Double mrpPrice;
    private Double dlePrice;
    /**
     * productCount comes from the server, while quantity is only ever set locally, so re-parsing a
     * product from JSON resets the user's pick to 0.
     */
    private int productCount;
    private int quantity;

    public ProductModel() {
    }

    @Ignore
    public ProductModel(JSONObject object) throws JSONException {
        // Each get call throws JSONException when its key is missing or its value cannot be
        // coerced, so a single absent field fails the whole product.
        productId = object.getLong("productId");
        productName = object.getString("productName");
        productImage = object.getString("productImage");
        productShortDescription = object.getString("productShortDescription");
        productLongDescription = object.getString("productLongDescription");
        mrpPrice = object.getDouble("mrpPrice");
        dlePrice = object.getDouble("dlePrice");
        productCount = object.getInt("productCount");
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

    public String getProductShortDescription() {
        return productShortDescription;
    }

    public void setProductShortDescription(String productShortDescription) {
        this.productShortDescription = productShortDescription;
    }

    public String getProductLongDescription() {
        return productLongDescription;
    }

    public void setProductLongDescription(String productLongDescription) {
        this.productLongDescription = productLongDescription;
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

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
