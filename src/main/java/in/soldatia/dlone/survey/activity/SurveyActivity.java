package in.soldatia.dlone.survey.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.udojava.evalex.Expression;

import id.zelory.compressor.Compressor;

import in.soldatia.dlone.LocationTracker;
import in.soldatia.dlone.R;
import in.soldatia.dlone.camera_activity.CameraLocationActivity;
import in.soldatia.dlone.community.models.Community;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.network.ImageUploadWorkers;
import in.soldatia.dlone.storage.OfflineStorage;
import in.soldatia.dlone.survey.adapter.SurveyAdapter;
import in.soldatia.dlone.survey.model.CausesModel;
import in.soldatia.dlone.survey.model.DropdownQuestionModel;
import in.soldatia.dlone.survey.model.OptionsModel;
import in.soldatia.dlone.survey.model.ProjectModel;
import in.soldatia.dlone.survey.model.RangeQuestionModel;
import in.soldatia.dlone.survey.model.RatingQuestionModel;
import in.soldatia.dlone.survey.model.SelectionBaseQuestionModel;
import in.soldatia.dlone.survey.model.SubSurveyModel;
import in.soldatia.dlone.survey.model.SurveyModel;
import in.soldatia.dlone.survey.model.SurveyResponseModel;
import in.soldatia.dlone.survey.model.TextQuestionModel;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.SurveyResponseEntity;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Fills one survey: the questions of the chosen sub-survey, stored locally by GetSurveyWorker, are
 * shown one after another through SurveyAdapter. Submit stores the answers as one
 * SurveyResponseEntity row, schedules SurveyResponseWorker and opens SurveyFinishedActivity.
 */
public class SurveyActivity extends LocationTracker implements SurveyAdapter.QuestionManager {

    private static final String TAG = "SurveyActivity";
    private static final Gson GSON = new Gson();
    /**
     * Request codes shared with AddFormInSurveyActivity: 42 picks a document, 701 and 702 are the
     * audio and video recorders, 997 asks for the camera, 1234 is a repeatable form.
     */
    private static final int READ_REQUEST_CODE = 42, AUDIO_REQUEST_CODE = 701, VIDEO_REQUEST_CODE = 702,
            CAMERA_PERMISSION_CODE = 997, CAMERA_REQUEST_CODE = 998, ADD_FORM_REQUEST_CODE = 1234;
    /**
     * Response labels by question type, the names the survey definition uses (see SectionModel).
     * A type without a label has no answer row in SurveyAdapter and is not shown.
     */
    private static final String[] TYPE_NAMES = {null, "Paragraph", "Checkboxes", "Multiple Choice", "Rating",
            "Yes or No", "Date", "Dropdown", "File Upload Image", null, null, "Paragraph Text", "Paragraph Email",
            "Paragraph Number", "Range Month", "Range Date", "Range Number", "Range Year", "Range Month Year",
            "Paragraph Month Year", "Time", "File Upload Doc", "File Upload Video", "File Upload Audio",
            "File Camera\u00a0Image", "File Gallery Image", "Image Embed", "File Record Video", "File Gallery Video",
            "Video Embed", "File Record Audio", "File Gallery Audio", "Audio Embed", "Calendar"};

    private SessionManager sessionManager;
    private View parent;
    private Button submit;
    private LinearLayoutManager layoutManager;
    private SurveyAdapter surveyAdapter;
    private TextToSpeech textToSpeech;

    /**
     * questionList holds every question of the chosen language in survey order; displayList is the
     * part shown so far, the adapter's own list.
     */
    private final ArrayList<Object> questionList = new ArrayList<>();
    private final ArrayList<Object> displayList = new ArrayList<>();
    private boolean languageFound;

    private long surveyId, subSurveyId, setId, beneficiaryId, communityId = -1L;
    private int locationSwitch, beneficiaryAge;
    private String exitMessage, surveyTypeName, uniqueId, houseHoldUniqueId, communityUniqueId, wfCode, startTime;

