/*
 * Turns one survey section's JSON into an in-memory model: the section id and name, plus one typed
 * question object per entry of the "questions" array. The JSON constructor walks each question and
 * first builds an OptionsModel for every answer, filling absent or null optional fields with fixed
 * defaults. It then hands the question JSON and its options to setQuestion, which picks a model
 * class and an integer question-type code from the type name. Answers that open a form carry their
 * own nested question list, built by getFormQuestionList through the same option parsing and
 * setQuestion, and recursively again for deeper forms. The causeId field is shared by every
 * question built, so it is assigned before any parsing starts.
 */
package in.soldatia.dlone.survey.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Serializable, so serializing a section also serializes every element of questionList;
 * each question model placed there must itself be serializable for that to succeed.
 */
public class SectionModel implements Serializable {

    /**
     * Section id read from "sectionId"; the constructor also passes it as the section id of every
     * top-level question it builds.
     */
    private Long id;

    private String sectionName;

    /**
     * Written once per question inside the constructor loop, so after parsing it holds the
     * "langId" of the last question; with an empty "questions" array it stays null.
     */
    private Long languageId;

    /**
     * Starts as an empty string, but the JSON constructor overwrites it with whatever it is given,
     * null included; the no-arg constructor keeps the empty default.
     */
    private String exitMessage = "";

    /**
     * Read by setQuestion from the field, not passed as a parameter, so every question model it
     * builds, nested form questions included, gets this same value.
     */
    private Long causeId;

    /**
     * Never filled from JSON; it is set only through setSubSurveyId.
     */
    private Long subSurveyId;

    /**
     * Holds one entry per element of "questions", in array order; an entry is null when its type
     * name matched no branch of setQuestion, so readers must check for null before casting.
     */
    ArrayList<Object> questionList= new ArrayList<>();

    /**
     * Leaves id, name, language, cause and sub-survey id null, exitMessage empty and questionList
     * empty, for callers that fill the model through setters.
     */
    public SectionModel(){

    }

    /**
     * Throws JSONException if any required key is missing or has the wrong type: "sectionId",
     * "sectionName", "questions", and for each question "surveyQuesTypeName", "langId" and
     * "answers", and for each answer "answerId" and "answer". A throw leaves no partial section
     * for the caller.
     */
    public SectionModel(JSONObject response, Long causeId, String exitMessage) throws JSONException{
        // Must stay before the question loop, because setQuestion and the nested form parsing read
        // this.causeId while building each model; moving it later would leave every question with
        // a null cause id.
        this.causeId =causeId;
        this.exitMessage = exitMessage;
        this.id = response.getLong("sectionId");
        this.sectionName = response.getString("sectionName");

        // Each element is one question; its answers are parsed first so the finished option list
        // can be handed to setQuestion in a single call.
        JSONArray questions = response.getJSONArray("questions");
        for(int i=0;i<questions.length();i++){
            JSONObject jsonObject = questions.getJSONObject(i);
            String surveyTypeQuestionName = jsonObject.getString("surveyQuesTypeName");
            // Overwrites the section-level field on every pass, and the value just read is what
            // the question model receives as its language id.
            this.languageId = jsonObject.getLong("langId");
            JSONArray answers = jsonObject.getJSONArray("answers");
            // A new list per question, so no question's options leak into the next question's
            // model.
            ArrayList<OptionsModel> optionsList = new ArrayList<>();
            for(int j=0;j<answers.length();j++){
                JSONObject optionJson = answers.getJSONObject(j);
                // Each answer becomes one OptionsModel; optional keys that are absent or JSON null
                // fall back to defaults below instead of throwing.
                OptionsModel model = new OptionsModel();
                model.setId(optionJson.getLong("answerId"));
                model.setOption(optionJson.getString("answer"));
                // Both has() and isNull() are checked because getInt on a JSON null throws; a
                // missing or null "isQuestion" gives 0.
                if(optionJson.has("isQuestion") && !optionJson.isNull("isQuestion")){
                    model.setIsQuestion(optionJson.getInt("isQuestion"));
                }else{
                    model.setIsQuestion(0);
                }
                // A missing or null "destQuesId" gives 0L as the next question id. For example,
                // {"answerId":5,"answer":"No"} ends with next question id 0 and isQuestion 0.
                if(optionJson.has("destQuesId") && !optionJson.isNull("destQuesId")){
                    model.setNextQuestionId(optionJson.getLong("destQuesId"));
                }else{
                    model.setNextQuestionId(0L);
                }
                // Unlike the other defaults, a missing length is stored as null, not 0.
                if(optionJson.has("length") && !optionJson.isNull("length")){
                    model.setLength(optionJson.getInt("length"));
                }else{
                    model.setLength(null);
                }
                // The form flag is kept only when both "isForm" and "formId" are present and
                // non-null. For example, {"isForm":1} with no "formId" gives isForm 0 and leaves
                // the form id unset, while {"isForm":1,"formId":9} stores 1 and 9.
                if(optionJson.has("isForm") && !optionJson.isNull("isForm") && optionJson.has("formId") && !optionJson.isNull("formId")){
                    model.setIsForm(optionJson.getInt("isForm"));
                    model.setFormId(optionJson.getLong("formId"));
                }else{
                    model.setIsForm(0);
                }
                // At this level "formQuestions" is parsed whenever it is present and non-null,
                // even when the isForm check above fell back to 0; the nested questions are built
                // by getFormQuestionList and may nest further.
                if(optionJson.has("formQuestions") && !optionJson.isNull("formQuestions")){
                    model.setFormQuestionList(getFormQuestionList(optionJson.getJSONArray("formQuestions")));
                }
                // No default here: without a non-null "imageUrl", the option's image URL is simply
                // not set.
                if(optionJson.has("imageUrl") && !optionJson.isNull("imageUrl")){
                    model.setImageUrl(optionJson.getString("imageUrl"));
                }
                // Options keep the order of the "answers" array.
                optionsList.add(model);
            }
            // Passes this.id as the question's section id and the language id just read from this
            // question; the returned object may be null for an unrecognised type name.
            Object questionModel=setQuestion(surveyTypeQuestionName, jsonObject, id, languageId, optionsList);
            // A null model is still added, so questionList stays index-aligned with the JSON
            // "questions" array.
            this.questionList.add(questionModel);
        }
    }

