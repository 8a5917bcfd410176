/*
 * Serializable holder pairing a boxed id with a village type and a village name; the fields start
 * null and change only through the setters, which accept any value.
 */
package in.soldatia.dlone.models;

import java.io.Serializable;

public class AreaType implements Serializable {

    /**
     * Boxed Long, so null means no id has been set yet.
     */
    private Long id;
    private String villageType;
    private String villageName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVillageType() {
        return villageType;
    }

    public void setVillageType(String villageType) {
        this.villageType = villageType;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }
}