    /**
     * The question and kind ("image", "video", "audio" or "file") of the file being picked,
     * recorded or photographed.
     */
    private int pendingPosition = -1;
    private String fileKind = "file";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        sessionManager = new SessionManager(this);
        startTime = Utils.getTimestamp();
        parent = findViewById(R.id.parent);
        submit = findViewById(R.id.submit);
        submit.setText(AppController.getLanguageHashMap().get("Submit"));
        submit.setOnClickListener(view -> submitSurvey());

        Intent intent = getIntent();
        surveyId = intent.getLongExtra("surveyId", -1L);
        subSurveyId = intent.getLongExtra("subSurveyId", -1L);
        setId = intent.getLongExtra("setId", -1L);
        locationSwitch = intent.getIntExtra("locationSwitch", 0);
        exitMessage = intent.getStringExtra("surveyExitMessage");
        surveyTypeName = intent.getStringExtra("surveyTypeName");
        // 20 is what AddFormInSurveyActivity substitutes for $BDOB, so formulas agree without an age.
        beneficiaryAge = intent.getIntExtra("beneficiaryAge", 20);
        beneficiaryId = intent.getLongExtra("beneficiaryId", -1L);
        uniqueId = intent.getStringExtra("uniqueId");
        houseHoldUniqueId = intent.getStringExtra("houseHoldUniqueId");
        wfCode = intent.getStringExtra("DLE WORKFORCE");
        Community community = (Community) intent.getSerializableExtra("community");
        if (community != null) {
            communityId = community.getCommunityId() == null ? -1L : community.getCommunityId();
            communityUniqueId = community.getUniqueId();
        }

