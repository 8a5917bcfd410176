/*
 * Holds one workforce member's record as plain mutable state: identity keys, personal details, a
 * location fix, reporting-manager data and many lists of child records. Each accessor reads or
 * replaces its field directly, with no checks or copies, so a caller and this object share any
 * list or object handed across. Implementing Serializable lets the whole record travel as a
 * serialized object. That only succeeds if every non-null nested object and list element is
 * serializable too. One Gson annotation renames a single JSON key, and two accessor pairs share
 * one field.
 */
package in.soldatia.dlone.models;

import com.google.gson.annotations.SerializedName;

import in.soldatia.dlone.network.NetworkInformation;

import java.io.Serializable;
import java.util.ArrayList;

public class Workforce implements Serializable {
    private String setId;
    private String setIdName;
    private String geoLocation;
    private String wfId;
    private String erpId;
    private String referenceId;
    private String firstName;
    private String middleName;
    private String lastName;
    private String dateOfBirth;
    private int age;
    private String gender;
    private String maritalStatus;
    /**
     * Starts as an empty string rather than null, so a record whose year is never set reads back
     * "" until setYearOfMarriage stores something else, including null.
     */
    private String yearOfMarriage = "";
    private String effectiveDate;
    /**
     * Plain int, so an unset status reads as 0; there is no null state to tell "unset" apart from
     * a real 0.
     */
    private int effectiveStatus;
    /**
     * Every list field below starts null because neither constructor creates them, so code that
     * iterates one must check for null unless a setter or a deserializer has filled it.
     */
    private ArrayList<WorkForceEducation> workForceEducations;
    private ArrayList<WorkForceAddress> workForceAddresses;
    private ArrayList<WorkForceRelation> workForceRelations;
    private ArrayList<Contact> workForcePhone;
    private ArrayList<WorkForceBank> workForceBanks;
    private ArrayList<WorkForceDocument> workForceDocuments;
    private ArrayList<Occupation> workForceOccupations;
    /**
     * Held by reference like the lists; it is not created here, so it stays null until set.
     */
    private NetworkInformation networkInformation;
    /**
     * These string fields default to "" instead of null, unlike the names, IDs and dates above,
     * which start null.
     */
    private String workforceType = "";
    private String profilePic = "";
    private String designation = "";
    private String reportingManagerType;
    /**
     * Gson reads and writes this field under the JSON key "reportingManager" instead of the field
     * name; the boxed Long stays null when that key is absent.
     */
    @SerializedName("reportingManager")
    private Long reportingManagerId;
    private String reportingManagerName;
    private String workforceCode = "";
    /**
     * The four coordinate fields are boxed Doubles primed to 0.0, so an unset fix reads as 0.0
     * rather than null; a setter can still store null, and unboxing that into a double throws
     * NullPointerException.
     */
    private Double lat = 0.0;
    private Double lng = 0.0;
    private Double altitude = 0.0;
    private Double accuracy = 0.0;
    private ArrayList<WfQuestions> workForceQuestions;
    private ArrayList<Email> workForceEmail;
    /**
     * Backed by two accessor pairs, getWorkForceAreas/setWorkForceAreas and
     * getWorkForceArea/setWorkForceArea, which all touch this one field.
     */
    private ArrayList<WorkForceAssignedArea> workForceArea;
    private ArrayList<WorkforceEmployment> workforceEmployment;
    private ArrayList<ClusterModel> workForceClusterData;
    private ArrayList<AssetsModel> workForceAssetData;
    private ArrayList<CommunicationModel> workForceCommunication;
    private ArrayList<ProjectModel> workForceProjectData;

    /**
     * Leaves every field at its initializer: lists and most strings null, the defaulted strings
     * "", and numbers 0 or 0.0.
     */
    public Workforce() {
    }

    /**
     * Sets only the two external keys; everything else keeps the same defaults as the no-arg
     * constructor.
     */
    public Workforce(String erpId, String referenceId) {
        this.erpId = erpId;
        this.referenceId = referenceId;
    }

    public String getGeoLocation() {
        return geoLocation;
    }

    public void setGeoLocation(String geoLocation) {
        this.geoLocation = geoLocation;
    }

    public String getSetIdName() {
        return setIdName;
    }

    public void setSetIdName(String setIdName) {
        this.setIdName = setIdName;
    }

    public String getErpId() {
        return erpId;
    }

