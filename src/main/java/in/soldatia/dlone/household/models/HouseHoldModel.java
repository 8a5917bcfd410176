/*
 * Mutable household record that is at once a Room row, a Gson payload and a Serializable extra.
 * Room maps each field to a column named after it, except id, which becomes localId; Gson instead
 * follows the Java names, save setIds, which it writes as setId. Location and reference data sit
 * as id and name pairs, and every field is a string, boxed number or int, so Java serialization
 * needs nothing further. No equals or hashCode is defined, so two instances with equal data still
 * compare unequal.
 */
package in.soldatia.dlone.household.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A household, stored in HOUSE_HOLD and sent to the server as its Gson form. The local row id goes
 * out as "id" and the server echoes it back to match its reply to the row. The mobile number is
 * unique: a clash raises the SQLiteConstraintException the form reports as Mobile_Unique_Error.
 */
@Entity(tableName = "HOUSE_HOLD", indices = {@Index(value = "mobile", unique = true)})
public class HouseHoldModel implements Serializable {

    // Leave null before insert so Room assigns the next row id; a non-null value is inserted as
    // given.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "localId")
    private Long id;
    // A second id, kept apart from the local row id; boxed, so it is null until set.
    private Long houseHoldId;
    private String houseHold;
    private String houseName;
    private String houseHoldImage;
    // The unique index still lets several rows hold a null mobile, as SQLite treats nulls as
    // distinct in unique indexes.
    private String mobile;
    private String address;
    // referenceType and referenceTypeId are stored side by side; setting one leaves the other as
    // it was.
    private String referenceType;
    private Long referenceTypeId;
    private Long relationTypeId;
    private String relationName;
    // Location runs country, state, district, block, panchayat, village, each an id with a name;
    // nothing here checks that they nest or that ids and names agree.
    private Long countryId;
    private String countryName;
    private Long stateId;
    private String stateName;
    private Long districtId;
    private String districtName;
    private Long blockId;
    private String blockName;
    // A String, unlike the other location ids, which are Long.
    private String panchayatId;
    private String panchayatName;
    private Long villageId;
    private String villageName;
    /**
     * Written by setSetIds; goes out under the key "setId".
     */
    @SerializedName("setId")
    private Long setIds;
    private String createdBy;
    private String createdByName;
    private String createdByCode;
    private String uniqueId;
    // A stored string, unrelated to Object.hashCode, which this class does not override.
    private String hashCode;
    // Boxed, so null marks a position value never set, distinct from 0.0.
    private Double lat;
    private Double lng;
    private Double altitude;
    private Double accuracy;
    // Primitive, so it starts at 0; nothing in this class derives it from other fields.
    private int total;
    /**
     * 1 while an edit of a synced household waits to be sent, else 0.
     */
    private int isEdit;
    // Plain text; no address format is checked.
    private String ipAddress;
    private String creationTime;

    public Long getId() {
        return id;
    }

    // Room uses this setter to fill localId on read; changing it on a stored row makes a later
    // update target that other row id.
    public void setId(Long id) {
        this.id = id;
    }

    public Long getHouseHoldId() {
        return houseHoldId;
    }

    // Leaves the local id untouched.
    public void setHouseHoldId(Long houseHoldId) {
        this.houseHoldId = houseHoldId;
    }

    public String getHouseHold() {
        return houseHold;
    }

    public void setHouseHold(String houseHold) {
        this.houseHold = houseHold;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getHouseHoldImage() {
        return houseHoldImage;
    }

    public void setHouseHoldImage(String houseHoldImage) {
        this.houseHoldImage = houseHoldImage;
    }

    public String getMobile() {
        return mobile;
    }

    // A duplicate mobile fails only when the row is written, not here.
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReferenceType() {
        return referenceType;
    }

    public void setReferenceType(String referenceType) {
        this.referenceType = referenceType;
    }

    public Long getReferenceTypeId() {
        return referenceTypeId;
    }

    public void setReferenceTypeId(Long referenceTypeId) {
        this.referenceTypeId = referenceTypeId;
    }

    public Long getRelationTypeId() {
        return relationTypeId;
    }

    public void setRelationTypeId(Long relationTypeId) {
        this.relationTypeId = relationTypeId;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public Long getCountryId() {
        return countryId;
    }

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public Long getStateId() {
        return stateId;
    }

    public void setStateId(Long stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public Long getDistrictId() {
        return districtId;
    }

    public void setDistrictId(Long districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public Long getBlockId() {
        return blockId;
    }

    public void setBlockId(Long blockId) {
        this.blockId = blockId;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getPanchayatId() {
        return panchayatId;
    }

    public void setPanchayatId(String panchayatId) {
        this.panchayatId = panchayatId;
    }

    public String getPanchayatName() {
        return panchayatName;
    }

    public void setPanchayatName(String panchayatName) {
        this.panchayatName = panchayatName;
    }

    public Long getVillageId() {
        return villageId;
    }

    public void setVillageId(Long villageId) {
        this.villageId = villageId;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    // Room ignores SerializedName, so the table column is setIds while JSON uses setId.
    public Long getSetIds() {
        return setIds;
    }

    public void setSetIds(Long setIds) {
        this.setIds = setIds;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public String getCreatedByCode() {
        return createdByCode;
    }

    public void setCreatedByCode(String createdByCode) {
        this.createdByCode = createdByCode;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    // A plain stored string; no uniqueness is enforced, as the only unique index is on mobile.
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getHashCode() {
        return hashCode;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public Double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Double accuracy) {
        this.accuracy = accuracy;
    }

    public int getTotal() {
        return total;
    }

    // Takes any int without a range check.
    public void setTotal(int total) {
        this.total = total;
    }

    public int getIsEdit() {
        return isEdit;
    }

    // Accepts any int; the column keeps the field name isEdit, not the isEdited name
    // BeneficiaryModel uses.
    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getCreationTime() {
        return creationTime;
    }

    // Stored as given; nothing here formats or fills it.
    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }
}
