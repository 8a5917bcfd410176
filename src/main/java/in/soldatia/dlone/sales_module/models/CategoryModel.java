package in.soldatia.dlone.sales_module.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A stock catalogue category (categoryId, categoryName, categoryImage) with its products.
 * Serializable because it is passed to ProductListActivity as the "category" extra.
 */
public class CategoryModel implements Serializable {
    private Long id;
    private String name, imageUrl;
    private ArrayList<ProductModel> productList;

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ArrayList<ProductModel> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ProductModel> productList) {
        this.productList = productList;
    }
}
