/*
 * Holds one answer to one question, keyed by survey, sub-survey, language, cause, section and
 * question ids. It also carries beneficiary, household and community identifiers and the chosen
 * options as a list of OptionsModel. Values only pass through getters and setters; nothing here
 * validates or links them, so keeping the ids consistent is up to the caller. Every field is null
 * until set except formId, which starts at -1.
 */
package in.soldatia.dlone.survey.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SurveyResponseModel implements Serializable{
    /**
     * Ids are boxed Long, so unboxing one that was never set throws NullPointerException.
     */
    private  Long surveyId;
    private Long subSurveyId;
    private Long languageId;
    private Long causesId;
    /**
     * Beneficiary and community each keep a numeric id and a string unique id side by side; the
     * setters don't tie the two, so either can be set without the other.
     */
    private Long beneficiaryId;
    private  String uniqueId;
    private  String houseHoldUniqueId;
    private Long communityId;
    private String communityUniqueId;
    private Long sectionId;
    private Long questionId;
    /**
     * Held as a String here, while TextQuestionModel keeps questionType as an int, so callers
     * convert between the two.
     */
    private String questionType;
    /**
     * Null until set; the getter returns the stored list itself.
     */
    private ArrayList<OptionsModel> answerList;
    private String wfCode;
    private Long setId;
    /**
     * Starts at -1, so an unset form id reads as -1 rather than null.
     */
    private Long formId=-1L;

    public String getWfCode() {
        return wfCode;
    }

    public void setWfCode(String wfCode) {
        this.wfCode = wfCode;
    }

    public Long getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(Long surveyId) {
        this.surveyId = surveyId;
    }

    public Long getSubSurveyId() {
        return subSurveyId;
    }

    public void setSubSurveyId(Long subSurveyId) {
        this.subSurveyId = subSurveyId;
    }

    public Long getLanguageId() {
        return languageId;
    }

    public void setLanguageId(Long languageId) {
        this.languageId = languageId;
    }

    public Long getCausesId() {
        return causesId;
    }

    public void setCausesId(Long causesId) {
        this.causesId = causesId;
    }

    public Long getSectionId() {
        return sectionId;
    }

    public void setSectionId(Long sectionId) {
        this.sectionId = sectionId;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public ArrayList<OptionsModel> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(ArrayList<OptionsModel> answerList) {
        this.answerList = answerList;
    }

    public Long getSetId() {
        return setId;
    }

    public void setSetId(Long setId) {
        this.setId = setId;
    }

    public Long getBeneficiaryId() {
        return beneficiaryId;
    }

    public void setBeneficiaryId(Long beneficiaryId) {
        this.beneficiaryId = beneficiaryId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getHouseHoldUniqueId() {
        return houseHoldUniqueId;
    }

    public void setHouseHoldUniqueId(String houseHoldUniqueId) {
        this.houseHoldUniqueId = houseHoldUniqueId;
    }

    public Long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public String getCommunityUniqueId() {
        return communityUniqueId;
    }

    public void setCommunityUniqueId(String communityUniqueId) {
        this.communityUniqueId = communityUniqueId;
    }

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }
}