    public void setErpId(String erpId) {
        this.erpId = erpId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getSetId() {
        return setId;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public String getWfId() {
        return wfId;
    }

    public void setWfId(String wfId) {
        this.wfId = wfId;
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

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * Stored as given; nothing here derives it from dateOfBirth, so the two can disagree.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public int getEffectiveStatus() {
        return effectiveStatus;
    }

    /**
     * Any int is accepted; no range of allowed status values is enforced here.
     */
    public void setEffectiveStatus(int effectiveStatus) {
        this.effectiveStatus = effectiveStatus;
    }

    /**
     * Returns the live list, not a copy, so adding to or removing from it changes this record; it
     * may also be null.
     */
    public ArrayList<WorkForceAddress> getWorkForceAddresses() {
        return workForceAddresses;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here; passing null clears it.
     */
    public void setWorkForceAddresses(ArrayList<WorkForceAddress> workForceAddresses) {
        this.workForceAddresses = workForceAddresses;
    }

    public ArrayList<WorkForceEducation> getWorkForceEducations() {
        return workForceEducations;
    }

    public void setWorkForceEducations(ArrayList<WorkForceEducation> workForceEducations) {
        this.workForceEducations = workForceEducations;
    }

    public ArrayList<Contact> getWorkForcePhone() {
        return workForcePhone;
    }

    public void setWorkForcePhone(ArrayList<Contact> workForcePhone) {
        this.workForcePhone = workForcePhone;
    }

    public ArrayList<WorkForceRelation> getWorkForceRelations() {
        return workForceRelations;
    }

    public void setWorkForceRelations(ArrayList<WorkForceRelation> workForceRelations) {
        this.workForceRelations = workForceRelations;
    }

    public ArrayList<WorkForceBank> getWorkForceBanks() {
        return workForceBanks;
    }

    public void setWorkForceBanks(ArrayList<WorkForceBank> workForceBanks) {
        this.workForceBanks = workForceBanks;
    }

    public ArrayList<WorkForceDocument> getWorkForceDocuments() {
        return workForceDocuments;
    }

    public void setWorkForceDocuments(ArrayList<WorkForceDocument> workForceDocuments) {
        this.workForceDocuments = workForceDocuments;
    }

    public ArrayList<Occupation> getWorkForceOccupations() {
        return workForceOccupations;
    }

    public void setWorkForceOccupations(ArrayList<Occupation> workForceOccupations) {
        this.workForceOccupations = workForceOccupations;
    }

    /**
     * Returns the stored object itself, or null if none was set.
     */
    public NetworkInformation getNetworkInformation() {
        return networkInformation;
    }

    public void setNetworkInformation(NetworkInformation networkInformation) {
        this.networkInformation = networkInformation;
    }

    public String getWorkforceType() {
        return workforceType;
    }

    public void setWorkforceType(String workforceType) {
        this.workforceType = workforceType;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public ArrayList<WfQuestions> getWorkForceQuestions() {
        return workForceQuestions;
    }

    public void setWorkForceQuestions(ArrayList<WfQuestions> workForceQuestions) {
        this.workForceQuestions = workForceQuestions;
    }

    public ArrayList<Email> getWorkForceEmail() {
        return workForceEmail;
    }

    public void setWorkForceEmail(ArrayList<Email> workForceEmail) {
        this.workForceEmail = workForceEmail;
    }

    /**
     * Returns the same list as getWorkForceArea; both names read one field.
     */
    public ArrayList<WorkForceAssignedArea> getWorkForceAreas() {
        return workForceArea;
    }

    /**
     * Replaces the same field as setWorkForceArea, so whichever of the two runs last decides the
     * stored list.
     */
    public void setWorkForceAreas(ArrayList<WorkForceAssignedArea> workForceArea) {
        this.workForceArea = workForceArea;
    }

    public ArrayList<WorkforceEmployment> getWorkforceEmployment() {
        return workforceEmployment;
    }

    public void setWorkforceEmployment(ArrayList<WorkforceEmployment> workforceEmployment) {
        this.workforceEmployment = workforceEmployment;
    }

    public ArrayList<AssetsModel> getWorkForceAssetData() {
        return workForceAssetData;
    }

    public void setWorkForceAssetData(ArrayList<AssetsModel> workForceAssetData) {
        this.workForceAssetData = workForceAssetData;
    }

    public ArrayList<ClusterModel> getWorkForceClusterData() {
        return workForceClusterData;
    }

    public void setWorkForceClusterData(ArrayList<ClusterModel> workForceClusterData) {
        this.workForceClusterData = workForceClusterData;
    }

    public ArrayList<CommunicationModel> getWorkForceCommunication() {
        return workForceCommunication;
    }

    public void setWorkForceCommunication(ArrayList<CommunicationModel> workForceCommunication) {
        this.workForceCommunication = workForceCommunication;
    }

    public ArrayList<ProjectModel> getWorkForceProjectData() {
        return workForceProjectData;
    }

    public void setWorkForceProjectData(ArrayList<ProjectModel> workForceProjectData) {
        this.workForceProjectData = workForceProjectData;
    }

    public String getWorkforceCode() {
        return workforceCode;
    }

    public void setWorkforceCode(String workforceCode) {
        this.workforceCode = workforceCode;
    }

    /**
     * Can return null only if setLat was given null, since the field starts at 0.0.
     */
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

    public String getReportingManagerType() {
        return reportingManagerType;
    }

    public void setReportingManagerType(String reportingManagerType) {
        this.reportingManagerType = reportingManagerType;
    }

    public String getReportingManagerName() {
        return reportingManagerName;
    }

    public void setReportingManagerName(String reportingManagerName) {
        this.reportingManagerName = reportingManagerName;
    }

    /**
     * Null when no manager ID was set or deserialized; callers unboxing it to long must check
     * first.
     */
    public Long getReportingManagerId() {
        return reportingManagerId;
    }

    public void setReportingManagerId(Long reportingManagerId) {
        this.reportingManagerId = reportingManagerId;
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

    /**
     * Alias of getWorkForceAreas over the same workForceArea field.
     */
    public ArrayList<WorkForceAssignedArea> getWorkForceArea() {
        return workForceArea;
    }

    public void setWorkForceArea(ArrayList<WorkForceAssignedArea> workForceArea) {
        this.workForceArea = workForceArea;
    }

    public String getYearOfMarriage() {
        return yearOfMarriage;
    }

    /**
     * Accepts any string, including null, which overrides the "" default; no format is checked.
     */
    public void setYearOfMarriage(String yearOfMarriage) {
        this.yearOfMarriage = yearOfMarriage;
    }
}
