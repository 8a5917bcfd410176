/*
 * Holds a village's id, name and pin code as a Serializable bean, with every field null until set.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

public class Village implements Serializable {

    private Long id;
    private String villageName;
    /**
     * Kept as text, so a pin code keeps any leading zeros.
     */
    private String pinCode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }
}
