/*
 * Groups a project, survey, sub-survey, cause list and question list into one serializable object.
 * Every field is public, so code can read it directly or through the getters and setters. Those
 * accessors store and return the same references.
 */
package in.soldatia.dlone.survey.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SurveyDataModel implements Serializable {

    public Long id;
    public SurveyModel surveyModel;
    public SubSurveyModel subSurveyModel;
    /**
     * Kept apart from the sub-survey's own causes list; nothing in this class keeps the two in
     * step.
     */
    public ArrayList<CausesModel> causeList;
    /**
     * Typed as Object so it can mix question model classes; callers check each element's type
     * before casting.
     */
    public ArrayList<Object> questionsList;
    public ProjectModel projectModel;

    public SurveyModel getSurveyModel() {
        return surveyModel;
    }

    public void setSurveyModel(SurveyModel surveyModel) {
        this.surveyModel = surveyModel;
    }

    public SubSurveyModel getSubSurveyModel() {
        return subSurveyModel;
    }

    public void setSubSurveyModel(SubSurveyModel subSurveyModel) {
        this.subSurveyModel = subSurveyModel;
    }

    public ArrayList<Object> getQuestionsList() {
        return questionsList;
    }

    public void setQuestionsList(ArrayList<Object> questionsList) {
        this.questionsList = questionsList;
    }

    public ProjectModel getProjectModel() {
        return projectModel;
    }

    public void setProjectModel(ProjectModel projectModel) {
        this.projectModel = projectModel;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ArrayList<CausesModel> getCauseList() {
        return causeList;
    }

    public void setCauseList(ArrayList<CausesModel> causeList) {
        this.causeList = causeList;
    }
}
