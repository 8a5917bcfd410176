/*
 * Fills in a repeated sub-form of a survey. Typed question models are rebuilt from the passed list
 * and revealed one at a time. On each submit they become SurveyResponseModel rows, until the
 * requested number of copies is done, and then all rows return to the caller. displayList is the
 * list SurveyAdapter renders, and the adapter calls back through the QuestionManager methods to
 * reveal, branch, attach media and speak. A media answer passes from uploadFile or clickImage
 * through a result callback into uploadImage or dumpImageMetaData, which store a remote URL as the
 * answer and queue the upload; validateFormula gates each submit.
 */
package in.soldatia.dlone.survey.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.udojava.evalex.Expression;

import id.zelory.compressor.Compressor;

import in.soldatia.dlone.LocationTracker;
import in.soldatia.dlone.R;
import in.soldatia.dlone.camera_activity.CameraLocationActivity;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.network.ImageUploadWorkers;
import in.soldatia.dlone.storage.OfflineStorage;
import in.soldatia.dlone.survey.adapter.SurveyAdapter;
import in.soldatia.dlone.survey.model.DropdownQuestionModel;
import in.soldatia.dlone.survey.model.OptionsModel;
import in.soldatia.dlone.survey.model.RangeQuestionModel;
import in.soldatia.dlone.survey.model.RatingQuestionModel;
import in.soldatia.dlone.survey.model.SelectionBaseQuestionModel;
import in.soldatia.dlone.survey.model.SurveyResponseModel;
import in.soldatia.dlone.survey.model.TextQuestionModel;
import in.soldatia.dlone.survey.storage.Utils;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives list-row events from SurveyAdapter through QuestionManager and inherits lat and lng
 * from LocationTracker. Those coordinates go to the in-app camera screen and into the EXIF data of
 * compressed photos. All state below lives for one launch and covers every repetition of the form.
 */
public class AddFormInSurveyActivity extends LocationTracker implements View.OnClickListener, SurveyAdapter.QuestionManager {

    private static final String TAG = "AddFormInSurveyActivity";
    private static final int ADD_FORM_CODE = 1234;
    private CoordinatorLayout parent;
    private Toolbar toolbar;
    private RecyclerView surveyListView;
    private SurveyAdapter surveyAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Copied from the launch intent into every response row, and a missing long extra becomes -1.
     * languageId instead comes from the session, and is replaced by 2 when no question in the list
     * carries the session's id.
     */
    private Long languageId, surveyId, setId, subSurveyId, beneficiaryId, communityId;
    private SessionManager sessionManager;
    private TextToSpeech textToSpeech;
    private Button submit;
    /**
     * Every question of the form in the active language, in the order received. An index here is
     * the position that addNewQuestion and addNewItemToDisplay reason about. It is rebuilt from
     * formQuestionList at each repetition.
     */
    ArrayList<Object> questionList = new ArrayList<>();
    /**
     * The questions on screen: a subset of questionList in reveal order, with conditional ones
     * appended at the end. SurveyAdapter holds this same object, so it must be changed in place
     * (clear, add, remove, set) and followed by a notify call, not reassigned.
     */
    ArrayList<Object> displayList = new ArrayList<>();
    /**
     * The raw question list from the intent. It is only serialized and never edited, so each
     * repetition can start from unanswered copies.
     */
    private ArrayList<Object> formQuestionList;
    /**
     * One inner list per submitted repetition, each holding one row per question that was on
     * screen at submit; returned under the extra formResponse.
     */
    ArrayList<ArrayList<SurveyResponseModel>> formResponse = new ArrayList<>();

    /**
     * Name and extension of the file being attached, shared by every media flow: the result
     * handlers set them and uploadImage reads them, so a new attachment started before the last
     * one returns overwrites them. fileType records which picker or recorder was started; it picks
     * the name prefix in dumpImageMetaData and the worker's KEY_FILE_TYPE.
     */
    private String imageName = "", extension = "",fileType = "", mCurrentPhotoPath = "";
    private Long formId;
    /**
     * Position of the triggering row in the calling screen. It is only echoed back in the result,
     * so the caller can find that row.
     */
    private int position;
    /**
     * The question that opened this form, read from the intent and returned unchanged with the
     * result.
     */
    private DropdownQuestionModel dropdownQuestionModel;
    /**
     * Display index and question type of the row that asked for a file. uploadFile and clickImage
     * set them before the picker starts, and they are read when the result arrives; both are -1
     * until then. uploadImage and dumpImageMetaData cast displayList.get(questionPosition) to
     * TextQuestionModel for the media types they handle.
     */
    private int questionPosition = -1, questionType = -1;
    /**
     * Request code for the system document picker, matched in onActivityResult to send the chosen
     * Uri to dumpImageMetaData.
     */
    private final static int READ_REQUEST_CODE = 42;
    /**
     * Value substituted for the $BDOB variable in formulas. It is assigned only here and is
     * private, so formulas always see 20.
     */
    private int beneficiaryAge = 20;
    private String uniqueId, hhUniqueId, communityUniqueId;
    /**
     * Set by selectedLanguageAvailable on each parse. playVoice uses a locale other than en-IN
     * only when it is true, that is when some question carried the session's language id.
     */
    private boolean languageFound = false;
    /**
     * count is the 1-based repetition being filled and repeatCount the total from the intent's
     * option extra. The title shows them as, for example, Form 2/3, and submit finishes the
     * activity once count equals repeatCount.
     */
    int repeatCount = 1, count = 1;

    /**
     * Reads the launch extras and builds questionList for the first repetition. It then reveals
     * the first visible question and only after that creates the adapter over displayList.
     * Everything after the view lookups is skipped when getIntent returns null, which leaves an
     * empty screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        sessionManager = new SessionManager(this);
        parent = findViewById(R.id.parent);
        setupToolbar();
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        Intent intent = getIntent();

        if (intent != null) {
            // Both extras are only echoed back in the result; the cast expects the caller to have
            // put a DropdownQuestionModel.
            dropdownQuestionModel = (DropdownQuestionModel) intent.getSerializableExtra("questionModel");
            position = intent.getIntExtra("position", 0);
            formQuestionList = (ArrayList<Object>) intent.getSerializableExtra("questions");
            // The option extra must be a decimal string such as "3". It sets how many copies of
            // the form are filled before the result is returned.
            repeatCount = Integer.parseInt(intent.getStringExtra("option"));
            formId = intent.getLongExtra("formId", -1);
            surveyId = intent.getLongExtra("surveyId", -1);
            setId = intent.getLongExtra("setId", -1);
            subSurveyId = intent.getLongExtra("subSurveyId", -1);
            beneficiaryId = intent.getLongExtra("beneficiaryId", -1);
            uniqueId = intent.getStringExtra("uniqueId");
            hhUniqueId = intent.getStringExtra("houseHoldUniqueId");
            communityId = intent.getLongExtra("communityId", -1);
            communityUniqueId = intent.getStringExtra("communityUniqueId");
            toolbar.setTitle("Form " + count + "/" + repeatCount);
            // Fills questionList; it must run before the reveal below, which reads that list's
            // first element.
            getQuestionsToDisplay(formQuestionList);
            // The displayList check keeps the first question from being added twice. With no
            // adapter yet, addNewItemToDisplay only appends, and hidden leading questions are
            // skipped forward through addNewQuestion.
            if (questionList.size() > 0 && displayList.size() < 1) {
                addNewItemToDisplay(0, questionList.get(0));
            }
            // Created after the first item is in displayList, so the initial bind shows it without
            // any notify call.
            setupRecyclerView();
        }
    }

    /**
     * Shows questionObj, whose index in questionList is position, unless it is hidden or already
     * on screen. In those two cases addNewQuestion(position) moves on to index position + 1, so a
     * run of hidden questions is skipped one by one until a visible one or the end of the list.
     * Example: with q1 hidden, the call for q1 at position 1 leads to addNewQuestion(1), which
     * shows q2.
     */
    private void addNewItemToDisplay(int position, Object questionObj) {
        Log.e(" Question Object ", "" + new Gson().toJson(questionObj));
        // Types not listed below keep 0 and are treated as visible.
        int hidden = 0;
        if (questionObj instanceof TextQuestionModel) {
            hidden = ((TextQuestionModel) questionObj).getIsHidden();
        } else if (questionObj instanceof SelectionBaseQuestionModel) {
            hidden = ((SelectionBaseQuestionModel) questionObj).getIsHidden();
        } else if (questionObj instanceof RatingQuestionModel) {
            hidden = ((RatingQuestionModel) questionObj).getIsHidden();
        } else if (questionObj instanceof DropdownQuestionModel) {
            hidden = ((DropdownQuestionModel) questionObj).getIsHidden();
        } else if (questionObj instanceof RangeQuestionModel) {
            hidden = ((RangeQuestionModel) questionObj).getIsHidden();
        }
        if (hidden == 1) {
            addNewQuestion(position);
        } else {
            // A question already shown, for instance one appended by a conditional branch, is
            // skipped rather than listed twice.
            if (displayList.contains(questionObj)) {
                addNewQuestion(position);
            } else {
                displayList.add(questionObj);
                // The adapter is null only during onCreate's first reveal. After that the insert
                // is announced and the list is scrolled so the new last row sits 20 pixels from
                // the top edge.
                if (surveyAdapter != null) {
                    surveyAdapter.notifyItemInserted(displayList.size() - 1);
                    layoutManager.scrollToPositionWithOffset(displayList.size() - 1, 20);
                }
            }

        }
    }

