/*
 * Mutable record of one household member that is at once a Room row, a Gson payload and a
 * Serializable extra, so a change to a field affects all three. Room maps every field but checked
 * to a column, renaming only id to localId, houseHoldId to beneficiaryHouseHoldID and isEdit to
 * isEdited; Gson and Java serialization still use the Java field names. Location, education,
 * relation and document are each kept as an id beside its display name. No equals or hashCode is
 * defined, so two instances with equal data still compare unequal, and toString yields uniqueId.
 */
package in.soldatia.dlone.household.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A household member, stored in BENEFICIARY and sent to the server as its Gson form (the local row
 * id goes out as "id" and comes back with the new customerId).
 */
@Entity(tableName = "BENEFICIARY")
public class BeneficiaryModel implements Serializable {

    /**
     * A null id at insert lets Room assign the next row id; Room then hands that value back
     * through setId when rows are read.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "localId")
    private Long id;
    /**
     * Boxed, so it can hold null, which Room writes as SQL NULL; nothing in this class fills it.
     */
    private Long customerId;
    private String customerAutoId;
    /**
     * The server id of the household (cusGroupId).
     */
    @ColumnInfo(name = "beneficiaryHouseHoldID")
    private Long houseHoldId;
    /**
     * The local row id of the household.
     */
    private Long houseHoldLocalId;
    /**
     * No query reads this column; the local household link is houseHoldLocalId.
     */
    private Long householdId;
    /**
     * Kept on the member as its own column; nothing in this class keeps it equal to the
     * household's mobile.
     */
    private String houseHoldMobile;
    private String firstName;
    private String middleName;
    private String lastName;
    private String mobile;
    private String email;
    private String gender;
    /**
     * Dates, age and duration are plain strings; this class neither parses them nor checks that
     * age matches dateOfBirth.
     */
    private String dateOfBirth;
    private String age;
    private String dateOfMarriage;
    private String duration;
    private String profileImageUrl;
    private String documentUrl;
    private String consentUrl;
    private String uniqueNumber;
    private String uniqueId;
    /**
     * A stored string field, unrelated to Object.hashCode, which this class does not override.
     */
    private String hashCode;
    /**
     * Each id here sits beside its name (educationTypeId with educationTypeName, and so on);
     * setting one does not update the other, so callers set both.
     */
    private Long educationTypeId;
    private String educationTypeName;
    private Long relationTypeId;
    private String relationTypeName;
    private String relationName;
    /**
     * relativeId and relativeUniqueId are two separate columns for the relative; neither is
     * checked against the other.
     */
    private Long relativeId;
    private String relativeUniqueId;
    private Long documentTypeId;
    private String documentTypeName;
    private String createdBy;
    private String createdByName;
    private String createdByCode;
    /**
     * The location runs country, state, district, block, panchayat, village, each as an id and a
     * name; nothing here checks that they nest.
     */
    private Long countryId;
    private String countryName;
    private Long stateId;
    private String stateName;
    private Long districtId;
    private String districtName;
    private Long blockId;
    private String blockName;
    /**
     * Held as a String, unlike the other location ids, which are Long, so it is stored and sent as
     * text.
     */
    private String panchayatId;
    private String panchayatName;
    private Long villageId;
    private String villageName;
    /**
     * The four position values are boxed, so null marks one never set, distinct from a real 0.0.
     */
    private Double lat;
    private Double lng;
    private Double altitude;
    private Double accuracy;
    /**
     * Plain text; no address format is checked.
     */
    private String ipAddress;
    /**
     * 1 while an edit of a synced beneficiary waits to be sent, else 0.
     */
    @ColumnInfo(name = "isEdited")
    private int isEdit;
    /**
     * Room needs a TypeConverter to store this list as a column, and because the class is
     * Serializable, each QuestionModel must be Serializable too or Java serialization of the
     * beneficiary fails.
     */
    private ArrayList<QuestionModel> question;
    /**
     * Boxed, so both start as null rather than 0.
     */
    private Integer village;
    private Integer couple;
    /**
     * Selection state of the community beneficiary lists; not stored.
     */
    @Ignore
    private boolean checked;
    /**
     * Plain text as set by the caller; nothing here formats or fills it.
     */
    private String creationTime;

    public Long getId() {
        return id;
    }

    /**
     * Room uses this setter to fill localId on read, since the field is private.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getCustomerId() {
        return customerId;
    }

    /**
     * Does not touch id; the local row id and the server customerId are kept apart.
     */
    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getCustomerAutoId() {
        return customerAutoId;
    }

