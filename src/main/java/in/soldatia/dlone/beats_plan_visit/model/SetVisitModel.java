/*
 * Room entity whose private fields each become a column of the same name, read and written through
 * the getter and setter pairs below, so renaming a field changes both its column and its posted
 * key. Every field is boxed, so any of them can be stored as NULL.
 */
package in.soldatia.dlone.beats_plan_visit.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One beat visit (table SET_BEAT_VISIT) kept until BeatVisitWorker has posted it; its Gson fields
 * are the keys of the posted rows.
 */
@Entity(tableName = "SET_BEAT_VISIT")
public class SetVisitModel {
    /**
     * With autoGenerate and a boxed Long, a row inserted with localId null gets a new id from
     * Room; no other field takes part in the key, so two identical visits are stored as two rows.
     */
    @PrimaryKey(autoGenerate = true)
    private Long localId;
    /**
     * Like localId these ids are Long, so an unset set, purpose or workforce id is stored as NULL
     * rather than 0.
     */
    private Long setId;
    private Long purposeId;
    private String purposeName;
    private String submitDate;
    private String ipAddress;
    private String imageUrl;
    private Long wfId;
    private String remarks;
    /**
     * The location is kept as four separate Double columns; null means no value was stored, which
     * is distinct from a fix at 0.0.
     */
    private Double lat;
    private Double lng;
    private Double altitude;
    private Double accuracy;

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public Long getSetId() {
        return setId;
    }

    public void setSetId(Long setId) {
        this.setId = setId;
    }

    public Long getPurposeId() {
        return purposeId;
    }

    public void setPurposeId(Long purposeId) {
        this.purposeId = purposeId;
    }

    public String getPurposeName() {
        return purposeName;
    }

    public void setPurposeName(String purposeName) {
        this.purposeName = purposeName;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Long getWfId() {
        return wfId;
    }

    public void setWfId(Long wfId) {
        this.wfId = wfId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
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
}
