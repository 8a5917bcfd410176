/*
 * Lets the user enter one employment record (employer, position, address, start and end dates, and
 * whether the job is current), then inserts, updates or returns it. onCreate sets up the views,
 * reads the launch extras and, for an existing record, fills the form. One shared Calendar drives
 * both date pickers. selectedDate tells updateLabel which field to fill: a server-form timestamp
 * goes into startDate or endDate, and a readable date goes into the matching field. Next checks
 * the required fields, builds a WorkforceEmployment, and either sends it through WorkforceUtil or
 * returns it to the caller before closing.
 */
package in.soldatia.dlone.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.controller.Validations;
import in.soldatia.dlone.models.Workforce;
import in.soldatia.dlone.models.WorkforceEmployment;
import in.soldatia.dlone.network.WorkforceUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public class AddEmploymentActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = AddAssignedAreaActivity.class.getSimpleName();
    private Toolbar toolbar;
    private Button next;
    private TextInputEditText employerName, designation, address, startDateET, endDateET;
    private CheckBox currentlyWorking;
    private TextInputLayout employerNameLayout, designationLayout, addressLayout, startDateLayout, endDateLayout;
    private CoordinatorLayout parent;
    /**
     * Date strings in the server's "yyyy-MM-dd HH:mm:ss" form, kept apart from the display text in
     * the fields. endDate stays null while "currently working" is checked.
     */
    private String startDate, endDate;
    private SessionManager sessionManager;
    private String setId = "";
    private boolean isEdit = false;

    /**
     * Shared by both pickers, so each picker opens on whichever date was chosen last. Only year,
     * month and day are ever set, so the time part keeps the moment this activity was created.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Set by onClick just before a picker opens. updateLabel reads its id to decide which date to
     * update.
     */
    private TextInputEditText selectedDate;
    private boolean isInsert = false;
    private WorkforceEmployment workforceEmployment;
    private boolean updateAddress = false;
    private String workforceId = "", workforceType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_employment);

        sessionManager = new SessionManager(this);
        setupToolbar();
        // Runs before the extras are read, because setEmploymentData writes into the views and the
        // checkbox listener that init sets up.
        init();

        Intent intent = getIntent();
        // The flags and the workforce ids are read only when "setId" is present. Otherwise the
        // record is just returned to the caller.
        if (intent != null && intent.hasExtra("setId")) {
            setId = (String) intent.getSerializableExtra("setId");
            if (intent.hasExtra("isEdit"))
                isEdit = intent.getBooleanExtra("isEdit", false);

            if (intent.hasExtra("isInsert"))
                isInsert = intent.getBooleanExtra("isInsert", false);

            if (intent.hasExtra("workforce")) {
                Workforce workforce = (Workforce) intent.getSerializableExtra("workforce");
                workforceId = workforce.getWfId();
                workforceType = workforce.getWorkforceType();
            }

            if (intent.hasExtra("employment")) {

                workforceEmployment = (WorkforceEmployment) intent.getSerializableExtra("employment");
                // For an existing record the form is filled here. The record's id is kept for the
                // later "update" request.
                setEmploymentData(workforceEmployment);
                updateAddress = true;
            }

        }
    }

    private void setEmploymentData(WorkforceEmployment employment) {
        employerName.setText(employment.getEmployerName());
        designation.setText(employment.getEmployerPosition());
        address.setText(employment.getEmployerAddress());

        startDateET.setText(Utils.setDateInDisplayMode(employment.getStartDate()));
        // Dates are converted for the display field and for the stored string separately, so each
        // matches what updateLabel would produce.
        startDate = Utils.getTimeStampByDate(employment.getStartDate());

        if (!TextUtils.isEmpty(employment.getEndDate())) {
            endDateET.setText(Utils.setDateInDisplayMode(employment.getEndDate()));
            endDate = Utils.getTimeStampByDate(employment.getEndDate());
        }
        // The value 1 means current employment. Checking the box fires the listener from init,
        // which empties the end date that was just set above.
        currentlyWorking.setChecked(employment.getCurrentlyWorking() == 1);

    }

    private void init() {
        parent = findViewById(R.id.parent);
        employerNameLayout = findViewById(R.id.employer_name_layout);
        employerName = findViewById(R.id.employer_name);

        designationLayout = findViewById(R.id.designation_layout);
        designation = findViewById(R.id.designation);
        addressLayout = findViewById(R.id.address_layout);
        address = findViewById(R.id.address);

        startDateLayout = findViewById(R.id.start_date_layout);
        startDateET = findViewById(R.id.start_date);
        endDateLayout = findViewById(R.id.end_date_layout);
        endDateET = findViewById(R.id.end_date);

        currentlyWorking = findViewById(R.id.currently_working);
        // Only the checked case is handled: the end date field loses focus and its text and stored
        // value are cleared. Unchecking leaves the field as it is.
        currentlyWorking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    endDateET.setFocusable(false);
                    endDateET.setText("");
                    endDate = null;
                }
            }
        });

        next = findViewById(R.id.next);
        startDateET.setOnClickListener(this);
        endDateET.setOnClickListener(this);
        next.setOnClickListener(this);

        setLabels();
    }

    private void setLabels() {
        employerNameLayout.setHint(AppController.getLanguageHashMap().get("Employer_Name"));
        designationLayout.setHint(AppController.getLanguageHashMap().get("Designation"));
        addressLayout.setHint(AppController.getLanguageHashMap().get("Address"));
        startDateLayout.setHint(AppController.getLanguageHashMap().get("Start_Date"));
        endDateLayout.setHint(AppController.getLanguageHashMap().get("End_Date"));
        currentlyWorking.setText(AppController.getLanguageHashMap().get("Currently_Working"));
    }


    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_Employment"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }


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

    /**
     * Formats myCalendar twice, into the stored server form and into the "dd-MMM-yyyy" display
     * form. The result goes only to the field held in selectedDate.
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

        switch (selectedDate.getId()) {
            case R.id.start_date:
                startDate = sdf.format(myCalendar.getTime());
                startDateET.setText(displayFormat.format(myCalendar.getTime()));
                break;

            case R.id.end_date:
                endDate = sdf.format(myCalendar.getTime());
                endDateET.setText(displayFormat.format(myCalendar.getTime()));
                break;
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_date:
                selectedDate = startDateET;
                new DatePickerDialog(AddEmploymentActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.end_date:
                selectedDate = endDateET;
                new DatePickerDialog(AddEmploymentActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.next:

                // The designation is not checked, so it may be empty. The end date is required
                // only when the "currently working" box is unchecked. Only the first failing check
                // shows its error.
                if (TextUtils.isEmpty(employerName.getText().toString())) {
                    employerNameLayout.setError(AppController.getLanguageHashMap().get("Employer_Name_Error"));
                } else if (TextUtils.isEmpty(address.getText().toString())) {
                    addressLayout.setError(AppController.getLanguageHashMap().get("Employer_Address_Error"));
                } else if (TextUtils.isEmpty(startDateET.getText().toString())) {
                    startDateLayout.setError(AppController.getLanguageHashMap().get("Start_Date_Error"));
                } else if (TextUtils.isEmpty(endDateET.getText().toString()) && !currentlyWorking.isChecked()) {
                    endDateLayout.setError(AppController.getLanguageHashMap().get("End_Date_Error"));
                } else {

                    WorkforceEmployment employment = new WorkforceEmployment();
                    employment.setEmployerName(Validations.textValidation(employerName));
                    employment.setEmployerPosition(Validations.textValidation(designation));
                    employment.setEmployerAddress(Validations.textValidation(address));
                    // Passes the stored strings rather than the display text. After a check of
                    // "currently working", endDate is null here.
                    employment.setStartDate(Validations.stringValidation(startDate));
                    employment.setEndDate(Validations.stringValidation(endDate));
                    employment.setCurrentlyWorking(currentlyWorking.isChecked() ? 1 : 0);

                    Log.e("Employment Data Add", new Gson().toJson(employment));

                    // isInsert wins over isEdit. An update also needs an "employment" extra from
                    // the launcher, because its id is copied onto the new record.
                    if (isInsert) {
                        WorkforceUtil.workforceEditOrRemoveRequest(WorkforceUtil.createWorkforceRequestObject(workforceId, workforceType, setId, "insert", "workforceEmployment", employment, this), this);
                    } else if (isEdit) {
                        employment.setId(workforceEmployment.getId());
                        WorkforceUtil.workforceEditOrRemoveRequest(WorkforceUtil.createWorkforceRequestObject(workforceId, workforceType, setId, "update", "workforceEmployment", employment, this), this);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("employment", employment);
                        // EMPLOYMENT_REQUEST_CODE is sent as the result code, so the caller must
                        // compare against it rather than RESULT_OK.
                        setResult(Constants.EMPLOYMENT_REQUEST_CODE, intent);
                    }

                    // Runs right after any of the three branches. The server call's outcome is not
                    // awaited here.
                    finish();
                }
                break;
        }

    }


}