    /**
     * Binds displayList to a vertical list with divider lines. It registers this activity as the
     * adapter's QuestionManager, the channel for every row event handled below.
     */
    private void setupRecyclerView() {
        surveyListView = findViewById(R.id.question_list);
        layoutManager = new LinearLayoutManager(this);
        surveyListView.setLayoutManager(layoutManager);
        surveyListView.addItemDecoration(new DividerItemDecoration(surveyListView.getContext(), DividerItemDecoration.VERTICAL));
        surveyAdapter = new SurveyAdapter(displayList);
        surveyAdapter.setQuestionManagerListener(this);
        surveyListView.setAdapter(surveyAdapter);
    }

    /**
     * Turns the loosely typed objects from the intent into concrete question models. The list is
     * written to JSON with Gson, re-read as a JSONArray, and each element is deserialized again
     * into the class chosen by its questionType. Only elements whose languageId equals the active
     * language reach questionList, so one list can carry a copy of each question per language.
     * Each call creates new model objects, which is why a new repetition starts with blank
     * answers.
     */
    private void getQuestionsToDisplay(ArrayList<Object> formQuestionList) {
        try {
            String jsonData = new Gson().toJson(formQuestionList);
            // Re-read on every call, so each repetition starts from the session's current language
            // before any fallback.
            languageId = AppController.sessionManager.getLanguageId();
            Log.i("Object data ", jsonData);
            if (jsonData != null) {
                if (!TextUtils.isEmpty(jsonData)) {
                    JSONArray jsonArray = new JSONArray(jsonData);
                    // When no element has the session's language, every question would be filtered
                    // out, so the list falls back to language id 2. playVoice then speaks with
                    // en-IN because languageFound is false.
                    if (!selectedLanguageAvailable(jsonArray)) {
                        languageId = 2L;
                    }
                    for (int index = 0; index < jsonArray.length(); index++) {
                        Object questionObj = null;
                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                        // questionType picks the model. 2, 3 and 5 become
                        // SelectionBaseQuestionModel, 4 becomes RatingQuestionModel, 7 becomes
                        // DropdownQuestionModel, and 14 to 18 become RangeQuestionModel. 1, 6, 8,
                        // 11 to 13 and 19 to 32 become TextQuestionModel. A type outside these
                        // lists leaves questionObj null.
                        if (jsonObject.getInt("questionType") == 1) {
                            questionObj = new Gson().fromJson(jsonObject.toString(), TextQuestionModel.class);
                        } else if (jsonObject.getInt("questionType") == 2) {
                            questionObj = new Gson().fromJson(jsonObject.toString(), SelectionBaseQuestionModel.class);
                        } else if (jsonObject.getInt("questionType") == 3) {
                            questionObj = new Gson().fromJson(jsonObject.toString(), SelectionBaseQuestionModel.class);
                        } else if (jsonObject.getInt("questionType") == 4) {
                            questionObj = new Gson().fromJson(jsonObject.toString(), RatingQuestionModel.class);
                        } else if (jsonObject.getInt("questionType") == 5) {
                            questionObj = new Gson().fromJson(jsonObject.toString(), SelectionBaseQuestionModel.class);
                        } else if (jsonObject.getInt("questionType") == 6) {
                            questionObj = new Gson().fromJson(jsonObject.toString(), TextQuestionModel.class);
                        } else if (jsonObject.getInt("questionType") == 7) {
                            questionObj = new Gson().fromJson(jsonObject.toString(), DropdownQuestionModel.class);
                        } else if (jsonObject.getInt("questionType") == 8) {
                            questionObj = new Gson().fromJson(jsonObject.toString(), TextQuestionModel.class);
                        } else if (jsonObject.getInt("questionType") == 11) {
                            questionObj = new Gson().fromJson(jsonObject.toString(), TextQuestionModel.class);
                        } else if (jsonObject.getInt("questionType") == 12) {
                            questionObj = new Gson().fromJson(jsonObject.toString(), TextQuestionModel.class);
                        } else if (jsonObject.getInt("questionType") == 13) {
                            questionObj = new Gson().fromJson(jsonObject.toString(), TextQuestionModel.class);
                        } else if (jsonObject.getInt("questionType") == 15) {
                            questionObj = new Gson().fromJson(jsonObject.toString(), RangeQuestionModel.class);
                        } else if (jsonObject.getInt("questionType") == 14) {
                            questionObj = new Gson().fromJson(jsonObject.toString(), RangeQuestionModel.class);
                        } else if (jsonObject.getInt("questionType") == 17) {
                            questionObj = new Gson().fromJson(jsonObject.toString(), RangeQuestionModel.class);
                        } else if (jsonObject.getInt("questionType") == 16) {
                            questionObj = new Gson().fromJson(jsonObject.toString(), RangeQuestionModel.class);
                        } else if (jsonObject.getInt("questionType") == 18) {
                            questionObj = new Gson().fromJson(jsonObject.toString(), RangeQuestionModel.class);
                        } else if (jsonObject.getInt("questionType") == 19) {
                            questionObj = new Gson().fromJson(jsonObject.toString(), TextQuestionModel.class);
                        } else if(jsonObject.getInt("questionType") == 21){
                            questionObj = new Gson().fromJson(jsonObject.toString(), TextQuestionModel.class);
                        } else if(jsonObject.getInt("questionType") == 23){
                            questionObj = new Gson().fromJson(jsonObject.toString(), TextQuestionModel.class);
                        } else if(jsonObject.getInt("questionType") == 22){
                            questionObj = new Gson().fromJson(jsonObject.toString(), TextQuestionModel.class);
                        }else if(jsonObject.getInt("questionType") == 20){
                            questionObj = new Gson().fromJson(jsonObject.toString(), TextQuestionModel.class);
                        }else if(jsonObject.getInt("questionType") == 24) {
                            questionObj = new Gson().fromJson(jsonObject.toString(), TextQuestionModel.class);
                        }else if(jsonObject.getInt("questionType") == 25){
                            questionObj = new Gson().fromJson(jsonObject.toString(), TextQuestionModel.class);
                        } else if(jsonObject.getInt("questionType") == 30){
                            questionObj = new Gson().fromJson(jsonObject.toString(), TextQuestionModel.class);
                        }else if(jsonObject.getInt("questionType") == 31){
                            questionObj = new Gson().fromJson(jsonObject.toString(), TextQuestionModel.class);
                        }else if(jsonObject.getInt("questionType") == 27){
                            questionObj = new Gson().fromJson(jsonObject.toString(), TextQuestionModel.class);
                        }else if(jsonObject.getInt("questionType") == 28){
                            questionObj = new Gson().fromJson(jsonObject.toString(), TextQuestionModel.class);
                        }else  if(jsonObject.getInt("questionType") == 26) {
                            questionObj = new Gson().fromJson(jsonObject.toString(), TextQuestionModel.class);
                        } else if(jsonObject.getInt("questionType") == 32){
                            questionObj = new Gson().fromJson(jsonObject.toString(), TextQuestionModel.class);
                        }else if(jsonObject.getInt("questionType") == 29){
                            questionObj = new Gson().fromJson(jsonObject.toString(), TextQuestionModel.class);
                        }
                        // The Long field unboxes against the primitive, so this is a numeric
                        // comparison. It runs after parsing, so every element is parsed whether or
                        // not it is kept.
                        if (languageId == jsonObject.getLong("languageId")) {
                            questionList.add(questionObj);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException, for example from an element without questionType or languageId,
            // ends parsing there; questions added before it stay in questionList.
            e.printStackTrace();
        }
    }

    /**
     * Scans every element for the current languageId and stores the outcome in the languageFound
     * field that playVoice reads later. An empty array yields false, and an element without
     * languageId makes it throw.
     */
    private boolean selectedLanguageAvailable(JSONArray jsonArray) throws JSONException {
        languageFound = false;
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            if (languageId == jsonObject.getLong("languageId")) {
                languageFound = true;
            }
        }
        return languageFound;
    }


    /**
     * The title starts empty; onCreate and each new repetition replace it with the Form
     * count/total text. The home-as-up arrow is handled in onOptionsItemSelected, which routes it
     * to the exit dialog.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Submit first checks formulas, then snapshots every question currently on screen as a
     * SurveyResponseModel carrying the intent ids. Questions still hidden, not yet revealed, or
     * removed by branching produce no row. The snapshot is appended to formResponse, and then
     * either a fresh repetition starts or, on the last one, all snapshots are returned and the
     * activity finishes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                if(validateFormula()) {
                    ArrayList<SurveyResponseModel> surveyResponseModels = new ArrayList<>();
                    // Rows follow displayList order, so conditional questions, which are appended,
                    // come after the ones revealed in sequence.
                    for (int index = 0; index < displayList.size(); index++) {
                        SurveyResponseModel surveyResponseModel = new SurveyResponseModel();
                        surveyResponseModel.setSurveyId(surveyId);
                        surveyResponseModel.setSetId(setId);
                        surveyResponseModel.setSubSurveyId(subSurveyId);
                        surveyResponseModel.setBeneficiaryId(beneficiaryId);
                        surveyResponseModel.setUniqueId(uniqueId);
                        surveyResponseModel.setHouseHoldUniqueId(hhUniqueId);
                        surveyResponseModel.setCommunityId(communityId);
                        surveyResponseModel.setCommunityUniqueId(communityUniqueId);
                        surveyResponseModel.setFormId(formId);
                        Object questionObj = displayList.get(index);
                        if (questionObj instanceof TextQuestionModel) {
                            TextQuestionModel questionModel = (TextQuestionModel) questionObj;
                            surveyResponseModel.setCausesId(questionModel.getCauseId());
                            surveyResponseModel.setSectionId(questionModel.getSectionId());
                            surveyResponseModel.setQuestionId(questionModel.getId());
                            // The label comes from questionType. A text type without a branch
                            // here, such as 26, 29 or 32, gets no label set.
                            if (questionModel.getQuestionType() == 1) {
                                surveyResponseModel.setQuestionType("Paragraph");
                            } else if (questionModel.getQuestionType() == 6){
                                surveyResponseModel.setQuestionType("Date");
                            }else if(questionModel.getQuestionType() == 8){
                                surveyResponseModel.setQuestionType("File Upload Image");
                            } else if(questionModel.getQuestionType() == 11){
                                surveyResponseModel.setQuestionType("Paragraph Text");
                            }else if(questionModel.getQuestionType() == 12){
                                surveyResponseModel.setQuestionType("Paragraph Email");
                            }else if(questionModel.getQuestionType() == 13){
                                surveyResponseModel.setQuestionType("Paragraph Number");
                            } else if (questionModel.getQuestionType() == 19) {
                                surveyResponseModel.setQuestionType("Paragraph Month Year");
                            } else if (questionModel.getQuestionType() == 21) {
                                surveyResponseModel.setQuestionType("File Upload Doc");
                            } else if (questionModel.getQuestionType() == 23) {
                                surveyResponseModel.setQuestionType("File Upload Audio");
                            } else if (questionModel.getQuestionType() == 22) {
                                surveyResponseModel.setQuestionType("File Upload Video");
                            } else if (questionModel.getQuestionType() == 20) {
                                surveyResponseModel.setQuestionType("Time");
                            } else if (questionModel.getQuestionType() == 24) {
                                surveyResponseModel.setQuestionType("File Camera\u00a0Image");
                            }  else if (questionModel.getQuestionType() ==25) {
                                surveyResponseModel.setQuestionType("File Gallery Image");
                            } else if (questionModel.getQuestionType() ==30) {
                                surveyResponseModel.setQuestionType("File Record Audio");
                            } else if (questionModel.getQuestionType() == 31) {
                                surveyResponseModel.setQuestionType("File Gallery Audio");
                            } else if (questionModel.getQuestionType() == 27) {
                                surveyResponseModel.setQuestionType("File Record Video");
                            } else if (questionModel.getQuestionType() == 28) {
                                surveyResponseModel.setQuestionType("File Gallery Video");
                            } else if (questionModel.getQuestionType() == 33) {
                                surveyResponseModel.setQuestionType("Calendar");
                            }

                            surveyResponseModel.setLanguageId(questionModel.getLanguageId());
                            // Text and media answers are stored as the question's whole option
                            // list. For files, that list holds the single URL option written by
                            // uploadImage or dumpImageMetaData.
                            surveyResponseModel.setAnswerList(questionModel.getOptionsList());
                        } else if (questionObj instanceof SelectionBaseQuestionModel) {
                            SelectionBaseQuestionModel questionModel = (SelectionBaseQuestionModel) questionObj;
                            surveyResponseModel.setCausesId(questionModel.getCauseId());
                            surveyResponseModel.setSectionId(questionModel.getSectionId());
                            surveyResponseModel.setQuestionId(questionModel.getId());
                            if (questionModel.getQuestionType() == 3) {
                                surveyResponseModel.setQuestionType("Multiple Choice");
                            } else if (questionModel.getQuestionType() == 2) {
                                surveyResponseModel.setQuestionType("Checkboxes");
                            } else if (questionModel.getQuestionType() == 5) {
                                surveyResponseModel.setQuestionType("Yes or No");
                            }
                            surveyResponseModel.setLanguageId(questionModel.getLanguageId());
                            // Only options whose selected flag is 1 become answers. For example,
                            // checkboxes A, B and C with A and C ticked give a two-item answer
                            // list, and nothing ticked gives an empty one.
                            ArrayList<OptionsModel> optionsModels = new ArrayList<>();
                            for (OptionsModel optionsModel : questionModel.getOptionsList()) {
                                if (optionsModel.getSelected() == 1) {
                                    optionsModels.add(optionsModel);
                                }
                            }
                            surveyResponseModel.setAnswerList(optionsModels);
                        } else if (questionObj instanceof RatingQuestionModel) {
                            RatingQuestionModel questionModel = (RatingQuestionModel) questionObj;
                            surveyResponseModel.setCausesId(questionModel.getCauseId());
                            surveyResponseModel.setSectionId(questionModel.getSectionId());
                            surveyResponseModel.setQuestionId(questionModel.getId());
                            surveyResponseModel.setQuestionType("Rating");
                            surveyResponseModel.setLanguageId(questionModel.getLanguageId());
                            // Rating, dropdown and range answers pass the full option list
                            // through, without filtering by selection.
                            surveyResponseModel.setAnswerList(questionModel.getOptionsList());
                        } else if (questionObj instanceof DropdownQuestionModel) {
                            DropdownQuestionModel questionModel = (DropdownQuestionModel) questionObj;
                            surveyResponseModel.setCausesId(questionModel.getCauseId());
                            surveyResponseModel.setSectionId(questionModel.getSectionId());
                            surveyResponseModel.setQuestionId(questionModel.getId());
                            surveyResponseModel.setQuestionType("Dropdown");
                            surveyResponseModel.setLanguageId(questionModel.getLanguageId());
                            surveyResponseModel.setAnswerList(questionModel.getOptionList());
                        } else if (questionObj instanceof RangeQuestionModel) {
                            RangeQuestionModel questionModel = (RangeQuestionModel) questionObj;
                            surveyResponseModel.setCausesId(questionModel.getCauseId());
                            surveyResponseModel.setSectionId(questionModel.getSectionId());
                            surveyResponseModel.setQuestionId(questionModel.getId());
                            if (questionModel.getQuestionType() == 15) {
                                surveyResponseModel.setQuestionType("Range Date");
                            } else if (questionModel.getQuestionType() == 14){
                                surveyResponseModel.setQuestionType("Range Month");
                            }else if(questionModel.getQuestionType() == 17){
                                surveyResponseModel.setQuestionType("Range Year");
                            }else if(questionModel.getQuestionType() == 16){
                                surveyResponseModel.setQuestionType("Range Number");
                            } else if (questionModel.getQuestionType() == 18) {
                                surveyResponseModel.setQuestionType("Range Month Year");
                            }
                            surveyResponseModel.setLanguageId(questionModel.getLanguageId());
                            surveyResponseModel.setAnswerList(questionModel.getOptionsList());
                        }
                        surveyResponseModels.add(surveyResponseModel);
                    }

                    // formResponse now holds count entries, one per finished repetition.
                    formResponse.add(surveyResponseModels);

                    // With repeatCount 3, submits at count 1 and 2 reset the screen, and the third
                    // returns the result.
                    if (count != repeatCount) {
                        // The lists are cleared in place because the adapter holds the same
                        // displayList object. The first notify drops the old rows before the new
                        // first question is added.
                        questionList.clear();
                        displayList.clear();
                        surveyAdapter.notifyDataSetChanged();
                        // Re-parsing formQuestionList yields fresh, unanswered models, so the next
                        // copy starts blank and the answer lists already stored in formResponse
                        // are left as they were.
                        getQuestionsToDisplay(formQuestionList);
                        // Requires questionList to be non-empty, as the first repetition did.
                        addNewItemToDisplay(0, questionList.get(0));
                        count++;
                        // Submit stays hidden until addNewQuestion reaches the end of the new
                        // copy, and that step also sets the button's label.
                        submit.setVisibility(View.GONE);
                        surveyAdapter.notifyDataSetChanged();
                        toolbar.setTitle("Form " + count + "/" + repeatCount);
                        Log.e(TAG, " Add question After " + repeatCount);
                    } else {

                        Log.e("Form Response ", new Gson().toJson(surveyResponseModels));
                        // formResponse travels as a Serializable ArrayList. position and
                        // questionModel are returned as received, so the caller can match the
                        // result to its row. Only the last repetition's rows are logged.
                        Intent intent = new Intent();
                        intent.putExtra("position", position);
                        intent.putExtra("formResponse", formResponse);
                        intent.putExtra("questionModel", dropdownQuestionModel);
                        setResult(Activity.RESULT_OK, intent);
                        Log.e(TAG, " Add question After submited answer final");
                        finish();
                    }
                }else {
                    // Nothing is stored when a formula fails. The user stays on the same copy and
                    // can change answers.
                    Snackbar.make(parent,"Please check formula based questions ",Snackbar.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * Checks every on-screen question that has isFormula 1 and a non-empty formula, in display
     * order. It returns false at the first one whose evaluateExpression result is not 1. Questions
     * without formulas, and an empty displayList, pass.
     */
    private boolean validateFormula() {
        for (int index = 0; index < displayList.size(); index++) {
            boolean isFormula = false;
            String formula = "";
            Object questionObj = displayList.get(index);
            if(questionObj instanceof TextQuestionModel){
                TextQuestionModel model = (TextQuestionModel) questionObj;
                if(model.getIsFormula() ==1){
                    isFormula = true;
                    formula = model.getFormula();
                }
            }else if(questionObj instanceof SelectionBaseQuestionModel){
                SelectionBaseQuestionModel model = (SelectionBaseQuestionModel) questionObj;
                if(model.getIsFormula() ==1){
                    isFormula = true;
                    formula = model.getFormula();
                }
            }else if(questionObj instanceof RatingQuestionModel){
                RatingQuestionModel model = (RatingQuestionModel) questionObj;
                if(model.getIsFormula() ==1){
                    isFormula = true;
                    formula = model.getFormula();
                }
            }else if(questionObj instanceof DropdownQuestionModel){
                DropdownQuestionModel model = (DropdownQuestionModel) questionObj;
                if(model.getIsFormula() ==1){
                    isFormula = true;
                    formula = model.getFormula();
                }
            }else if(questionObj instanceof RangeQuestionModel){
                RangeQuestionModel model = (RangeQuestionModel) questionObj;
                if(model.getIsFormula() ==1){
                    isFormula = true;
                    formula = model.getFormula();
                }
            }
            if(isFormula && !TextUtils.isEmpty(formula)){
                Log.e(TAG," Formula is "+formula);
                // Passing false selects the submit-time mode of evaluateExpression, which returns
                // 1 for pass and 0 for fail rather than the numeric value the adapter mode yields.
                boolean formulaTrue = evaluateExpression(formula.trim(),false)==1;
                if(!formulaTrue){
                    Log.e(TAG," Validate Formula false");
                    return false;
                }
            }
        }
        Log.e(TAG," Validate Formula True");
        return true;
    }

    /**
     * Replaces each operand token in infix with a number, then evaluates the text with EvalEx. A
     * token is a run of letters and digits. After # it is taken literally, after $ it is looked up
     * by getVariableValue, and otherwise it is a question id resolved by valueByQuestionId. Every
     * other character is copied as it is. Example: #5+$BDOB becomes 5+20. With fromAdapter true
     * the value, here 25, is returned; with false a verdict of 0 or 1 is returned.
     */
    public int evaluateExpression(String infix, boolean fromAdapter) {
        // Holds Integers for operands and Characters for everything else, in input order. It is
        // used only as an ordered list, read front to back when the formula text is rebuilt.
        Stack st = new Stack();
        StringBuilder variable = new StringBuilder();
        boolean beneficiaryVariable = false;
        boolean userVariable = false;
        for (int index = 0; index < infix.length(); index++) {
            // The # and $ markers are dropped. They only set how the following token is resolved,
            // and each flag is cleared when that token is pushed at a delimiter.
            if (infix.charAt(index) == '#') {
                beneficiaryVariable = true;
            }else if (infix.charAt(index) == '$') {
                userVariable = true;
            }else {
                // Any formula starting with RANGE collapses to a single pushed 1 and ignores the
                // rest of its text. In both modes it therefore evaluates to 1 and passes.
                if (infix.startsWith("RANGE")) {
                    if (st.empty()) {
                        st.push(1);
                    }
                } else {
                    // A token ends either at a non-alphanumeric character, handled in the else
                    // branch, or at the end of the string, handled just below; both paths resolve
                    // it the same way.
                    if (Character.isLetterOrDigit(infix.charAt(index))) {
                        variable.append(infix.charAt(index));
                        // The last character closes the token because no delimiter follows it;
                        // without this, a formula ending in an operand would lose that operand.
                        // The marker flags are not cleared here because the loop ends.
                        if (index == infix.length() - 1) {
                            int valueToPush = 0;
                            if (beneficiaryVariable) {
                                // A #-prefixed token must be digits only: #12 pushes 12, while a
                                // letter after # makes parseInt throw.
                                valueToPush = Integer.parseInt(variable.toString());
                            } else if (userVariable) {
                                valueToPush = getVariableValue(variable.toString());
                            } else {
                                // An unprefixed token must be all digits, as it is parsed as a
                                // question id. 101 is replaced by the answer to question 101 if
                                // that question is on screen, or left as 101 if no displayed
                                // question has that id.
                                int valueFromQuestionId = valueByQuestionId(Long.parseLong(variable.toString()));
                                // If a referenced question is unanswered or not an integer, the
                                // whole formula counts as passed at once (the adapter gets -1). An
                                // answer that really is -1 is treated the same way.
                                if (valueFromQuestionId == -1) {
                                    return fromAdapter ? -1 : 1;
                                }
                                valueToPush = valueFromQuestionId;
                            }
                            st.push(valueToPush);
                            variable = new StringBuilder();
                        }
                    } else {
                        // Resolves the token that this delimiter ends, then pushes the delimiter.
                        // Two-character operators such as >= or && arrive as two separate pushes,
                        // which rebuild the same text.
                        if (variable.length() > 0) {
                            int valueToPush = 0;
                            if (beneficiaryVariable) {
                                valueToPush = Integer.parseInt(variable.toString());
                                beneficiaryVariable = false;
                            } else if (userVariable) {
                                valueToPush = getVariableValue(variable.toString());
                                userVariable = false;
                            } else {
                                int valueFromQuestionId = valueByQuestionId(Long.parseLong(variable.toString()));
                                if (valueFromQuestionId == -1) {
                                    return fromAdapter ? -1 : 1;
                                }
                                valueToPush = valueFromQuestionId;
                            }
                            st.push(valueToPush);
                        }
                        variable = new StringBuilder();
                        st.push(infix.charAt(index));
                    }
                }
            }
        }

        // Concatenating the stack rebuilds the formula with answers in place. For example,
        // 101>=18&&102<=60, with answers 25 and 40 and no displayed question numbered 18 or 60,
        // becomes 25>=18&&40<=60.
        StringBuilder tempFormula = new StringBuilder();
        for (Object object : st) {
            tempFormula.append(object);
        }
        Log.e(TAG, " Updated Formula " + tempFormula.toString());
        // Adapter mode evaluates the whole text and truncates the BigDecimal with intValue. A
        // comparison gives 1 or 0, and arithmetic gives its integer part, so 7/2 evaluates to 3.5
        // and returns 3.
        if (fromAdapter) {
            Expression expression = new Expression(tempFormula.toString());
            BigDecimal result = expression.eval();
            return result.intValue();
        } else {
            // Counts the +, -, * and / characters in the rebuilt text; a negative answer or
            // literal adds a - to the count.
            int operators = 0;
            for (int i = 0; i < tempFormula.toString().length(); i++) {
                if (tempFormula.toString().charAt(i) == '+' || tempFormula.toString().charAt(i) == '-' || tempFormula.toString().charAt(i) == '*' || tempFormula.toString().charAt(i) == '/') {
                    operators++;
                }
            }
            // Exactly one such character makes the formula pass without evaluation, so 5+20
            // returns 1. Zero, or two or more, go on to evaluation.
            if (operators == 1) {
                return 1;
            } else {
                // Each part between && is evaluated on its own, so && acts as a logical AND of
                // parts that must each yield exactly 1. For 25>=18&&40<=60 both parts give 1 and
                // the verdict is 1. If the first answer were 15 instead, the first part would give
                // 0 and the verdict would be 0.
                String[] expressions = tempFormula.toString().split("&&");
                int[] result = new int[expressions.length];
                for (int index = 0; index < expressions.length; index++) {
                    Log.e("Expressions ", expressions[index]);
                    Expression expression = new Expression(expressions[index]);
                    result[index] = expression.eval().intValue();
                }
                // status becomes true if any part differs from 1, and true maps to the failing
                // verdict 0.
                boolean status = false;
                for (int index = 0; index < result.length; index++) {
                    if (result[index] != 1) {
                        status = true;
                    }
                }
                Log.e("Formula status ", status + "");
                return status ? 0 : 1;
            }

        }
    }

    /**
     * Resolves a $-variable case-insensitively. BDOB gives beneficiaryAge, and any other name
     * gives 0, so an unknown variable does not stop evaluation.
     */
    private int getVariableValue(String s) {
        if ("BDOB".equalsIgnoreCase(s)) {
            return beneficiaryAge;
        } else {
            return 0;
        }
    }

    /**
     * Looks up the answer to question id among the questions on screen: the first option's text of
     * the first match, parsed as an int. A match with no option list, an empty list or a
     * non-numeric first option gives -1, which makes evaluateExpression end early.
     */
    private int valueByQuestionId(Long id) {
        for (int index = 0; index < displayList.size(); index++) {
            Object questionObj = displayList.get(index);
            if (questionObj instanceof TextQuestionModel) {
                TextQuestionModel questionModel = (TextQuestionModel) questionObj;
                if (questionModel.getId().equals(id)) {
                    try {
                        return Integer.parseInt(questionModel.getOptionsList().get(0).getOption());
                    } catch (Exception e) {
                        return -1;
                    }
                }
            } else if (questionObj instanceof SelectionBaseQuestionModel) {
                SelectionBaseQuestionModel questionModel = (SelectionBaseQuestionModel) questionObj;
                if (questionModel.getId().equals(id)) {
                    try {
                        return Integer.parseInt(questionModel.getOptionsList().get(0).getOption());
                    } catch (Exception e) {
                        return -1;
                    }
                }
            } else if (questionObj instanceof RatingQuestionModel) {
                RatingQuestionModel questionModel = (RatingQuestionModel) questionObj;
                if (questionModel.getId().equals(id)) {
                    try {
                        return Integer.parseInt(questionModel.getOptionsList().get(0).getOption());
                    } catch (Exception e) {
                        return -1;
                    }
                }
            } else if (questionObj instanceof DropdownQuestionModel) {
                DropdownQuestionModel questionModel = (DropdownQuestionModel) questionObj;
                if (questionModel.getId().equals(id)) {
                    try {
                        return Integer.parseInt(questionModel.getOptionList().get(0).getOption());
                    } catch (Exception e) {
                        return -1;
                    }
                }
            } else if (questionObj instanceof RangeQuestionModel) {
                RangeQuestionModel questionModel = (RangeQuestionModel) questionObj;
                if (questionModel.getId().equals(id)) {
                    try {
                        return Integer.parseInt(questionModel.getOptionsList().get(0).getOption());
                    } catch (Exception e) {
                        return -1;
                    }
                }
            }
        }
        // No displayed question has this id, so the token is treated as a plain number. A question
        // that exists but is hidden or not yet revealed is treated the same way.
        return id.intValue();
    }


    /**
     * Called with the questionList index of a question. It reveals index position + 1 unless
     * enough rows are already shown, and at the end of questionList it shows the submit button.
     * Example with 3 questions and q0 shown: position 0 adds q1. A second call with 0 finds 2 rows
     * and adds nothing. Position 2 reaches the end and shows submit.
     */
    @Override
    public void addNewQuestion(int position) {
        if (questionList.size() > position + 1) {
            // Compares the row count with the wanted index, so answering an earlier question again
            // does not append a second next question.
            if (displayList.size() <= position + 1) {
                addNewItemToDisplay(position + 1, questionList.get(position + 1));
            } else {
                Log.e(TAG, "Questions Already added.");
            }
        } else {
            Log.e(TAG, "Survey Ends");
            // On every copy but the last the button invites another form, and on the last it reads
            // Continue. Either way, onClick decides from count what a press does.
            if(count < repeatCount) {
                submit.setText("Add Another Form");
            }else {
                submit.setText("Continue");
            }
            submit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addFormQuestions(int position, Object questionObject, ArrayList<Object> formQuestionList, String option, Long formId) {

    }

    /**
     * Starts the source for a file answer and remembers which row asked, so the result can be
     * written back to it. Types 30 and 27 open the in-app audio and video recorders. Other types
     * open the system document picker, filtered by MIME type. Without read-storage permission, the
     * permission is requested and no picker opens on this call.
     */
    @Override
    public void uploadFile(int position, int questionType) {
        this.questionType = questionType;
        this.questionPosition = position;
        if(questionType ==30) {
            startActivityForResult(new Intent(this, AudioRecordingActivity.class), Constants.AUDIO_RECORD_CODE);
            fileType = "audio";
        }else if(questionType == 27){
            startActivityForResult(new Intent(this, VideoRecordingActivity.class), Constants.VIDEO_RECORD_CODE);
            fileType = "video";
        }
        else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Constants.STORAGE_PERMISSION);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Types 8, 24 and 25 pick images, 22 and 28 pick videos, and 23 and 31 pick audio; any
            // other type accepts any file. fileType records the choice for naming in
            // dumpImageMetaData.
            if (questionType == 8 || questionType == 24 || questionType == 25) {
                intent.setType("image/*");
                fileType = "image";
            } else if (questionType == 22 || questionType == 28) {
                intent.setType("video/*");
                fileType = "video";
            } else if (questionType == 23 || questionType == 31) {
                intent.setType("audio/*");
                fileType = "audio";
            }else{
                fileType = "file";
                intent.setType("*/*");
            }
            startActivityForResult(intent, READ_REQUEST_CODE);
        }
    }

    /**
     * Captures a new file instead of picking one. Types 23 and 30 record audio, 22 and 27 record
     * video, and every other type opens CameraLocationActivity with the current lat and lng. On
     * TIRAMISU and later SDKs, the camera screen opens without the CAMERA permission check that
     * older SDKs go through.
     */
    @Override
    public void clickImage(int position, int questionType) {
        this.questionType = questionType;
        this.questionPosition = position;
        if(questionType == 23 || questionType == 30){
            startActivityForResult(new Intent(this, AudioRecordingActivity.class), Constants.AUDIO_RECORD_CODE);
            fileType = "audio";
        } else if (questionType == 22 || questionType == 27) {
            startActivityForResult(new Intent(this, VideoRecordingActivity.class), Constants.VIDEO_RECORD_CODE);
            fileType = "video";
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                fileType = "camera";
                Intent intent = new Intent(this, CameraLocationActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("camera", "");
                // fileType is set to camera before launching, so onActivityResult's last branch
                // recognises this result, which carries the photo's path in its path extra.
                startCameraLocation.launch(intent);
            } else {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, Constants.CAMERA);
                } else {
                    fileType = "camera";
                    Intent intent = new Intent(this, CameraLocationActivity.class);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("camera", "");
                    startCameraLocation.launch(intent);
                }
            }
        }
    }

    /**
     * Speaks text with a new TextToSpeech engine on each call. Speaking waits for onInit, because
     * the engine can be used only after it initializes successfully. Each call overwrites the
     * engine kept in the field.
     */
    @Override
    public void playVoice(String text) {
        Log.w("text tp speech", text);
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result;
                    // The locale follows the session's selected language name: English or one of
                    // the hi, mr, gu, ta or te locales. It is used only when languageFound shows
                    // the questions really are in that language; otherwise en-IN is used.
                    if (sessionManager.getSelectedLanguage().equalsIgnoreCase("ENGLISH") && languageFound) {
                        result = textToSpeech.setLanguage(new Locale("en", "IN"));
                    } else if (sessionManager.getSelectedLanguage().equalsIgnoreCase("हिंदी") && languageFound){
                        result = textToSpeech.setLanguage(new Locale("hi", "IN"));
                    }else if (sessionManager.getSelectedLanguage().equalsIgnoreCase("मराठी") && languageFound){
                        result = textToSpeech.setLanguage(new Locale("mr", "IN"));
                    }else if (sessionManager.getSelectedLanguage().equalsIgnoreCase("ગુજરાતી") && languageFound){
                        result = textToSpeech.setLanguage(new Locale("gu", "IN"));
                    }else if (sessionManager.getSelectedLanguage().equalsIgnoreCase("தமிழ்") && languageFound){
                        result = textToSpeech.setLanguage(new Locale("ta", "IN"));
                    }else if (sessionManager.getSelectedLanguage().equalsIgnoreCase("తెలుగు") && languageFound){
                        result = textToSpeech.setLanguage(new Locale("te", "IN"));
                    }else {
                        result = textToSpeech.setLanguage(new Locale("en", "IN"));
                    }
                    // When the device lacks voice data for the locale, the text is not spoken and
                    // only a log line is written. Otherwise QUEUE_ADD appends it to this engine's
                    // queue.
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "This Language is not supported");
                    } else {
                        textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null);
                    }
                } else if (status == TextToSpeech.ERROR) {
                    Toast.makeText(getApplicationContext(),"Sorry! Text To Speech failed...", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Called after an answer changes on a question that can branch; it hands that question's
     * option list and the row's position to addRemoveConditionalQuestions. RangeQuestionModel and
     * any other type are ignored, so they cause no branching here.
     */
    @Override
    public void addConditionalQuestion(int conditionQuestionPosition, Object questionObject) {
        ArrayList<OptionsModel> optionsArrayList = new ArrayList<>();
        if (questionObject instanceof DropdownQuestionModel) {
            DropdownQuestionModel questionModel = (DropdownQuestionModel) questionObject;
            optionsArrayList = questionModel.getOptionList();
            addRemoveConditionalQuestions(optionsArrayList, conditionQuestionPosition);
        } else if (questionObject instanceof SelectionBaseQuestionModel) {
            SelectionBaseQuestionModel questionModel = (SelectionBaseQuestionModel) questionObject;
            optionsArrayList = questionModel.getOptionsList();
            addRemoveConditionalQuestions(optionsArrayList, conditionQuestionPosition);
        } else if (questionObject instanceof TextQuestionModel) {
            TextQuestionModel questionModel = (TextQuestionModel) questionObject;
            optionsArrayList = questionModel.getOptionsList();
            addRemoveConditionalQuestions(optionsArrayList, conditionQuestionPosition);
        } else if (questionObject instanceof RatingQuestionModel) {
            RatingQuestionModel questionModel = (RatingQuestionModel) questionObject;
            optionsArrayList = questionModel.getOptionsList();
            addRemoveConditionalQuestions(optionsArrayList, conditionQuestionPosition);
        }
    }

    /**
     * Brings the screen in line with the chosen options. A selected option with isQuestion 1 names
     * the child question qid to show, and unselected ones with isQuestion 1 name children to hide.
     * Example: A (selected, next 50) and B (unselected, next 60) give qid 50 and the hide list
     * [60]. Question 60 is removed if shown, and 50 is appended if absent; choosing B later swaps
     * them.
     */
    private void addRemoveConditionalQuestions(ArrayList<OptionsModel> optionsArrayList, int conditionQuestionPosition) {
        // Stays -1 when no selected option leads to a question; if several selected options do,
        // the last one wins.
        Long qid = -1L;
        ArrayList<Long> childQuestionIdList = new ArrayList<>();
        for (int optionIndex = 0; optionIndex < optionsArrayList.size(); optionIndex++) {
            OptionsModel optionsModel = optionsArrayList.get(optionIndex);
            if (optionsModel.getSelected() == 1 && optionsModel.getIsQuestion() == 1) {
                qid = optionsModel.getNextQuestionId();
            } else if (optionsModel.getSelected() == 0 && optionsModel.getIsQuestion() == 1) {
                childQuestionIdList.add(optionsModel.getNextQuestionId());
            } else if (optionsModel.getSelected() == 1 && optionsModel.getIsQuestion() == 0) {
                Log.e("Here ", "yes");
                removeQuestionFromDisplayList(optionsArrayList);
                addNewQuestion(conditionQuestionPosition);
            }
        }

        // exist records whether qid is already on screen, so selecting the same option again does
        // not append it a second time.
        boolean exist = false;

        for (int index = 0; index < displayList.size(); index++) {
            Object obj = displayList.get(index);
            if (obj instanceof TextQuestionModel) {
                TextQuestionModel questionModel = (TextQuestionModel) obj;
                if (qid.equals((questionModel.getId()))) {
                    Log.e("Question Already ", "ADd");
                    exist = true;
                }
            } else if (obj instanceof SelectionBaseQuestionModel) {
                SelectionBaseQuestionModel questionModel = (SelectionBaseQuestionModel) obj;
                if (qid.equals((questionModel.getId()))) {
                    Log.e("Question Already ", "ADd");
                    exist = true;
                }
            } else if (obj instanceof RatingQuestionModel) {
                RatingQuestionModel questionModel = (RatingQuestionModel) obj;
                if (qid.equals((questionModel.getId()))) {
                    Log.e("Question Already ", "ADd");
                    exist = true;
                }
            } else if (obj instanceof DropdownQuestionModel) {
                DropdownQuestionModel questionModel = (DropdownQuestionModel) obj;
                if (qid.equals((questionModel.getId()))) {
                    Log.e("Question Already ", "ADd");
                    exist = true;
                }
            } else if (obj instanceof RangeQuestionModel) {
                RangeQuestionModel questionModel = (RangeQuestionModel) obj;
                if (qid.equals((questionModel.getId()))) {
                    Log.e("Question Already ", "ADd");
                    exist = true;
                }
            }
        }

        // Collects the displayed objects whose id is one of the unselected children. Removal waits
        // for the next loop, so displayList is not changed while it is being indexed.
        ArrayList<Object> questionTobeRemoved = new ArrayList<>();
        for (int childIndex = 0; childIndex < childQuestionIdList.size(); childIndex++) {
            for (int index = 0; index < displayList.size(); index++) {
                Object obj = displayList.get(index);
                if (obj instanceof TextQuestionModel) {
                    TextQuestionModel questionModel = (TextQuestionModel) obj;
                    if (childQuestionIdList.get(childIndex).equals((questionModel.getId()))) {
                        Log.e("Question Already ", "ADd");
                        questionTobeRemoved.add(obj);
                    }
                } else if (obj instanceof SelectionBaseQuestionModel) {
                    SelectionBaseQuestionModel questionModel = (SelectionBaseQuestionModel) obj;
                    if (childQuestionIdList.get(childIndex).equals((questionModel.getId()))) {
                        Log.e("Question Already ", "ADd");
                        questionTobeRemoved.add(obj);
                    }
                } else if (obj instanceof RatingQuestionModel) {
                    RatingQuestionModel questionModel = (RatingQuestionModel) obj;
                    if (childQuestionIdList.get(childIndex).equals((questionModel.getId()))) {
                        Log.e("Question Already ", "ADd");
                        questionTobeRemoved.add(obj);
                    }
                } else if (obj instanceof DropdownQuestionModel) {
                    DropdownQuestionModel questionModel = (DropdownQuestionModel) obj;
                    if (childQuestionIdList.get(childIndex).equals((questionModel.getId()))) {
                        Log.e("Question Already ", "ADd");
                        questionTobeRemoved.add(obj);
                    }
                } else if (obj instanceof RangeQuestionModel) {
                    RangeQuestionModel questionModel = (RangeQuestionModel) obj;
                    if (childQuestionIdList.get(childIndex).equals((questionModel.getId()))) {
                        Log.e("Question Already ", "ADd");
                        questionTobeRemoved.add(obj);
                    }
                }

            }
        }

        // A child that is also the selected qid is kept, which covers two options that point to
        // the same question. Range questions reach the final else and are removed without that
        // check.
        for (int index = 0; index < questionTobeRemoved.size(); index++) {
            Object questionObj = questionTobeRemoved.get(index);
            if (questionObj instanceof TextQuestionModel) {
                TextQuestionModel question = (TextQuestionModel) questionObj;
                if (!qid.equals(question.getId())) {
                    displayList.remove(questionTobeRemoved.get(index));
                }
            } else if (questionObj instanceof SelectionBaseQuestionModel) {
                SelectionBaseQuestionModel question = (SelectionBaseQuestionModel) questionObj;
                if (!qid.equals(question.getId())) {
                    displayList.remove(questionTobeRemoved.get(index));
                }
            } else if (questionObj instanceof RatingQuestionModel) {
                RatingQuestionModel question = (RatingQuestionModel) questionObj;
                if (!question.getId().equals(qid)) {
                    displayList.remove(questionTobeRemoved.get(index));
                }
            } else if (questionObj instanceof DropdownQuestionModel) {
                DropdownQuestionModel question = (DropdownQuestionModel) questionObj;
                if (!question.getId().equals(qid)) {
                    displayList.remove(questionTobeRemoved.get(index));
                }
            } else {
                displayList.remove(questionTobeRemoved.get(index));
            }
        }

        // The child is appended at the end of displayList, not after the triggering row. It is
        // taken from questionList, so it appears only if it is in the active language.
        if (!exist) {
            for (int index = 0; index < questionList.size(); index++) {
                Object questionObj = questionList.get(index);
                if (questionObj instanceof TextQuestionModel) {
                    TextQuestionModel question = (TextQuestionModel) questionObj;
                    if (qid.equals(question.getId())) {
                        Log.e(" Question Object ", "" + new Gson().toJson(questionObj));
                        displayList.add(questionObj);
                    }
                } else if (questionObj instanceof SelectionBaseQuestionModel) {
                    SelectionBaseQuestionModel question = (SelectionBaseQuestionModel) questionObj;
                    if (qid.equals(question.getId())) {
                        Log.e(" Question Object ", "" + new Gson().toJson(questionObj));
                        displayList.add(questionObj);
                    }
                } else if (questionObj instanceof RatingQuestionModel) {
                    RatingQuestionModel question = (RatingQuestionModel) questionObj;
                    if (qid.equals(question.getId())) {
                        Log.e(" Question Object ", "" + new Gson().toJson(questionObj));
                        displayList.add(questionObj);
                    }
                } else if (questionObj instanceof DropdownQuestionModel) {
                    DropdownQuestionModel question = (DropdownQuestionModel) questionObj;
                    if (qid.equals(question.getId())) {
                        Log.e(" Question Object ", "" + new Gson().toJson(questionObj));
                        displayList.add(questionObj);
                    }
                } else if (questionObj instanceof RangeQuestionModel) {
                    RangeQuestionModel question = (RangeQuestionModel) questionObj;
                    if (qid.equals(question.getId())) {
                        Log.e(" Question Object ", "" + new Gson().toJson(questionObj));
                        displayList.add(questionObj);
                    }
                }
            }
        }
        // One full refresh covers all the removals and the append above.
        surveyAdapter.notifyDataSetChanged();
    }

    /**
     * Removes from the screen every child reachable through any branching option of this question,
     * whether that option is selected or not.
     */
    private void removeQuestionFromDisplayList(ArrayList<OptionsModel> optionsArrayList) {
        ArrayList<Long> childQuestionIdList = new ArrayList<>();
        for (int optionIndex = 0; optionIndex < optionsArrayList.size(); optionIndex++) {
            OptionsModel optionsModel = optionsArrayList.get(optionIndex);
            if (optionsModel.getIsQuestion() == 1) {
                childQuestionIdList.add(optionsModel.getNextQuestionId());
            }
        }
        ArrayList<Object> questionTobeRemoved = new ArrayList<>();
        for (int childIndex = 0; childIndex < childQuestionIdList.size(); childIndex++) {
            for (int index = 0; index < displayList.size(); index++) {
                Object obj = displayList.get(index);
                if (obj instanceof TextQuestionModel) {
                    TextQuestionModel questionModel = (TextQuestionModel) obj;
                    if (childQuestionIdList.get(childIndex).equals((questionModel.getId()))) {
                        Log.e("Question Already ", "ADd");
                        questionTobeRemoved.add(obj);
                    }
                } else if (obj instanceof SelectionBaseQuestionModel) {
                    SelectionBaseQuestionModel questionModel = (SelectionBaseQuestionModel) obj;
                    if (childQuestionIdList.get(childIndex).equals((questionModel.getId()))) {
                        Log.e("Question Already ", "ADd");
                        questionTobeRemoved.add(obj);
                    }
                } else if (obj instanceof RatingQuestionModel) {
                    RatingQuestionModel questionModel = (RatingQuestionModel) obj;
                    if (childQuestionIdList.get(childIndex).equals((questionModel.getId()))) {
                        Log.e("Question Already ", "ADd");
                        questionTobeRemoved.add(obj);
                    }
                } else if (obj instanceof DropdownQuestionModel) {
                    DropdownQuestionModel questionModel = (DropdownQuestionModel) obj;
                    if (childQuestionIdList.get(childIndex).equals((questionModel.getId()))) {
                        Log.e("Question Already ", "ADd");
                        questionTobeRemoved.add(obj);
                    }
                } else if (obj instanceof RangeQuestionModel) {
                    RangeQuestionModel questionModel = (RangeQuestionModel) obj;
                    if (childQuestionIdList.get(childIndex).equals((questionModel.getId()))) {
                        Log.e("Question Already ", "ADd");
                        questionTobeRemoved.add(obj);
                    }
                }
            }
        }

        // removeAll drops every displayed element equal to a collected object, so an object
        // collected twice does no harm.
        displayList.removeAll(questionTobeRemoved);
        surveyAdapter.notifyDataSetChanged();
    }

    private void captureImage() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                File image = createFile();
                if (image != null) {
                    // Continue only if the File was successfully created
                    Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", image);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, Constants.CAPTURE_PHOTO);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Error occurred while creating the File

            }
        }
    }

    private File createFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        imageName = "JPEG_" + timeStamp + "_" + sessionManager.getWorkforceId() + "_C_" + ".jpg";

        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        // to create Directory
        File newDirectory = new File(directory, "DLONE");
        if (!newDirectory.exists()) {
            newDirectory.mkdirs();
        }

        newDirectory = new File(newDirectory,"Images");
        if (!newDirectory.exists()) {
            newDirectory.mkdirs();
        }

        File myFile = new File(newDirectory, imageName);
        mCurrentPhotoPath = myFile.getAbsolutePath();
        return myFile;
    }

    /**
     * Routes each finished external screen. Picker results go to dumpImageMetaData. Recorder and
     * capture results have their file path split into imageName and extension and go to
     * uploadImage, with upload type 2 for photos, 1 for audio and 3 for video. The final branch
     * has no request code and matches on fileType instead. Results other than RESULT_OK are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {

        // A null Intent from the picker is skipped, and a non-null one is expected to carry a Uri.
        if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (resultData != null) {
                Uri uri = resultData.getData();
                Log.i(TAG, "Uri: " + uri.toString());
                dumpImageMetaData(uri);
            }
        } else if (requestCode == Constants.CAPTURE_PHOTO && resultCode == RESULT_OK) {
            imageName = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("/") + 1, mCurrentPhotoPath.lastIndexOf("."));
            extension = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("."));
            uploadImage(mCurrentPhotoPath, extension, 2);
        } else if (requestCode == Constants.AUDIO_RECORD_CODE && resultCode == RESULT_OK) {
            // The recorder returns its file's path in the audioFile extra. The name is the text
            // between the last slash and the last dot, and the extension starts at that dot:
            // /rec/a1.m4a gives a1 and .m4a.
            String filePath = resultData.getStringExtra("audioFile");
            Log.e(TAG,"File Name "+filePath);
            imageName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
            extension = filePath.substring(filePath.lastIndexOf("."));
            uploadImage(filePath, extension, 1);
        }else if (requestCode == Constants.VIDEO_RECORD_CODE && resultCode == RESULT_OK) {
            // Same split as the audio branch, using the videoFile extra.
            String filePath = resultData.getStringExtra("videoFile");
            Log.e(TAG,"File Name "+filePath);
            imageName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
            extension = filePath.substring(filePath.lastIndexOf("."));
            uploadImage(filePath, extension, 3);
        }else if (fileType.equalsIgnoreCase("camera") && resultCode == RESULT_OK) {
            // The in-app camera's result arrives here, as this method does not pass results on to
            // startCameraLocation. A cancelled capture returns no data and uploads nothing.
            mCurrentPhotoPath = resultData.getStringExtra("path");
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
            // Camera photos get a timestamped name with a fixed extraImage_C suffix, instead of
            // the workforce id used for picked files.
            imageName = "JPEG_" + timeStamp + "_" + "extraImage_C";
            extension = ".jpg";
            uploadImage(mCurrentPhotoPath, extension, 2);
        }
    }

    /**
     * Registered in a field initializer, which meets the library rule that launchers be registered
     * before the activity is started. Its callback repeats the camera branch of onActivityResult:
     * the path extra, a timestamped JPEG_ name and upload type 2.
     */
    ActivityResultLauncher<Intent> startCameraLocation = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // There are no request codes
                        mCurrentPhotoPath = result.getData().getStringExtra("path");

                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
                        imageName = "JPEG_" + timeStamp + "_" + "extraImage_C";
                        extension = ".jpg";
                        uploadImage(mCurrentPhotoPath, extension, 2);

                    }
                }
            });

    /**
     * Attaches a local file as the answer of the row at questionPosition. It builds the remote URL
     * from imageName and extension and stores it as the row's single selected option. It then
     * records an offline entry and queues a background upload. uploadFileType goes into the
     * offline entry; callers pass 1 for audio, 2 for photos and 3 for video.
     */
    private void uploadImage(String filePath, String extension, int uploadFileType) {
        String imageUrl = "";

        // The folder in the URL follows AppController.APP_MODE. For any other mode the URL stays
        // empty, but the upload is still queued.
        if (AppController.APP_MODE == Constants.PRODUCTION) {
            imageUrl = "https://s3.amazonaws.com/media-store-sample/Production/" + imageName + extension;
        } else if (AppController.APP_MODE == Constants.QUALITY) {
            imageUrl = "https://s3.amazonaws.com/media-store-sample/Quality/" + imageName + extension;
        } else if (AppController.APP_MODE == Constants.DEVELOPMENT) {
            imageUrl = "https://s3.amazonaws.com/media-store-sample/uploads/" + imageName + extension;
        }
        Log.e("Image Url,url", imageUrl);
        Log.e("File PAth ", filePath);
        // Only types 8, 21, 22, 23, 24, 27 and 30 write the URL back into the row. All of them are
        // parsed as TextQuestionModel, which is what the cast below expects.
        if (questionType == 8 || questionType == 21 || questionType == 23 || questionType == 22 || questionType == 24 || questionType == 30 || questionType == 27) {
            TextQuestionModel questionModel = (TextQuestionModel) displayList.get(questionPosition);
            ArrayList<OptionsModel> optionsModels = new ArrayList<>();
            OptionsModel optionsModel = new OptionsModel();
            optionsModel.setOption(imageUrl);
            optionsModel.setSelected(1);
            if (questionModel.getOptionsList() != null) {
                if (questionModel.getOptionsList().size() >= 1) {
                    // Copying id, isQuestion and nextQuestionId from the old first option keeps
                    // the answer tied to its option, so branching from a file answer still works.
                    optionsModel.setId(questionModel.getOptionsList().get(0).getId());
                    optionsModel.setIsQuestion(questionModel.getOptionsList().get(0).getIsQuestion());
                    optionsModel.setNextQuestionId(questionModel.getOptionsList().get(0).getNextQuestionId());
                }
            }
            optionsModels.add(optionsModel);
            questionModel.setOptionsList(optionsModels);
            displayList.set(questionPosition, questionModel);
            surveyAdapter.notifyDataSetChanged();
        }
        //Offline storage
        float fileSize = Float.parseFloat(String.valueOf(new File(filePath).length() / 1024));
        // The size above is in whole kibibytes, because the byte count is divided as a long before
        // conversion. So 1536 bytes records 1.0, anything under 1024 records 0.0, and a missing
        // file also gives 0. The record starts unsynced, with download status 0.
        OfflineStorage storage = getOfflineStorage(imageName + extension, filePath, uploadFileType, fileSize, imageUrl, 0);
        Utils.storeOfflineData(storage,this);

        File actualImage = new File(filePath);
        File compressedImageFile = actualImage;
        try {
            // A photo's compressed copy gets the current location written into its EXIF and is the
            // file the worker uploads; a recording goes up as it is. The original path travels along
            // as KEY_MAIN_IMAGE_PATH.
            if (uploadFileType == 2) {
                compressedImageFile = new Compressor(this).compressToFile(actualImage);
                in.soldatia.dlone.controller.Utils.loc2Exif(compressedImageFile.getAbsolutePath(), lat, lng);
            }

            // The worker receives the file to send (the compressed copy for photos), the name
            // parts that make up the URL, fileType and the original path.
            Data data = new Data.Builder().putString("KEY_IMAGE_PATH", compressedImageFile.getAbsolutePath()).
                    putString("KEY_IMAGE_NAME", imageName).
                    putString("KEY_EXTENSION", extension).
                    putString("KEY_FILE_TYPE", fileType).
                    putString("KEY_MAIN_IMAGE_PATH", filePath).build();


            // The network constraint lets the work wait until a connection is available. The
            // offline record is written before this point, so it exists even if compression throws
            // and nothing is enqueued.
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(ImageUploadWorkers.class).setInputData(data).setConstraints(constraints).build();

            WorkManager workManager = WorkManager.getInstance(this);
            workManager.enqueue(myWorkRequest);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the offline entry for a new attachment: local path, type code, size in KB, remote URL
     * and file name. The entry is marked unsynced, stamped with the current time from the
     * controller's Utils, and given the caller's download status, which is 0 from both callers
     * here.
     */
    private OfflineStorage getOfflineStorage(String filename, String filePath, int fileType, float fileSize, String imageUrl, int downloadStatus) {
        OfflineStorage storage = new OfflineStorage();
        storage.setOfflinePath(filePath);
        storage.setFileType(fileType);
        storage.setFileSize(fileSize);
        storage.setSyncedStatus(false);
        storage.setOfflineUrl(imageUrl);
        storage.setFileName(filename);
        String timestamp = in.soldatia.dlone.controller.Utils.getTimestamp();
        storage.setCreationTime(timestamp);
        storage.setDownloadStatus(downloadStatus);
        Log.e("Offline storage Model", new Gson().toJson(storage));
        return storage;
    }

    /**
     * File meta data uri
     */
    public void dumpImageMetaData(Uri uri) {

        // The query, since it only applies to a single document, will only return
        // one row. There's no need to filter, sort, or select fields, since we want
        // all fields for one document.
        Cursor cursor = getContentResolver()
                .query(uri, null, null, null, null, null);

        // Attaches a picked document. It names the file from fileType and the time, takes the
        // extension from the provider's display name, then follows the same answer, offline-record
        // and upload steps as uploadImage. Nothing happens if the provider returns no row.
        try {
            if (cursor != null && cursor.moveToFirst()) {

                // Note it's called "Display Name". This is
                // provider-specific, and might not necessarily be the file name.
                String displayName = cursor.getString(
                        cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                Log.i(TAG, "Display Name: " + displayName);

                // Picked files get a prefix by kind (AUD_, VID_, JPEG_ or DOC_), the workforce id
                // and a _G suffix, along with the matching offline type code 1, 3, 2 or 4.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
                int offlineFileType = 0;
                if(fileType.equalsIgnoreCase("audio")){
                    imageName = "AUD_" + timeStamp + "_" + sessionManager.getWorkforceId() + "_G";
                    offlineFileType = 1;
                } else if(fileType.equalsIgnoreCase("video")){
                    imageName = "VID_" + timeStamp + "_" + sessionManager.getWorkforceId() + "_G";
                    offlineFileType = 3;
                }else if(fileType.equalsIgnoreCase("image")){
                    imageName = "JPEG_" + timeStamp + "_" + sessionManager.getWorkforceId() + "_G";
                    offlineFileType = 2;
                }else {
                    imageName = "DOC_" + timeStamp + "_" + sessionManager.getWorkforceId() + "_G";
                    offlineFileType = 4;
                }

                // The extension starts at the last dot of the display name, so clip.final.mp4
                // gives .mp4. With no dot, or no display name, the substring throws, and audio and
                // video then fall back to .mp3 and .mp4.
                try {
                    extension = displayName.substring(displayName.lastIndexOf("."));
                }catch (Exception e){
                    e.printStackTrace();
                    if(fileType.equalsIgnoreCase("audio")) {
                        imageName = "AUD_" + timeStamp + "_" + sessionManager.getWorkforceId() + "_G";
                        extension = ".mp3";
                    } else if(fileType.equalsIgnoreCase("video")){
                        imageName = "VID" + timeStamp + "_" + sessionManager.getWorkforceId() + "_G";
                        extension = ".mp4";
                    }
                }

                Log.e(TAG," Extension "+extension);

                // If the size is unknown, the value stored is null.  But since an
                // int can't be null in Java, the behavior is implementation-specific,
                // which is just a fancy term for "unpredictable".  So as
                // a rule, check if it's null before assigning to an int.  This will
                // happen often:  The storage API allows for remote files, whose
                // size might not be locally known.
                String size = null;
                if (!cursor.isNull(cursor.getColumnIndex(OpenableColumns.SIZE))) {
                    // Technically the column stores an int, but cursor.getString()
                    // will do the conversion automatically.
                    size = cursor.getString(cursor.getColumnIndex(OpenableColumns.SIZE));
                } else {
                    size = "Unknown";
                }
                Log.i(TAG, "Size: " + size);

                try {
                    String imageUrl = "";
                    // Same mode-based URL as in uploadImage.
                    if (AppController.APP_MODE == Constants.PRODUCTION) {
                        imageUrl = "https://s3.amazonaws.com/media-store-sample/Production/" + imageName + extension;
                    } else if (AppController.APP_MODE == Constants.QUALITY) {
                        imageUrl = "https://s3.amazonaws.com/media-store-sample/Quality/" + imageName + extension;
                    } else if (AppController.APP_MODE == Constants.DEVELOPMENT) {
                        imageUrl = "https://s3.amazonaws.com/media-store-sample/uploads/" + imageName + extension;
                    }
                    Log.e("Image Url ", imageUrl);
                    // Resolves the content Uri to a file path for sizing, compression and upload.
                    // A URISyntaxException skips every step below, including the answer update.
                    String filePath =  in.soldatia.dlone.controller.Utils.getFilePath(this,uri);
                    Log.e("File PAth ", filePath);
                    // This list holds 8, 21, 22, 23, 25, 28 and 31. Like uploadImage's list, each
                    // of these types is parsed as TextQuestionModel.
                    if (questionType == 8 || questionType == 21 || questionType == 23|| questionType == 22 || questionType == 25 || questionType == 31 || questionType == 28) {
                        TextQuestionModel questionModel = (TextQuestionModel) displayList.get(questionPosition);
                        ArrayList<OptionsModel> optionsModels = new ArrayList<>();
                        OptionsModel optionsModel = new OptionsModel();
                        optionsModel.setOption(imageUrl);
                        optionsModel.setSelected(1);
                        if(questionModel.getOptionsList() !=null) {
                            if (questionModel.getOptionsList().size() > 0) {
                                optionsModel.setId(questionModel.getOptionsList().get(0).getId());
                                optionsModel.setIsQuestion(questionModel.getOptionsList().get(0).getIsQuestion());
                                optionsModel.setNextQuestionId(questionModel.getOptionsList().get(0).getNextQuestionId());
                            }
                        }
                        optionsModels.add(optionsModel);
                        questionModel.setOptionsList(optionsModels);
                        displayList.set(questionPosition, questionModel);
                        surveyAdapter.notifyDataSetChanged();
                    }
                    //Offline storage
                    float fileSize = Float.parseFloat(String.valueOf(new File(filePath).length() / 1024));
                    // The numeric offlineFileType is stored, not the fileType string, so picked
                    // documents are recorded as 4.
                    OfflineStorage storage = getOfflineStorage(imageName + extension, filePath,offlineFileType,fileSize,imageUrl,0);
                    Utils.storeOfflineData(storage,this);

                    File actualImage = new File(filePath);
                    File compressedImageFile = actualImage;
                    try {
                        // Only a picked image is compressed and tagged; other files go up as they are.
                        if (offlineFileType == 2) {
                            compressedImageFile = new Compressor(this).compressToFile(actualImage);
                            in.soldatia.dlone.controller.Utils.loc2Exif(compressedImageFile.getAbsolutePath(), lat, lng);
                        }

                        // Same input shape as in uploadImage; for anything but an image, the file
                        // sent and the original path are the same.
                        Data data = new Data.Builder().putString("KEY_IMAGE_PATH", compressedImageFile.getAbsolutePath()).
                                putString("KEY_IMAGE_NAME", imageName).
                                putString("KEY_EXTENSION", extension).
                                putString("KEY_FILE_TYPE", fileType).
                                putString("KEY_MAIN_IMAGE_PATH", filePath).build();


                        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
                        OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(ImageUploadWorkers.class).setInputData(data).setConstraints(constraints).build();

                        WorkManager workManager = WorkManager.getInstance(this);
                        workManager.enqueue(myWorkRequest);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            // The cursor is closed on every path, including exceptions thrown above.
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Asks for confirmation, with the message taken from the language map under Survey_Exit. Yes
     * finishes without calling setResult, so the caller receives RESULT_CANCELED and forms already
     * submitted here are discarded.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddFormInSurveyActivity.this);
        builder.setMessage(AppController.getLanguageHashMap().get("Survey_Exit"));
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();


    }

    /**
     * The toolbar's up arrow goes through the same exit dialog. true is returned for every item,
     * marking each one as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

}
