/*
 * Builds a survey, with its sub-surveys, either from a JSON object through org.json or as a plain
 * bean through the no-argument constructor and setters. The JSON constructor reads required keys
 * with getters that throw when a key is missing. It treats setId, thumbnailUrl and location as
 * optional, each with a fallback. It builds one SubSurveyModel per element of the subSurvey array,
 * passing each the parsed survey id. The project id comes from the caller, not from the JSON.
 */
package in.soldatia.dlone.survey.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyModel implements Serializable{
    private  Long id;
    private  Long projectId;
    private String surveyName;
    private String startDate;
    private String effectiveDate;
    private int effectiveStatus=0;
    private Long setId;
    private ArrayList<SubSurveyModel> subSurveyyList;
    private String surveyNameType;
    private int locationSwitch=0;
    private String imageUrl="";

    /**
     * Requires surveyId, surveyName, startDate, effectiveDate, effectiveStatus, surveyNameType and
     * subSurvey; a missing key or wrong type makes org.json throw, and the exception leaves the
     * constructor.
     */
    public SurveyModel(JSONObject surveyObject, Long projectId) throws Exception{
        id = surveyObject.getLong("surveyId");
        // Read only when present and not JSON null, so input without setId leaves the field null.
        if(surveyObject.has("setId") && !surveyObject.isNull("setId")) {
            setId = surveyObject.getLong("setId");
        }
        this.projectId=projectId;
        surveyName = surveyObject.getString("surveyName");
        startDate = surveyObject.getString("startDate");
        effectiveDate = surveyObject.getString("effectiveDate");
        effectiveStatus = surveyObject.getInt("effectiveStatus");
        surveyNameType= surveyObject.getString("surveyNameType");
        // The JSON key thumbnailUrl fills imageUrl; an absent or null value gives an empty string.
        if(surveyObject.has("thumbnailUrl") && !surveyObject.isNull("thumbnailUrl")) {
            imageUrl = surveyObject.getString("thumbnailUrl");
        }else{
            imageUrl ="";
        }
        // A missing or null location gives 1, unlike the field's 0 initializer, so JSON-built
        // surveys default to 1 while surveys from the no-argument constructor default to 0.
        if(surveyObject.has("location") && !surveyObject.isNull("location")) {
            locationSwitch = surveyObject.getInt("location");
        }else{
            locationSwitch =1;
        }
        // An empty array yields an empty list, never null; a missing subSurvey key throws.
        JSONArray jsonArray = surveyObject.getJSONArray("subSurvey");
        subSurveyyList = new ArrayList<>();
        for(int i=0; i < jsonArray.length(); i++){
            // Relies on id already being assigned at the top of the constructor, so each
            // sub-survey receives this survey's id.
            SubSurveyModel subSurveyModel = new SubSurveyModel(jsonArray.getJSONObject(i),id);
            subSurveyyList.add(subSurveyModel);
        }
    }

    /**
     * Leaves ids, strings, setId and the sub-survey list null, effectiveStatus and locationSwitch
     * at 0, and imageUrl as an empty string.
     */
    public SurveyModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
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

    public void setEffectiveStatus(int effectiveStatus) {
        this.effectiveStatus = effectiveStatus;
    }

    public Long getSetId() {
        return setId;
    }

    public void setSetId(Long setId) {
        this.setId = setId;
    }

    /**
     * Returns the live list built by the constructor or passed to the setter, not a copy.
     */
    public ArrayList<SubSurveyModel> getSubSurveyyList() {
        return subSurveyyList;
    }

    public void setSubSurveyyList(ArrayList<SubSurveyModel> subSurveyyList) {
        this.subSurveyyList = subSurveyyList;
    }

    public String getSurveyNameType() {
        return surveyNameType;
    }

    public void setSurveyNameType(String surveyNameType) {
        this.surveyNameType = surveyNameType;
    }

    public int getLocationSwitch() {
        return locationSwitch;
    }

    public void setLocationSwitch(int locationSwitch) {
        this.locationSwitch = locationSwitch;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
