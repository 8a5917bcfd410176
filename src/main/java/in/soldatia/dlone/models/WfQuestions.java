/*
 * Carries one question with its answer text and type, plus an optional nested form given by
 * isForm, formId and formResponse. isForm starts at 0, formId is null and formResponse is null,
 * not empty, until their setters run.
 */
package in.soldatia.dlone.models;

import in.soldatia.dlone.survey.model.SurveyAnswerModel;

import java.io.Serializable;
import java.util.ArrayList;

public class WfQuestions implements Serializable {

    private Long id;
    private String question;
    private String answer;
    private String type;
    /**
     * Int flag rather than boolean; defaults to 0, so getIsForm returns 0 for any question whose
     * setter was never called.
     */
    private int isForm = 0;
    private Long formId;
    /**
     * Declared as ArrayList, which is Serializable, so the whole bean can be serialized when its
     * SurveyAnswerModel entries are; the setter keeps the caller's list itself, so later changes
     * to that list show here.
     */
    private ArrayList<SurveyAnswerModel> formResponse;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsForm() {
        return isForm;
    }

    public void setIsForm(int isForm) {
        this.isForm = isForm;
    }

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    public ArrayList<SurveyAnswerModel> getFormResponse() {
        return formResponse;
    }

    public void setFormResponse(ArrayList<SurveyAnswerModel> formResponse) {
        this.formResponse = formResponse;
    }
}