    /**
     * Builds the question models for one form's "formQuestions" array in array order, using the
     * same option defaults and setQuestion as the constructor; unrecognised types again yield null
     * entries. Throws JSONException on the same required keys, plus "sectionId" on every form
     * question.
     */
    private ArrayList<Object> getFormQuestionList(JSONArray jsonArray) throws JSONException {
        ArrayList<Object> formQuestionList=new ArrayList<>();
        for(int i=0;i<jsonArray.length();i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // Each form question carries its own "sectionId", which becomes its model's section id
            // instead of the enclosing section's id.
            Long sectionId = jsonObject.getLong("sectionId");
            String questionType = jsonObject.getString("surveyQuesTypeName");
            // This local shadows the field, so parsing form questions never changes the
            // section-level languageId.
            Long languageId = jsonObject.getLong("langId");
            JSONArray answerArr = jsonObject.getJSONArray("answers");
            // Fresh per form question, as in the constructor.
            ArrayList<OptionsModel> optionsList = new ArrayList<>();
            for(int j=0;j<answerArr.length();j++){
                JSONObject optionJson = answerArr.getJSONObject(j);
                OptionsModel model = new OptionsModel();
                model.setId(optionJson.getLong("answerId"));
                model.setOption(optionJson.getString("answer"));
                // Same defaults as the top level: isQuestion 0 when missing or null.
                if(optionJson.has("isQuestion") && !optionJson.isNull("isQuestion")){
                    model.setIsQuestion(optionJson.getInt("isQuestion"));
                }else{
                    model.setIsQuestion(0);
                }
                // Next question id defaults to 0L when "destQuesId" is missing or null.
                if(optionJson.has("destQuesId") && !optionJson.isNull("destQuesId")){
                    model.setNextQuestionId(optionJson.getLong("destQuesId"));
                }else{
                    model.setNextQuestionId(0L);
                }
                // Length defaults to null, not 0.
                if(optionJson.has("length") && !optionJson.isNull("length")){
                    model.setLength(optionJson.getInt("length"));
                }else{
                    model.setLength(null);
                }
                // Inside a form, as at the top level, isForm is taken only when formId is also
                // present and non-null, and formQuestions is read only when present and non-null.
                if(optionJson.has("isForm") && !optionJson.isNull("isForm") && optionJson.has("formId") && !optionJson.isNull("formId")){
                    model.setIsForm(optionJson.getInt("isForm"));
                    model.setFormId(optionJson.getLong("formId"));
                    // Here the recursion into deeper forms runs only inside the isForm branch. For
                    // example, an answer with "formQuestions" but no "formId" gets isForm 0 and no
                    // nested list at this depth, whereas the top level would still parse that
                    // list.
                    if(optionJson.has("formQuestions") && !optionJson.isNull("formQuestions")){
                        model.setFormQuestionList(getFormQuestionList(optionJson.getJSONArray("formQuestions")));
                    }
                }else{
                    model.setIsForm(0);
                }
                optionsList.add(model);
            }
            // Type name, section id, language id and options all come from this form question's
            // own JSON.
            Object object=setQuestion(questionType, jsonObject, sectionId, languageId, optionsList);
            formQuestionList.add(object);
        }
        // An empty "formQuestions" array gives an empty list, not null.
        return formQuestionList;
    }

