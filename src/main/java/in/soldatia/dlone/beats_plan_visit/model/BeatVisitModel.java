/*
 * Plain value holder: each getter returns its field as it is and each setter stores what it is
 * given, with no checks, trimming or conversion. Which values a field may hold is therefore
 * settled only by the code that fills it.
 */
package in.soldatia.dlone.beats_plan_visit.model;

import java.io.Serializable;

/**
 * One workforce member of the beat workforce list (name, codes, contact, address, reporting
 * manager) and whether the member is picked for the plan. Serializable, because BeatVisitAdapter
 * hands it to SetVisitActivity as the "Beat Visit" extra. The text fields start empty, so a part
 * the server leaves out shows as nothing in the joined address and the search still reads it.
 */
public class BeatVisitModel implements Serializable {

    /**
     * Each text field starts as "" rather than null, but a setter called with null replaces that
     * default, so the empty start holds only until something sets null.
     */
    private String name = "";
    private String picUrl = "";
    private String workforceCode = "";
    private String workforceType = "";
    /**
     * The only non-text value besides selected, and boxed: it stays null until set, and unboxing
     * it into a long before then throws a NullPointerException.
     */
    private Long workforceId;
    private String contact = "";
    /**
     * Address lines and place names are separate plain strings; nothing in this class joins or
     * orders them, so any joined address is built where the parts are read.
     */
    private String addressOne = "";
    private String addressTwo = "";
    private String addressThree = "";
    private String pinCode = "";
    private String stateName = "";
    private String districtName = "";
    private String blockName = "";
    private String villageName = "";
    /**
     * The reporting manager's name, code and type are three loose strings rather than a nested
     * object, set one by one like the member's own fields.
     */
    private String reportName = "";
    private String reportCode = "";
    private String reportType = "";
    /**
     * Starts false, so a newly built member is unpicked until setSelected(true) is called.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    /**
     * Accepts null as well, which overrides the empty default.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getWorkforceCode() {
        return workforceCode;
    }

    public void setWorkforceCode(String workforceCode) {
        this.workforceCode = workforceCode;
    }

    public String getWorkforceType() {
        return workforceType;
    }

    public void setWorkforceType(String workforceType) {
        this.workforceType = workforceType;
    }

    /**
     * Null when no id was set, since the field has no default.
     */
    public Long getWorkforceId() {
        return workforceId;
    }

    public void setWorkforceId(Long workforceId) {
        this.workforceId = workforceId;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAddressOne() {
        return addressOne;
    }

    public void setAddressOne(String addressOne) {
        this.addressOne = addressOne;
    }

    public String getAddressTwo() {
        return addressTwo;
    }

    public void setAddressTwo(String addressTwo) {
        this.addressTwo = addressTwo;
    }

    public String getAddressThree() {
        return addressThree;
    }

    public void setAddressThree(String addressThree) {
        this.addressThree = addressThree;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getReportCode() {
        return reportCode;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only a flag on this object: changing it updates no list or store by itself.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