    public void setCustomerAutoId(String customerAutoId) {
        this.customerAutoId = customerAutoId;
    }

    public Long getHouseHoldId() {
        return houseHoldId;
    }

    /**
     * Writes the beneficiaryHouseHoldID column; not to be confused with setHouseholdId, which
     * writes the separate householdId column.
     */
    public void setHouseHoldId(Long houseHoldId) {
        this.houseHoldId = houseHoldId;
    }

    public Long getHouseHoldLocalId() {
        return houseHoldLocalId;
    }

    /**
     * Sets the local household link only; the server household id in houseHoldId is left as it
     * was.
     */
    public void setHouseHoldLocalId(Long houseHoldLocalId) {
        this.houseHoldLocalId = houseHoldLocalId;
    }

    public Long getHouseholdId() {
        return householdId;
    }

    /**
     * Writes householdId, a column distinct from both houseHoldId and houseHoldLocalId.
     */
    public void setHouseholdId(Long householdId) {
        this.householdId = householdId;
    }

    public String getHouseHoldMobile() {
        return houseHoldMobile;
    }

    public void setHouseHoldMobile(String houseHoldMobile) {
        this.houseHoldMobile = houseHoldMobile;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDateOfMarriage() {
        return dateOfMarriage;
    }

    public void setDateOfMarriage(String dateOfMarriage) {
        this.dateOfMarriage = dateOfMarriage;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    public String getConsentUrl() {
        return consentUrl;
    }

    public void setConsentUrl(String consentUrl) {
        this.consentUrl = consentUrl;
    }

    public String getUniqueNumber() {
        return uniqueNumber;
    }

    public void setUniqueNumber(String uniqueNumber) {
        this.uniqueNumber = uniqueNumber;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getHashCode() {
        return hashCode;
    }

    /**
     * Stores the given string as is; no hash is computed here.
     */
    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public Long getEducationTypeId() {
        return educationTypeId;
    }

    public void setEducationTypeId(Long educationTypeId) {
        this.educationTypeId = educationTypeId;
    }

    public String getEducationTypeName() {
        return educationTypeName;
    }

    public void setEducationTypeName(String educationTypeName) {
        this.educationTypeName = educationTypeName;
    }

    public Long getRelationTypeId() {
        return relationTypeId;
    }

    public void setRelationTypeId(Long relationTypeId) {
        this.relationTypeId = relationTypeId;
    }

    public String getRelationTypeName() {
        return relationTypeName;
    }

    public void setRelationTypeName(String relationTypeName) {
        this.relationTypeName = relationTypeName;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public Long getRelativeId() {
        return relativeId;
    }

    public void setRelativeId(Long relativeId) {
        this.relativeId = relativeId;
    }

    public String getRelativeUniqueId() {
        return relativeUniqueId;
    }

    public void setRelativeUniqueId(String relativeUniqueId) {
        this.relativeUniqueId = relativeUniqueId;
    }

    public Long getDocumentTypeId() {
        return documentTypeId;
    }

    public void setDocumentTypeId(Long documentTypeId) {
        this.documentTypeId = documentTypeId;
    }

    public String getDocumentTypeName() {
        return documentTypeName;
    }

    public void setDocumentTypeName(String documentTypeName) {
        this.documentTypeName = documentTypeName;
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

    /**
     * Sets only villageId; the separate Integer village field is not touched.
     */
    public void setVillageId(Long villageId) {
        this.villageId = villageId;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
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

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getIsEdit() {
        return isEdit;
    }

    /**
     * Accepts any int without a range check.
     */
    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Returns the stored list itself, so a caller that edits it edits this beneficiary's
     * questions.
     */
    public ArrayList<QuestionModel> getQuestion() {
        return question;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show through
     * here.
     */
    public void setQuestion(ArrayList<QuestionModel> question) {
        this.question = question;
    }

    public Integer getVillage() {
        return village;
    }

    /**
     * Writes the Integer village column, which is separate from villageId and villageName.
     */
    public void setVillage(Integer village) {
        this.village = village;
    }

    public Integer getCouple() {
        return couple;
    }

    public void setCouple(Integer couple) {
        this.couple = couple;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes only the in-memory flag; since the field is marked Ignore, Room never writes it, so
     * it is false again on every object Room reads.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * The relative spinner of the beneficiary form reselects the stored relative by its unique id
     * (Utils.spinnerIndex).
     */
    @Override
    public String toString() {
        // Returns null while uniqueId is unset, so string concatenation shows "null" for such a
        // beneficiary.
        return uniqueId;
    }
}
