/*
 * Shows one workforce record on a single screen: a header of basic details, one RecyclerView per
 * section (addresses, education, contacts, emails, family, banks, documents, occupations, survey
 * questions, assigned areas, employment) and an official-data fragment. The record arrives as the
 * workforce intent extra and is either rendered as is or reloaded from the server by its id; a
 * local workforceUpdate broadcast triggers the same reload after edits made in other activities.
 * Each section adapter reports row actions back here with a position and an action type, which
 * open a form activity or send a remove or make-primary request through WorkforceUtil and then
 * update the local list. Submit serializes the whole record with Gson and posts it either as a new
 * workforce or as a conversion, chosen by the prospectToDLE extra.
 */
package in.soldatia.dlone.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import in.soldatia.dlone.LocationTracker;
import in.soldatia.dlone.R;
import in.soldatia.dlone.adapter.AddressAdapter;
import in.soldatia.dlone.adapter.AssignedAreaAdapter;
import in.soldatia.dlone.adapter.BankAdapter;
import in.soldatia.dlone.adapter.ContactAdapter;
import in.soldatia.dlone.adapter.DocumentAdapter;
import in.soldatia.dlone.adapter.EducationAdapter;
import in.soldatia.dlone.adapter.EmailAdapter;
import in.soldatia.dlone.adapter.EmploymentAdapter;
import in.soldatia.dlone.adapter.FamilyAdapter;
import in.soldatia.dlone.adapter.WorkforceOccupationAdapter;
import in.soldatia.dlone.adapter.WorkforceQuestionAdapter;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.CheckConnection;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.controller.Validations;
import in.soldatia.dlone.fragments.WfOfficialTabsFragment;
import in.soldatia.dlone.models.AssetsModel;
import in.soldatia.dlone.models.ClusterModel;
import in.soldatia.dlone.models.CommunicationModel;
import in.soldatia.dlone.models.Contact;
import in.soldatia.dlone.models.Email;
import in.soldatia.dlone.models.Occupation;
import in.soldatia.dlone.models.ProjectModel;
import in.soldatia.dlone.models.WfQuestions;
import in.soldatia.dlone.models.WorkForceAddress;
import in.soldatia.dlone.models.WorkForceAssignedArea;
import in.soldatia.dlone.models.WorkForceBank;
import in.soldatia.dlone.models.WorkForceDocument;
import in.soldatia.dlone.models.WorkForceEducation;
import in.soldatia.dlone.models.WorkForceRelation;
import in.soldatia.dlone.models.Workforce;
import in.soldatia.dlone.models.WorkforceEmployment;
import in.soldatia.dlone.network.WorkforceUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends LocationTracker so its static lat, lng, altitude and accuracy can be stamped onto the
 * record before either submit request, and implements every adapter's change interface so all
 * section rows route their edit, remove and primary actions into the change methods below.
 */
