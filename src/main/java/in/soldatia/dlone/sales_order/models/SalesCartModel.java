/*
 * Maps one requisition-cart line to a row of the SALES_ORDER_CART table through Room, which reads
 * and writes each private field through its getter and setter. SalesOrderCartDao inserts, updates
 * and deletes these rows.
 */
package in.soldatia.dlone.sales_order.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One line of the requisition cart (sales order and tailor products). limit is the tailor
 * product's order limit.
 */
@Entity(tableName = "SALES_ORDER_CART")
public class SalesCartModel implements Serializable {
    /**
     * A null id tells Room to generate one on insert; a set id makes the DAO's REPLACE insert
     * overwrite the row with that id.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    /**
     * Kept separate from id: id names the cart row, while productId names the product it holds.
     */
    private Long productId;
    private String productName;
    private String productImage;
    /**
     * The prices are boxed Doubles, so a price that was never set is stored as NULL and read back
     * as null.
     */
    private Double dlePrice;
    private Double mopPrice;
    private Double mrpPrice;
    private Double margin;
    /**
     * quantity and limit are primitives, so an unset value is stored and read as 0.
     */
    private int quantity;
    private int limit;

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

    public Double getMrpPrice() {
        return mrpPrice;
    }

    public void setMrpPrice(Double mrpPrice) {
        this.mrpPrice = mrpPrice;
    }

    public Double getMargin() {
        return margin;
    }

    public void setMargin(Double margin) {
        this.margin = margin;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