        String surveyName = loadQuestions(intent.getLongExtra("projectId", -1L));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(surveyName != null ? surveyName : AppController.getLanguageHashMap().get("Survey"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Object first = nextQuestion();
        if (first != null) {
            displayList.add(first);
        }
        RecyclerView questionView = findViewById(R.id.question_list);
        layoutManager = new LinearLayoutManager(this);
        questionView.setLayoutManager(layoutManager);
        surveyAdapter = new SurveyAdapter(displayList);
        surveyAdapter.setQuestionManagerListener(this);
        questionView.setAdapter(surveyAdapter);
    }

    /**
     * Fills questionList from the stored project and returns the survey's name (null when the
     * survey is not stored). The intent names no cause, so the causes of the sub-survey whose exit
     * message is the one sent are used, or all of them when none matches. A cause's sections are
     * found in its stored JSON as the objects that carry a questionList; Room returns those
     * questions as plain maps, so each is rebuilt by its questionType, as AddFormInSurveyActivity
     * does. Questions in the session's language are kept; without any, language 2.
     */
    private String loadQuestions(long projectId) {
        String surveyName = null;
        JsonArray questions = new JsonArray();
        ProjectModel project = AppDatabase.getDatabase(this).surveyDao().getProbjectById(projectId);
        if (project != null && project.getSurveyList() != null) {
            for (SurveyModel survey : project.getSurveyList()) {
                if (survey.getId() == null || survey.getId() != surveyId || survey.getSubSurveyyList() == null) {
                    continue;
                }
                surveyName = survey.getSurveyName();
                for (SubSurveyModel subSurvey : survey.getSubSurveyyList()) {
                    long id = subSurvey.getId() == null ? -1L : subSurvey.getId();
                    if (id != subSurveyId || subSurvey.getCausesList() == null) {
                        continue;
                    }
                    ArrayList<CausesModel> causes = new ArrayList<>();
                    for (CausesModel cause : subSurvey.getCausesList()) {
                        if (TextUtils.equals(cause.getExitMessage(), exitMessage)) {
                            causes.add(cause);
                        }
                    }
                    for (CausesModel cause : causes.isEmpty() ? subSurvey.getCausesList() : causes) {
                        for (Map.Entry<String, JsonElement> field : GSON.toJsonTree(cause).getAsJsonObject().entrySet()) {
                            if (!field.getValue().isJsonArray()) {
                                continue;
                            }
                            for (JsonElement section : field.getValue().getAsJsonArray()) {
                                if (section.isJsonObject() && section.getAsJsonObject().has("questionList")) {
                                    questions.addAll(section.getAsJsonObject().getAsJsonArray("questionList"));
                                }
                            }
                        }
                    }
                }
            }
        }

        Long sessionLanguage = sessionManager.getLanguageId();
        long language = sessionLanguage == null ? -1L : sessionLanguage;
        languageFound = false;
        for (JsonElement question : questions) {
            languageFound |= question.isJsonObject() && longField(question.getAsJsonObject(), "languageId") == language;
        }
        if (!languageFound) {
            language = 2L;
        }
        for (JsonElement question : questions) {
            if (!question.isJsonObject() || longField(question.getAsJsonObject(), "languageId") != language) {
                continue;
            }
            int type = (int) longField(question.getAsJsonObject(), "questionType");
            if (type > 0 && type < TYPE_NAMES.length && TYPE_NAMES[type] != null) {
                questionList.add(GSON.fromJson(question, modelClassFor(type)));
            }
        }
        return surveyName;
    }

    private static Class<?> modelClassFor(int questionType) {
        switch (questionType) {
            case 2:
            case 3:
            case 5:
                return SelectionBaseQuestionModel.class;
            case 4:
                return RatingQuestionModel.class;
            case 7:
                return DropdownQuestionModel.class;
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                return RangeQuestionModel.class;
            default:
                return TextQuestionModel.class;
        }
    }

    /**
     * The first question of the survey that is neither hidden nor shown yet, or null.
     */
    private Object nextQuestion() {
        for (Object question : questionList) {
            if (longField(fields(question), "isHidden") != 1 && !displayList.contains(question)) {
                return question;
            }
        }
        return null;
    }

    /**
     * An answer on the last shown row shows the next question; shown rows whose answer is
     * calculated from it are drawn again, each in its own holder (a payload does that: the
     * adapter's holders are not recyclable, so a new one would leave the old one drawn over it).
     * Submit is offered once every question has been shown.
     */
    @Override
    public void addNewQuestion(int position) {
        String id = String.valueOf(longField(fields(displayList.get(position)), "id"));
        for (int index = 0; index < displayList.size(); index++) {
            if (displayList.get(index) instanceof TextQuestionModel && "auto_calculate".equalsIgnoreCase(((TextQuestionModel) displayList.get(index)).getInputValue())
                    && ((TextQuestionModel) displayList.get(index)).getFormula().contains(id)) {
                surveyAdapter.notifyItemChanged(index, id);
            }
        }
        Object next = nextQuestion();
        if (next != null && position >= displayList.size() - 1) {
            displayList.add(next);
            surveyAdapter.notifyItemInserted(displayList.size() - 1);
            layoutManager.scrollToPositionWithOffset(displayList.size() - 1, 20);
        }
        submit.setVisibility(next == null && !displayList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A chosen option with isQuestion 1 shows the question its nextQuestionId names, at the end of
     * the list. The follow-ups of the options not chosen are taken off. When no follow-up is
     * shown, the survey goes on as after a plain answer.
     */
    @Override
    public void addConditionalQuestion(int position, Object questionModel) {
        ArrayList<OptionsModel> options = optionsOf(questionModel);
        if (options == null) {
            return;
        }
        Long followUpId = null;
        boolean plainChosen = false;
        ArrayList<Long> dropIds = new ArrayList<>();
        for (OptionsModel option : options) {
            if (option.getIsQuestion() == 1 && option.getSelected() == 1) {
                followUpId = option.getNextQuestionId();
            } else if (option.getIsQuestion() == 1) {
                dropIds.add(option.getNextQuestionId());
            } else if (option.getSelected() == 1) {
                plainChosen = true;
            }
        }
        for (int index = displayList.size() - 1; index >= 0; index--) {
            long id = longField(fields(displayList.get(index)), "id");
            if (dropIds.contains(id) && (followUpId == null || followUpId != id)) {
                displayList.remove(index);
            }
        }
        Object followUp = null;
        for (Object question : questionList) {
            if (followUpId != null && longField(fields(question), "id") == followUpId) {
                followUp = question;
                break;
            }
        }
        if (followUp != null && !displayList.contains(followUp)) {
            displayList.add(followUp);
            layoutManager.scrollToPositionWithOffset(displayList.size() - 1, 20);
        }
        surveyAdapter.notifyDataSetChanged();
        if (followUp == null && (plainChosen || followUpId != null)) {
            addNewQuestion(position);
        }
    }

    /**
     * Speaks the text in the session language's locale when the survey has questions in that
     * language, otherwise in English (India).
     */
    @Override
    public void playVoice(String text) {
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        final TextToSpeech[] engine = new TextToSpeech[1];
        engine[0] = new TextToSpeech(getApplicationContext(), status -> {
            if (status != TextToSpeech.SUCCESS) {
                Log.e(TAG, "Text to speech failed to start");
                return;
            }
            int result = engine[0].setLanguage(speechLocale());
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e(TAG, "Speech language not supported");
            } else {
                engine[0].speak(text, TextToSpeech.QUEUE_ADD, null, null);
            }
        });
        textToSpeech = engine[0];
    }

    private Locale speechLocale() {
        String[][] languages = {{"हिंदी", "hi"}, {"मराठी", "mr"}, {"ગુજરાતી", "gu"}, {"தமிழ்", "ta"}, {"తెలుగు", "te"}};
        for (String[] language : languages) {
            if (languageFound && language[0].equalsIgnoreCase(sessionManager.getSelectedLanguage())) {
                return new Locale(language[1], "IN");
            }
        }
        return new Locale("en", "IN");
    }

    /**
     * Types 30 and 27 record audio or video; every other type picks a document of its kind.
     */
    @Override
    public void uploadFile(int position, int questionType) {
        pendingPosition = position;
        fileKind = kindOf(questionType);
        if (questionType == 30) {
            startActivityForResult(new Intent(this, AudioRecordingActivity.class), AUDIO_REQUEST_CODE);
        } else if (questionType == 27) {
            startActivityForResult(new Intent(this, VideoRecordingActivity.class), VIDEO_REQUEST_CODE);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("file".equals(fileKind) ? "*/*" : fileKind + "/*");
            startActivityForResult(intent, READ_REQUEST_CODE);
        }
    }

    /**
     * Audio and video types record; the others take a photo with CameraLocationActivity. Below API
     * 33 the camera permission is asked for first, and the user taps again once it is granted.
     */
    @Override
    public void clickImage(int position, int questionType) {
        pendingPosition = position;
        fileKind = kindOf(questionType);
        if ("audio".equals(fileKind)) {
            startActivityForResult(new Intent(this, AudioRecordingActivity.class), AUDIO_REQUEST_CODE);
        } else if ("video".equals(fileKind)) {
            startActivityForResult(new Intent(this, VideoRecordingActivity.class), VIDEO_REQUEST_CODE);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
        } else {
            fileKind = "image";
            Intent intent = new Intent(this, CameraLocationActivity.class);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            intent.putExtra("camera", "");
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        }
    }

    private static String kindOf(int questionType) {
        switch (questionType) {
            case 8:
            case 24:
            case 25:
                return "image";
            case 22:
            case 27:
            case 28:
                return "video";
            case 23:
            case 30:
            case 31:
                return "audio";
            default:
                return "file";
        }
    }

    /**
     * A dropdown option that opens a form: AddFormInSurveyActivity fills it "option" times and
     * returns the answers, which onActivityResult keeps on the chosen option.
     */
    @Override
    public void addFormQuestions(int position, Object questionModel, ArrayList<Object> formQuestions, String formName, Long formId) {
        Intent intent = new Intent(this, AddFormInSurveyActivity.class);
        intent.putExtra("questionModel", (Serializable) questionModel);
        intent.putExtra("position", position);
        intent.putExtra("questions", formQuestions);
        intent.putExtra("option", formName);
        intent.putExtra("formId", formId == null ? -1L : formId);
        intent.putExtra("surveyId", surveyId);
        intent.putExtra("setId", setId);
        intent.putExtra("subSurveyId", subSurveyId);
        intent.putExtra("beneficiaryId", beneficiaryId);
        intent.putExtra("uniqueId", uniqueId);
        intent.putExtra("houseHoldUniqueId", houseHoldUniqueId);
        intent.putExtra("communityId", communityId);
        intent.putExtra("communityUniqueId", communityUniqueId);
        startActivityForResult(intent, ADD_FORM_REQUEST_CODE);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == READ_REQUEST_CODE && data.getData() != null) {
            try {
                attachFile(Utils.getFilePath(this, data.getData()), "_G");
            } catch (URISyntaxException e) {
                Log.e(TAG, "Picked file not readable", e);
            }
        } else if (requestCode == AUDIO_REQUEST_CODE) {
            attachFile(data.getStringExtra("audioFile"), "_C");
        } else if (requestCode == VIDEO_REQUEST_CODE) {
            attachFile(data.getStringExtra("videoFile"), "_C");
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            attachFile(data.getStringExtra("path"), "_C");
        } else if (requestCode == ADD_FORM_REQUEST_CODE) {
            int position = data.getIntExtra("position", -1);
            if (position < 0 || position >= displayList.size() || !(displayList.get(position) instanceof DropdownQuestionModel)) {
                return;
            }
            OptionsModel chosen = null;
            for (OptionsModel option : ((DropdownQuestionModel) displayList.get(position)).getOptionList()) {
                if (option.getSelected() == 1) {
                    chosen = option;
                }
            }
            if (chosen != null) {
                ArrayList<ArrayList<SurveyResponseModel>> forms = (ArrayList<ArrayList<SurveyResponseModel>>) data.getSerializableExtra("formResponse");
                chosen.setFormAnswers(forms);
                chosen.setFormCount(forms == null ? 0 : forms.size());
                surveyAdapter.notifyItemChanged(position, chosen);
                addNewQuestion(position);
            }
        }
    }

    /**
     * Makes the file the answer of the pending question: its future S3 address becomes the one
     * selected option (keeping the old option's id and branching), an OfflineStorage row records
     * it, and ImageUploadWorkers uploads it once online. Images go as a compressed copy carrying
     * the current location.
     */
    private void attachFile(String path, String suffix) {
        if (TextUtils.isEmpty(path) || pendingPosition < 0 || pendingPosition >= displayList.size()
                || !(displayList.get(pendingPosition) instanceof TextQuestionModel)) {
            return;
        }
        int dot = path.lastIndexOf('.');
        String extension = dot > path.lastIndexOf('/') ? path.substring(dot)
                : "image".equals(fileKind) ? ".jpg" : "video".equals(fileKind) ? ".mp4" : "audio".equals(fileKind) ? ".mp3" : "";
        String prefix = "image".equals(fileKind) ? "JPEG" : "video".equals(fileKind) ? "VID" : "audio".equals(fileKind) ? "AUD" : "DOC";
        String name = prefix + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date())
                + "_" + sessionManager.getWorkforceId() + suffix;
        String folder = AppController.APP_MODE == Constants.PRODUCTION ? "Production/" : AppController.APP_MODE == Constants.QUALITY ? "Quality/"
                : AppController.APP_MODE == Constants.DEVELOPMENT ? "uploads/" : null;
        String url = folder == null ? "" : "https://s3.amazonaws.com/media-store-sample/" + folder + name + extension;

        TextQuestionModel question = (TextQuestionModel) displayList.get(pendingPosition);
        OptionsModel answer = new OptionsModel();
        answer.setOption(url);
        answer.setSelected(1);
        if (question.getOptionsList() != null && !question.getOptionsList().isEmpty()) {
            OptionsModel old = question.getOptionsList().get(0);
            answer.setId(old.getId());
            answer.setIsQuestion(old.getIsQuestion());
            answer.setNextQuestionId(old.getNextQuestionId());
        }
        ArrayList<OptionsModel> answers = new ArrayList<>();
        answers.add(answer);
        question.setOptionsList(answers);
        surveyAdapter.notifyItemChanged(pendingPosition, answer);


        OfflineStorage storage = new OfflineStorage();
        storage.setOfflinePath(path);
        storage.setFileType("audio".equals(fileKind) ? 1 : "image".equals(fileKind) ? 2 : "video".equals(fileKind) ? 3 : 4);
        storage.setFileSize(new File(path).length() / 1024);
        storage.setSyncedStatus(false);
        storage.setOfflineUrl(url);
        storage.setFileName(name + extension);
        storage.setCreationTime(Utils.getTimestamp());
        storage.setDownloadStatus(0);
        in.soldatia.dlone.survey.storage.Utils.storeOfflineData(storage, this);

        String uploadPath = path;
        if ("image".equals(fileKind)) {
            try {
                File compressed = new Compressor(this).compressToFile(new File(path));
                Utils.loc2Exif(compressed.getAbsolutePath(), lat, lng);
                uploadPath = compressed.getAbsolutePath();
            } catch (IOException e) {
                Log.e(TAG, "Image not compressed", e);
            }
        }
        Data input = new Data.Builder()
                .putString("KEY_IMAGE_PATH", uploadPath)
                .putString("KEY_IMAGE_NAME", name)
                .putString("KEY_EXTENSION", extension)
                .putString("KEY_FILE_TYPE", fileKind)
                .putString("KEY_MAIN_IMAGE_PATH", path)
                .build();
        Constraints online = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(ImageUploadWorkers.class)
                .setInputData(input).setConstraints(online).build());
    }

    /**
     * Stores the answers as one SurveyResponseEntity row, schedules SurveyResponseWorker to send
     * the stored rows, and hands over to SurveyFinishedActivity, which counts the survey.
     */
    private void submitSurvey() {
        if (!answersComplete()) {
            return;
        }
        SurveyResponseEntity response = new SurveyResponseEntity();
        response.setLat(lat);
        response.setLng(lng);
        response.setAltitude(altitude);
        response.setAccuracy(accuracy);
        response.setLocationSwitch(locationSwitch);
        response.setStartTime(startTime);
        response.setEndTime(Utils.getTimestamp());
        response.setHashCode(newHashCode());
        response.setResponse(GSON.toJson(buildResponses()));
        response.setWfCode(wfCode);
        AppDatabase.getDatabase(this).responseDao().insert(response);
        in.soldatia.dlone.survey.storage.Utils.submitSurveyWorker(this);

        Intent intent = new Intent(this, SurveyFinishedActivity.class);
        intent.putExtra("surveyExitMessage", exitMessage);
        intent.putExtra("surveyId", surveyId);
        intent.putExtra("subSurveyId", subSurveyId);
        intent.putExtra("beneficiaryId", beneficiaryId);
        intent.putExtra("surveyTypeName", surveyTypeName);
        startActivity(intent);
        finish();
    }

    /**
     * Every shown mandatory question needs an answer, by the rules of SurveyAdapter's submit
     * buttons, and every shown formula must hold, as AddFormInSurveyActivity checks.
     */
    private boolean answersComplete() {
        for (int index = 0; index < displayList.size(); index++) {
            Object question = displayList.get(index);
            if (longField(fields(question), "isMandatory") == 1 && !answered(question)) {
                layoutManager.scrollToPosition(index);
                Snackbar.make(parent, AppController.getLanguageHashMap().get("Please_Enter_Answer"), Snackbar.LENGTH_SHORT).show();
                return false;
            }
        }
        for (Object question : displayList) {
            JsonObject fields = fields(question);
            JsonElement formula = fields.get("formula");
            if (longField(fields, "isFormula") == 1 && formula != null && !formula.isJsonNull()
                    && !TextUtils.isEmpty(formula.getAsString()) && evaluateExpression(formula.getAsString().trim(), false) != 1) {
                Snackbar.make(parent, "Please check formula based questions", Snackbar.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * A selected, non-empty option; for a dropdown not the "Select ..." entry (id 0 in a plain
     * list, a name with "Select" in an area or farm list).
     */
    private static boolean answered(Object question) {
        ArrayList<OptionsModel> options = optionsOf(question);
        boolean dropdown = question instanceof DropdownQuestionModel;
        boolean fromDatabase = dropdown && !TextUtils.isEmpty(((DropdownQuestionModel) question).getInputValue());
        if (options == null) {
            return false;
        }
        for (OptionsModel option : options) {
            if (option.getSelected() != 1 || TextUtils.isEmpty(option.getOption())) {
                continue;
            }
            if (fromDatabase ? option.getOption().contains("Select") : dropdown && (option.getId() == null || option.getId() == 0L)) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * One SurveyResponseModel per shown question, as AddFormInSurveyActivity builds them: choice
     * questions (2, 3, 5) keep their selected options, every other kind its whole option list.
     */
    private ArrayList<SurveyResponseModel> buildResponses() {
        ArrayList<SurveyResponseModel> responses = new ArrayList<>();
        for (Object question : displayList) {
            JsonObject fields = fields(question);
            SurveyResponseModel response = new SurveyResponseModel();
            response.setSurveyId(surveyId);
            response.setSetId(setId);
            response.setSubSurveyId(subSurveyId);
            response.setBeneficiaryId(beneficiaryId);
            response.setUniqueId(uniqueId);
            response.setHouseHoldUniqueId(houseHoldUniqueId);
            response.setCommunityId(communityId);
            response.setCommunityUniqueId(communityUniqueId);
            response.setWfCode(wfCode);
            response.setQuestionId(longOrNull(fields, "id"));
            response.setCausesId(longOrNull(fields, "causeId"));
            response.setSectionId(longOrNull(fields, "sectionId"));
            response.setLanguageId(longOrNull(fields, "languageId"));
            response.setQuestionType(TYPE_NAMES[(int) longField(fields, "questionType")]);
            ArrayList<OptionsModel> options = optionsOf(question);
            if (question instanceof SelectionBaseQuestionModel && options != null) {
                ArrayList<OptionsModel> selected = new ArrayList<>();
                for (OptionsModel option : options) {
                    if (option.getSelected() == 1) {
                        selected.add(option);
                    }
                }
                options = selected;
            }
            response.setAnswerList(options);
            responses.add(response);
        }
        return responses;
    }

    /**
     * SHA-1 of sub-survey, time and workforce id; SurveyResponseWorker sends it so the server can
     * tell a response it already holds.
     */
    private String newHashCode() {
        String key = "S_" + subSurveyId + "_" + System.currentTimeMillis() + "_" + sessionManager.getWorkforceId();
        try {
            return Utils.makeSHA1Hash(key);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return String.valueOf(key.hashCode());
        }
    }

    /**
     * Evaluates a survey formula with EvalEx. A token is a run of letters or digits: after '#' an
     * integer literal, after '$' a variable (BDOB is the beneficiary's age, others 0), otherwise
     * the id of a shown question whose first option gives the value ("101>#18" with question 101
     * answered 25 is "25>18"). A question id that is not shown stands for itself, and an
     * unanswered or non-integer question makes the formula pass at once, as does "RANGE...". For
     * the adapter (fromAdapter) the result itself is returned, -1 when it cannot be evaluated
     * (an unanswered or non-integer question included).
     * Otherwise 1 means the formula holds: a single arithmetic operator passes, and every
     * "&&"-joined part must give 1.
     */
    public int evaluateExpression(String infix, boolean fromAdapter) {
        if (infix.startsWith("RANGE")) {
            return 1;
        }
        StringBuilder formula = new StringBuilder();
        try {
            StringBuilder token = new StringBuilder();
            char marker = 0;
            for (int index = 0; index <= infix.length(); index++) {
                boolean end = index == infix.length();
                char c = end ? ' ' : infix.charAt(index);
                if (c == '#' || c == '$') {
                    marker = c;
                    continue;
                }
                if (!end && Character.isLetterOrDigit(c)) {
                    token.append(c);
                    continue;
                }
                if (token.length() > 0) {
                    int value;
                    if (marker == '#') {
                        value = Integer.parseInt(token.toString());
                    } else if (marker == '$') {
                        value = "BDOB".equalsIgnoreCase(token.toString()) ? beneficiaryAge : 0;
                    } else {
                        value = valueOfQuestion(Long.parseLong(token.toString()));
                        if (value == -1) {
                            return fromAdapter ? -1 : 1;
                        }
                    }
                    formula.append(value);
                    token.setLength(0);
                    marker = 0;
                }
                if (!end) {
                    formula.append(c);
                }
            }
            String expression = formula.toString();
            if (fromAdapter) {
                return new Expression(expression).eval().intValue();
            }
            int operators = 0;
            for (char c : expression.toCharArray()) {
                operators += "+-*/".indexOf(c) >= 0 ? 1 : 0;
            }
            if (operators == 1) {
                return 1;
            }
            for (String part : expression.split("&&")) {
                if (new Expression(part).eval().intValue() != 1) {
                    return 0;
                }
            }
            return 1;
        } catch (RuntimeException e) {
            Log.e(TAG, "Formula not evaluated: " + infix + " -> " + formula, e);
            return fromAdapter ? -1 : 0;
        }
    }

    /**
     * The first option of the shown question with this id as an int, -1 when it has none or it is
     * not an integer; the id itself when no shown question has it.
     */
    private int valueOfQuestion(long id) {
        for (Object question : displayList) {
            if (longField(fields(question), "id") == id) {
                try {
                    return Integer.parseInt(optionsOf(question).get(0).getOption());
                } catch (RuntimeException e) {
                    return -1;
                }
            }
        }
        return (int) id;
    }

    /**
     * The five question model classes share these field names (id, questionType, languageId,
     * sectionId, causeId, isHidden, isMandatory, isFormula, formula) but no type, so they are read
     * from the model's JSON.
     */
    private static JsonObject fields(Object question) {
        return GSON.toJsonTree(question).getAsJsonObject();
    }

    private static Long longOrNull(JsonObject fields, String name) {
        JsonElement value = fields.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsLong();
    }

    private static long longField(JsonObject fields, String name) {
        Long value = longOrNull(fields, name);
        return value == null ? -1L : value;
    }

    /**
     * The live option list of a question, where SurveyAdapter writes the answers.
     */
    private static ArrayList<OptionsModel> optionsOf(Object question) {
        if (question instanceof TextQuestionModel) {
            return ((TextQuestionModel) question).getOptionsList();
        } else if (question instanceof SelectionBaseQuestionModel) {
            return ((SelectionBaseQuestionModel) question).getOptionsList();
        } else if (question instanceof RatingQuestionModel) {
            return ((RatingQuestionModel) question).getOptionsList();
        } else if (question instanceof DropdownQuestionModel) {
            return ((DropdownQuestionModel) question).getOptionList();
        } else if (question instanceof RangeQuestionModel) {
            return ((RangeQuestionModel) question).getOptionsList();
        }
        return null;
    }

    /**
     * Leaving drops the answers, so it is confirmed first.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage(AppController.getLanguageHashMap().get("Survey_Exit"))
                .setPositiveButton(AppController.getLanguageHashMap().get("Yes"), (dialog, which) -> finish())
                .setNegativeButton(AppController.getLanguageHashMap().get("No"), (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }
}
