/*
 * Describes a project and its surveys and is stored in the PROJECT table through Room, which
 * builds rows with the no-argument constructor and setters. The JSON constructor is marked @Ignore
 * so Room skips it. It reads projectId, projectName, isSale and surveyData as required keys and
 * treats effectiveDate, thumb and isOtp as optional. Each surveyData entry becomes a SurveyModel
 * that is given this project's id.
 */
package in.soldatia.dlone.survey.model;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import in.soldatia.dlone.dl_follow.controller.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is used to set and get the Project details
 */
@Entity(tableName = "PROJECT")
public class ProjectModel implements Serializable {

    @PrimaryKey(autoGenerate = true)
    private Long id;
    private String name;
    private String effectiveDate="",projectUrl="";
    private ArrayList<SurveyModel> surveyList;
    /**
     * Both flags start at 0 in either constructor.
     */
    private int isSale,isOtp;

    public ProjectModel(){
        isSale=0;
        isOtp=0;
    }

    @Ignore
    public ProjectModel(JSONObject projectObject) throws Exception{
        isSale=0;
        isOtp=0;
        id=projectObject.getLong("projectId");
        name=projectObject.getString("projectName");

        // Formats only the first ten characters of the value, so a value shorter than ten
        // characters throws StringIndexOutOfBoundsException; a missing or null value leaves the
        // empty string.
        if(projectObject.has("effectiveDate") && !projectObject.isNull("effectiveDate"))
            effectiveDate= Utils.getDateInDisplayFormatFromTimeStamp(projectObject.getString("effectiveDate").substring(0,10));
        else effectiveDate="";

        if(projectObject.has("thumb") && !projectObject.isNull("thumb"))
            projectUrl=projectObject.getString("thumb");
        else projectUrl="";

        // isSale is required, while isOtp below falls back to 0 when its key is absent; an isOtp
        // that is present but null still makes getInt throw.
        isSale=projectObject.getInt("isSale");

        if(projectObject.has("isOtp"))
            isOtp=projectObject.getInt("isOtp");
        else isOtp=0;

        JSONArray surveyData= projectObject.getJSONArray("surveyData");
        surveyList=new ArrayList<SurveyModel>();

        // id must already be set above, since each SurveyModel receives it; an empty surveyData
        // array leaves an empty, non-null list.
        for(int k=0;k<surveyData.length();k++){
            SurveyModel surveyModel=new SurveyModel(surveyData.getJSONObject(k),id);
            surveyList.add(surveyModel);
        }
    }

    public int getIsOtp() {
        return isOtp;
    }

    public void setIsOtp(int isOtp) {
        this.isOtp = isOtp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<SurveyModel> getSurveyList() {
        return surveyList;
    }

    public void setSurveyList(ArrayList<SurveyModel> surveyList) {
        this.surveyList = surveyList;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getProjectUrl() {
        return projectUrl;
    }

    public void setProjectUrl(String projectUrl) {
        this.projectUrl = projectUrl;
    }

    public int getIsSale() {
        return isSale;
    }

    public void setIsSale(int isSale) {
        this.isSale = isSale;
    }
}
