package in.soldatia.dlone.survey.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to set and get the SubSurvey details
 */
public class SubSurveyModel implements Serializable {

    /**
     * id stays null when subSurveyId is absent or JSON null.
     */
    private Long id;
    private Long surveyId;
    private String subSurveyName;
    /**
     * The JSON constructor never fills questionCount or causes. They keep 0 and "" until a setter
     * runs.
     */
    private int questionCount=0;
    private String causes="";
    private ArrayList<CausesModel> causesList;
    private String frequency="";
    private int surveyLimit=0;

    public SubSurveyModel(){

    }

    /**
     * surveyId is stored as passed in and is never read from the JSON.
     */
    public SubSurveyModel(JSONObject subSurveyObject, Long surveyId) throws JSONException {
        this.surveyId=surveyId;

        // This block must run before the causes loop, because each cause is built with the id
        // assigned here.
        if(subSurveyObject.has("subSurveyId") && !subSurveyObject.isNull("subSurveyId")){
            // A value whose text equals "null" in any letter case, such as the string "NULL",
            // becomes -1. Passing that text to getLong would throw JSONException.
            if(subSurveyObject.get("subSurveyId").toString().equalsIgnoreCase("null"))
                id=Long.valueOf(-1);
            else
                id=subSurveyObject.getLong("subSurveyId");
        }
        // When an optional key is absent or null, its field keeps its default: subSurveyName null,
        // frequency "", surveyLimit 0.
        if(subSurveyObject.has("surveyTypeName") && !subSurveyObject.isNull("surveyTypeName"))
            subSurveyName=subSurveyObject.getString("surveyTypeName");

        if(subSurveyObject.has("frequency") && !subSurveyObject.isNull("frequency"))
            frequency=subSurveyObject.getString("frequency");

        if(subSurveyObject.has("surveyLimit") && !subSurveyObject.isNull("surveyLimit"))
            surveyLimit=subSurveyObject.getInt("surveyLimit");

        // causesList stays null when "causes" is missing or null. An empty array gives an empty
        // list.
        if(subSurveyObject.has("causes") && !subSurveyObject.isNull("causes")){
            JSONArray causesArray= subSurveyObject.getJSONArray("causes");
            causesList=new ArrayList<CausesModel>();

            for(int m=0;m<causesArray.length();m++){
                // subMessage defaults to "" for each cause that lacks it or has it as null, and it
                // is then passed separately from the cause object.
                String subMessage="";
                if(causesArray.getJSONObject(m).has("subMessage") && !causesArray.getJSONObject(m).isNull("subMessage"))
                    subMessage=causesArray.getJSONObject(m).getString("subMessage");

                // The id passed here can be null, or -1 for a "null" string, depending on the
                // subSurveyId handling above.
                CausesModel causesModel=new CausesModel(causesArray.getJSONObject(m),id,subMessage);
                causesList.add(causesModel);
            }
        }
    }

    // getter method for sub survey id
    public Long getId() {
        return id;
    }

    // setter method for sub survey id
    public void setId(Long id) {
        this.id = id;
    }

    // getter method for survey id
    public Long getSurveyId() {
        return surveyId;
    }

    // setter method for survey id
    public void setSurveyId(Long surveyId) {
        this.surveyId = surveyId;
    }

    // getter method for sub survey name
    public String getSubSurveyName() {
        return subSurveyName;
    }

    // setter method for sub survey name
    public void setSubSurveyName(String subSurveyName) {
        this.subSurveyName = subSurveyName;
    }

    // getter method for count of question
    public int getQuestionCount() {
        return questionCount;
    }

    // setter method for count of question
    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    // getter method for causes
    public String getCauses() {
        return causes;
    }

    // setter method for causes
    public void setCauses(String causes) {
        this.causes = causes;
    }

    // getter method for CausesModel
    public ArrayList<CausesModel> getCausesList() {
        return causesList;
    }

    // setter method for CausesModel
    public void setCausesList(ArrayList<CausesModel> causesList) {
        this.causesList = causesList;
    }

    // getter method for frequency
    public String getFrequency() {
        return frequency;
    }

    // setter method for frequency
    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    // getter method for survey limit
    public int getSurveyLimit() {
        return surveyLimit;
    }

    // setter method for survey limit
    public void setSurveyLimit(int surveyLimit) {
        this.surveyLimit = surveyLimit;
    }
}
