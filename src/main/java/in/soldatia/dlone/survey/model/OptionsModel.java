/*
 * Holds one answer option as a serializable bean: an id and text, an int selection flag, an
 * optional link to a follow-up question or to a form, a form count, nested form answers and an
 * image URL. It has no logic. Each setter stores the given reference and each getter returns it,
 * so callers share the lists they pass in.
 */
package in.soldatia.dlone.survey.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class is used to set and get options
 */

public class OptionsModel implements Serializable {

    private Long id;
    private String option;
    /**
     * Held as an int, not a boolean; starts at 0 and changes only through the three-argument
     * constructor or setSelected.
     */
    private int selected=0;
    private int isQuestion=0;
    private Long nextQuestionId;
    /**
     * Boxed so that it stays null until setLength is called; unboxing it into an int while it is
     * still null throws NullPointerException.
     */
    private Integer length=null;

    private Long formId;
    private int isForm=0;
    /**
     * Package-private rather than private, and null until setFormQuestionList is called. The
     * Object element type lets the list hold different question model classes side by side.
     */
    ArrayList<Object> formQuestionList;
    private int formCount=0;
    /**
     * A list of lists of SurveyResponseModel; null until setFormAnswers is called, so check it
     * before iterating.
     */
    ArrayList<ArrayList<SurveyResponseModel>> formAnswers;

    /**
     * Starts as the empty string, so getImageUrl returns non-null unless null is set on purpose.
     */
    private String imageUrl="";

    public OptionsModel(){

    }

    /**
     * Fills only id, text and selection; every other field keeps its declared default of 0, null
     * or the empty string.
     */
    public OptionsModel(Long id, String option, int selected) {
        this.id = id;
        this.option = option;
        this.selected = selected;
    }

    // getter method for id
    public Long getId() {
        return id;
    }

    // setter method for id
    public void setId(Long id) {
        this.id = id;
    }

    // getter method for options
    public String getOption() {
        return option;
    }

    // setter method for options
    public void setOption(String option) {
        this.option = option;
    }

    // getter method for selection/un-selection of option
    public int getSelected() {
        return selected;
    }

    // setter method for selection/un-selection of option
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getIsQuestion() {
        return isQuestion;
    }

    public void setIsQuestion(int isQuestion) {
        this.isQuestion = isQuestion;
    }

    public Long getNextQuestionId() {
        return nextQuestionId;
    }

    public void setNextQuestionId(Long nextQuestionId) {
        this.nextQuestionId = nextQuestionId;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    public int getIsForm() {
        return isForm;
    }

    public void setIsForm(int isForm) {
        this.isForm = isForm;
    }

    public ArrayList<Object> getFormQuestionList() {
        return formQuestionList;
    }

    public void setFormQuestionList(ArrayList<Object> formQuestionList) {
        this.formQuestionList = formQuestionList;
    }

    public int getFormCount() {
        return formCount;
    }

    public void setFormCount(int formCount) {
        this.formCount = formCount;
    }

    public ArrayList<ArrayList<SurveyResponseModel>> getFormAnswers() {
        return formAnswers;
    }

    public void setFormAnswers(ArrayList<ArrayList<SurveyResponseModel>> formAnswers) {
        this.formAnswers = formAnswers;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
