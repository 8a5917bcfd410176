/*
 * Room maps each field below to a column of SURVEY_RESPONSE. It reads and writes them through the
 * getters and setters, since the fields are private. SurveyResponseDao stores, lists and removes
 * these rows.
 */
package in.soldatia.dlone.survey.storage;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One submitted survey kept until SurveyResponseWorker sends it. StoreResponseWorker fills it with
 * Gson from the "response" input, so the field names are the JSON keys. response holds the answers
 * as JSON array text; houseHold and beneficiary hold JSON object text or null.
 */
@Entity(tableName = "SURVEY_RESPONSE")
public class SurveyResponseEntity {

    /**
     * This is a boxed Long so a new entity can carry null. Room treats null as unset and generates
     * a key on insert. With REPLACE, a set id overwrites that row instead.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    /**
     * These are primitive doubles, so a coordinate missing from the JSON input stays 0.0. A
     * missing value therefore reads as zero, not as absent.
     */
    private double lat, lng, altitude, accuracy;
    /**
     * This likewise defaults to 0 when the input omits it.
     */
    private int locationSwitch;
    /**
     * Each name on this line is its own column and JSON key. Any of them that the input leaves out
     * stays null, so readers must check for null before parsing the JSON text held in response,
     * houseHold or beneficiary.
     */
    private String startTime, endTime, hashCode, response, houseHold, beneficiary, wfCode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public int getLocationSwitch() {
        return locationSwitch;
    }

    public void setLocationSwitch(int locationSwitch) {
        this.locationSwitch = locationSwitch;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getHashCode() {
        return hashCode;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getHouseHold() {
        return houseHold;
    }

    public void setHouseHold(String houseHold) {
        this.houseHold = houseHold;
    }

    public String getBeneficiary() {
        return beneficiary;
    }

    public void setBeneficiary(String beneficiary) {
        this.beneficiary = beneficiary;
    }

    public String getWfCode() {
        return wfCode;
    }

    public void setWfCode(String wfCode) {
        this.wfCode = wfCode;
    }
}
