/*
 * Carries one row of submitted-survey data that Gson maps to JSON under the keys named in its
 * SerializedName annotations. The row's type tells a header row (PROJECT_HEADER, 0) from a detail
 * row (PROJECT_DETAIL, 1). The empty constructor leaves every field at its default for Gson to
 * fill, while the full constructor sets all seven at once.
 */
package in.soldatia.dlone.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubmittedSurveyResponse implements Serializable {

    /**
     * Public as well as reachable through getType and setType; nothing limits it to the two
     * constants, so any other int is stored unchanged.
     */
    public int type; // 0 -> Project Header, 1-> Project Detail

    @SerializedName("surveyName")
    private String surveyName;

    /**
     * The Java name differs from the JSON key: this field is read from and written as
     * surveyTypeName.
     */
    @SerializedName("surveyTypeName")
    private String subSurveyName;

    @SerializedName("projectName")
    private String projectName;

    @SerializedName("causeName")
    private String causeName;

    @SerializedName("count")
    private int count;

    /**
     * Boxed Long, so it stays null when the JSON has no surveyId, while the primitive count falls
     * back to 0.
     */
    @SerializedName ("surveyId")
    private Long surveyId;


    public SubmittedSurveyResponse() {

    }

    public SubmittedSurveyResponse(Long surveyId, String surveyName, String subSurveyName, String projectName, String causeName, int count, int type) {
        this.surveyId=surveyId;
        this.surveyName = surveyName;
        this.subSurveyName = subSurveyName;
        this.projectName = projectName;
        this.causeName = causeName;
        this.count = count;
        this.type = type;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }

    public String getSubSurveyName() {
        return subSurveyName;
    }

    public void setSubSurveyName(String subSurveyName) {
        this.subSurveyName = subSurveyName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getCauseName() {
        return causeName;
    }

    public void setCauseName(String causeName) {
        this.causeName = causeName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static final int PROJECT_HEADER = 0;
    public static final int PROJECT_DETAIL = 1;

    public Long getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(Long surveyId) {
        this.surveyId = surveyId;
    }
}
