/*
 * Collects one household member's details on a form, checks them and saves a beneficiary record to
 * the local database through offlineDataDao. onCreate reads the launching intent to choose between
 * editing a passed-in beneficiary and creating a new one, loads the household's existing members,
 * then init binds the views, fills labels from the language map, builds the spinners and prefills
 * the form when editing. Tapping one of the three images records which slot was tapped in
 * imageClicked, and the camera or gallery result later uses that value to pick the image and URL
 * field it fills. Each picked photo gets a remote URL built from imageName and extension, an
 * unsynced OfflineStorage row, and a compressed copy queued with WorkManager for upload once a
 * network is connected. Submit runs an ordered chain of checks, copies the form into the model,
 * updates or inserts it, then calls CreateHouseAndBeneficiary and finishes.
 */
package in.soldatia.dlone.household.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import id.zelory.compressor.Compressor;

import in.soldatia.dlone.LocationTracker;
import in.soldatia.dlone.R;
import in.soldatia.dlone.camera_activity.CameraLocationActivity;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.household.adapter.BeneficiarySpinnerAdapter;
import in.soldatia.dlone.household.adapter.DocumentAdapter;
import in.soldatia.dlone.household.adapter.EducationAdapter;
import in.soldatia.dlone.household.adapter.RelationAdapter;
import in.soldatia.dlone.household.models.BeneficiaryModel;
import in.soldatia.dlone.household.models.QuestionModel;
import in.soldatia.dlone.household.storage.EducationDao;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.models.DocumentType;
import in.soldatia.dlone.models.EducationType;
import in.soldatia.dlone.models.Relation;
import in.soldatia.dlone.network.ImageUploadWorkers;
import in.soldatia.dlone.storage.OfflineStorage;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;

import static com.google.android.material.snackbar.Snackbar.LENGTH_SHORT;

/**
 * lat, lng, altitude and accuracy are not declared in this class, so they come from
 * LocationTracker; they are read when a photo is tagged or uploaded and when the record is saved,
 * and hold whatever the tracker last set.
 */
public class AddBeneficiaryActivity extends LocationTracker implements View.OnClickListener {