public class WorkforcePreview extends LocationTracker implements View.OnClickListener, AddressAdapter.AddressChange,
        EducationAdapter.EducationChange, ContactAdapter.ChangeContact, EmailAdapter.ChangeEmail,
        FamilyAdapter.ChangeFamily, BankAdapter.ChangeBank, EmploymentAdapter.EmploymentChange,
        DocumentAdapter.DocumentChange, AssignedAreaAdapter.AreaChange {

    private final String TAG = WorkforcePreview.class.getSimpleName();

    /**
     * Section-level edit icons; they are shown or hidden together with the add links by
     * editVisibilityGone rather than one by one.
     */
    private ImageView editBasicDetails,editOccupations, editSurvey;
    /**
     * Header views filled by setWorkforceData; workforceId is also read back in changeContact to
     * tell a saved record from an unsaved one.
     */
    private TextView applicantName, designation, area, effectiveStatus,
            workforceId, effectiveDate, dateOfBirth, gender, maritalStatus;
    private CircularImageView profileImage;
    /**
     * Section lists taken from the current record's getters in setWorkforceData; the change
     * callbacks index them by adapter position, so each list and its adapter must stay in step.
     */
    private ArrayList<WorkForceAddress> workForceAddresses;
    private ArrayList<WorkForceEducation> workForceEducations;
    private ArrayList<Contact> workforceContacts;
    private ArrayList<Email> workforceEmail;
    private ArrayList<WorkForceRelation> workForceRelations;
    private ArrayList<WorkForceBank> workForceBanks;
    private ArrayList<WorkForceDocument> workForceDocuments;
    private ArrayList<Occupation> workforceOccupations;
    private ArrayList<WfQuestions> workforceQuestions;
    private ArrayList<WorkforceEmployment> workforceEmployments;
    private ArrayList<WorkForceAssignedArea> workForceAssignedAreas;
    /**
     * The four official-data lists are not shown in RecyclerViews here; setupOfficialTabsFragment
     * hands them to the fragment as they are, null included.
     */
    private ArrayList<AssetsModel> workForceAssetData;
    private ArrayList<ClusterModel> workForceClusterData;
    private ArrayList<CommunicationModel> workForceCommunication;
    private ArrayList<ProjectModel> workForceProjectData;
    private ProgressBar progressBar;
    /**
     * Read from the fetchFromServer extra; when true, onCreate reloads the record by wfId instead
     * of rendering the intent's copy.
     */
    private boolean isFromServer = false;
    /**
     * Read from the prospectToDLE extra; when true, onCreate forces submit to be visible and a
     * submit click posts to the conversion endpoint instead of the create endpoint.
     */
    private boolean isDleConversion = false;
    /**
     * Source of the JWT, language name, language id and setId that the requests on this screen
     * send.
     */
    private SessionManager sessionManager;
    private AddressAdapter addressAdapter;
    private EducationAdapter educationAdapter;
    private ContactAdapter contactAdapter;
    private EmailAdapter emailAdapter;
    private FamilyAdapter familyAdapter;
    private BankAdapter bankAdapter;
    private DocumentAdapter documentAdapter;
    private EmploymentAdapter employmentAdapter;
    private AssignedAreaAdapter assignedAreaAdapter;
    /**
     * The record currently displayed; setWorkforceData replaces it, so after a reload it is the
     * fetched copy, and it is passed as the serializable workforce extra to every form this screen
     * opens.
     */
    private Workforce workforce;
    /**
     * Holds the last contact returned by the contact form in onActivityResult before it is
     * appended to workforceContacts.
     */
    private Contact contact;
    /**
     * One add link per section; all share this activity's onClick and get one visibility value
     * from editVisibilityGone.
     */
    private TextView addNewAddress, addNewEducation, addNewContact, addNewEmail, addNewMembers,
            addNewBank, addNewDocument, addAssignedArea, addEmployment;
    /**
     * Hidden for unsaved records and for prospects; see onCreate.
     */
    private LinearLayout nonProspectLayout;
    /**
     * Anchor view for every Snackbar on this screen.
     */
    private CoordinatorLayout parent;
    /**
     * Visible only for unsaved records or for a conversion; its click goes to one of the two post
     * methods.
     */
    private Button submit;

    /**
     * Package-private list views, each looked up only when its section has rows, so a section that
     * was never filled keeps its field null.
     */
    RecyclerView addressList, educationList, contactList, emailList, familyList,
            bankList, docList, employmentList, occupationList, questionList, assignedAreaList;

    /**
     * Built once in init as "lat,lng" from LocationTracker; the create request sends this string,
     * while the lat and lng fields it also sets are read fresh at submit time.
     */
    private String geoLocation = "";
    /**
     * Section and field title views, filled once from the language map by setLabels.
     */
    private TextView workforceIdText,basicDetailsText,effectiveDateText,
            dateOfBirthText,genderText,maritalStatusText,addressText,educationText,contactText,
            emailText,familyText,bankText,documentText,occupationText, surveyText;
    private  TextView statusText, areaText,employmentText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the receiver is registered and the toolbar built first, then
        // init reads the intent and binds views, and only after that can the visibility rules and
        // the first render use workforce and the flags.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wf_preview);
        sessionManager = new SessionManager(this);
        // The receiver refetches by the id carried in the broadcast; it is unregistered in
        // onDestroy, so it stays active while any form started from here is in front and this
        // activity is still alive.
        IntentFilter filter = new IntentFilter("workforceUpdate");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        setupToolbar();
        // init fills workforce, isFromServer and isDleConversion from the intent and binds every
        // view that the branches below touch.
        init();
        // An empty wfId marks a record that the server has not saved yet: its edit controls and
        // the non-prospect section are hidden and only submit is offered. A record with an id gets
        // the edit controls and loses submit.
        if (TextUtils.isEmpty(workforce.getWfId())) {
            editVisibilityGone(View.GONE);
            nonProspectLayout.setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
        } else {
            editVisibilityGone(View.VISIBLE);

            nonProspectLayout.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
        }
        // A prospect never shows the non-prospect section, whichever branch ran above.
        if(workforce!=null && workforce.getWorkforceType()!=null){
            if(workforce.getWorkforceType().equalsIgnoreCase("prospect")){
                nonProspectLayout.setVisibility(View.GONE);
            }
        }
        // Conversion overrides the saved-record branch, so a prospect that already has a wfId
        // still gets the submit button.
        if (isDleConversion) {
            submit.setVisibility(View.VISIBLE);
        }

        // The server path is asynchronous: the header and lists stay empty until
        // getWorkforceById's response calls setWorkforceData. The local path renders the intent's
        // copy at once.
        if (isFromServer) {
            getWorkforceById(workforce.getWfId());
        } else {
            setWorkforceData(workforce);
        }
        // Runs last, so the static WorkforceListing.isEdit flag, not the wfId check above, decides
        // the final visibility of every edit control; the flag is read only here, at creation.
        setEditPermission();
    }

    /**
     * Applies one visibility value to every add link and edit icon; onCreate calls it first from
     * the wfId check and setEditPermission calls it again, so the later call wins.
     */
    private void editVisibilityGone(int visibility) {
         editBasicDetails.setVisibility(visibility);
         addNewAddress.setVisibility(visibility);
         addNewEducation.setVisibility(visibility);
         addNewContact.setVisibility(visibility);
         addNewEmail.setVisibility(visibility);
         addNewMembers.setVisibility(visibility);
         addNewBank.setVisibility(visibility);
         addNewDocument.setVisibility(visibility);
         editSurvey.setVisibility(visibility);
         editOccupations.setVisibility(visibility);
         addAssignedArea.setVisibility(visibility);
         addEmployment.setVisibility(visibility);
    }

    /**
     * Passes the four official-data lists to the fragment declared in the layout. Any exception
     * here, including one from a null fragment lookup, is printed and swallowed, so the section
     * lists rendered before this call stay on screen.
     */
    private void setupOfficialTabsFragment() {
        WfOfficialTabsFragment officialDataFrag = (WfOfficialTabsFragment) getSupportFragmentManager().findFragmentById(R.id.official_tabs_fragment);
        try {
            officialDataFrag.setOfficialTabData(workForceAssetData, workForceClusterData, workForceCommunication, workForceProjectData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views and click listeners, snapshots the location, fills translated labels, and
     * finally reads the launch extras; onCreate relies on all of this being done before it touches
     * workforce.
     */
    private void init() {
        progressBar = findViewById(R.id.progress_bar);
        workforceIdText = findViewById(R.id.workforce_id_text);
        editBasicDetails = findViewById(R.id.edit_basic_details);
        addNewAddress = findViewById(R.id.add_new_address);
        addNewEducation = findViewById(R.id.add_education);
        addNewContact = findViewById(R.id.add_new_contact);
        addNewEmail = findViewById(R.id.add_new_email);
        addNewMembers = findViewById(R.id.add_new_member);
        addNewBank = findViewById(R.id.add_new_bank);
        addNewDocument = findViewById(R.id.add_document);
        addAssignedArea = findViewById(R.id.add_new_assigned_area);
        addEmployment = findViewById(R.id.add_new_employment);
        editOccupations = findViewById(R.id.edit_occupation);
        editSurvey = findViewById(R.id.edit_survey);
        nonProspectLayout = findViewById(R.id.non_prospect_layout);

        parent = findViewById(R.id.parent);
        submit = findViewById(R.id.submit);

        applicantName = findViewById(R.id.applicant_name);
        profileImage = findViewById(R.id.profile_image);
        designation = findViewById(R.id.designation);
        area = findViewById(R.id.area);
        workforceId = findViewById(R.id.workforce_id);
        effectiveDate = findViewById(R.id.effective_date);
        effectiveStatus = findViewById(R.id.effective_status);
        dateOfBirth = findViewById(R.id.dob);
        gender = findViewById(R.id.gender);
        maritalStatus=findViewById(R.id.marital_status);

        // editSurvey gets no listener here, while editOccupations does; onClick has no case for
        // either id, so neither click leads anywhere from this activity.
        submit.setOnClickListener(this);
        editBasicDetails.setOnClickListener(this);
        addNewEducation.setOnClickListener(this);
        addNewContact.setOnClickListener(this);
        addNewEmail.setOnClickListener(this);
        addNewMembers.setOnClickListener(this);
        addNewBank.setOnClickListener(this);
        addNewDocument.setOnClickListener(this);
        addNewAddress.setOnClickListener(this);
        editOccupations.setOnClickListener(this);
        addAssignedArea.setOnClickListener(this);
        addEmployment.setOnClickListener(this);

        // Reads the static fields of LocationTracker as they stand at this moment; geoLocation is
        // not rebuilt later, even if a newer fix arrives before submit.
        Double lat = LocationTracker.lat;
        Double lng = LocationTracker.lng;
        geoLocation = lat + "," + lng;

        setLabels();

        // Callers pass the record as the serializable workforce extra; fetchFromServer is only
        // looked at when that extra is present, and otherwise isFromServer stays false.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("workforce")) {
                workforce = (Workforce) intent.getSerializableExtra("workforce");
                Log.e(TAG + " On Create Workforce ", new Gson().toJson(workforce));
                if (intent.hasExtra("fetchFromServer")) {
                    isFromServer = intent.getBooleanExtra("fetchFromServer", false);
                }
            }
            if (intent.hasExtra("prospectToDLE")) {
                // The default true is used only when the key exists but does not hold a boolean,
                // since hasExtra already confirmed the key is present.
                isDleConversion = intent.getBooleanExtra("prospectToDLE", true);
            }
        }
    }
    /**
     * Fills every title from AppController's language map by key; a key the map lacks gives null,
     * which TextView.setText shows as empty text rather than failing.
     */
    private void setLabels(){

        // workforceIdText was already bound in init; looking it up again here returns the same
        // view, so both calls are harmless in either order.
        workforceIdText = findViewById(R.id.workforce_id_text);
        workforceIdText.setText(AppController.getLanguageHashMap().get("Workforce_Id_Text"));
        effectiveDateText = findViewById(R.id.effective_date_text);
        effectiveDateText.setText(AppController.getLanguageHashMap().get("Effective_Date"));
        statusText=findViewById(R.id.status_text);
        statusText.setText(AppController.getLanguageHashMap().get("Status"));
        basicDetailsText=findViewById(R.id.basic_details_text);
        dateOfBirthText=findViewById(R.id.date_of_birth_text);
        genderText=findViewById(R.id.gender_text);
        maritalStatusText=findViewById(R.id.marital_status_text);
        addressText=findViewById(R.id.address_text);
        educationText=findViewById(R.id.education_text);
        contactText=findViewById(R.id.contact_text);
        emailText=findViewById(R.id.email_text);
        familyText=findViewById(R.id.family_text);
        bankText=findViewById(R.id.bank_text);
        documentText=findViewById(R.id.document_text);
        surveyText=findViewById(R.id.question_text);
        employmentText=findViewById(R.id.employment_text);
        occupationText=findViewById(R.id.occupation_text);
        areaText=findViewById(R.id.assigned_area_text);

        basicDetailsText.setText(AppController.getLanguageHashMap().get("Basic_Detail"));
        dateOfBirthText.setText(AppController.getLanguageHashMap().get("Date_Of_Birth"));
        genderText.setText(AppController.getLanguageHashMap().get("Gender"));
        maritalStatusText.setText(AppController.getLanguageHashMap().get("Marital_Status"));
        addressText.setText(AppController.getLanguageHashMap().get("Address"));
        educationText.setText(AppController.getLanguageHashMap().get("Education"));
        contactText.setText(AppController.getLanguageHashMap().get("Contact"));
        emailText.setText(AppController.getLanguageHashMap().get("Email"));
        familyText.setText(AppController.getLanguageHashMap().get("Family"));
        bankText.setText(AppController.getLanguageHashMap().get("Bank_Details"));
        documentText.setText(AppController.getLanguageHashMap().get("Document"));
        surveyText.setText(AppController.getLanguageHashMap().get("Survey"));
        occupationText.setText(AppController.getLanguageHashMap().get("Occupation"));
        areaText.setText(AppController.getLanguageHashMap().get("Assigned_Area"));
        employmentText.setText(AppController.getLanguageHashMap().get("Employment_Details"));
        // All nine add links share the single Add_New label.
        addNewAddress.setText(AppController.getLanguageHashMap().get("Add_New"));
        addNewEducation.setText(AppController.getLanguageHashMap().get("Add_New"));
        addNewContact.setText(AppController.getLanguageHashMap().get("Add_New"));
        addNewEmail.setText(AppController.getLanguageHashMap().get("Add_New"));
        addNewMembers.setText(AppController.getLanguageHashMap().get("Add_New"));
        addNewBank.setText(AppController.getLanguageHashMap().get("Add_New"));
        addNewDocument.setText(AppController.getLanguageHashMap().get("Add_New"));
        addAssignedArea.setText(AppController.getLanguageHashMap().get("Add_New"));
        addEmployment.setText(AppController.getLanguageHashMap().get("Add_New"));
    }

    /**
     * The listing screen's static isEdit flag decides whether this preview allows changes; after a
     * reload the flag is not consulted again, so visibility stays as set at creation.
     */
    private void setEditPermission() {
        if (WorkforceListing.isEdit) {
            editVisibilityGone(View.VISIBLE);
        } else {
            editVisibilityGone(View.GONE);
        }
    }

    /**
     * GETs the record by id, rebuilds a Workforce field by field from the JSON, and renders the
     * first one; the progress bar shows from the start of the call until the response, an error
     * reply, a JSON failure or a network error hides it.
     */
    private void getWorkforceById(String workforceId) {
        progressBar.setVisibility(View.VISIBLE);
        String url = "https://api.fieldforce.example/mobile/wf/createWorkforce/v1?wfId=" + workforceId;
        // A StringRequest is used and parsed by hand with JSONObject, so the isError flag can be
        // checked before any field is read and each section can be mapped with its own type.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Workforce Id Response ", response);
                try {
                    Gson gson = new Gson();
                    JSONObject object = new JSONObject(response);
                    // A reply whose isError is true shows its msg in a long Snackbar; a reply
                    // without isError, or with it false, is treated as data.
                    if (object.has("isError") && object.getBoolean("isError")) {
                        Snackbar.make(parent, object.getString("msg"), Snackbar.LENGTH_LONG).show();
                        progressBar.setVisibility(View.GONE);
                    } else {
                        ArrayList<Workforce> workforceArrayList = new ArrayList<>();

                        // data is required to be an array; each element becomes one Workforce, but
                        // only the first is rendered below.
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Workforce w = new Workforce();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // getString, getLong and getInt throw JSONException when a required
                            // key such as wfId, setId, setName, workforceType, the name parts,
                            // dateOfBirth or effectiveStatus is missing, which abandons the whole
                            // parse into the catch below. Optional keys are read only after has
                            // and isNull both pass.
                            w.setWfId(jsonObject.getString("wfId"));

                            if (jsonObject.has("workforceCode") && !jsonObject.isNull("workforceCode")) {
                                w.setWorkforceCode(jsonObject.getString("workforceCode"));
                            }

                            // setId arrives as a number and is stored as its decimal text, for
                            // example 42 becomes "42"; the form intents later pass this text as
                            // the setId extra.
                            w.setSetId(jsonObject.getLong("setId") + "");
                            w.setSetIdName(jsonObject.getString("setName"));
                            if (jsonObject.has("erpId") && !jsonObject.isNull("erpId")) {
                                w.setErpId(jsonObject.getString("erpId") + "");
                            }
                            if (jsonObject.has("age") && !jsonObject.isNull("age")) {
                                w.setAge(jsonObject.getInt("age"));
                            }
                            w.setWorkforceType(jsonObject.getString("workforceType"));
                            if (jsonObject.has("reportingManager") && !jsonObject.isNull("reportingManager")) {
                                w.setReportingManagerId(jsonObject.getLong("reportingManager"));
                            }
                            if (jsonObject.has("reportingManagerName") && !jsonObject.isNull("reportingManagerName")) {
                                w.setReportingManagerName(jsonObject.getString("reportingManagerName"));
                            }
                            if (jsonObject.has("reportingManagerType") && !jsonObject.isNull("reportingManagerType")) {
                                w.setReportingManagerType(jsonObject.getString("reportingManagerType"));
                            }

                            w.setDateOfBirth(jsonObject.getString("dateOfBirth"));
                            w.setEffectiveDate(jsonObject.getString("effectiveDate"));
                            w.setEffectiveStatus(jsonObject.getInt("effectiveStatus"));
                            w.setFirstName(jsonObject.getString("firstName"));
                            w.setGender(jsonObject.getString("gender"));
                            w.setProfilePic(jsonObject.getString("profilePic"));
                            w.setLastName(jsonObject.getString("lastName"));
                            w.setMaritalStatus(jsonObject.getString("maritalStatus"));
                            w.setMiddleName(jsonObject.getString("middleName"));
                            Log.i("WF Basic data ", new Gson().toJson(w));

                            // Every plain list section repeats this pattern: getJSONArray requires
                            // the key, and Gson maps the array's JSON text into model objects
                            // through a TypeToken, which keeps the element type that Java's
                            // generics would otherwise erase. An empty array skips the setter, so
                            // the record keeps whatever the new Workforce holds by default.
                            JSONArray array = jsonObject.getJSONArray("workForceAddresses");
                            if (array != null && array.length() > 0) {
                                Type listType = new TypeToken<ArrayList<WorkForceAddress>>() {
                                }.getType();
                                ArrayList<WorkForceAddress> addresses = gson.fromJson(array.toString(), listType);
                                Log.i("WF Address data ", new Gson().toJson(addresses));
                                w.setWorkForceAddresses(addresses);
                            }

                            array = jsonObject.getJSONArray("workForceDocuments");
                            if (array != null && array.length() > 0) {
                                Type listType = new TypeToken<ArrayList<WorkForceDocument>>() {
                                }.getType();
                                ArrayList<WorkForceDocument> documents = gson.fromJson(array.toString(), listType);
                                Log.i("WF Doc data ", new Gson().toJson(documents));
                                w.setWorkForceDocuments(documents);
                            }
                            array = jsonObject.getJSONArray("workForceEducations");
                            if (array != null && array.length() > 0) {
                                Type listType = new TypeToken<ArrayList<WorkForceEducation>>() {
                                }.getType();
                                ArrayList<WorkForceEducation> educations = gson.fromJson(array.toString(), listType);
                                Log.i("Wf edu data ", new Gson().toJson(educations));
                                w.setWorkForceEducations(educations);
                            }
                            array = jsonObject.getJSONArray("workForceOccupations");
                            if (array != null && array.length() > 0) {
                                Type listType = new TypeToken<ArrayList<Occupation>>() {
                                }.getType();
                                ArrayList<Occupation> occupations = gson.fromJson(array.toString(), listType);
                                Log.i("WF Occup data ", new Gson().toJson(occupations));
                                w.setWorkForceOccupations(occupations);
                            }
                            array = jsonObject.getJSONArray("workForceBanks");
                            if (array != null && array.length() > 0) {
                                Type listType = new TypeToken<ArrayList<WorkForceBank>>() {
                                }.getType();
                                ArrayList<WorkForceBank> banks = gson.fromJson(array.toString(), listType);
                                // Bank rows log only their count rather than their contents.
                                Log.i("Wf Bank data ", String.valueOf(banks.size()));
                                w.setWorkForceBanks(banks);
                            }
                            array = jsonObject.getJSONArray("workForceEmail");
                            if (array != null && array.length() > 0) {
                                Type listType = new TypeToken<ArrayList<Email>>() {
                                }.getType();
                                ArrayList<Email> emails = gson.fromJson(array.toString(), listType);
                                Log.i("WF Email data ", new Gson().toJson(emails));
                                w.setWorkForceEmail(emails);
                            }
                            array = jsonObject.getJSONArray("workForcePhone");
                            if (array != null && array.length() > 0) {
                                Type listType = new TypeToken<ArrayList<Contact>>() {
                                }.getType();
                                ArrayList<Contact> contacts = gson.fromJson(array.toString(), listType);
                                Log.i("WF contact data ", new Gson().toJson(contacts));
                                w.setWorkForcePhone(contacts);
                            }
                            array = jsonObject.getJSONArray("workForceRelations");
                            if (array != null && array.length() > 0) {
                                Type listType = new TypeToken<ArrayList<WorkForceRelation>>() {
                                }.getType();
                                ArrayList<WorkForceRelation> relations = gson.fromJson(array.toString(), listType);
                                Log.i("WF relation data ", new Gson().toJson(relations));
                                w.setWorkForceRelations(relations);
                            }

                            array = jsonObject.getJSONArray("workForceQuestions");
                            if (array != null && array.length() > 0) {
                                Type listType = new TypeToken<ArrayList<WfQuestions>>() {
                                }.getType();
                                ArrayList<WfQuestions> questions = gson.fromJson(array.toString(), listType);
                                Log.i("WF Question data ", new Gson().toJson(questions));
                                w.setWorkForceQuestions(questions);
                            }

                            // The key is read exactly as spelled here, workForceEmployement; a
                            // response using any other spelling throws and abandons the parse.
                            array = jsonObject.getJSONArray("workForceEmployement");
                            if (array != null && array.length() > 0) {
                                Type listType = new TypeToken<ArrayList<WorkforceEmployment>>() {
                                }.getType();
                                ArrayList<WorkforceEmployment> employments = gson.fromJson(array.toString(), listType);
                                Log.i("WF employment data ", new Gson().toJson(employments));
                                w.setWorkforceEmployment(employments);
                            }

                            // Unlike the list sections above, workForceArea is optional; when the
                            // key is absent the record gets no assigned areas from this response.
                            if (jsonObject.has("workForceArea")) {
                                array = jsonObject.getJSONArray("workForceArea");
                                if (array != null && array.length() > 0) {
                                    Type listType = new TypeToken<ArrayList<WorkForceAssignedArea>>() {
                                    }.getType();
                                    ArrayList<WorkForceAssignedArea> assignedAreas = gson.fromJson(array.toString(), listType);
                                    Log.i("WF Assigned data ", new Gson().toJson(assignedAreas));
                                    w.setWorkForceAreas(assignedAreas);
                                }
                            }

                            // Cluster data is an object keyed by group name. Each key first adds
                            // one row built from the key alone, then, when its value is an array,
                            // one row per item, flattening the groups into a single ordered list
                            // for the official tabs fragment. Group order is whatever order
                            // JSONObject.keys yields.
                            if (jsonObject.has("workForceClusterData")) {
                                JSONObject clusterObject = jsonObject.getJSONObject("workForceClusterData");
                                ArrayList<ClusterModel> cluster = new ArrayList<>();
                                Iterator<String> keys = clusterObject.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    cluster.add(new ClusterModel(0, key, "", "", 0));
                                    if (clusterObject.get(key) instanceof JSONArray) {
                                        JSONArray cArray = clusterObject.getJSONArray(key);
                                        for (int c = 0; c < cArray.length(); c++) {
                                            // Item rows take id, clusterName, the three date
                                            // parts, type 1 and effectiveStatus; any missing key
                                            // throws JSONException and ends the parse.
                                            ClusterModel cModel = new ClusterModel();
                                            JSONObject cJsonObject = cArray.getJSONObject(c);
                                            cModel.setId(cJsonObject.getLong("id"));
                                            cModel.setClusterName(cJsonObject.getString("clusterName"));
                                            // The date text is split on '-' and the first three
                                            // parts fill date, month and year, so "a-b-c" gives
                                            // "a", "b" and "c"; extra parts are ignored, and fewer
                                            // than three make the dateParts[2] read throw.
                                            String[] dateParts = cJsonObject.getString("date").split("-");
                                            cModel.setDate(dateParts[0]);
                                            cModel.setMonth(dateParts[1]);
                                            cModel.setYear(dateParts[2]);
                                            // Type 1 separates item rows from the per-key rows
                                            // added before them; the communication section below
                                            // uses 0 and 1 in the same way.
                                            cModel.setType(1);
                                            cModel.setStatus(cJsonObject.getInt("effectiveStatus"));
                                            cluster.add(cModel);
                                        }
                                    }
                                }
                                Log.i("WF Cluster data ", new Gson().toJson(cluster));
                                w.setWorkForceClusterData(cluster);
                            }

                            // Projects are grouped the same way as clusters, but each item row is
                            // built through the five-argument constructor with type 1 and only the
                            // first two date parts, so a project date needs just two '-' parts;
                            // "x-y" already works.
                            if (jsonObject.has("workForceProjectData")) {
                                JSONObject projectObject = jsonObject.getJSONObject("workForceProjectData");
                                ArrayList<ProjectModel> projects = new ArrayList<>();
                                Iterator<String> keys = projectObject.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    projects.add(new ProjectModel(0, key, "", "", 0));
                                    if (projectObject.get(key) instanceof JSONArray) {
                                        JSONArray pArray = projectObject.getJSONArray(key);
                                        for (int p = 0; p < pArray.length(); p++) {
                                            JSONObject pJsonObject = pArray.getJSONObject(p);
                                            String[] dateParts = pJsonObject.getString("date").split("-");
                                            ProjectModel pModel = new ProjectModel(1, pJsonObject.getString("projectName"), dateParts[0], dateParts[1], pJsonObject.getInt("effectiveStatus"));
                                            pModel.setId(pJsonObject.getLong("id"));
                                            projects.add(pModel);
                                        }
                                    }
                                }
                                Log.i("WF Project data ", new Gson().toJson(projects));
                                w.setWorkForceProjectData(projects);
                            }

                            // Communications are flattened the same way: each key becomes a type 0
                            // row named after the key, followed by type 1 rows whose name comes
                            // from the item's type field, whose title is its detail, and whose
                            // purpose, date parts and id come from the item.
                            if (jsonObject.has("workForceCommunication")) {
                                JSONObject communicationObject = jsonObject.getJSONObject("workForceCommunication");
                                ArrayList<CommunicationModel> communications = new ArrayList<>();
                                Iterator<String> keys = communicationObject.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    CommunicationModel cModel = new CommunicationModel();
                                    cModel.setType(0);
                                    cModel.setCommunicationName(key);
                                    communications.add(cModel);
                                    if (communicationObject.get(key) instanceof JSONArray) {
                                        JSONArray cArray = communicationObject.getJSONArray(key);
                                        for (int p = 0; p < cArray.length(); p++) {
                                            JSONObject cJsonObject = cArray.getJSONObject(p);
                                            // Like the cluster dates, this needs three '-' parts,
                                            // or the dateParts[2] read below throws.
                                            String[] dateParts = cJsonObject.getString("date").split("-");
                                            CommunicationModel cmModel = new CommunicationModel();
                                            cmModel.setType(1);
                                            cmModel.setCommunicationName(cJsonObject.getString("type"));
                                            cmModel.setCommunicationTitle(cJsonObject.getString("detail"));
                                            cmModel.setPurpose(cJsonObject.getString("purpose"));
                                            cmModel.setDate(dateParts[0]);
                                            cmModel.setMonth(dateParts[1]);
                                            cmModel.setYear(dateParts[2]);
                                            cmModel.setId(cJsonObject.getLong("id"));
                                            communications.add(cmModel);
                                        }
                                    }
                                }
                                Log.i("WF Cluster data ", new Gson().toJson(communications));
                                w.setWorkForceCommunication(communications);
                            }

                            // Asset data is a plain required array, handled like the list sections
                            // above rather than the keyed objects.
                            array = jsonObject.getJSONArray("workForceAssetData");

                            if (array != null && array.length() > 0) {
                                Type listType = new TypeToken<ArrayList<AssetsModel>>() {
                                }.getType();
                                ArrayList<AssetsModel> assets = gson.fromJson(array.toString(), listType);
                                Log.i("WF Assets data ", new Gson().toJson(assets));
                                w.setWorkForceAssetData(assets);
                            }

                            workforceArrayList.add(w);
                            // The bar is hidden once per element and again after the loop, so it
                            // is also hidden when data is an empty array.
                            progressBar.setVisibility(View.GONE);
                        }
                        // Only the first record is rendered; with an empty data array the screen
                        // keeps whatever it showed before.
                        if (!workforceArrayList.isEmpty()) {
                            setWorkforceData(workforceArrayList.get(0));
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure prints the error, shows its message in a short
                // Snackbar and hides the bar; with zero retries the request is not sent again.
                error.printStackTrace();
                Snackbar.make(parent, error.getMessage(), Snackbar.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        }) {
            // Each of the three requests on this screen sends the same base headers: the session
            // JWT with a "JWT " prefix, the selected language name, its numeric id as text, and
            // the device's local IP address.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", sessionManager.getLanguageId() + "");
                params.put("ipAddress", Utils.getLocalIpAddress());
                return params;
            }
        };
        // 30000 ms timeout, 0 retries and a 0 backoff multiplier, so a slow server produces
        // exactly one error callback instead of a repeated GET.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Makes the given record current, fills the header, copies each section list into its field
     * and rebuilds the adapters for non-empty sections; the workforceUpdate receiver calls it
     * again after every reload, so each setup step must tolerate running twice on the same views.
     */
    private void setWorkforceData(Workforce workforce) {
        this.workforce = workforce;
        // The three name parts are joined with single spaces before validation, so an empty middle
        // name leaves two spaces between first and last name.
        applicantName.setText(Validations.stringValidation(workforce.getFirstName() + " " + workforce.getMiddleName() + " " + workforce.getLastName()));

        // A profile picture text of 10 characters or fewer counts as absent and the bundled
        // placeholder is shown; anything longer is loaded by Picasso as an image path and scaled
        // to fit the view.
        if (workforce.getProfilePic().length() > 10) {
            Picasso.get().load(workforce.getProfilePic()).fit().into(profileImage);
        } else {
            profileImage.setImageResource(R.drawable.download);
        }

        designation.setText(Validations.stringValidation(workforce.getWorkforceType()));
        // The area line shows the village of the first address only; with no addresses the view
        // keeps its previous text.
        if (workforce.getWorkForceAddresses() != null && workforce.getWorkForceAddresses().size() > 0)
            area.setText(Validations.stringValidation(
                    workforce.getWorkForceAddresses().get(0).getVillageName()
            ));
        // The server-assigned workforceCode is preferred; when it is empty or null the wfId is
        // shown instead. changeContact reads this view's text later to decide how the contact form
        // is opened.
        if (TextUtils.isEmpty(workforce.getWorkforceCode())) {
            workforceId.setText(Validations.stringValidation(
                    workforce.getWfId()
            ));
        } else {
            workforceId.setText(Validations.stringValidation(
                    workforce.getWorkforceCode()
            ));
        }
        // effectiveStatus 0 shows Inactive; any other value, for example 2, shows Active.
        effectiveStatus.setText(Validations.stringValidation(
                workforce.getEffectiveStatus() == 0 ? "Inactive" : "Active"
        ));
        effectiveDate.setText(Utils.setDateInDisplayMode(workforce.getEffectiveDate()));

        // The display-formatted birth date is followed by the age in parentheses, for example a
        // record with age 30 ends in " (30)".
        dateOfBirth.setText(Utils.setDateInDisplayMode(workforce.getDateOfBirth()) + " (" + workforce.getAge() + ")");
        gender.setText(Validations.stringValidation(
                getGender(workforce.getGender())
        ));
        maritalStatus.setText(Validations.stringValidation(workforce.getMaritalStatus()));

        // The fields below take the record's lists so the change callbacks can index rows by
        // position; each setup method that follows builds an adapter only when its list is
        // non-null and non-empty.
        workForceAddresses = workforce.getWorkForceAddresses();
        workForceEducations = workforce.getWorkForceEducations();
        workforceContacts = workforce.getWorkForcePhone();
        workforceEmail = workforce.getWorkForceEmail();
        workForceRelations = workforce.getWorkForceRelations();
        workForceBanks = workforce.getWorkForceBanks();
        workForceDocuments = workforce.getWorkForceDocuments();
        workforceOccupations = workforce.getWorkForceOccupations();
        workforceQuestions = workforce.getWorkForceQuestions();
        workForceAssignedAreas = workforce.getWorkForceAreas();
        workforceEmployments = workforce.getWorkforceEmployment();
        workForceAssetData = workforce.getWorkForceAssetData();
        workForceClusterData = workforce.getWorkForceClusterData();
        workForceCommunication = workforce.getWorkForceCommunication();
        workForceProjectData = workforce.getWorkForceProjectData();
        setupAddressList();
        setupEducationList();
        setupContactList();
        setupEmailList();
        setupRelationList();
        setupBankList();
        setupDocumentList();
        setupOccupationList();
        setupQuestionList();
        setupAssignedAreaList();
        setupEmploymentList();
        // Called even when every official list is null; the fragment receives them as they are.
        setupOfficialTabsFragment();
    }

    /**
     * Maps the stored gender code: "0" to MALE, "1" to Female, and anything else, for example "2",
     * to Other.
     */
    private String getGender(String g) {
        if (g.equalsIgnoreCase("0")) {
            return "MALE";
        } else if (g.equalsIgnoreCase("1")) {
            return "Female";
        } else {
            return "Other";
        }
    }

    /**
     * Every section setup follows this shape: find the RecyclerView, give it a vertical
     * LinearLayoutManager and one divider, and attach a new adapter over the field's list with
     * this activity as its change listener. For a null or empty list the view is left untouched
     * and no adapter is created by this call.
     */
    private void setupEmploymentList() {
        if (workforceEmployments != null && workforceEmployments.size() > 0) {
            employmentList = findViewById(R.id.employment_list);
            employmentList.setLayoutManager(new LinearLayoutManager(this));
            addDivider(employmentList);
            employmentAdapter = new EmploymentAdapter(workforceEmployments, false);
            employmentAdapter.setEmploymentChangeListener(this);
            employmentList.setAdapter(employmentAdapter);
        }
    }

    /**
     * Assigned areas report their row actions to changeArea through this registration.
     */
    private void setupAssignedAreaList() {
        if (workForceAssignedAreas != null && workForceAssignedAreas.size() > 0) {
            assignedAreaList = findViewById(R.id.assigned_area_list);
            assignedAreaList.setLayoutManager(new LinearLayoutManager(this));
            addDivider(assignedAreaList);
            assignedAreaAdapter = new AssignedAreaAdapter(workForceAssignedAreas, false);
            assignedAreaAdapter.setAreaChangeListener(this);
            assignedAreaList.setAdapter(assignedAreaAdapter);
        }
    }

    /**
     * Email rows report edit, remove and make-primary actions to changeEmail.
     */
    private void setupEmailList() {
        if (workforceEmail != null && workforceEmail.size() > 0) {
            emailList = findViewById(R.id.email_list);
            emailList.setLayoutManager(new LinearLayoutManager(this));
            addDivider(emailList);
            emailAdapter = new EmailAdapter(workforceEmail, false);
            emailAdapter.setChangeEmailListener(this);
            emailList.setAdapter(emailAdapter);
        }
    }

    /**
     * Survey questions and occupations get adapters without any change listener, so their rows
     * never call back into this activity.
     */
    private void setupQuestionList() {
        if (workforceQuestions != null && workforceQuestions.size() > 0) {
            questionList = findViewById(R.id.question_list);
            questionList.setLayoutManager(new LinearLayoutManager(this));
            addDivider(questionList);
            WorkforceQuestionAdapter adapter = new WorkforceQuestionAdapter(workforceQuestions, false);
            questionList.setAdapter(adapter);
        }
    }

    /**
     * The toolbar title comes from the language map; requireNonNull fails at once if no support
     * action bar was set, and the up arrow it enables reaches onOptionsItemSelected.
     */
    private void setupToolbar() {
        Toolbar toolbarLayout = findViewById(R.id.toolbar);
        toolbarLayout.setTitle(AppController.getLanguageHashMap().get("Workforce"));
        toolbarLayout.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbarLayout);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Occupations are only displayed; see the note on setupQuestionList.
     */
    private void setupOccupationList() {
        if (workforceOccupations != null && workforceOccupations.size() > 0) {
            occupationList = findViewById(R.id.occupation_list);
            occupationList.setLayoutManager(new LinearLayoutManager(this));
            addDivider(occupationList);
            WorkforceOccupationAdapter adapter = new WorkforceOccupationAdapter(workforceOccupations, false);
            occupationList.setAdapter(adapter);
        }
    }

    /**
     * Document rows report only removals through changeDocument.
     */
    private void setupDocumentList() {
        if (workForceDocuments != null && workForceDocuments.size() > 0) {
            docList = findViewById(R.id.doc_list);
            docList.setLayoutManager(new LinearLayoutManager(this));
            addDivider(docList);
            documentAdapter = new DocumentAdapter(workForceDocuments, false);
            documentAdapter.setDocumentChangeListener(this);
            docList.setAdapter(documentAdapter);
        }
    }

    /**
     * Bank rows report edit, remove and make-primary actions to changeBank.
     */
    private void setupBankList() {
        if (workForceBanks != null && workForceBanks.size() > 0) {
            bankList = findViewById(R.id.bank_list);
            bankList.setLayoutManager(new LinearLayoutManager(this));
            addDivider(bankList);
            bankAdapter = new BankAdapter(workForceBanks, false);
            bankAdapter.setChangeBankListener(this);
            bankList.setAdapter(bankAdapter);
        }
    }

    /**
     * Family rows report edit and remove actions to changeFamily.
     */
    private void setupRelationList() {
        if (workForceRelations != null && workForceRelations.size() > 0) {
            familyList = findViewById(R.id.family_list);
            familyList.setLayoutManager(new LinearLayoutManager(this));
            addDivider(familyList);
            familyAdapter = new FamilyAdapter(workForceRelations, false);
            familyAdapter.setChangeFamilyListener(this);
            familyList.setAdapter(familyAdapter);
        }
    }

    /**
     * Contact rows report edit, remove and make-primary actions to changeContact; this adapter
     * must exist before onActivityResult can append a returned contact.
     */
    private void setupContactList() {
        if (workforceContacts != null && workforceContacts.size() > 0) {
            contactList = findViewById(R.id.contact_list);
            contactList.setLayoutManager(new LinearLayoutManager(this));
            addDivider(contactList);
            contactAdapter = new ContactAdapter(workforceContacts, false);
            contactAdapter.setChangeContactListener(this);
            contactList.setAdapter(contactAdapter);
        }
    }

    /**
     * Education rows report edit and remove actions to changeEducation.
     */
    private void setupEducationList() {
        if (workForceEducations != null && workForceEducations.size() > 0) {
            educationList = findViewById(R.id.education_list);
            educationList.setLayoutManager(new LinearLayoutManager(this));
            addDivider(educationList);
            educationAdapter = new EducationAdapter(workForceEducations, false);
            educationAdapter.setEducationChangeListener(this);
            educationList.setAdapter(educationAdapter);
        }
    }

    /**
     * Address rows report edit, remove and make-primary actions to changeAddress.
     */
    private void setupAddressList() {
        if (workForceAddresses != null && workForceAddresses.size() > 0) {
            addressList = findViewById(R.id.address_list);
            addressList.setLayoutManager(new LinearLayoutManager(this));
            addDivider(addressList);
            addressAdapter = new AddressAdapter(workForceAddresses, false);
            addressAdapter.setAddressChangeListener(this);
            addressList.setAdapter(addressAdapter);
        }
    }

    /**
     * Dispatches clicks by view id. Each add link opens its section form with the record, its
     * setId and isInsert true; the edit icon opens the basic-details form with isEdit true. None
     * of these forms is started for a result, so this screen changes only when a workforceUpdate
     * broadcast triggers a reload.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_basic_details:
                Intent editIntent = new Intent(this, WFBasicDetailActivity.class);
                editIntent.putExtra("isEdit", true);
                editIntent.putExtra("workforce", workforce);
                startActivity(editIntent);
                break;
            case R.id.add_education:
                Intent eduIntent = new Intent(this, AddEducationActivity.class);
                eduIntent.putExtra("setId", workforce.getSetId());
                eduIntent.putExtra("isInsert", true);
                eduIntent.putExtra("workforce", workforce);
                startActivity(eduIntent);
                break;
            case R.id.add_new_contact:
                Intent contactIntent = new Intent(this, AddContactActivity.class);
                contactIntent.putExtra("setId", workforce.getSetId());
                contactIntent.putExtra("isInsert", true);
                contactIntent.putExtra("workforce", workforce);
                startActivity(contactIntent);
                break;
            case R.id.add_new_email:
                Intent emailIntent = new Intent(this, AddEmailActivity.class);
                emailIntent.putExtra("setId", workforce.getSetId());
                emailIntent.putExtra("isInsert", true);
                emailIntent.putExtra("workforce", workforce);
                startActivity(emailIntent);
                break;
            case R.id.add_new_member:
                Intent familyIntent = new Intent(this, AddFamilyActivity.class);
                familyIntent.putExtra("setId", workforce.getSetId());
                familyIntent.putExtra("isInsert", true);
                familyIntent.putExtra("workforce", workforce);
                startActivity(familyIntent);
                break;
            case R.id.add_new_bank:
                Intent bankIntent = new Intent(this, AddBankActivity.class);
                bankIntent.putExtra("setId", workforce.getSetId());
                bankIntent.putExtra("isInsert", true);
                bankIntent.putExtra("workforce", workforce);
                startActivity(bankIntent);
                break;
            case R.id.add_document:
                Intent docIntent = new Intent(this, AddDocumentActivity.class);
                docIntent.putExtra("setId", workforce.getSetId());
                docIntent.putExtra("isInsert", true);
                docIntent.putExtra("workforce", workforce);
                startActivity(docIntent);
                break;
            case R.id.add_new_address:
                Intent addressIntent = new Intent(this, AddAddressActivity.class);
                addressIntent.putExtra("setId", workforce.getSetId());
                addressIntent.putExtra("workforce", workforce);
                addressIntent.putExtra("isInsert", true);
                startActivity(addressIntent);
                break;
            // With no connection reported by CheckConnection the click does nothing. Otherwise the
            // conversion flag picks the post; a JSONException while building the request body is
            // printed and no request is queued.
            case R.id.submit:
                if (CheckConnection.isConnectionAvailable(this)) {
                    if (isDleConversion) {
                        try {
                            makeDLEConversionRequest();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            makeWorkforceRequest();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.add_new_assigned_area:
                Intent areaIntent = new Intent(this, AddAssignedAreaActivity.class);
                areaIntent.putExtra("setId", workforce.getSetId());
                areaIntent.putExtra("isInsert", true);
                areaIntent.putExtra("workforce", workforce);
                startActivity(areaIntent);
                break;
            case R.id.add_new_employment:
                Intent employmentIntent = new Intent(this, AddEmploymentActivity.class);
                employmentIntent.putExtra("setId", workforce.getSetId());
                employmentIntent.putExtra("isInsert", true);
                employmentIntent.putExtra("workforce", workforce);
                startActivity(employmentIntent);
                break;
        }
    }

    // DLE Conversion Http Post Call
    private void makeDLEConversionRequest() throws JSONException {
        // The progress dialog ignores outside taps and is dismissed in every callback below: error
        // reply, success, JSON failure and network error.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(AppController.getLanguageHashMap().get("Loading"));
        progressDialog.show();
        // The current LocationTracker fix is written onto the record just before serialization, so
        // the posted body carries the position at submit time; accuracy is cast to double for
        // setAccuracy.
        workforce.setLat(LocationTracker.lat);
        workforce.setLng(LocationTracker.lng);
        workforce.setAltitude(LocationTracker.altitude);
        workforce.setAccuracy((double) LocationTracker.accuracy);
        Log.e(TAG + " JSON Object ", new Gson().toJson(workforce));
        // Gson serializes the whole record, every section list included, and the text is parsed
        // again into a JSONObject because JsonObjectRequest takes an org.json body. Unlike the
        // create post, no geoLocation string is set here.
        String jsonRequest = new Gson().toJson(workforce);
        JSONObject object = new JSONObject(jsonRequest);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.fieldforce.example/mobile/makeDle/v1", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("DLE Conversion res", response.toString());
                try {
                    // On success the listing screen is opened and this activity finished, so back
                    // does not return to the converted record; an error reply keeps the user here
                    // with the server's msg.
                    if (response.has("isError") && response.getBoolean("isError")) {
                        Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    } else {
                        Intent intent = new Intent(WorkforcePreview.this, WorkforceListing.class);
                        startActivity(intent);
                        progressDialog.dismiss();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only dismisses the dialog; no message is shown and the user
                // stays on this screen.
                error.printStackTrace();
                progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", sessionManager.getLanguageId() + "");
                params.put("ipAddress", Utils.getLocalIpAddress());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    // Workforce Creation http post call
    private void makeWorkforceRequest() throws JSONException {
        // Same dialog handling as the conversion post: outside taps are ignored and each callback
        // path dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(AppController.getLanguageHashMap().get("Loading"));
        progressDialog.show();
        // The create URL carries the session's setId as a query parameter, which is read from
        // SessionManager rather than from the record's own setId.
        String createWorkforce = "https://api.fieldforce.example/mobile/wf/createWorkforce/v1?setId=" + sessionManager.getSetId();
        workforce.setLat(LocationTracker.lat);
        workforce.setLng(LocationTracker.lng);
        workforce.setAltitude(LocationTracker.altitude);
        workforce.setAccuracy((double) LocationTracker.accuracy);
        // Only the create post also sends geoLocation, the "lat,lng" text captured once in init,
        // alongside the fresh coordinates set just above.
        workforce.setGeoLocation(geoLocation);
        Log.e(TAG + " JSON Object ", new Gson().toJson(workforce));
        String jsonRequest = new Gson().toJson(workforce);
        JSONObject object = new JSONObject(jsonRequest);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, createWorkforce, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Workforce creation res", response.toString());
                try {
                    if (response.has("isError") && response.getBoolean("isError")) {
                        Snackbar.make(parent,response.getString("msg"),Snackbar.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }else{
                        // Success shows the confirmation dialog; navigation to the listing waits
                        // until the user closes it there.
                        refreshLayout();
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", sessionManager.getLanguageId() + "");
                params.put("ipAddress", Utils.getLocalIpAddress());
                // Besides the shared headers, the create post repeats the coordinates as lat and
                // long headers; String.valueOf turns a null Double into the text "null".
                params.put("lat", String.valueOf(LocationTracker.lat));
                params.put("long", String.valueOf(LocationTracker.lng));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Shows the success dialog over the order-success layout with a transparent window background
     * at full width and wrapped height. The workforce-id line is hidden and a fixed message shown;
     * closing through txt_close dismisses the dialog, opens the listing and finishes this
     * activity.
     */
    private void refreshLayout() {
        final Dialog oderSuccessDialog = new Dialog(this);
        // Cancelable, so back dismisses the dialog without leaving this screen; only txt_close
        // leads on to the listing.
        oderSuccessDialog.setCancelable(true);
        oderSuccessDialog.setContentView(R.layout.dialog_order_sucess);
        // show is skipped while the activity is already finishing; the window setup below still
        // runs either way.
        if (!this.isFinishing()) {
            //show dialog
            oderSuccessDialog.show();
        }
        // getWindow is usable before show, since a Dialog creates its window in its constructor.
        oderSuccessDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        oderSuccessDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView txtworkforceid = oderSuccessDialog.findViewById(R.id.txt_otp);
        txtworkforceid.setText("Workforce created successfully.");


        TextView txt_close = oderSuccessDialog.findViewById(R.id.txt_close);
        TextView txt_workforce = oderSuccessDialog.findViewById(R.id.txt_workforceid);
        // INVISIBLE keeps the id line's space in the layout while hiding its text.
        txt_workforce.setVisibility(View.INVISIBLE);
        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oderSuccessDialog.dismiss();
                Intent intent = new Intent(WorkforcePreview.this, WorkforceListing.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * The up arrow asks for confirmation exactly like back; every item, home or not, is reported
     * as handled by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            showAlertDialog();
        }
        return true;
    }

    /**
     * Back never leaves directly; the user must confirm Exit in showAlertDialog.
     */
    @Override
    public void onBackPressed() {
        showAlertDialog();
    }

    /**
     * position is the adapter row and indexes workForceAddresses directly; the type codes match
     * the row actions the address adapter reports.
     */
    @Override
    public void changeAddress(int position, int type) {
        if (type == 1) {     // edit
            Intent intent = new Intent(this, AddAddressActivity.class);
            intent.putExtra("setId", workforce.getSetId());
            // The row goes to the form as a serializable extra, so the form edits its own copy;
            // isSelected tells the form whether this row is the primary one (value 1).
            intent.putExtra("address", workForceAddresses.get(position));
            intent.putExtra("workforce", workforce);
            intent.putExtra("isEdit", true);
            intent.putExtra("isSelected",workForceAddresses.get(position).getSelected());
            startActivity(intent);
            // self remove from list
            workForceAddresses.remove(position);
            // The row disappears at once and reappears only when a workforceUpdate broadcast
            // reloads the record; if the form is left without saving, it stays hidden until then.
            addressAdapter.notifyDataSetChanged();
        } else if (type == 2) {             // remove
            // Server changes need a wfId; when it is null a remove click does nothing, not even
            // locally.
            if (workforce.getWfId() != null) {
                // A selected value of 1 marks the primary address, which cannot be removed; the
                // indefinite Snackbar stays until its Dismiss action is tapped.
                if(workForceAddresses.get(position).getSelected()!=1) {
                    // WorkforceUtil builds a request naming the record, its type and setId, the
                    // action and the section key, and sends it; the local list is updated straight
                    // after the call and this code does not look at the outcome.
                    JSONObject object = WorkforceUtil.createWorkforceRequestObject(workforce.getWfId(),
                            workforce.getWorkforceType(), workforce.getSetId(), "delete", "workForceAddresses",
                            workForceAddresses.get(position), this);
                    WorkforceUtil.workforceEditOrRemoveRequest(object, this);
                    workForceAddresses.remove(position);
                    addressAdapter.notifyDataSetChanged();
                }else {
                    final Snackbar snackbar =  Snackbar.make(parent, AppController.getLanguageHashMap().get("Primary_Address_Remove_Error"), Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    }) .show();

                }
            }
        } else if (type == 3) {             // primary address
            if (workforce.getWfId() != null) {
                // Only the chosen row's flag is changed locally; other rows are refreshed only
                // when a reload replaces the list.
                workForceAddresses.get(position).setSelected(1);
                JSONObject object = WorkforceUtil.createWorkforceRequestObject(workforce.getWfId(),
                        workforce.getWorkforceType(), workforce.getSetId(), "primary", "workForceAddresses",
                        workForceAddresses.get(position), this);
                WorkforceUtil.workforceEditOrRemoveRequest(object, this);
                addressAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Education rows have no primary state, so only edit and remove are handled and any other type
     * is ignored.
     */
    @Override
    public void changeEducation(int position, int type) {
        if (type == 1) {     // edit
            Intent intent = new Intent(this, AddEducationActivity.class);
            intent.putExtra("setId", workforce.getSetId());
            intent.putExtra("education", workForceEducations.get(position));
            intent.putExtra("workforce", workforce);
            intent.putExtra("isEdit", true);
            startActivity(intent);
            // self remove from list
            workForceEducations.remove(position);
            educationAdapter.notifyDataSetChanged();
        } else if (type == 2) {             // remove
            if (workforce.getWfId() != null) {
                JSONObject object = WorkforceUtil.createWorkforceRequestObject(workforce.getWfId(),
                        workforce.getWorkforceType(), workforce.getSetId(), "delete", "workForceEducations",
                        workForceEducations.get(position), this);
                WorkforceUtil.workforceEditOrRemoveRequest(object, this);
                workForceEducations.remove(position);
                educationAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Contacts are the only section whose edit can come back through onActivityResult; see the
     * displayed-id check below.
     */
    @Override
    public void changeContact(int position, int type) {
        if (type == 1) {     // edit
            Intent intent = new Intent(this, AddContactActivity.class);
            intent.putExtra("setId", workforce.getSetId());
            intent.putExtra("communication", workforceContacts.get(position));
            intent.putExtra("workforce", workforce);
            // An empty displayed id stands for a record the server has not saved: the form is
            // started for a result with isEdit false and the contact returns through
            // onActivityResult. For a saved record the form is started plainly with isEdit true.
            if (workforceId.getText().toString().isEmpty()) {
                intent.putExtra("isEdit", false);
                intent.putExtra("isSelected",workforceContacts.get(position).getSelected());
                startActivityForResult(intent, Constants.CONTACT_REQUEST_CODE);
            } else {
                intent.putExtra("isEdit", true);
                intent.putExtra("isSelected",workforceContacts.get(position).getSelected());
                startActivity(intent);
            }
            // self remove from list
            workforceContacts.remove(position);
            contactAdapter.notifyDataSetChanged();
        } else if (type == 2) {             // remove
            if (workforce.getWfId() != null) {
                // Same primary guard as addresses: a contact with selected value 1 cannot be
                // removed and the phone-specific message is shown instead.
                if(workforceContacts.get(position).getSelected()!=1) {
                    JSONObject object = WorkforceUtil.createWorkforceRequestObject(workforce.getWfId(),
                            workforce.getWorkforceType(), workforce.getSetId(), "delete", "workForcePhone",
                            workforceContacts.get(position), this);
                    WorkforceUtil.workforceEditOrRemoveRequest(object, this);
                    workforceContacts.remove(position);
                    contactAdapter.notifyDataSetChanged();
                }else {
                    final Snackbar snackbar =  Snackbar.make(parent, AppController.getLanguageHashMap().get("Primary_Phone_Remove_Error"), Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    }) .show();

                }
            }
        } else if (type == 3) {             // primary contact
            // Unlike addresses, emails and banks, a contact that is already primary sends no
            // request.
            if (workforce.getWfId() != null && workforceContacts.get(position).getSelected() != 1) {
                workforceContacts.get(position).setSelected(1);
                JSONObject object = WorkforceUtil.createWorkforceRequestObject(workforce.getWfId(),
                        workforce.getWorkforceType(), workforce.getSetId(), "primary", "workForcePhone",
                        workforceContacts.get(position), this);
                WorkforceUtil.workforceEditOrRemoveRequest(object, this);
                contactAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Emails follow the address pattern: edit opens the form with isSelected, remove is blocked
     * for the primary one, and make-primary sets the flag and sends a request.
     */
    @Override
    public void changeEmail(int position, int type) {
        if (type == 1) {     // edit
            Intent intent = new Intent(this, AddEmailActivity.class);
            intent.putExtra("setId", workforce.getSetId());
            intent.putExtra("email", workforceEmail.get(position));
            intent.putExtra("workforce", workforce);
            intent.putExtra("isEdit", true);
            intent.putExtra("isSelected", workforceEmail.get(position).getSelected());
            startActivity(intent);
            // self remove from list
            workforceEmail.remove(position);
            emailAdapter.notifyDataSetChanged();
        } else if (type == 2) {             // remove
            if (workforce.getWfId() != null) {
                // A primary email (selected value 1) cannot be removed; the email-specific message
                // appears instead.
                if(workforceEmail.get(position).getSelected()!=1) {
                    JSONObject object = WorkforceUtil.createWorkforceRequestObject(workforce.getWfId(),
                            workforce.getWorkforceType(), workforce.getSetId(), "delete", "workForceEmail",
                            workforceEmail.get(position), this);
                    WorkforceUtil.workforceEditOrRemoveRequest(object, this);
                    workforceEmail.remove(position);
                    emailAdapter.notifyDataSetChanged();
                }else {
                    final Snackbar snackbar =  Snackbar.make(parent, AppController.getLanguageHashMap().get("Primary_EMAIL_Remove_Error"), Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    }) .show();

                }
            }
        } else if (type == 3) {             // primary email
            if (workforce.getWfId() != null) {
                workforceEmail.get(position).setSelected(1);
                JSONObject object = WorkforceUtil.createWorkforceRequestObject(workforce.getWfId(),
                        workforce.getWorkforceType(), workforce.getSetId(), "primary", "workForceEmail",
                        workforceEmail.get(position), this);
                WorkforceUtil.workforceEditOrRemoveRequest(object, this);
                emailAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Family members have no primary state; only edit and remove are handled, and removal has no
     * guard beyond a non-null wfId.
     */
    @Override
    public void changeFamily(int position, int type) {
        if (type == 1) {     // edit
            Intent intent = new Intent(this, AddFamilyActivity.class);
            intent.putExtra("setId", workforce.getSetId());
            intent.putExtra("relation", workForceRelations.get(position));
            intent.putExtra("workforce", workforce);
            intent.putExtra("isEdit", true);
            startActivity(intent);
            // self remove from list
            workForceRelations.remove(position);
            familyAdapter.notifyDataSetChanged();
        } else if (type == 2) {             // remove
            if (workforce.getWfId() != null) {
                JSONObject object = WorkforceUtil.createWorkforceRequestObject(workforce.getWfId(),
                        workforce.getWorkforceType(), workforce.getSetId(), "delete", "workForceRelations",
                        workForceRelations.get(position), this);
                WorkforceUtil.workforceEditOrRemoveRequest(object, this);
                workForceRelations.remove(position);
                familyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Banks can be made primary, but unlike addresses, contacts and emails, a primary bank is
     * removed without any guard.
     */
    @Override
    public void changeBank(int position, int type) {
        if (type == 1) {     // edit
            Intent intent = new Intent(this, AddBankActivity.class);
            intent.putExtra("setId", workforce.getSetId());
            intent.putExtra("bank", workForceBanks.get(position));
            intent.putExtra("workforce", workforce);
            intent.putExtra("isEdit", true);
            intent.putExtra("isSelected",workForceBanks.get(position).getSelected());
            startActivity(intent);
            // self remove from list
            workForceBanks.remove(position);
            bankAdapter.notifyDataSetChanged();
        } else if (type == 2) {             // remove
            if (workforce.getWfId() != null) {
                JSONObject object = WorkforceUtil.createWorkforceRequestObject(workforce.getWfId(),
                        workforce.getWorkforceType(), workforce.getSetId(), "delete", "workForceBanks",
                        workForceBanks.get(position), this);
                WorkforceUtil.workforceEditOrRemoveRequest(object, this);
                workForceBanks.remove(position);
                bankAdapter.notifyDataSetChanged();
            }
        } else if (type == 3) {
            if (workforce.getWfId() != null) {
                workForceBanks.get(position).setSelected(1);
                JSONObject object = WorkforceUtil.createWorkforceRequestObject(workforce.getWfId(),
                        workforce.getWorkforceType(), workforce.getSetId(), "primary", "workForceBanks",
                        workForceBanks.get(position), this);
                WorkforceUtil.workforceEditOrRemoveRequest(object, this);
                bankAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Employment rows support edit and remove only; removal names the section workforceEmployment
     * in the request.
     */
    @Override
    public void changeEmployment(int position, int type) {
        if (type == 1) {     // edit
            Intent intent = new Intent(this, AddEmploymentActivity.class);
            intent.putExtra("setId", workforce.getSetId());
            intent.putExtra("employment", workforceEmployments.get(position));
            intent.putExtra("workforce", workforce);
            intent.putExtra("isEdit", true);
            startActivity(intent);
            // self remove from list
            workforceEmployments.remove(position);
            employmentAdapter.notifyDataSetChanged();
        } else if (type == 2) {             // remove
            if (workforce.getWfId() != null) {
                JSONObject object = WorkforceUtil.createWorkforceRequestObject(workforce.getWfId(),
                        workforce.getWorkforceType(), workforce.getSetId(), "delete", "workforceEmployment",
                        workforceEmployments.get(position), this);
                WorkforceUtil.workforceEditOrRemoveRequest(object, this);
                workforceEmployments.remove(position);
                employmentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Documents can only be removed; an edit or any other type reported by the adapter is ignored.
     */
    @Override
    public void changeDocument(int position, int type) {

        if (type == 2) {             // remove
            if (workforce.getWfId() != null) {
                JSONObject object = WorkforceUtil.createWorkforceRequestObject(workforce.getWfId(),
                        workforce.getWorkforceType(), workforce.getSetId(), "delete", "workForceDocuments",
                        workForceDocuments.get(position), this);
                WorkforceUtil.workforceEditOrRemoveRequest(object, this);
                workForceDocuments.remove(position);
                documentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Assigned areas follow the education pattern; removal names the section workForceArea, the
     * same key getWorkforceById reads.
     */
    @Override
    public void changeArea(int position, int type) {
        if (type == 1) {     // edit
            Intent intent = new Intent(this, AddAssignedAreaActivity.class);
            intent.putExtra("setId", workforce.getSetId());
            intent.putExtra("assignedArea", workForceAssignedAreas.get(position));
            intent.putExtra("workforce", workforce);
            intent.putExtra("isEdit", true);
            startActivity(intent);
            // self remove from list
            workForceAssignedAreas.remove(position);
            assignedAreaAdapter.notifyDataSetChanged();
        } else if (type == 2) {             // remove
            if (workforce.getWfId() != null) {
                JSONObject object = WorkforceUtil.createWorkforceRequestObject(workforce.getWfId(), workforce.getWorkforceType(), workforce.getSetId(),
                        "delete", "workForceArea",
                        workForceAssignedAreas.get(position), this);
                WorkforceUtil.workforceEditOrRemoveRequest(object, this);
                workForceAssignedAreas.remove(position);
                assignedAreaAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Cancelable confirmation used by both back and the up arrow; Exit finishes without sending
     * anything, while No or back only closes the dialog.
     */
    private void showAlertDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to leave from workforce ?");
        builder.setCancelable(true);
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /** Gives the list its divider once, however often the preview is shown again. */
    private static void addDivider(RecyclerView list) {
        // getItemDecorationCount counts every decoration, so a list given any other decoration
        // first would get no divider from this check.
        if (list.getItemDecorationCount() == 0)
            list.addItemDecoration(new DividerItemDecoration(list.getContext(), DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; the receiver must go before the activity does,
        // or a later broadcast would reload into a destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Reloads by the id carried in the broadcast rather than the current record's id, and the
     * response re-renders through setWorkforceData, rebuilding every non-empty section's adapter.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to workforceUpdate; the check compares the action
            // again, ignoring case.
            if (intent.getAction().equalsIgnoreCase("workforceUpdate")) {
                getWorkforceById(intent.getStringExtra("workforceId"));
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact form is started for a result, from changeContact for an unsaved record;
        // a result without the communication extra, such as a cancelled form, adds nothing.
        if (requestCode == Constants.CONTACT_REQUEST_CODE && data != null && data.hasExtra("communication")) {
            contact = (Contact) data.getSerializableExtra("communication");
            // The returned contact is appended at the end, taking the place of the row removed
            // when the form opened; contactAdapter exists here because that edit was reported by
            // it.
            workforceContacts.add(contact);
            contactAdapter.notifyDataSetChanged();
        }
    }
}
