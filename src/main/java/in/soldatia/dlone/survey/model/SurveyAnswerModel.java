/*
 * A plain mutable holder for one response: the header fields a list row or the answer sheet shows,
 * plus the answered questions. AnswerFragment reads it back from its "survey" argument and shows
 * responseName, date and questionsList. FormResponseActivity receives a list of these as the
 * "formResponse" extra.
 */
package in.soldatia.dlone.survey.model;

import java.io.Serializable;
import java.util.ArrayList;

import in.soldatia.dlone.models.WfQuestions;

/**
 * One submitted survey or form response, as the response lists show it; passed between screens as
 * an Intent extra.
 */
public class SurveyAnswerModel implements Serializable {

    /**
     * The date is shown exactly as stored in the sheet's date line, so it is display text and is
     * never parsed here.
     */
    private String date;
    private String responseName;
    private long ts;
    private String picUrl;
    private String name;
    private String beneficiaryId;
    private String communityId;
    private String mobile;
    /**
     * This stays null until it is set. AnswerFragment copies it only when it is non-null, so a
     * response without questions shows an empty list. Each WfQuestions must also be Serializable,
     * or serializing this model fails.
     */
    private ArrayList<WfQuestions> questionsList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getResponseName() {
        return responseName;
    }

    public void setResponseName(String responseName) {
        this.responseName = responseName;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBeneficiaryId() {
        return beneficiaryId;
    }

    public void setBeneficiaryId(String beneficiaryId) {
        this.beneficiaryId = beneficiaryId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public ArrayList<WfQuestions> getQuestionsList() {
        return questionsList;
    }

    /**
     * The list is stored, not copied, so later changes to it show through getQuestionsList.
     */
    public void setQuestionsList(ArrayList<WfQuestions> questionsList) {
        this.questionsList = questionsList;
    }
}