    public static final String TAG = AddBeneficiaryActivity.class.getSimpleName();
    /**
     * Static bitmap that cameraPhotoTaken shows in the tapped image. This class only reads it and
     * never assigns it, so it must already hold the camera photo when the camera result is
     * handled.
     */
    public static Bitmap mbitmap;
    /**
     * Storage format for dates saved on the model. setAgeFromDate reads it back by splitting on
     * dashes, so a saved value such as "1990-07-05 00:00:00" must keep the year-month-day order.
     */
    String myFormat = "yyyy-MM-dd HH:mm:ss";
    /**
     * Display format for the date fields, so the same date appears as "05-Jul-1990".
     * Locale.ENGLISH on both formatters keeps month names and digits the same on every device
     * language.
     */
    String dateFormat = "dd-MMM-yyyy";

    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
    SimpleDateFormat displayDateFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
    /**
     * One calendar shared by the date picker listener, updateLabel, getAge and setAgeFromDate.
     * Each of onClick and setAgeFromDate replaces it before use, so getAge always measures from
     * the date most recently picked or parsed.
     */
    Calendar myCalendar;
    /**
     * Existing members of the household, used as the "relation with" choices. When it is null or
     * empty, setupSpinner hides the member details section and never installs the relation
     * adapters.
     */
    private BeneficiaryModel[] beneficiaryList;
    private OfflineDataDao offlineDataDao;
    private SessionManager sessionManager;
    private LinearLayout memberDetailsLayout;
    private CoordinatorLayout parent;
    private Button submit;
    private TextView basicDetailText, nameText, lastNameText, phoneText, emailText, genderText,
            dateOfBirthText, selectEducationText, ageText, dateOfMarriageText,
            durationText, memberDetailText, selectBeneficiaryText, selectRelationText,
            idProofDetailsText, idProofText, addImageText, uniqueNumberText, consentFormText;
    private EditText name, lastName, phone, email, dateOfBirthET, ageET, dateOfMarriageET,
            durationET, uniqueIdNumber;
    private Spinner genderSP, educationSP, relationSP, relationWithSP, documentSP;
    private CircularImageView profileImage;
    private ImageView idImage, consentImage;
    /**
     * Selects the image slot a photo result belongs to: 0 is the profile image, 1 the ID proof, 2
     * the consent form. onClick sets it before the chooser opens, and every result path reads it
     * later.
     */
    private int imageClicked = 0;
    /**
     * The three URL fields hold the remote URL of each chosen image and stay empty until one is
     * picked. Submit checks them for emptiness when a profile image or ID proof is mandatory.
     * dateOfBirth and dateOfMarriage hold the storage-format strings.
     */
    private String profileImageUrl = "", idImageUrl = "", consentImageUrl = "", dateOfBirth,
            dateOfMarriage, mCurrentPhotoPath = "",
            imageName = "", relativeName = "", relativeUniqueId = "", fileType = "";
    private DocumentType documentType;
    private EducationType educationType;
    private Relation relation;
    private BeneficiaryModel relationShipBeneficiary;
    /**
     * Points at the date field whose picker is open, so updateLabel knows whether the picked date
     * is a birth date or a marriage date.
     */
    private EditText selectedDate;
    /**
     * Writes the picked day into myCalendar and then refreshes the labels. The picker's month is
     * zero-based, which matches Calendar.MONTH, so it needs no adjustment.
     */
    public DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };
    private EducationDao educationDao;
    /**
     * In new mode the household ids default to -1 when the extra is absent; onCreate treats -1 as
     * "no id of this kind".
     */
    private Long houseHoldId, houseHoldLocalId, relativeId;
    private String houseHoldMobile, hhUniqueId;
    private Long setId = 1l;
    /**
     * isEdit marks an edit launch and decides between update and insert at submit. forceFully asks
     * submit to return the inserted record to the caller as the activity result.
     */
    private boolean isEdit = false, forceFully = false;
    private BeneficiaryModel beneficiaryModel;
    private LinearLayout questionFiveLayout, questionOneLayout, questionTwoLayout,
            questionThreeLayout, questionFourLayout;
    private RadioGroup questionOneRG, questionTwoRG, questionThreeRG, questionFourRG,
            questionFiveRG;
    /**
     * Holds the file extension including its leading dot, for example ".jpg", and is appended
     * directly to imageName when the URL and file name are built.
     */
    private String extension = "";
    /**
     * The callback acts only on a successful result while fileType is "camera", which upload sets
     * just before launching. cameraPhotoTaken clears fileType, so the same photo is not handled
     * twice.
     */
    final ActivityResultLauncher<Intent> startCameraLocation = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK && fileType.equalsIgnoreCase("camera")) {
                        cameraPhotoTaken(result.getData());
                    }
                }
            });

    /**
     * Picks the permission set by Android version: the media read permissions on API 33 and above,
     * read and write storage on API 28 and below, and read storage alone in between.
     */
    public static String[] permissions() {
        String[] p;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            p = storge_permissions_33;
        else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
            p = storge_permissions;
        else p = storge_permissionQ;
        return p;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_beneficiary);
        sessionManager = new SessionManager(this);
        memberDetailsLayout = findViewById(R.id.member_details_layout);
        educationDao = AppDatabase.getDatabase(this).educationDao();
        offlineDataDao = AppDatabase.getDatabase(this).offlineDataDao();
        // Asks for the storage or media permissions as soon as the screen opens, with request code
        // 1. onRequestPermissionsResult only reacts to the camera and storage request codes from
        // Constants.
        ActivityCompat.requestPermissions(this, permissions(), 1);
        Intent intent = getIntent();
        if (intent != null) {
            // Edit mode needs both isEdit set to true and a serialized beneficiary under
            // "beneficiary"; the household ids and mobile then come from that model rather than
            // from the intent extras.
            if (intent.hasExtra("isEdit") && intent.getBooleanExtra("isEdit", false)) {
                beneficiaryModel = (BeneficiaryModel) intent.getSerializableExtra("beneficiary");
                isEdit = intent.getBooleanExtra("isEdit", false);
                houseHoldId = beneficiaryModel.getHouseHoldId();
                houseHoldLocalId = beneficiaryModel.getHouseHoldLocalId();
                houseHoldMobile = (beneficiaryModel.getHouseHoldMobile());
            } else {
                houseHoldLocalId = intent.getLongExtra("houseHoldLocalId", -1);
                houseHoldId = intent.getLongExtra("houseHoldId", -1);
                houseHoldMobile = (intent.getStringExtra("houseHoldMobile"));
                // In new mode attendanceForceFully and houseHoldUniqueId are read only to be sent
                // back with the result after an insert.
                forceFully = intent.getBooleanExtra("attendanceForceFully", false);
                hhUniqueId = intent.getStringExtra("houseHoldUniqueId");
            }
            // Members are looked up by the server household id first and by the local household id
            // second. When both are -1 the member section is hidden, because there is nobody to
            // relate the new beneficiary to.
            if (!houseHoldId.equals(-1L)) {
                beneficiaryList = offlineDataDao.getBeneficiaryByHHId(houseHoldId);
            } else if (!houseHoldLocalId.equals(-1L) || houseHoldLocalId == null) {
                beneficiaryList = offlineDataDao.getBeneficiaryByHHLocalId(houseHoldLocalId);
            } else {
                memberDetailsLayout.setVisibility(View.GONE);
            }
        }
        // init must run after beneficiaryList is loaded, because setupSpinner inside init decides
        // from that list whether the relation spinners are built.
        init();
        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        // The toolbar title comes from the language map, like every other label on this screen, so
        // the text follows the language loaded into AppController.
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_Beneficiary"));
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Prefills the form from the beneficiary being edited and does nothing when beneficiaryModel
     * is null. It runs after setupSpinner, so the adapters exist when Utils.spinnerIndex looks up
     * the saved names.
     */
    private void setBeneficiaryData() {
        if (beneficiaryModel != null) {

            name.setText(beneficiaryModel.getFirstName());
            lastName.setText(beneficiaryModel.getLastName());
            phone.setText(beneficiaryModel.getMobile());
            email.setText(beneficiaryModel.getEmail());
            // The raw stored date strings are kept as they are, so an edited record that nobody
            // re-picks saves the same dates back unchanged.
            dateOfBirth = beneficiaryModel.getDateOfBirth();
            dateOfMarriage = beneficiaryModel.getDateOfMarriage();

            // Both dates go through the same parser: the birth date fills age and date of birth,
            // and the marriage date fills the duration in whole years and the marriage date field.
            setAgeFromDate(beneficiaryModel.getDateOfBirth(), ageET, dateOfBirthET);
            setAgeFromDate(beneficiaryModel.getDateOfMarriage(), durationET, dateOfMarriageET);

            uniqueIdNumber.setText(beneficiaryModel.getUniqueNumber());
            genderSP.setSelection(Utils.spinnerIndex(genderSP, beneficiaryModel.getGender()));
            if (beneficiaryModel.getEducationTypeId() != null) {
                // The education, relation and document objects are rebuilt from the saved ids and
                // names, so submit still has a value to save even before the user touches the
                // spinners. A selection event later replaces them with the spinner's item.
                educationType = new EducationType();
                educationType.setId(beneficiaryModel.getEducationTypeId());
                educationType.setEducationType(beneficiaryModel.getEducationTypeName());
                educationSP.setSelection(Utils.spinnerIndex(educationSP, beneficiaryModel.getEducationTypeName()));
            }
            if (beneficiaryModel.getRelationTypeId() != null) {
                relation = new Relation();
                relation.setId(beneficiaryModel.getRelationTypeId());
                relation.setRelationType(beneficiaryModel.getRelationTypeName());
                relation.setRelationName(beneficiaryModel.getRelationName());
                relationSP.setSelection(Utils.spinnerIndex(relationSP, beneficiaryModel.getRelationTypeName()));
                // The relative spinner is positioned by the relative's unique id string, while the
                // relation spinner is positioned by the relation type name.
                relationWithSP.setSelection(Utils.spinnerIndex(relationWithSP, beneficiaryModel.getRelativeUniqueId()));
            }
            if (beneficiaryModel.getDocumentTypeId() != null) {
                documentType = new DocumentType();
                documentType.setId(beneficiaryModel.getDocumentTypeId());
                documentType.setDocName(beneficiaryModel.getDocumentTypeName());
                documentSP.setSelection(Utils.spinnerIndex(documentSP, beneficiaryModel.getDocumentTypeName()), true);
            }

            // Keeping the existing URL means an edited record passes the mandatory image checks
            // and saves the same image without the user picking it again.
            if (beneficiaryModel.getProfileImageUrl() != null && beneficiaryModel.getProfileImageUrl().length() > 0) {
                Picasso.get().load(beneficiaryModel.getProfileImageUrl())
                        .placeholder(R.drawable.house_hold_image).into(profileImage);
                profileImageUrl = beneficiaryModel.getProfileImageUrl();
            }
            if (beneficiaryModel.getDocumentUrl() != null && beneficiaryModel.getDocumentUrl().length() > 0) {
                // ID proof and consent thumbnails are scaled to a 72 dp square before display,
                // converted to pixels for the current screen density.
                Picasso.get().load(beneficiaryModel.getDocumentUrl())
                        .resize(Utils.convertDpToPixel(72, this),
                                Utils.convertDpToPixel(72, this))
                        .placeholder(R.drawable.house_hold_image).into(idImage);
                idImageUrl = beneficiaryModel.getDocumentUrl();
            }
            if (beneficiaryModel.getConsentUrl() != null && beneficiaryModel.getConsentUrl().length() > 0) {
                Picasso.get().load(beneficiaryModel.getConsentUrl())
                        .resize(Utils.convertDpToPixel(72, this),
                                Utils.convertDpToPixel(72, this))
                        .placeholder(R.drawable.house_hold_image).into(consentImage);
                consentImageUrl = beneficiaryModel.getConsentUrl();
            }

        }
    }

    /**
     * Parses a stored "year-month-day ..." string into myCalendar and writes the age and display
     * date into the two given fields; null or empty input leaves both fields untouched. For
     * example, "1990-07-05 00:00:00" splits into "1990", "07" and "05 00:00:00", giving year 1990,
     * month index 6 and day 5.
     */
    private void setAgeFromDate(String encodedDate, EditText
            ageEditText, EditText dobEditText) {
        if (encodedDate != null && !TextUtils.isEmpty(encodedDate)) {
            String[] array = encodedDate.split("-", 3);
            myCalendar = Calendar.getInstance();
            myCalendar.set(Calendar.YEAR, Integer.parseInt(array[0]));
            // Stored months are one-based, while Calendar.MONTH is zero-based, so "07" becomes 6,
            // which is July.
            myCalendar.set(Calendar.MONTH, Integer.parseInt(array[1]) - 1);
            // Only the first two characters of the third part are read, which drops any time
            // portion. The day must therefore be written with two digits, and a non-numeric part
            // throws NumberFormatException.
            myCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(array[2].substring(0, 2)));
            ageEditText.setText(getAge());
            dobEditText.setText(displayDateFormat.format(myCalendar.getTime()));
        }
    }

    private void init() {
        parent = findViewById(R.id.parent);
        submit = findViewById(R.id.submit);
        basicDetailText = findViewById(R.id.basic_detail_text);
        nameText = findViewById(R.id.full_name_text);
        lastNameText = findViewById(R.id.last_name_text);
        phoneText = findViewById(R.id.phone_no_text);
        emailText = findViewById(R.id.email_text);
        genderText = findViewById(R.id.gender_text);
        dateOfBirthText = findViewById(R.id.date_of_birth_text);
        ageText = findViewById(R.id.age_text);
        dateOfMarriageText = findViewById(R.id.date_of_marriage_text);
        durationText = findViewById(R.id.duration_text);
        selectEducationText = findViewById(R.id.select_education_text);
        memberDetailText = findViewById(R.id.member_details_text);
        selectBeneficiaryText = findViewById(R.id.select_beneficiary_text);
        selectRelationText = findViewById(R.id.select_relation_text);
        idProofDetailsText = findViewById(R.id.id_proof_detail_text);
        idProofText = findViewById(R.id.id_proof_text);
        uniqueNumberText = findViewById(R.id.unique_number_text);
        addImageText = findViewById(R.id.add_image_text);
        consentFormText = findViewById(R.id.consent_form_text);
        name = findViewById(R.id.name);
        lastName = findViewById(R.id.last_name);
        phone = findViewById(R.id.phone);
        email = findViewById(R.id.email);
        dateOfBirthET = findViewById(R.id.date_of_birth);
        dateOfMarriageET = findViewById(R.id.date_of_marriage);
        ageET = findViewById(R.id.age);
        durationET = findViewById(R.id.duration);
        uniqueIdNumber = findViewById(R.id.unique_Id_number);
        genderSP = findViewById(R.id.gender_spinner);
        educationSP = findViewById(R.id.educationSP);
        relationSP = findViewById(R.id.relationSP);
        relationWithSP = findViewById(R.id.beneficiarySP);
        documentSP = findViewById(R.id.doc_spinner);
        profileImage = findViewById(R.id.profile_image);
        idImage = findViewById(R.id.document_image);
        consentImage = findViewById(R.id.consent_image);
        questionOneLayout = findViewById(R.id.question_one_layout);
        questionTwoLayout = findViewById(R.id.question_two_layout);
        questionThreeLayout = findViewById(R.id.question_three_layout);
        questionFourLayout = findViewById(R.id.question_four_layout);
        questionFiveLayout = findViewById(R.id.question_five_layout);
        questionOneRG = findViewById(R.id.question_one_radio_group);
        questionTwoRG = findViewById(R.id.question_two_rg);
        questionThreeRG = findViewById(R.id.question_three_rg);
        questionFourRG = findViewById(R.id.question_four_rg);
        questionFiveRG = findViewById(R.id.question_five_rg);
        // The five questions form a cascade. A yes to question one shows question two, and any
        // other answer hides question two and clears its answer.
        questionOneRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.yes_one) {
                    questionTwoLayout.setVisibility(View.VISIBLE);
                } else {
                    questionTwoLayout.setVisibility(View.GONE);
                    questionTwoRG.clearCheck();
                }

                // These hides run after clearCheck on purpose. Clearing question two fires its own
                // listener with no selection, which takes its "no" branch and shows question
                // three, and these lines then hide that again.
                questionThreeLayout.setVisibility(View.GONE);
                questionFourLayout.setVisibility(View.GONE);
                questionFiveLayout.setVisibility(View.GONE);
            }
        });
        // A yes to question two leads to question five and clears question three. Any other answer
        // leads to question three and clears question five. Question four is hidden and cleared
        // either way.
        questionTwoRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.yes_two) {
                    questionFiveLayout.setVisibility(View.VISIBLE);
                    questionThreeLayout.setVisibility(View.GONE);
                    questionThreeRG.clearCheck();
                } else {
                    questionThreeLayout.setVisibility(View.VISIBLE);
                    questionFiveLayout.setVisibility(View.GONE);
                    questionFiveRG.clearCheck();
                }

                questionFourLayout.setVisibility(View.GONE);
                questionFourRG.clearCheck();

            }
        });
        // A yes to question three leads to question four. Any other answer, including the empty
        // selection that clearCheck sends, leads straight to question five.
        questionThreeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.yes_three) {
                    questionFourLayout.setVisibility(View.VISIBLE);
                    questionFiveLayout.setVisibility(View.GONE);
                } else {
                    questionFiveLayout.setVisibility(View.VISIBLE);
                    questionFourLayout.setVisibility(View.GONE);
                }

            }
        });
        // Any change to question four, whatever the answer, shows question five.
        questionFourRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                questionFiveLayout.setVisibility(View.VISIBLE);
            }
        });
        // All five clickable views share onClick, which tells them apart by view id.
        profileImage.setOnClickListener(this);
        idImage.setOnClickListener(this);
        consentImage.setOnClickListener(this);
        dateOfBirthET.setOnClickListener(this);
        dateOfMarriageET.setOnClickListener(this);
        submit.setOnClickListener(this);

        // The order matters: labels first, then the spinner adapters, and only then the prefill,
        // since setBeneficiaryData selects items in the adapters that setupSpinner installs.
        setLabels();
        setupSpinner();
        setBeneficiaryData();
    }

    /**
     * Every caption and hint is read from AppController's language map by key, so a label shows
     * whatever text the map holds for that key.
     */
    private void setLabels() {
        basicDetailText.setText(AppController.getLanguageHashMap().get("Basic_Detail"));
        nameText.setText(AppController.getLanguageHashMap().get("Full_Name"));
        lastNameText.setText(AppController.getLanguageHashMap().get("Last_Name"));
        phoneText.setText(AppController.getLanguageHashMap().get("Phone_No"));
        emailText.setText(AppController.getLanguageHashMap().get("Email_Id"));
        genderText.setText(AppController.getLanguageHashMap().get("Gender"));
        dateOfBirthText.setText(AppController.getLanguageHashMap().get("Date_Of_Birth"));
        ageText.setText(AppController.getLanguageHashMap().get("Age"));
        dateOfMarriageText.setText(AppController.getLanguageHashMap().get("Date_Of_Marriage"));
        durationText.setText(AppController.getLanguageHashMap().get("Duration"));
        selectEducationText.setText(AppController.getLanguageHashMap().get("Select_Education"));
        memberDetailText.setText(AppController.getLanguageHashMap().get("Member_Detail"));
        selectBeneficiaryText.setText(AppController.getLanguageHashMap().get("Select_Beneficiary"));
        selectRelationText.setText(AppController.getLanguageHashMap().get("Select_Relation"));
        idProofDetailsText.setText(AppController.getLanguageHashMap().get("Id_Proof_Detail"));
        idProofText.setText(AppController.getLanguageHashMap().get("Id_Proof"));
        uniqueNumberText.setText(AppController.getLanguageHashMap().get("Unique_Number"));
        addImageText.setText(AppController.getLanguageHashMap().get("Add_Image"));
        consentFormText.setText(AppController.getLanguageHashMap().get("Add_Consent_Form"));
        name.setHint(AppController.getLanguageHashMap().get("Full_Name"));
        lastName.setHint(AppController.getLanguageHashMap().get("Last_Name"));
        phone.setHint(AppController.getLanguageHashMap().get("Phone_No"));
        email.setHint(AppController.getLanguageHashMap().get("Email_Id"));
        dateOfBirthET.setHint(AppController.getLanguageHashMap().get("Date_Of_Birth"));
        ageET.setHint(AppController.getLanguageHashMap().get("Age"));
        dateOfMarriageET.setHint(AppController.getLanguageHashMap().get("Date_Of_Marriage"));
        durationET.setHint(AppController.getLanguageHashMap().get("Duration"));
        uniqueIdNumber.setHint(AppController.getLanguageHashMap().get("Unique_Number"));
    }

    /**
     * Each spinner gets a placeholder entry with id 0 at index 0. Submit treats id 0 as "nothing
     * chosen" and does not copy that field onto the model.
     */
    private void setupSpinner() {
        EducationType[] educationTypes1 = educationDao.getAllEducationType();
        List<EducationType> educationTypeList = new ArrayList<>(Arrays.asList(educationTypes1));
        EducationType educationType1 = new EducationType();
        educationType1.setId(0L);
        educationType1.setEducationType("Select Education");
        educationTypeList.add(0, educationType1);
        final EducationType[] educationTypes = educationTypeList.toArray(new EducationType[educationTypeList.size()]);
        educationSP.setAdapter(new EducationAdapter(educationTypes, this));
        educationSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The listener keeps the educationType field equal to the current selection,
                // including the id 0 placeholder.
                educationType = (EducationType) educationSP.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The relation and relative spinners are only set up when the household already has
        // members; otherwise their section stays hidden and relation stays null unless the prefill
        // set it.
        if (beneficiaryList != null && beneficiaryList.length > 0) {
            Relation[] relations = offlineDataDao.getAllRelation();
            List<Relation> relationList = new ArrayList<>(Arrays.asList(relations));
            Relation relation = new Relation();
            relation.setId(0L);
            relation.setRelationName("Select Relation");
            relation.setRelationType("Select Relation");
            relationList.add(0, relation);
            final Relation[] relationTypes = relationList.toArray(new Relation[relationList.size()]);
            relationSP.setAdapter(new RelationAdapter(relationTypes, this));
            relationSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The qualified this is needed because the local variable relation declared
                    // above shadows the field of the same name.
                    AddBeneficiaryActivity.this.relation = (Relation) relationSP.getSelectedItem();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            relationWithSP.setAdapter(new BeneficiarySpinnerAdapter(beneficiaryList, this));
            relationWithSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Picking a relative copies their full name as first name, a space and last
                    // name, plus their customer id and unique id. Submit saves these only when a
                    // relation with a non-zero id is also selected.
                    relationShipBeneficiary = (BeneficiaryModel) relationWithSP.getSelectedItem();
                    relativeName = relationShipBeneficiary.getFirstName() + " " + relationShipBeneficiary.getLastName();
                    relativeId = relationShipBeneficiary.getCustomerId();
                    relativeUniqueId = relationShipBeneficiary.getUniqueId();
                    Log.e("Relative Unique Id ", "" + relativeUniqueId);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            memberDetailsLayout.setVisibility(View.VISIBLE);
        } else
            memberDetailsLayout.setVisibility(View.GONE);
        // Only document types registered for the "CONSUMER" module are offered as ID proof
        // choices.
        DocumentType[] documentTypeList = offlineDataDao.getDocumentByModules("CONSUMER");
        List<DocumentType> documentTypeArrayList = new ArrayList<>(Arrays.asList(documentTypeList));
        DocumentType documentType = new DocumentType();
        documentType.setId(0L);
        documentType.setDocType("Select Type");
        documentType.setDocName("Select Type");
        documentTypeArrayList.add(0, documentType);
        DocumentType[] documentTypes = documentTypeArrayList.toArray(new DocumentType[documentTypeArrayList.size()]);
        documentSP.setAdapter(new DocumentAdapter(documentTypes, this));
        documentSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // As with relation, the qualified this reaches the field because a local variable
                // named documentType shadows it in this method.
                AddBeneficiaryActivity.this.documentType = (DocumentType) documentSP.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Opens the system document picker for images, and the result returns to onActivityResult
     * under READ_REQUEST_CODE. Below API 33 it needs READ_EXTERNAL_STORAGE first; if that is
     * missing it only requests the permission, and a later grant re-clicks the tapped image so the
     * user chooses again.
     */
    private void selectGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, READ_REQUEST_CODE);

        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Constants.STORAGE_PERMISSION);
            } else {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, READ_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_of_birth:
                // Each picker opens on today's date, and the maximum is set to now, so no future
                // birth or marriage date can be picked. selectedDate tells updateLabel which field
                // the date belongs to.
                myCalendar = Calendar.getInstance();
                selectedDate = dateOfBirthET;
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                break;
            case R.id.date_of_marriage:
                myCalendar = Calendar.getInstance();
                selectedDate = dateOfMarriageET;
                DatePickerDialog dialog = new DatePickerDialog(this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                break;
            case R.id.profile_image:
                // The slot is set before the chooser opens, because both the camera and gallery
                // results read imageClicked to know which image and URL field to fill.
                imageClicked = 0;
                chooseImage();
                break;
            case R.id.document_image:
                imageClicked = 1;
                chooseImage();
                break;
            case R.id.consent_image:
                imageClicked = 2;
                chooseImage();
                break;
            case R.id.submit:
                // The button is disabled at once to block double taps. Every failing check below
                // enables it again, and on success the activity finishes.
                submit.setEnabled(false);
                int initialDigitInt = 0;
                String number = "";
                // Only an exactly ten-character number is examined here: its first digit is stored
                // for the leading-digit check, and number is replaced with the result of
                // Utils.checkNumber. A shorter or empty number leaves initialDigitInt at 0 and
                // number empty.
                if (phone.getText().toString().length() == 10 && !phone.getText().toString().isEmpty()) {
                    number = phone.getText().toString();
                    String firstDigit = number.substring(0, 1);
                    initialDigitInt = Integer.parseInt(firstDigit);
                    number = Utils.checkNumber(number);
                }
                // Checks run in a fixed order and stop at the first failure, which shows a
                // snackbar: first name, profile image if mandatory, last name, phone length, phone
                // presence, leading digit, the checkNumber result, gender, ID proof if mandatory,
                // then ID number length.
                if (TextUtils.isEmpty(name.getText().toString())) {
                    Snackbar.make(parent, AppController.getLanguageHashMap().get("Name_Error"), LENGTH_SHORT).show();
                    submit.setEnabled(true);
                } else if (sessionManager.getBeneficiaryProfilePicMandatory() && profileImageUrl.isEmpty()) {
                    Snackbar.make(parent, AppController.getLanguageHashMap().get("Profile_Image_Mandatory"), LENGTH_SHORT).show();
                    submit.setEnabled(true);
                } else if (TextUtils.isEmpty(lastName.getText().toString())) {
                    Snackbar.make(parent, AppController.getLanguageHashMap().get("Last_Name_Error"), LENGTH_SHORT).show();
                    submit.setEnabled(true);
                } else if (!TextUtils.isEmpty(phone.getText().toString()) && phone.getText().toString().length() != 10) {
                    Snackbar.make(parent, AppController.getLanguageHashMap().get("Contact_No_Length_Error"), LENGTH_SHORT).show();
                    submit.setEnabled(true);
                } else if (TextUtils.isEmpty(phone.getText().toString()) && sessionManager.getBeneficiaryDobMandatory()) {
                    phone.setError(AppController.getLanguageHashMap().get("Mobile_No_Error"));
                    Snackbar.make(parent, AppController.getLanguageHashMap().get("Mobile_No_Error"), LENGTH_SHORT).show();
                    submit.setEnabled(true);
                } else if (((phone.getText().toString().length() == 10) && (initialDigitInt == 0) || (initialDigitInt == 1)
                        || (initialDigitInt == 2) || (initialDigitInt == 3) || (initialDigitInt == 4)
                        || (initialDigitInt == 5))) {
                    phone.setError("Number not start with 0 to 5 digit");
                    Snackbar.make(parent, "Number not start with 0 to 5 digit", LENGTH_SHORT).show();
                    submit.setEnabled(true);
                } else if (phone.getText().toString().length() == 10 && number.equalsIgnoreCase("true")) {
                    phone.setError("Please check input number");
                    Snackbar.make(parent, "Please check input number", LENGTH_SHORT).show();
                    submit.setEnabled(true);
                } else if (TextUtils.isEmpty(genderSP.getSelectedItem().toString())) {
                    Snackbar.make(parent, AppController.getLanguageHashMap().get("Gender_Error"), LENGTH_SHORT).show();
                    submit.setEnabled(true);
                } else if (sessionManager.getBeneficiaryIdProofMandatory() && (documentType == null || documentType.getId().equals(0L) ||
                        uniqueIdNumber.getText().toString().isEmpty() || idImageUrl.isEmpty())) {
                    Snackbar.make(parent, AppController.getLanguageHashMap().get("Id_Proof_Mandatory"), LENGTH_SHORT).show();
                    submit.setEnabled(true);
                } else if (documentType != null && !documentType.getId().equals(0L) && documentType.getLimitDocument() != -1 && uniqueIdNumber.getText().toString().length() != 0 && uniqueIdNumber.getText().toString().length() != documentType.getLimitDocument()) {
                    Snackbar.make(parent, getDocErrorMessage(documentType.getDocType(), documentType.getDocName(), documentType.getLimitDocument()), LENGTH_SHORT).show();
                    submit.setEnabled(true);
                } else {
                    // In edit mode the passed-in model is updated in place, so fields this form
                    // does not set, such as its ids, are kept as they were.
                    if (beneficiaryModel == null) {
                        beneficiaryModel = new BeneficiaryModel();
                    }
                    beneficiaryModel.setFirstName(name.getText().toString());
                    beneficiaryModel.setLastName(lastName.getText().toString());
                    beneficiaryModel.setHouseHoldLocalId(houseHoldLocalId);
                    beneficiaryModel.setHouseHoldId(houseHoldId);
                    beneficiaryModel.setHouseHoldMobile(houseHoldMobile);
                    beneficiaryModel.setMobile(phone.getText().toString());
                    beneficiaryModel.setEmail(email.getText().toString());
                    beneficiaryModel.setGender(genderSP.getSelectedItem().toString());
                    beneficiaryModel.setDateOfBirth(dateOfBirth);
                    beneficiaryModel.setAge(ageET.getText().toString());
                    beneficiaryModel.setDateOfMarriage(dateOfMarriage);
                    beneficiaryModel.setDuration(durationET.getText().toString());
                    beneficiaryModel.setProfileImageUrl(profileImageUrl);
                    // Commas are stripped from the ID number before it is saved, so "1,234" is
                    // stored as "1234".
                    String uniqueId = uniqueIdNumber.getText().toString();
                    uniqueId = uniqueId.replace(",", "");
                    beneficiaryModel.setUniqueNumber(uniqueId);
                    beneficiaryModel.setDocumentUrl(idImageUrl);
                    beneficiaryModel.setConsentUrl(consentImageUrl);
                    beneficiaryModel.setCreatedBy("" + sessionManager.getUserId());


                    // Placeholder selections with id 0 are skipped, so in edit mode the previously
                    // saved education, document or relation stays on the model when the
                    // placeholder is selected.
                    if (educationType != null && !educationType.getId().equals(0L)) {
                        beneficiaryModel.setEducationTypeId(educationType.getId());
                        beneficiaryModel.setEducationTypeName(educationType.getEducationType());
                    }
                    if (documentType != null && !documentType.getId().equals(0L)) {
                        beneficiaryModel.setDocumentTypeId(documentType.getId());
                        beneficiaryModel.setDocumentTypeName(documentType.getDocName());
                    }

                    // The relative's name, customer id and unique id come from the member spinner
                    // and are saved only together with a real relation type.
                    if (relation != null && !relation.getId().equals(0L)) {
                        beneficiaryModel.setRelationTypeId(relation.getId());
                        beneficiaryModel.setRelationTypeName(relation.getRelationName());
                        beneficiaryModel.setRelationName(relativeName);
                        beneficiaryModel.setRelativeId(relativeId);
                        beneficiaryModel.setRelativeUniqueId(relativeUniqueId);
                    }
                    // The device's local IP address and the last known location and accuracy from
                    // LocationTracker are stamped onto every saved record.
                    beneficiaryModel.setIpAddress(Utils.getLocalIpAddress());
                    beneficiaryModel.setLat(lat);
                    beneficiaryModel.setLng(lng);
                    beneficiaryModel.setAltitude(altitude);
                    beneficiaryModel.setAccuracy((double) accuracy);
                    try {
                        // On JSONException the question list is left as it was, the button is
                        // enabled again, and the save goes on.
                        ArrayList<QuestionModel> questionModels = getQuestionObject();
                        beneficiaryModel.setQuestion(questionModels);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        submit.setEnabled(true);
                    }
                    // Three cases: an edited record that has a customer id is updated with isEdit
                    // 1, an edited record without one is updated with isEdit 0, and a new record
                    // gets isEdit 0, a generated unique id and hash, and is inserted.
                    if (beneficiaryModel.getCustomerId() != null && isEdit) {
                        beneficiaryModel.setIsEdit(1);
                        AppDatabase.getDatabase(this).offlineDataDao().updateBeneficiary(beneficiaryModel);
                        BeneficiaryModel[] beneficiaryModels = AppDatabase.getDatabase(this).offlineDataDao().getAllBeneficiary();
                        Log.e(TAG, "Updated Beneficiary " + Arrays.toString(beneficiaryModels));
                    } else if (beneficiaryModel.getCustomerId() == null && isEdit) {
                        beneficiaryModel.setIsEdit(0);
                        AppDatabase.getDatabase(this).offlineDataDao().updateBeneficiary(beneficiaryModel);
                        BeneficiaryModel[] beneficiaryModels = AppDatabase.getDatabase(this).offlineDataDao().getAllBeneficiary();
                        Log.e(TAG, "Updated Beneficiary " + Arrays.toString(beneficiaryModels));
                    } else {
                        beneficiaryModel.setIsEdit(0);
                        // The new record's unique id has the form "B_<millis>_<workforceId>", and
                        // its hash is the SHA-1 from Utils.makeSHA1Hash. If hashing throws, the
                        // decimal text of String.hashCode is used instead, so the hash is never
                        // left unset by an exception.
                        String unique = getUniqueId();
                        beneficiaryModel.setUniqueId(unique);
                        try {
                            String hashCode = Utils.makeSHA1Hash(unique);
                            beneficiaryModel.setHashCode(hashCode);
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                            beneficiaryModel.setHashCode(unique.hashCode() + "");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            beneficiaryModel.setHashCode(unique.hashCode() + "");
                        }
                        // If the hash still came back null or empty, a second id is generated and
                        // its String.hashCode text is used as the hash.
                        if (beneficiaryModel.getHashCode() == null || beneficiaryModel.getHashCode().isEmpty()) {
                            beneficiaryModel.setHashCode(getUniqueId().hashCode() + "");
                        }
                        Log.e(TAG, " Inserted Model " + new Gson().toJson(beneficiaryModel));
                        Long Id = AppDatabase.getDatabase(this).offlineDataDao().insertBeneficiary(beneficiaryModel);
                        // For an attendance launch the inserted row is read back by the local id
                        // the insert returned and handed to the caller with the household unique
                        // id. Other launches finish without setting a result.
                        if (forceFully) {
                            Intent intent = new Intent();
                            BeneficiaryModel beneficiaryModel1 = AppDatabase.getDatabase(this).offlineDataDao().getBeneficiaryByLocalId(Id);
                            intent.putExtra("beneficiary", beneficiaryModel1);
                            intent.putExtra("houseHoldUniqueId", hhUniqueId);
                            setResult(RESULT_OK, intent);
                        }
                    }
                    // Every path that saves the record calls CreateHouseAndBeneficiary and then
                    // closes the screen.
                    in.soldatia.dlone.survey.storage.Utils.CreateHouseAndBeneficiary(this);
                    finish();
                }
                break;
        }
    }

    /**
     * Maps a document type code to its error text from the language map. "PM" and any unknown code
     * use the generic length message with the limit appended, so a limit of 12 gives that message
     * followed by " 12".
     */
    private String getDocErrorMessage(String docType, String docName, int limitDocument) {
        if (docType.equalsIgnoreCase("AC"))
            return AppController.getLanguageHashMap().get("AC_Error");
        else if (docType.equalsIgnoreCase("DL"))
            return AppController.getLanguageHashMap().get("DL_Error");
        else if (docType.equalsIgnoreCase("PC"))
            return AppController.getLanguageHashMap().get("PC_Error");
        else if (docType.equalsIgnoreCase("PP"))
            return AppController.getLanguageHashMap().get("PP_Error");
        else if (docType.equalsIgnoreCase("PM"))
            return AppController.getLanguageHashMap().get("Doc_Length_Error") + " " + limitDocument;
        else if (docType.equalsIgnoreCase("VC"))
            return AppController.getLanguageHashMap().get("VC_Error");
        else
            return AppController.getLanguageHashMap().get("Doc_Length_Error") + " " + limitDocument;
    }

    /**
     * Lets the user pick a source for the tapped image: the positive Camera button goes to upload
     * and the negative Gallery button goes to selectGallery. Cancelling leaves imageClicked set
     * but does nothing else.
     */
    private void chooseImage() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Upload Image");
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                upload();
            }
        });
        alertDialogBuilder.setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectGallery();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Builds exactly five question entries in fixed order, each with its question text from string
     * resources. The answer is the checked button's label, or is left unset when nothing is
     * checked, because getCheckedRadioButtonId returns -1 and findViewById(-1) returns null. All
     * five groups are read whether visible or not.
     */
    private ArrayList<QuestionModel> getQuestionObject() throws JSONException {
        ArrayList<QuestionModel> questionModels = new ArrayList<>();
        QuestionModel questionModel1;
        RadioButton button = questionOneRG.findViewById(questionOneRG.getCheckedRadioButtonId());
        questionModel1 = new QuestionModel();
        questionModel1.setQuestion(getResources().getString(R.string.mobile_question_one));
        if (button != null)
            questionModel1.setAnswer(button.getText().toString());
        questionModels.add(questionModel1);

        QuestionModel questionModel2 = new QuestionModel();
        questionModel2.setQuestion(getResources().getString(R.string.mobile_question_two));
        button = questionTwoRG.findViewById(questionTwoRG.getCheckedRadioButtonId());
        if (button != null)
            questionModel2.setAnswer(button.getText().toString());
        questionModels.add(questionModel2);

        QuestionModel questionModel3 = new QuestionModel();
        questionModel3.setQuestion(getResources().getString(R.string.mobile_question_three));
        button = questionThreeRG.findViewById(questionThreeRG.getCheckedRadioButtonId());
        if (button != null)
            questionModel3.setAnswer(button.getText().toString());
        questionModels.add(questionModel3);

        QuestionModel questionModel4 = new QuestionModel();
        questionModel4.setQuestion(getResources().getString(R.string.mobile_question_four));
        button = questionFourRG.findViewById(questionFourRG.getCheckedRadioButtonId());
        if (button != null)
            questionModel4.setAnswer(button.getText().toString());
        questionModels.add(questionModel4);

        QuestionModel questionModel5 = new QuestionModel();
        questionModel5.setQuestion(getResources().getString(R.string.mobile_question_five));
        button = questionFiveRG.findViewById(questionFiveRG.getCheckedRadioButtonId());
        if (button != null)
            questionModel5.setAnswer(button.getText().toString());
        questionModels.add(questionModel5);
        return questionModels;
    }

    /**
     * Saves the picked date in storage format and shows it in display format, then writes the
     * whole years since that date into age for a birth date, or into duration for a marriage date.
     */
    private void updateLabel() {
        switch (selectedDate.getId()) {
            case R.id.date_of_birth:
                dateOfBirth = sdf.format(myCalendar.getTime());
                dateOfBirthET.setText(displayDateFormat.format(myCalendar.getTime()));
                ageET.setText(getAge());
                break;
            case R.id.date_of_marriage:
                dateOfMarriage = sdf.format(myCalendar.getTime());
                dateOfMarriageET.setText(displayDateFormat.format(myCalendar.getTime()));
                durationET.setText(getAge());
                break;
        }
    }

    /**
     * Counts whole years between myCalendar and today, one fewer if today's month and day come
     * before the date's. For example, years 34 apart with the date in July and today in April
     * gives 33. Zero or negative results return "0".
     */
    private String getAge() {
        Calendar dob = myCalendar;
        Calendar today = Calendar.getInstance();
        Integer age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        String ageS = age.toString();
        if (age > 0)
            return ageS;
        else return "0";
    }

    //===========================================Upload Image=================================================
    private static final int READ_REQUEST_CODE = 42;
    /**
     * Permission sets returned by permissions(): read and write storage on older releases, read
     * storage alone for the middle range, and the three media read permissions from API 33.
     */
    public static String[] storge_permissions =
            {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };
    public static String[] storge_permissionQ =
            {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };
    public static String[] storge_permissions_33 =
            {
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO
            };

    /**
     * Opens CameraLocationActivity with the current latitude and longitude and the label
     * "Beneficiary" through the startCameraLocation launcher. fileType is set to "camera" first so
     * the result is accepted. Below API 33 it needs the CAMERA permission; without it, it only
     * requests it, and a grant re-clicks the tapped image.
     */
    private void upload() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            fileType = "camera";
            Intent intent = new Intent(this, CameraLocationActivity.class);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            intent.putExtra("camera", "Beneficiary");
            startCameraLocation.launch(intent);
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, Constants.CAMERA);
            } else {
                fileType = "camera";
                Intent intent = new Intent(this, CameraLocationActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("camera", "Beneficiary");
                startCameraLocation.launch(intent);
            }
        }
    }

    /**
     * Starts the system camera writing to a file from createFile through the app's ".fileprovider"
     * authority. The result returns to onActivityResult under Constants.CAPTURE_PHOTO, which reads
     * mCurrentPhotoPath as createFile set it.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            try {
                File photoFile = createFile();
                if (photoFile != null) {
                    Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(intent, Constants.CAPTURE_PHOTO);
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    File photoFile = createFile();
                    if (photoFile != null) {
                        Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(intent, Constants.CAPTURE_PHOTO);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            try {
                File photoFile = createFile();
                if (photoFile != null) {
                    Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(intent, Constants.CAPTURE_PHOTO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the target path DCIM/DLONE/Images/JPEG_<yyyyMMdd_HHmmss>_<workforceId>_C_.jpg in
     * public external storage, creating the folders if needed but not the file. It stores the path
     * in mCurrentPhotoPath and the name in imageName for the capture result.
     */
    private File createFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        imageName = "JPEG_" + timeStamp + "_" + sessionManager.getWorkforceId() + "_C_.jpg";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File appFolder = new File(storageDir, "DLONE");
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }
        File imageFolder = new File(appFolder, "Images");
        if (!imageFolder.exists()) {
            imageFolder.mkdirs();
        }
        File f = new File(imageFolder, imageName);
        mCurrentPhotoPath = f.getAbsolutePath();
        return f;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera and storage request codes are handled. On a grant, the tapped image is
        // clicked again so the chooser reopens and the user can repeat the action the permission
        // blocked.
        if (requestCode == Constants.CAMERA || requestCode == Constants.STORAGE_PERMISSION) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Please grant app permissions", Toast.LENGTH_SHORT).show();
            } else {
                if (imageClicked == 0) {
                    profileImage.performClick();
                } else if (imageClicked == 1) {
                    idImage.performClick();
                } else if (imageClicked == 2) {
                    consentImage.performClick();
                }
            }
        }
    }

    /**
     * A photo from the camera screen, through the launcher or the result fallback: it shows in the
     * tapped image and is uploaded under a new name.
     */
    private void cameraPhotoTaken(Intent data) {
        // fileType is cleared first so that no later successful result is mistaken for a camera
        // photo; the launcher callback and the onActivityResult fallback both check it.
        fileType = "";
        mCurrentPhotoPath = data.getStringExtra("path");
        if (imageClicked == 1) {
            idImage.setImageBitmap(mbitmap);
        } else if (imageClicked == 2) {
            consentImage.setImageBitmap(mbitmap);
        } else {
            profileImage.setImageBitmap(mbitmap);
        }
        // The upload name uses the user id and a "_beneficiarymages_C" suffix, and the extension
        // is always ".jpg", so the URL and the queued upload both end in ".jpg".
        imageName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + "_" + sessionManager.getUserId() + "_beneficiarymages_C";

        extension = ".jpg";
        // Type 2 is the file type stored on the OfflineStorage row, the same value the gallery
        // path uses.
        uploadImage(mCurrentPhotoPath, extension, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Results from captureImage arrive under Constants.CAPTURE_PHOTO; the photo is shown in
        // the tapped slot and uploaded under the name it was saved with.
        if (requestCode == Constants.CAPTURE_PHOTO && resultCode == RESULT_OK) {
            if (imageClicked == 0) {
                Utils.setPic(profileImage, mCurrentPhotoPath);
            } else if (imageClicked == 1) {
                Utils.setPic(idImage, mCurrentPhotoPath);
            } else if (imageClicked == 2) {
                Utils.setPic(consentImage, mCurrentPhotoPath);
            }
            Log.e("Path ", mCurrentPhotoPath);
            // Name and extension are split at the last slash and the last dot of the path, so
            // ".../Images/photo_a.jpg" gives imageName "photo_a" and extension ".jpg".
            imageName = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("/") + 1, mCurrentPhotoPath.lastIndexOf("."));
            extension = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("."));
            uploadImage(mCurrentPhotoPath, extension, 2);
        }
        else if (resultCode == RESULT_OK && fileType.equalsIgnoreCase("camera")) {
            cameraPhotoTaken(resultData);
        } else if (requestCode == READ_REQUEST_CODE && resultData != null) {
            Uri uri = resultData.getData();
            Log.i(TAG, "Uri: " + uri.toString());
            dumpImageMetaData(uri);
        }

        // super runs last. ComponentActivity hands launcher results to their callbacks here, so
        // for a camera launch the branch above has already cleared fileType, and the launcher
        // callback then skips the result.
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * Handles an image picked from the gallery. It reads the display name and size through the
     * content resolver, names the upload JPEG_<timestamp>_<workforceId>_G with the picked file's
     * extension, builds its URL, shows it in the tapped slot, records it offline and queues the
     * compressed copy for upload. The cursor is always closed.
     */
    public void dumpImageMetaData(Uri uri) {
        Cursor cursor = getContentResolver()
                .query(uri, null, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                String displayName = cursor.getString(
                        cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
                Log.i(TAG, "Display Name: " + displayName);

                try {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
                    imageName = "JPEG_" + timeStamp + "_" + sessionManager.getWorkforceId() + "_G";
                    // The extension is taken from the last dot of the display name, so "scan.png"
                    // gives ".png". A name with no dot throws here; the error is caught and
                    // extension keeps its previous value.
                    extension = displayName.substring(displayName.lastIndexOf("."));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, " Extension " + extension);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                String size = "Unknown";
                if (!cursor.isNull(sizeIndex)) {
                    // Technically the column stores an int, but cursor.getString()
                    // will do the conversion automatically.
                    size = cursor.getString(sizeIndex);
                }
                Log.i(TAG, "Size: " + size);
                try {
                    String url = "";
                    // The URL folder depends on AppController.APP_MODE; if the mode matches none
                    // of the three constants, url stays empty, and the tapped image's URL field
                    // becomes empty.
                    if (AppController.APP_MODE == Constants.PRODUCTION) {
                        url = "https://s3.amazonaws.com/media-store-sample/Production/" + imageName + extension;
                    } else if (AppController.APP_MODE == Constants.QUALITY) {
                        url = "https://s3.amazonaws.com/media-store-sample/Quality/" + imageName + extension;
                    } else if (AppController.APP_MODE == Constants.DEVELOPMENT) {
                        url = "https://s3.amazonaws.com/media-store-sample/uploads/" + imageName + extension;
                    }
                    Log.e("Image Url ", url);
                    // Utils.getFilePath turns the content uri into a file path; a
                    // URISyntaxException skips display, the offline record and the upload
                    // together.
                    String path = Utils.getFilePath(AddBeneficiaryActivity.this, uri);
                    Log.e("File PAth ", path);
                    if (imageClicked == 0) {
                        profileImageUrl = url;
                        Utils.setPic(profileImage, path);
                    } else if (imageClicked == 1) {
                        idImageUrl = url;
                        Utils.setPic(idImage, path);
                    } else if (imageClicked == 2) {
                        consentImageUrl = url;
                        Utils.setPic(consentImage, path);
                    }
                    File file = new File(path);
                    // The size is stored in whole kilobytes by integer division, so a 2560-byte
                    // file is recorded as 2.
                    long fileSize = file.length() / 1024;
                    // The offline row keeps the original path and is written before compression,
                    // so it exists even when compression or queueing then fails.
                    OfflineStorage offlineStorage = getOfflineStorage(
                            imageName + extension,
                            path,
                            2,
                            Float.parseFloat(String.valueOf(fileSize)),
                            url, 0);
                    //Store Offline File path into Offline storage for later sync
                    in.soldatia.dlone.survey.storage.Utils.storeOfflineData(offlineStorage, this);
                    try {
                        // Compression produces a separate file, whose path is the one uploaded.
                        // The location is written into that copy's EXIF, and the original path
                        // travels along as KEY_MAIN_IMAGE_PATH.
                        file = new Compressor(this).compressToFile(file);
                        Utils.loc2Exif(file.getAbsolutePath(), lat, lng);
                        Data fileData = new Data.Builder()
                                .putString("KEY_IMAGE_PATH", file.getAbsolutePath())
                                .putString("KEY_IMAGE_NAME", imageName)
                                .putString("KEY_EXTENSION", extension)
                                .putString("KEY_FILE_TYPE", "image")
                                .putString("KEY_MAIN_IMAGE_PATH", path)
                                .build();
                        // The network constraint makes WorkManager hold the upload until a
                        // connection is available, so a photo taken offline is uploaded later.
                        Constraints constraints = new Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build();
                        OneTimeWorkRequest imageWorkRequest = new OneTimeWorkRequest.Builder(ImageUploadWorkers.class)
                                .setInputData(fileData)
                                .setConstraints(constraints)
                                .build();
                        WorkManager.getInstance(this).enqueue(imageWorkRequest);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Builds the offline record for one file, always marked as not yet synced, with a creation
     * time from Utils.getTimestamp and the given download status.
     */
    private OfflineStorage getOfflineStorage(String fileName, String path, int type,
                                             float size, String url, int status) {
        OfflineStorage offlineStorage = new OfflineStorage();
        offlineStorage.setOfflinePath(path);
        offlineStorage.setFileType(type);
        offlineStorage.setFileSize(size);
        offlineStorage.setSyncedStatus(false);
        offlineStorage.setOfflineUrl(url);
        offlineStorage.setFileName(fileName);
        offlineStorage.setCreationTime(Utils.getTimestamp());
        offlineStorage.setDownloadStatus(status);
        Log.e("Offline storage Model", new Gson().toJson(offlineStorage));
        return offlineStorage;
    }

    /**
     * Shared upload step for camera photos. It reads the imageName field, so callers must set
     * imageName before calling. The int parameter fileType shadows the String field of the same
     * name, so it only sets the type stored on the offline row.
     */
    private void uploadImage(String imagePath, String extension, int fileType) {
        String url = "";
        if (AppController.APP_MODE == Constants.PRODUCTION) {
            url = "https://s3.amazonaws.com/media-store-sample/Production/" + imageName + extension;
        } else if (AppController.APP_MODE == Constants.QUALITY) {
            url = "https://s3.amazonaws.com/media-store-sample/Quality/" + imageName + extension;
        } else if (AppController.APP_MODE == Constants.DEVELOPMENT) {
            url = "https://s3.amazonaws.com/media-store-sample/uploads/" + imageName + extension;
        }
        Log.e(TAG + " Image Url,url", url);
        // The remote URL goes into the field of the tapped slot; that is the value submit saves on
        // the model and checks when an image is mandatory.
        if (imageClicked == 0) {
            profileImageUrl = url;
        } else if (imageClicked == 1) {
            idImageUrl = url;
        } else if (imageClicked == 2) {
            consentImageUrl = url;
        }
        File file = new File(imagePath);
        // Size is in whole kilobytes, worked out the same way as for gallery images.
        long size = file.length() / 1024;
        OfflineStorage offlineStorage = getOfflineStorage(
                imageName + extension,
                imagePath,
                fileType,
                Float.parseFloat(String.valueOf(size)),
                url, 0);
        //Store Offline File path into Offline storage for later sync
        in.soldatia.dlone.survey.storage.Utils.storeOfflineData(offlineStorage, this);
        try {
            // As on the gallery path, the offline row is already stored before compression, and an
            // IOException here only skips queueing the upload.
            file = new Compressor(this).compressToFile(file);
            Utils.loc2Exif(file.getAbsolutePath(), lat, lng);
            Data fileData = new Data.Builder()
                    .putString("KEY_IMAGE_PATH", file.getAbsolutePath())
                    .putString("KEY_IMAGE_NAME", imageName)
                    .putString("KEY_EXTENSION", extension)
                    .putString("KEY_FILE_TYPE", "image")
                    .putString("KEY_MAIN_IMAGE_PATH", "" + imagePath)
                    .build();
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            OneTimeWorkRequest imageWorkRequest = new OneTimeWorkRequest.Builder(ImageUploadWorkers.class)
                    .setInputData(fileData)
                    .setConstraints(constraints)
                    .build();
            WorkManager.getInstance(this).enqueue(imageWorkRequest);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow behaves like the back button. The method returns true for every
        // item, so it reports each menu selection as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    private String getUniqueId() {
        // Millisecond time plus the workforce id, for example "B_<millis>_<workforceId>". Two
        // calls in the same millisecond on one device give the same id.
        String uniqueId = "B_" + System.currentTimeMillis() + "_" + sessionManager.getWorkforceId();
        Log.i(TAG, "B Unique Id " + uniqueId);

        return uniqueId;
    }


}
