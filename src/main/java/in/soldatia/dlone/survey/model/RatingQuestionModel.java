package in.soldatia.dlone.survey.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This holds one question with its options, ids and flags. Its accessors match
 * DropdownQuestionModel, except that the list accessors are named getOptionsList and
 * setOptionsList.
 */
public class RatingQuestionModel implements Serializable {

    /**
     * id, languageId, sectionId and causeId are boxed Longs that stay null until set, so unboxing
     * them early throws NullPointerException.
     */
    private Long id;
    private int questionType;
    private String question;
    /**
     * optionsList starts as null, and nothing in this class creates it.
     */
    private ArrayList<OptionsModel> optionsList;
    private Long languageId;
    private Long sectionId;
    private Long causeId;
    /**
     * These flags are ints that start at 0. No value range is enforced here.
     */
    private int isHidden=0,isMandatory=0,isFormula=0;
    /**
     * These strings start as "" instead of null, until a setter stores another value.
     */
    private String formula="",inputValue="",comparisonFormula="";

    // getter method for id
    public Long getId() {
        return id;
    }

    // setter method for id
    public void setId(Long id) {
        this.id = id;
    }

    // getter method for question type
    public int getQuestionType() {
        return questionType;
    }

    // setter method for question type
    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    // getter method for question
    public String getQuestion() {
        return question;
    }

    // setter method for question
    public void setQuestion(String question) {
        this.question = question;
    }

    // getter method for options list
    public ArrayList<OptionsModel> getOptionsList() {
        // This returns the stored list itself, so changes made by the caller show up in this
        // model.
        return optionsList;
    }

    // setter method for options list
    public void setOptionsList(ArrayList<OptionsModel> optionsList) {
        this.optionsList = optionsList;
    }

    // getter method for language id
    public Long getLanguageId() {
        return languageId;
    }

    // setter method for language id
    public void setLanguageId(Long languageId) {
        this.languageId = languageId;
    }

    // getter method for section id
    public Long getSectionId() {
        return sectionId;
    }

    // setter method for section id
    public void setSectionId(Long sectionId) {
        this.sectionId = sectionId;
    }

    // getter method for cause id
    public Long getCauseId() {
        return causeId;
    }

    // setter method for cause id
    public void setCauseId(Long causeId) {
        this.causeId = causeId;
    }

    public int getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(int isHidden) {
        this.isHidden = isHidden;
    }

    public int getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(int isMandatory) {
        this.isMandatory = isMandatory;
    }

    public int getIsFormula() {
        return isFormula;
    }

    public void setIsFormula(int isFormula) {
        this.isFormula = isFormula;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getInputValue() {
        return inputValue;
    }

    public void setInputValue(String inputValue) {
        this.inputValue = inputValue;
    }

    public String getComparisonFormula() {
        return comparisonFormula;
    }

    public void setComparisonFormula(String comparisonFormula) {
        this.comparisonFormula = comparisonFormula;
    }
}
