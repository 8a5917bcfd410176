package in.soldatia.dlone.sales_module.models;

import java.io.Serializable;

/**
 * A loan provider offered for a product (vendorMappingId and name); the cart's provider spinner
 * shows it by name.
 */
public class ProviderType implements Serializable {
    private Long id;
    private String name;

    public ProviderType(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