    // Builds the question model for the given question type; unknown types give null.
    private Object setQuestion(String surveyTypeQuestionName, JSONObject jsonObject, Long sectionId, Long languageId, ArrayList<OptionsModel> optionsList) throws JSONException {
        // Matching is case-insensitive but otherwise exact, so "paragraph email" matches while
        // "Paragraph  Email" with two spaces does not; every name in this group is built as a
        // TextQuestionModel.
        if(surveyTypeQuestionName.equalsIgnoreCase("Paragraph") || surveyTypeQuestionName.equalsIgnoreCase("Paragraph Text")
                || surveyTypeQuestionName.equalsIgnoreCase("Paragraph Email") || surveyTypeQuestionName.equalsIgnoreCase("Paragraph Number")
                || surveyTypeQuestionName.equalsIgnoreCase("Paragraph Month Year") || surveyTypeQuestionName.equalsIgnoreCase("File Camera\u00a0Image")
                || surveyTypeQuestionName.equalsIgnoreCase("File Gallery Image") || surveyTypeQuestionName.equalsIgnoreCase("File Record Audio")
                || surveyTypeQuestionName.equalsIgnoreCase("File Gallery Audio") || surveyTypeQuestionName.equalsIgnoreCase("File Gallery Video")
                || surveyTypeQuestionName.equalsIgnoreCase("File Record Video")){
            // Built as Object and then cast, so the returned value is typed Object; callers tell
            // the kinds apart with instanceof or the question-type code.
            Object model=new TextQuestionModel();
            TextQuestionModel questionModel = (TextQuestionModel) model;
            questionModel.setId(jsonObject.getLong("quesId"));
            questionModel.setQuestion(jsonObject.getString("question"));
            // The code comes from the exact name that matched, for example "Paragraph Number"
            // gives 13 and "File Gallery Video" gives 28.
            if(surveyTypeQuestionName.equalsIgnoreCase("Paragraph")){
                questionModel.setQuestionType(1);
            }else if(surveyTypeQuestionName.equalsIgnoreCase("Paragraph Text")){
                questionModel.setQuestionType(11);
            }else if(surveyTypeQuestionName.equalsIgnoreCase("Paragraph Email")){
                questionModel.setQuestionType(12);
            }else if(surveyTypeQuestionName.equalsIgnoreCase("Paragraph Number")){
                questionModel.setQuestionType(13);
            }else if(surveyTypeQuestionName.equalsIgnoreCase("Paragraph Month Year")){
                questionModel.setQuestionType(19);
            }else if(surveyTypeQuestionName.equalsIgnoreCase("Time")){
                questionModel.setQuestionType(20);
            }else if(surveyTypeQuestionName.equalsIgnoreCase("File Camera\u00a0Image")){
                questionModel.setQuestionType(24);
            }else if(surveyTypeQuestionName.equalsIgnoreCase("File Gallery Image")){
                questionModel.setQuestionType(25);
            }else if(surveyTypeQuestionName.equalsIgnoreCase("File Record Audio")){
                questionModel.setQuestionType(30);
            }else if(surveyTypeQuestionName.equalsIgnoreCase("File Gallery Audio")){
                questionModel.setQuestionType(31);
            }else if(surveyTypeQuestionName.equalsIgnoreCase("File Gallery Video")){
                questionModel.setQuestionType(28);
            }else if(surveyTypeQuestionName.equalsIgnoreCase("File Record Video")){
                questionModel.setQuestionType(27);
            }
            // Language and section id come from the parameters, not from the question JSON, so
            // top-level and form questions can supply them differently.
            questionModel.setLanguageId(languageId);
            questionModel.setSectionId(sectionId);
            // The option list built by the caller is stored as is, after all of its answers have
            // been parsed.
            questionModel.setOptionsList(optionsList);
            // Uses the causeId field set in the constructor.
            questionModel.setCauseId(causeId);
            // Missing or null "isHidden" gives 0, as does "isMandatory" below.
            if(jsonObject.has("isHidden") && !jsonObject.isNull("isHidden")){
                questionModel.setIsHidden(jsonObject.getInt("isHidden"));
            }else{
                questionModel.setIsHidden(0);
            }
            if(jsonObject.has("isMandatory") && !jsonObject.isNull("isMandatory")){
                questionModel.setIsMandatory(jsonObject.getInt("isMandatory"));
            }else{
                questionModel.setIsMandatory(0);
            }
            // The formula string is read only when "isFormula" is present; if "isFormula" is
            // present but "formula" is missing, the flag is stored and the formula stays unset,
            // and if "isFormula" is missing the flag is 0 and the formula is left unset.
            if(jsonObject.has("isFormula") && !jsonObject.isNull("isFormula")){
                questionModel.setIsFormula(jsonObject.getInt("isFormula"));
                if(jsonObject.has("formula") && !jsonObject.isNull("formula")){
                    questionModel.setFormula(jsonObject.getString("formula"));
                }
            }else{
                questionModel.setIsFormula(0);
            }
            // An absent, null or empty "inputValue" all normalise to "", so this field is never
            // left null.
            if(jsonObject.has("inputValue") && !jsonObject.isNull("inputValue") && !TextUtils.isEmpty(jsonObject.getString("inputValue"))){
                questionModel.setInputValue(jsonObject.getString("inputValue"));
            }else{
                questionModel.setInputValue("");
            }
            // The same normalisation as inputValue: a missing, null or empty comparison formula
            // becomes "".
            if(jsonObject.has("comparisonFormula") && !jsonObject.isNull("comparisonFormula") && !TextUtils.isEmpty(jsonObject.getString("comparisonFormula"))){
                questionModel.setComparisonFormula(jsonObject.getString("comparisonFormula"));
            }else{
                questionModel.setComparisonFormula("");
            }
            // Every branch reads "quesId" and "question" with throwing getters, so they are
            // required only for recognised types; an unrecognised type returns null without
            // reading them.
            return model;
        }else if(surveyTypeQuestionName.equalsIgnoreCase("Multiple Choice")){
            Object model=new SelectionBaseQuestionModel();
            SelectionBaseQuestionModel questionModel = (SelectionBaseQuestionModel) model;
            questionModel.setId(jsonObject.getLong("quesId"));
            questionModel.setQuestion(jsonObject.getString("question"));
            // The other fields below follow the same defaults as the text branch.
            questionModel.setQuestionType(3);
            questionModel.setLanguageId(languageId);
            questionModel.setSectionId(sectionId);
            questionModel.setOptionsList(optionsList);
            questionModel.setCauseId(causeId);
            if(jsonObject.has("isHidden") && !jsonObject.isNull("isHidden")){
                questionModel.setIsHidden(jsonObject.getInt("isHidden"));
            }else{
                questionModel.setIsHidden(0);
            }
            if(jsonObject.has("isMandatory") && !jsonObject.isNull("isMandatory")){
                questionModel.setIsMandatory(jsonObject.getInt("isMandatory"));
            }else{
                questionModel.setIsMandatory(0);
            }
            if(jsonObject.has("isFormula") && !jsonObject.isNull("isFormula")){
                questionModel.setIsFormula(jsonObject.getInt("isFormula"));
                if(jsonObject.has("formula") && !jsonObject.isNull("formula")){
                    questionModel.setFormula(jsonObject.getString("formula"));
                }
            }else{
                questionModel.setIsFormula(0);
            }
            if(jsonObject.has("inputValue") && !jsonObject.isNull("inputValue") && !TextUtils.isEmpty(jsonObject.getString("inputValue"))){
                questionModel.setInputValue(jsonObject.getString("inputValue"));
            }else{
                questionModel.setInputValue("");
            }
            if(jsonObject.has("comparisonFormula") && !jsonObject.isNull("comparisonFormula") && !TextUtils.isEmpty(jsonObject.getString("comparisonFormula"))){
                questionModel.setComparisonFormula(jsonObject.getString("comparisonFormula"));
            }else{
                questionModel.setComparisonFormula("");
            }
            return model;
        }else if(surveyTypeQuestionName.equalsIgnoreCase("Checkboxes")){
            Object model=new SelectionBaseQuestionModel();
            SelectionBaseQuestionModel questionModel = (SelectionBaseQuestionModel) model;
            questionModel.setId(jsonObject.getLong("quesId"));
            questionModel.setQuestion(jsonObject.getString("question"));
            // Code 2 is all that sets this question apart from a multiple-choice one.
            questionModel.setQuestionType(2);
            questionModel.setLanguageId(languageId);
            questionModel.setSectionId(sectionId);
            questionModel.setOptionsList(optionsList);
            questionModel.setCauseId(causeId);
            if(jsonObject.has("isHidden") && !jsonObject.isNull("isHidden")){
                questionModel.setIsHidden(jsonObject.getInt("isHidden"));
            }else{
                questionModel.setIsHidden(0);
            }
            if(jsonObject.has("isMandatory") && !jsonObject.isNull("isMandatory")){
                questionModel.setIsMandatory(jsonObject.getInt("isMandatory"));
            }else{
                questionModel.setIsMandatory(0);
            }
            if(jsonObject.has("isFormula") && !jsonObject.isNull("isFormula")){
                questionModel.setIsFormula(jsonObject.getInt("isFormula"));
                if(jsonObject.has("formula") && !jsonObject.isNull("formula")){
                    questionModel.setFormula(jsonObject.getString("formula"));
                }
            }else{
                questionModel.setIsFormula(0);
            }
            if(jsonObject.has("inputValue") && !jsonObject.isNull("inputValue") && !TextUtils.isEmpty(jsonObject.getString("inputValue"))){
                questionModel.setInputValue(jsonObject.getString("inputValue"));
            }else{
                questionModel.setInputValue("");
            }
            if(jsonObject.has("comparisonFormula") && !jsonObject.isNull("comparisonFormula") && !TextUtils.isEmpty(jsonObject.getString("comparisonFormula"))){
                questionModel.setComparisonFormula(jsonObject.getString("comparisonFormula"));
            }else{
                questionModel.setComparisonFormula("");
            }
            return model;
        }else if(surveyTypeQuestionName.equalsIgnoreCase("Rating")){
            Object model=new RatingQuestionModel();
            RatingQuestionModel questionModel = (RatingQuestionModel) model;
            questionModel.setId(jsonObject.getLong("quesId"));
            questionModel.setQuestion(jsonObject.getString("question"));
            questionModel.setQuestionType(4);
            questionModel.setLanguageId(languageId);
            questionModel.setSectionId(sectionId);
            questionModel.setOptionsList(optionsList);
            questionModel.setCauseId(causeId);
            if(jsonObject.has("isHidden") && !jsonObject.isNull("isHidden")){
                questionModel.setIsHidden(jsonObject.getInt("isHidden"));
            }else{
                questionModel.setIsHidden(0);
            }
            if(jsonObject.has("isMandatory") && !jsonObject.isNull("isMandatory")){
                questionModel.setIsMandatory(jsonObject.getInt("isMandatory"));
            }else{
                questionModel.setIsMandatory(0);
            }
            if(jsonObject.has("isFormula") && !jsonObject.isNull("isFormula")){
                questionModel.setIsFormula(jsonObject.getInt("isFormula"));
                if(jsonObject.has("formula") && !jsonObject.isNull("formula")){
                    questionModel.setFormula(jsonObject.getString("formula"));
                }
            }else{
                questionModel.setIsFormula(0);
            }
            if(jsonObject.has("inputValue") && !jsonObject.isNull("inputValue") && !TextUtils.isEmpty(jsonObject.getString("inputValue"))){
                questionModel.setInputValue(jsonObject.getString("inputValue"));
            }else{
                questionModel.setInputValue("");
            }
            if(jsonObject.has("comparisonFormula") && !jsonObject.isNull("comparisonFormula") && !TextUtils.isEmpty(jsonObject.getString("comparisonFormula"))){
                questionModel.setComparisonFormula(jsonObject.getString("comparisonFormula"));
            }else{
                questionModel.setComparisonFormula("");
            }
            return model;
        }else if(surveyTypeQuestionName.equalsIgnoreCase("Yes or No")){
            Object model=new SelectionBaseQuestionModel();
            SelectionBaseQuestionModel questionModel = (SelectionBaseQuestionModel) model;
            questionModel.setId(jsonObject.getLong("quesId"));
            questionModel.setQuestion(jsonObject.getString("question"));
            questionModel.setQuestionType(5);
            questionModel.setLanguageId(languageId);
            questionModel.setSectionId(sectionId);
            questionModel.setOptionsList(optionsList);
            questionModel.setCauseId(causeId);
            if(jsonObject.has("isHidden") && !jsonObject.isNull("isHidden")){
                questionModel.setIsHidden(jsonObject.getInt("isHidden"));
            }else{
                questionModel.setIsHidden(0);
            }
            if(jsonObject.has("isMandatory") && !jsonObject.isNull("isMandatory")){
                questionModel.setIsMandatory(jsonObject.getInt("isMandatory"));
            }else{
                questionModel.setIsMandatory(0);
            }
            if(jsonObject.has("isFormula") && !jsonObject.isNull("isFormula")){
                questionModel.setIsFormula(jsonObject.getInt("isFormula"));
                if(jsonObject.has("formula") && !jsonObject.isNull("formula")){
                    questionModel.setFormula(jsonObject.getString("formula"));
                }
            }else{
                questionModel.setIsFormula(0);
            }
            if(jsonObject.has("inputValue") && !jsonObject.isNull("inputValue") && !TextUtils.isEmpty(jsonObject.getString("inputValue"))){
                questionModel.setInputValue(jsonObject.getString("inputValue"));
            }else{
                questionModel.setInputValue("");
            }
            if(jsonObject.has("comparisonFormula") && !jsonObject.isNull("comparisonFormula") && !TextUtils.isEmpty(jsonObject.getString("comparisonFormula"))){
                questionModel.setComparisonFormula(jsonObject.getString("comparisonFormula"));
            }else{
                questionModel.setComparisonFormula("");
            }
            return model;
        }else if(surveyTypeQuestionName.equalsIgnoreCase("Date") || surveyTypeQuestionName.equalsIgnoreCase("Calendar")){
            Object model=new TextQuestionModel();
            TextQuestionModel questionModel = (TextQuestionModel) model;
            questionModel.setId(jsonObject.getLong("quesId"));
            questionModel.setQuestion(jsonObject.getString("question"));
            // The else covers only "Calendar", since the outer condition admits just these two
            // names.
            if(surveyTypeQuestionName.equalsIgnoreCase("Date")){
                questionModel.setQuestionType(6);
            }else{
                questionModel.setQuestionType(33);
            }
            questionModel.setLanguageId(languageId);
            questionModel.setSectionId(sectionId);
            questionModel.setOptionsList(optionsList);
            questionModel.setCauseId(causeId);
            if(jsonObject.has("isHidden") && !jsonObject.isNull("isHidden")){
                questionModel.setIsHidden(jsonObject.getInt("isHidden"));
            }else{
                questionModel.setIsHidden(0);
            }
            if(jsonObject.has("isMandatory") && !jsonObject.isNull("isMandatory")){
                questionModel.setIsMandatory(jsonObject.getInt("isMandatory"));
            }else{
                questionModel.setIsMandatory(0);
            }
            if(jsonObject.has("isFormula") && !jsonObject.isNull("isFormula")){
                questionModel.setIsFormula(jsonObject.getInt("isFormula"));
                if(jsonObject.has("formula") && !jsonObject.isNull("formula")){
                    questionModel.setFormula(jsonObject.getString("formula"));
                }
            }else{
                questionModel.setIsFormula(0);
            }
            if(jsonObject.has("inputValue") && !jsonObject.isNull("inputValue") && !TextUtils.isEmpty(jsonObject.getString("inputValue"))){
                questionModel.setInputValue(jsonObject.getString("inputValue"));
            }else{
                questionModel.setInputValue("");
            }
            if(jsonObject.has("comparisonFormula") && !jsonObject.isNull("comparisonFormula") && !TextUtils.isEmpty(jsonObject.getString("comparisonFormula"))){
                questionModel.setComparisonFormula(jsonObject.getString("comparisonFormula"));
            }else{
                questionModel.setComparisonFormula("");
            }
            return model;
        }else if(surveyTypeQuestionName.equalsIgnoreCase("Dropdown")){
            Object model=new DropdownQuestionModel();
            DropdownQuestionModel questionModel = (DropdownQuestionModel) model;
            questionModel.setId(jsonObject.getLong("quesId"));
            questionModel.setQuestion(jsonObject.getString("question"));
            questionModel.setQuestionType(7);
            questionModel.setLanguageId(languageId);
            questionModel.setSectionId(sectionId);
            // This class takes its options through setOptionList rather than setOptionsList.
            questionModel.setOptionList(optionsList);
            questionModel.setCauseId(causeId);
            if(jsonObject.has("isHidden") && !jsonObject.isNull("isHidden")){
                questionModel.setIsHidden(jsonObject.getInt("isHidden"));
            }else{
                questionModel.setIsHidden(0);
            }
            if(jsonObject.has("isMandatory") && !jsonObject.isNull("isMandatory")){
                questionModel.setIsMandatory(jsonObject.getInt("isMandatory"));
            }else{
                questionModel.setIsMandatory(0);
            }
            if(jsonObject.has("isFormula") && !jsonObject.isNull("isFormula")){
                questionModel.setIsFormula(jsonObject.getInt("isFormula"));
                if(jsonObject.has("formula") && !jsonObject.isNull("formula")){
                    questionModel.setFormula(jsonObject.getString("formula"));
                }
            }else{
                questionModel.setIsFormula(0);
            }
            if(jsonObject.has("inputValue") && !jsonObject.isNull("inputValue") && !TextUtils.isEmpty(jsonObject.getString("inputValue"))){
                questionModel.setInputValue(jsonObject.getString("inputValue"));
            }else{
                questionModel.setInputValue("");
            }
            if(jsonObject.has("comparisonFormula") && !jsonObject.isNull("comparisonFormula") && !TextUtils.isEmpty(jsonObject.getString("comparisonFormula"))){
                questionModel.setComparisonFormula(jsonObject.getString("comparisonFormula"));
            }else{
                questionModel.setComparisonFormula("");
            }
            return model;
        }else if(surveyTypeQuestionName.equalsIgnoreCase("File Upload Image") ||surveyTypeQuestionName.equalsIgnoreCase("File Upload Doc")
                ||surveyTypeQuestionName.equalsIgnoreCase("File Upload Audio") ||surveyTypeQuestionName.equalsIgnoreCase("File Upload Video")
                ||surveyTypeQuestionName.equalsIgnoreCase("Image Embed") ||surveyTypeQuestionName.equalsIgnoreCase("Audio Embed")
                ||surveyTypeQuestionName.equalsIgnoreCase("Video Embed")){
            Object model=new TextQuestionModel();
            TextQuestionModel questionModel = (TextQuestionModel) model;
            questionModel.setId(jsonObject.getLong("quesId"));
            questionModel.setQuestion(jsonObject.getString("question"));
            // For example "File Upload Doc" gives 21, "Image Embed" 26 and "Video Embed" 29.
            if(surveyTypeQuestionName.equalsIgnoreCase("File Upload Image")){
                questionModel.setQuestionType(8);
            }else if(surveyTypeQuestionName.equalsIgnoreCase("File Upload Doc")){
                questionModel.setQuestionType(21);
            }else if(surveyTypeQuestionName.equalsIgnoreCase("File Upload Audio")){
                questionModel.setQuestionType(23);
            }else if(surveyTypeQuestionName.equalsIgnoreCase("File Upload Video")){
                questionModel.setQuestionType(22);
            }else if(surveyTypeQuestionName.equalsIgnoreCase("Image Embed")){
                questionModel.setQuestionType(26);
            }else if(surveyTypeQuestionName.equalsIgnoreCase("Audio Embed")){
                questionModel.setQuestionType(32);
            }else if(surveyTypeQuestionName.equalsIgnoreCase("Video Embed")){
                questionModel.setQuestionType(29);
            }
            questionModel.setLanguageId(languageId);
            questionModel.setSectionId(sectionId);
            questionModel.setOptionsList(optionsList);
            questionModel.setCauseId(causeId);
            if(jsonObject.has("isHidden") && !jsonObject.isNull("isHidden")){
                questionModel.setIsHidden(jsonObject.getInt("isHidden"));
            }else{
                questionModel.setIsHidden(0);
            }
            if(jsonObject.has("isMandatory") && !jsonObject.isNull("isMandatory")){
                questionModel.setIsMandatory(jsonObject.getInt("isMandatory"));
            }else{
                questionModel.setIsMandatory(0);
            }
            if(jsonObject.has("isFormula") && !jsonObject.isNull("isFormula")){
                questionModel.setIsFormula(jsonObject.getInt("isFormula"));
                if(jsonObject.has("formula") && !jsonObject.isNull("formula")){
                    questionModel.setFormula(jsonObject.getString("formula"));
                }
            }else{
                questionModel.setIsFormula(0);
            }
            if(jsonObject.has("inputValue") && !jsonObject.isNull("inputValue") && !TextUtils.isEmpty(jsonObject.getString("inputValue"))){
                questionModel.setInputValue(jsonObject.getString("inputValue"));
            }else{
                questionModel.setInputValue("");
            }
            if(jsonObject.has("comparisonFormula") && !jsonObject.isNull("comparisonFormula") && !TextUtils.isEmpty(jsonObject.getString("comparisonFormula"))){
                questionModel.setComparisonFormula(jsonObject.getString("comparisonFormula"));
            }else{
                questionModel.setComparisonFormula("");
            }
            return model;
        }else if(surveyTypeQuestionName.equalsIgnoreCase("Range Date")){
            Object model=new RangeQuestionModel();
            RangeQuestionModel questionModel = (RangeQuestionModel) model;
            questionModel.setId(jsonObject.getLong("quesId"));
            questionModel.setQuestion(jsonObject.getString("question"));
            questionModel.setQuestionType(15);
            questionModel.setLanguageId(languageId);
            questionModel.setSectionId(sectionId);
            questionModel.setOptionsList(optionsList);
            questionModel.setCauseId(causeId);
            if(jsonObject.has("isHidden") && !jsonObject.isNull("isHidden")){
                questionModel.setIsHidden(jsonObject.getInt("isHidden"));
            }else{
                questionModel.setIsHidden(0);
            }
            if(jsonObject.has("isMandatory") && !jsonObject.isNull("isMandatory")){
                questionModel.setIsMandatory(jsonObject.getInt("isMandatory"));
            }else{
                questionModel.setIsMandatory(0);
            }
            if(jsonObject.has("isFormula") && !jsonObject.isNull("isFormula")){
                questionModel.setIsFormula(jsonObject.getInt("isFormula"));
                if(jsonObject.has("formula") && !jsonObject.isNull("formula")){
                    questionModel.setFormula(jsonObject.getString("formula"));
                }
            }else{
                questionModel.setIsFormula(0);
            }
            if(jsonObject.has("inputValue") && !jsonObject.isNull("inputValue") && !TextUtils.isEmpty(jsonObject.getString("inputValue"))){
                questionModel.setInputValue(jsonObject.getString("inputValue"));
            }else{
                questionModel.setInputValue("");
            }
            if(jsonObject.has("comparisonFormula") && !jsonObject.isNull("comparisonFormula") && !TextUtils.isEmpty(jsonObject.getString("comparisonFormula"))){
                questionModel.setComparisonFormula(jsonObject.getString("comparisonFormula"));
            }else{
                questionModel.setComparisonFormula("");
            }
            return model;
        }else if(surveyTypeQuestionName.equalsIgnoreCase("Range Month")){
            Object model=new RangeQuestionModel();
            RangeQuestionModel questionModel = (RangeQuestionModel) model;
            questionModel.setId(jsonObject.getLong("quesId"));
            questionModel.setQuestion(jsonObject.getString("question"));
            questionModel.setQuestionType(14);
            questionModel.setLanguageId(languageId);
            questionModel.setSectionId(sectionId);
            questionModel.setOptionsList(optionsList);
            questionModel.setCauseId(causeId);
            if(jsonObject.has("isHidden") && !jsonObject.isNull("isHidden")){
                questionModel.setIsHidden(jsonObject.getInt("isHidden"));
            }else{
                questionModel.setIsHidden(0);
            }
            if(jsonObject.has("isMandatory") && !jsonObject.isNull("isMandatory")){
                questionModel.setIsMandatory(jsonObject.getInt("isMandatory"));
            }else{
                questionModel.setIsMandatory(0);
            }
            if(jsonObject.has("isFormula") && !jsonObject.isNull("isFormula")){
                questionModel.setIsFormula(jsonObject.getInt("isFormula"));
                if(jsonObject.has("formula") && !jsonObject.isNull("formula")){
                    questionModel.setFormula(jsonObject.getString("formula"));
                }
            }else{
                questionModel.setIsFormula(0);
            }
            if(jsonObject.has("inputValue") && !jsonObject.isNull("inputValue") && !TextUtils.isEmpty(jsonObject.getString("inputValue"))){
                questionModel.setInputValue(jsonObject.getString("inputValue"));
            }else{
                questionModel.setInputValue("");
            }
            if(jsonObject.has("comparisonFormula") && !jsonObject.isNull("comparisonFormula") && !TextUtils.isEmpty(jsonObject.getString("comparisonFormula"))){
                questionModel.setComparisonFormula(jsonObject.getString("comparisonFormula"));
            }else{
                questionModel.setComparisonFormula("");
            }
            return model;
        }else if(surveyTypeQuestionName.equalsIgnoreCase("Range Year")){
            Object model=new RangeQuestionModel();
            RangeQuestionModel questionModel = (RangeQuestionModel) model;
            questionModel.setId(jsonObject.getLong("quesId"));
            questionModel.setQuestion(jsonObject.getString("question"));
            questionModel.setQuestionType(17);
            questionModel.setLanguageId(languageId);
            questionModel.setSectionId(sectionId);
            questionModel.setOptionsList(optionsList);
            questionModel.setCauseId(causeId);
            if(jsonObject.has("isHidden") && !jsonObject.isNull("isHidden")){
                questionModel.setIsHidden(jsonObject.getInt("isHidden"));
            }else{
                questionModel.setIsHidden(0);
            }
            if(jsonObject.has("isMandatory") && !jsonObject.isNull("isMandatory")){
                questionModel.setIsMandatory(jsonObject.getInt("isMandatory"));
            }else{
                questionModel.setIsMandatory(0);
            }
            if(jsonObject.has("isFormula") && !jsonObject.isNull("isFormula")){
                questionModel.setIsFormula(jsonObject.getInt("isFormula"));
                if(jsonObject.has("formula") && !jsonObject.isNull("formula")){
                    questionModel.setFormula(jsonObject.getString("formula"));
                }
            }else{
                questionModel.setIsFormula(0);
            }
            if(jsonObject.has("inputValue") && !jsonObject.isNull("inputValue") && !TextUtils.isEmpty(jsonObject.getString("inputValue"))){
                questionModel.setInputValue(jsonObject.getString("inputValue"));
            }else{
                questionModel.setInputValue("");
            }
            if(jsonObject.has("comparisonFormula") && !jsonObject.isNull("comparisonFormula") && !TextUtils.isEmpty(jsonObject.getString("comparisonFormula"))){
                questionModel.setComparisonFormula(jsonObject.getString("comparisonFormula"));
            }else{
                questionModel.setComparisonFormula("");
            }
            return model;
        }else if(surveyTypeQuestionName.equalsIgnoreCase("Range Number")){
            Object model=new RangeQuestionModel();
            RangeQuestionModel questionModel = (RangeQuestionModel) model;
            questionModel.setId(jsonObject.getLong("quesId"));
            questionModel.setQuestion(jsonObject.getString("question"));
            questionModel.setQuestionType(16);
            questionModel.setLanguageId(languageId);
            questionModel.setSectionId(sectionId);
            questionModel.setOptionsList(optionsList);
            questionModel.setCauseId(causeId);
            if(jsonObject.has("isHidden") && !jsonObject.isNull("isHidden")){
                questionModel.setIsHidden(jsonObject.getInt("isHidden"));
            }else{
                questionModel.setIsHidden(0);
            }
            if(jsonObject.has("isMandatory") && !jsonObject.isNull("isMandatory")){
                questionModel.setIsMandatory(jsonObject.getInt("isMandatory"));
            }else{
                questionModel.setIsMandatory(0);
            }
            if(jsonObject.has("isFormula") && !jsonObject.isNull("isFormula")){
                questionModel.setIsFormula(jsonObject.getInt("isFormula"));
                if(jsonObject.has("formula") && !jsonObject.isNull("formula")){
                    questionModel.setFormula(jsonObject.getString("formula"));
                }
            }else{
                questionModel.setIsFormula(0);
            }
            if(jsonObject.has("inputValue") && !jsonObject.isNull("inputValue") && !TextUtils.isEmpty(jsonObject.getString("inputValue"))){
                questionModel.setInputValue(jsonObject.getString("inputValue"));
            }else{
                questionModel.setInputValue("");
            }
            if(jsonObject.has("comparisonFormula") && !jsonObject.isNull("comparisonFormula") && !TextUtils.isEmpty(jsonObject.getString("comparisonFormula"))){
                questionModel.setComparisonFormula(jsonObject.getString("comparisonFormula"));
            }else{
                questionModel.setComparisonFormula("");
            }
            return model;
        }else if(surveyTypeQuestionName.equalsIgnoreCase("Range Month Year")){
            Object model=new RangeQuestionModel();
            RangeQuestionModel questionModel = (RangeQuestionModel) model;
            questionModel.setId(jsonObject.getLong("quesId"));
            questionModel.setQuestion(jsonObject.getString("question"));
            questionModel.setQuestionType(18);
            questionModel.setLanguageId(languageId);
            questionModel.setSectionId(sectionId);
            questionModel.setOptionsList(optionsList);
            questionModel.setCauseId(causeId);
            if(jsonObject.has("isHidden") && !jsonObject.isNull("isHidden")){
                questionModel.setIsHidden(jsonObject.getInt("isHidden"));
            }else{
                questionModel.setIsHidden(0);
            }
            if(jsonObject.has("isMandatory") && !jsonObject.isNull("isMandatory")){
                questionModel.setIsMandatory(jsonObject.getInt("isMandatory"));
            }else{
                questionModel.setIsMandatory(0);
            }
            if(jsonObject.has("isFormula") && !jsonObject.isNull("isFormula")){
                questionModel.setIsFormula(jsonObject.getInt("isFormula"));
                if(jsonObject.has("formula") && !jsonObject.isNull("formula")){
                    questionModel.setFormula(jsonObject.getString("formula"));
                }
            }else{
                questionModel.setIsFormula(0);
            }
            if(jsonObject.has("inputValue") && !jsonObject.isNull("inputValue") && !TextUtils.isEmpty(jsonObject.getString("inputValue"))){
                questionModel.setInputValue(jsonObject.getString("inputValue"));
            }else{
                questionModel.setInputValue("");
            }
            if(jsonObject.has("comparisonFormula") && !jsonObject.isNull("comparisonFormula") && !TextUtils.isEmpty(jsonObject.getString("comparisonFormula"))){
                questionModel.setComparisonFormula(jsonObject.getString("comparisonFormula"));
            }else{
                questionModel.setComparisonFormula("");
            }
            return model;
        }else if(surveyTypeQuestionName.equalsIgnoreCase("Time")){
            Object model=new TextQuestionModel();
            TextQuestionModel questionModel = (TextQuestionModel) model;
            questionModel.setId(jsonObject.getLong("quesId"));
            questionModel.setQuestion(jsonObject.getString("question"));
            questionModel.setQuestionType(20);
            questionModel.setLanguageId(languageId);
            questionModel.setSectionId(sectionId);
            questionModel.setOptionsList(optionsList);
            questionModel.setCauseId(causeId);
            if(jsonObject.has("isHidden") && !jsonObject.isNull("isHidden")){
                questionModel.setIsHidden(jsonObject.getInt("isHidden"));
            }else{
                questionModel.setIsHidden(0);
            }
            if(jsonObject.has("isMandatory") && !jsonObject.isNull("isMandatory")){
                questionModel.setIsMandatory(jsonObject.getInt("isMandatory"));
            }else{
                questionModel.setIsMandatory(0);
            }
            if(jsonObject.has("isFormula") && !jsonObject.isNull("isFormula")){
                questionModel.setIsFormula(jsonObject.getInt("isFormula"));
                if(jsonObject.has("formula") && !jsonObject.isNull("formula")){
                    questionModel.setFormula(jsonObject.getString("formula"));
                }
            }else{
                questionModel.setIsFormula(0);
            }
            if(jsonObject.has("inputValue") && !jsonObject.isNull("inputValue") && !TextUtils.isEmpty(jsonObject.getString("inputValue"))){
                questionModel.setInputValue(jsonObject.getString("inputValue"));
            }else{
                questionModel.setInputValue("");
            }
            if(jsonObject.has("comparisonFormula") && !jsonObject.isNull("comparisonFormula") && !TextUtils.isEmpty(jsonObject.getString("comparisonFormula"))){
                questionModel.setComparisonFormula(jsonObject.getString("comparisonFormula"));
            }else{
                questionModel.setComparisonFormula("");
            }
            return model;
        }
        // Reached by any name that no branch matches, including null-free but unknown names; a
        // null type name cannot occur here because getString never returns null.
        return null;
    }

    /**
     * Section id from "sectionId", or whatever setId last stored.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Section name from "sectionName", or whatever the setter last stored.
     */
    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    /**
     * Null unless setSubSurveyId was called.
     */
    public Long getSubSurveyId() {
        return subSurveyId;
    }

    public void setSubSurveyId(Long subSurveyId) {
        this.subSurveyId = subSurveyId;
    }

    /**
     * After JSON parsing this is the language id of the last top-level question, not a value read
     * from the section itself.
     */
    public Long getLanguageId() {
        return languageId;
    }

    public void setLanguageId(Long languageId) {
        this.languageId = languageId;
    }

    /**
     * The cause id given to the constructor or setter; changing it later does not update question
     * models already built.
     */
    public Long getCauseId() {
        return causeId;
    }

    public void setCauseId(Long causeId) {
        this.causeId = causeId;
    }

    /**
     * Returns the list itself, so changes made by the caller change this section; entries may be
     * null.
     */
    public ArrayList<Object> getQuestionList() {
        return questionList;
    }

    /**
     * Replaces the list; the new list is stored by reference and no question models are rebuilt.
     */
    public void setQuestionList(ArrayList<Object> questionList) {
        this.questionList = questionList;
    }
}
