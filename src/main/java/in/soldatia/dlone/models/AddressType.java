/*
 * Plain serializable holder for one address type: a boxed id plus a type code and a display name,
 * set and read only through its accessors, with no checks or defaults.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

public class AddressType implements Serializable {

    /**
     * Boxed Long, so the id stays null until setId is called.
     */
    private Long id;
    private String addressType;
    private String addressName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }
}
