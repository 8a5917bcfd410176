/*
 * Holds one assigned area as mutable Serializable fields: an id, a village type id and name, a
 * village name, an area id with its name, and an area type id. Only areaTypeId carries a
 * SerializedName; every field is a boxed Long or a String, so any of them may be null.
 */
package in.soldatia.dlone.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorkForceAssignedArea implements Serializable {

    private Long id;
    private Long villageType;
    private String villageName;
    private Long areaId;
    private String areaIdName;


    /**
     * Gson reads the JSON key areaType into this field, so renaming the annotation value stops it
     * from being filled.
     */
    @SerializedName("areaType")
    private Long areaTypeId;
    private String villageTypeName;

    public Long getAreaTypeId() {
        return areaTypeId;
    }

    public void setAreaTypeId(Long areaTypeId) {
        this.areaTypeId = areaTypeId;
    }

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public Long getVillageType() {
        return villageType;
    }

    public void setVillageType(Long villageType) {
        this.villageType = villageType;
    }

    public String getVillageTypeName() {
        return villageTypeName;
    }

    public void setVillageTypeName(String villageTypeName) {
        this.villageTypeName = villageTypeName;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getAreaIdName() {
        return areaIdName;
    }

    public void setAreaIdName(String areaIdName) {
        this.areaIdName = areaIdName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
