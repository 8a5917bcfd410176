/*
 * Holds one survey entry for a list: survey, sub-survey and cause ids and names, its sections and
 * display settings such as location switch, exit message, image URL, frequency and limit. Values
 * only pass in and out through paired getters and setters, and nothing is checked or derived here,
 * so any rule on these values lives with the caller. Several fields start from defaults rather
 * than null, so an instance that was never filled in still returns usable numbers and strings for
 * them.
 */
package in.soldatia.dlone.survey.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * With no explicit serialVersionUID, Java computes one from the class shape, so adding or removing
 * fields stops older serialized instances from being read back.
 */
public class SurveyListModel implements Serializable{

    /**
     * Ids are boxed Long and stay null until set, so unboxing a getter result such as
     * getSurveyId() on a fresh instance throws NullPointerException.
     */
    private  Long surveyId;
    private String surveyName;
    // Sub Survey Details
    private Long subSurveyId;
    private String subSurveyName;
    // Cause Details
    private Long causeId;
    private String causeName;
    /**
     * Serializing this object succeeds only if every SectionModel in the list can itself be
     * serialized.
     */
    private ArrayList<SectionModel> sectionList;
    /**
     * Starts at -1 rather than null, so an unset set id reads as -1; it is null only after
     * setSetId(null).
     */
    private Long setId=-1L;
    private String  surveyNameType;
    /**
     * This field and exitMessage, imageUrl and frequency start as empty strings, so their getters
     * return a non-null value until a caller passes null.
     */
    private String lastAddedDate = "";
    /**
     * Plain int, 0 until set; surveyLimit below also starts at 0.
     */
    private int locationSwitch = 0;
    private String exitMessage = "";
    private String imageUrl = "";
    private String frequency="";
    private int surveyLimit=0;

    public Long getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(Long surveyId) {
        this.surveyId = surveyId;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }

    public Long getSubSurveyId() {
        return subSurveyId;
    }

    public void setSubSurveyId(Long subSurveyId) {
        this.subSurveyId = subSurveyId;
    }

    public String getSubSurveyName() {
        return subSurveyName;
    }

    public void setSubSurveyName(String subSurveyName) {
        this.subSurveyName = subSurveyName;
    }

    public Long getCauseId() {
        return causeId;
    }

    public void setCauseId(Long causeId) {
        this.causeId = causeId;
    }

    public String getCauseName() {
        return causeName;
    }

    public void setCauseName(String causeName) {
        this.causeName = causeName;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public ArrayList<SectionModel> getSectionList() {
        return sectionList;
    }

    public void setSectionList(ArrayList<SectionModel> sectionList) {
        this.sectionList = sectionList;
    }

    public Long getSetId() {
        return setId;
    }

    public void setSetId(Long setId) {
        this.setId = setId;
    }

    public String getSurveyNameType() {
        return surveyNameType;
    }

    public void setSurveyNameType(String surveyNameType) {
        this.surveyNameType = surveyNameType;
    }

    public String getLastAddedDate() {
        return lastAddedDate;
    }

    public void setLastAddedDate(String lastAddedDate) {
        this.lastAddedDate = lastAddedDate;
    }

    public int getLocationSwitch() {
        return locationSwitch;
    }

    public void setLocationSwitch(int locationSwitch) {
        this.locationSwitch = locationSwitch;
    }

    public String getExitMessage() {
        return exitMessage;
    }

    public void setExitMessage(String exitMessage) {
        this.exitMessage = exitMessage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public int getSurveyLimit() {
        return surveyLimit;
    }

    public void setSurveyLimit(int surveyLimit) {
        this.surveyLimit = surveyLimit;
    }
}
