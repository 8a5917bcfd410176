package in.soldatia.dlone.survey.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class is used to set and get the question and its options details which are type dropdown
 */
public class DropdownQuestionModel implements Serializable {

    /**
     * id, languageId, sectionId and causeId are boxed Longs that stay null until set. Unboxing one
     * of them before its setter runs throws NullPointerException.
     */
    private Long id;
    private String question;
    /**
     * optionList starts as null. Nothing in this class creates it, so callers must check for null
     * or call setOptionList first.
     */
    private ArrayList<OptionsModel> optionList;
    private Long languageId;
    private Long sectionId;
    private Long causeId;
    private int questionType;
    /**
     * These flags are plain ints that start at 0. The class never checks or limits the values
     * stored in them.
     */
    private int isHidden=0,isMandatory=0,isFormula=0;
    /**
     * These strings start as "" instead of null. A getter returns "" until a setter stores
     * something else, which may be null.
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

    // getter method for question
    public String getQuestion() {
        return question;
    }

    // setter method for question
    public void setQuestion(String question) {
        this.question = question;
    }

    // getter method for options list
    public ArrayList<OptionsModel> getOptionList() {
        // This returns the stored list itself, so a caller that changes it also changes this
        // model's options.
        return optionList;
    }

    // setter method for options list
    public void setOptionList(ArrayList<OptionsModel> optionList) {
        this.optionList = optionList;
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

    // getter method for question type
    public int getQuestionType() {
        return questionType;
    }

    // setter method for question type
    public void setQuestionType(int questionType) {
        this.questionType = questionType;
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
