/*
 * Holds one question: its text, numeric type, options, language, section and cause ids, hidden,
 * mandatory and formula flags, two formula strings and an input value. Values only pass through
 * getters and setters; nothing here evaluates a formula, checks a flag or validates an input.
 */
package in.soldatia.dlone.survey.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TextQuestionModel implements Serializable{
    private  Long id;
    /**
     * Plain int, 0 until set, unlike the String questionType in SurveyResponseModel.
     */
    private int questionType;
    private String question;
    /**
     * Null until set; the getter returns this same list, so caller edits change the question.
     */
    private ArrayList<OptionsModel> optionsList;
    private Long languageId;
    private Long sectionId;
    private Long causeId;
    /**
     * These flags are ints starting at 0, and the setters accept any int value, not just 0 or 1.
     */
    private int isHidden=0;
    private int isMandatory=0;
    private int isFormula=0;
    /**
     * This field, inputValue and comparisonFormula start as empty strings, so their getters return
     * non-null values unless a caller sets null.
     */
    private String formula="";
    private String inputValue="";
    private String comparisonFormula="";


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Returns the stored list reference, not a copy.
     */
    public ArrayList<OptionsModel> getOptionsList() {
        return optionsList;
    }

    public void setOptionsList(ArrayList<OptionsModel> optionsList) {
        this.optionsList = optionsList;
    }

    public Long getLanguageId() {
        return languageId;
    }

    public void setLanguageId(Long languageId) {
        this.languageId = languageId;
    }

    public Long getSectionId() {
        return sectionId;
    }

    public void setSectionId(Long sectionId) {
        this.sectionId = sectionId;
    }

    public Long getCauseId() {
        return causeId;
    }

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
