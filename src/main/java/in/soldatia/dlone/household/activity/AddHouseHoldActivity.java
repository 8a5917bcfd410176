/*
 * Lets a field user create or edit a household record offline. The form collects a name, a
 * 10-digit mobile number, an address, an optional reference type, a photo and a cascading country,
 * state, district, block, panchayat and village choice read through the local database DAOs. In
 * edit mode, onResume fills the form once from the HouseHoldModel passed in the intent. The submit
 * listener validates in a fixed order, copies the fields and the tracked location into the model,
 * then updates or inserts it through the offline data DAO. Each photo is stored as an offline
 * storage row, compressed, geotagged and queued for upload, and urlOne holds the remote URL that
 * submit writes into the model.
 */
package in.soldatia.dlone.household.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatSpinner;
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
import in.soldatia.dlone.household.adapter.HouseHoldBlockAdapter;
import in.soldatia.dlone.household.adapter.HouseHoldCountryAdapter;
import in.soldatia.dlone.household.adapter.HouseHoldDistrictAdapter;
import in.soldatia.dlone.household.adapter.HouseHoldPanchayatAdapter;
import in.soldatia.dlone.household.adapter.HouseHoldStateAdapter;
import in.soldatia.dlone.household.adapter.HouseHoldVillageAdapter;
import in.soldatia.dlone.household.models.BeneficiaryModel;
import in.soldatia.dlone.household.models.HouseHoldModel;
import in.soldatia.dlone.household.storage.AreaDao;
import in.soldatia.dlone.household.storage.BlockEntity;
import in.soldatia.dlone.household.storage.CountryEntity;
import in.soldatia.dlone.household.storage.DistrictEntity;
import in.soldatia.dlone.household.storage.PanchayatEntity;
import in.soldatia.dlone.household.storage.StateEntity;
import in.soldatia.dlone.household.storage.VillageEntity;
import in.soldatia.dlone.network.ImageUploadWorkers;
import in.soldatia.dlone.storage.OfflineStorage;
import in.soldatia.dlone.survey.adapter.ReferenceAdapter;
import in.soldatia.dlone.survey.model.ReferenceType;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.ReferenceDao;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Extends LocationTracker, from which the lat, lng, altitude and accuracy fields used at submit
 * and photo time are inherited. The OnClickListener interface is implemented to handle taps on the
 * house image.
 */
public class AddHouseHoldActivity extends LocationTracker implements View.OnClickListener {
    public static final String TAG = "AddHouseHoldActivity";
    /**
     * Storage permission set that permissions() returns on Android 9 and below: write and read.
     */
    public static String[] storge_permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * Read-only storage permission set that permissions() returns on Android 10 to 12.
     */
    public static String[] storge_permissionQ = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Media permission set that permissions() returns from Android 13, where the separate image,
     * audio and video read permissions apply.
     */
    public static String[] storge_permissions_33 = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,
    };

    /**
     * Static, so one bitmap is shared by every instance of the activity. This class only reads it,
     * when a camera result arrives, to show the captured picture.
     */
    public static Bitmap mbitmap;
    /**
     * Request code for the document picker. onActivityResult routes matching results to
     * dumpImageMetaData.
     */
    private static final int READ_REQUEST_CODE = 42;
    /**
     * Both DAOs are obtained in onCreate before init(), which queries them to build the area and
     * reference lists.
     */
    private AreaDao areaDao;
    private ReferenceDao referenceDao;
    private CoordinatorLayout parent;
    private CircularImageView houseImage;
    private TextView mobileText, addressText, countryText, stateText, districtText, blockText;
    private TextView panchayatText, villageText, mobileReferenceText;
    private EditText mobile, householdName, address;
    private AppCompatSpinner referenceTypeSP;
    private AutoCompleteTextView countrySP, stateSP, districtSP, blockSP, panchayatSP, villageSP;
    private RadioGroup referenceGroup;
    private RadioButton refTypeSelf, refTypeInfluence;
    private Button submit;
    /**
     * urlOne holds the remote URL of the most recently queued photo. Submit copies it into the
     * model only when it is non-empty. The other three describe the photo being processed and are
     * overwritten by each capture or pick.
     */
    private String urlOne = "", mCurrentPhotoPath = "", imageName = "", extension = "";
    private SessionManager sessionManager;
    private HouseHoldModel houseHoldModel;
    /**
     * isEdit selects the update path on submit and triggers form filling in onResume. forceFully
     * makes a newly inserted household continue to AddBeneficiaryActivity and pass its result
     * back.
     */
    private boolean isEdit = false, forceFully = false;
    /**
     * Current area selection, where null means nothing is chosen. The cascade methods set country
     * through block to the first matching row. Panchayat and village are set only by a user pick
     * or by setHouseHoldData.
     */
    private CountryEntity countryEntity;
    private VillageEntity villageEntity;
    private DistrictEntity districtEntity;
    private BlockEntity blockEntity;
    private StateEntity stateEntity;
    private PanchayatEntity panchayatEntity;
    private LinearLayout referenceTypeLayout;
    /**
     * The adapter wraps referenceTypes itself, so the radio listeners refresh the spinner by
     * replacing that list's contents in place and notifying the adapter.
     */
    private ReferenceAdapter referenceAdapter;
    private ReferenceType referenceType;
    private ArrayList<ReferenceType> referenceTypes = new ArrayList<>();
    /**
     * houseHoldUniqueId keeps the new record's unique id so it can be returned with the
     * beneficiary result. fileType is "camera" while a camera launch is pending.
     */
    private String houseHoldUniqueId, fileType = "";
    private Geocoder geocoder;
    private List<Address> addresses;
    private TextView locationTxt, time, yourLocation;
    private RelativeLayout rel;
    /**
     * Coordinates of the household being edited. They stay 0.0 for a new record, which skips
     * reverse geocoding in onCreate and points the static map at 0,0.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    private ImageView mapimg;
    private String displayText = "";
    /**
     * Becomes true once setHouseHoldData has run, so the form is filled from the model only on the
     * first resume.
     */
    private boolean editDataSet = false;

    /**
     * Launcher for CameraLocationActivity, which receives the current lat and lng. Its callback
     * handles the captured photo as file type 2.
     */
    ActivityResultLauncher<Intent> startCameraLocation = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Cleared first, whatever the result code, so the fileType check in
                    // onActivityResult does not treat this result as a camera capture as well.
                    fileType = "";
                    if (result.getResultCode() == RESULT_OK) {
                        // The camera activity returns the saved file path in the "path" extra. The
                        // preview comes from the shared static bitmap, not from that file.
                        mCurrentPhotoPath = result.getData().getStringExtra("path");
                        houseImage.setImageBitmap(mbitmap);
                        // Builds a name of the form
                        // "JPEG_<yyyyMMdd_HHmmss>_<userId>_householdmages_C". With extension
                        // ".jpg", this becomes the last part of the upload URL built in
                        // uploadImage.
                        imageName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + "_" + sessionManager.getUserId() + "_householdmages_C";
                        extension = ".jpg";
                        uploadImage(mCurrentPhotoPath, extension, 2);
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_hold_add);
        sessionManager = new SessionManager(this);
        areaDao = AppDatabase.getDatabase(this).areaDao();
        referenceDao = AppDatabase.getDatabase(this).referenceDao();
        // Asks for the storage permission set that matches the running SDK, as chosen by
        // permissions().
        ActivityCompat.requestPermissions(this, AddHouseHoldActivity.permissions(), 1);
        locationTxt = findViewById(R.id.txt_location1);
        time = findViewById(R.id.txt_time3);
        yourLocation = findViewById(R.id.txt_location_name2);
        rel = findViewById(R.id.relCam1);
        Intent intent = getIntent();
        if (intent != null) {
            // The intent is read before init() so that latitude and longitude are already set when
            // getMap builds the static map URL.
            isEdit = intent.getBooleanExtra("isEdit", false);
            if (isEdit) {
                // When isEdit is true, a "houseHold" extra must be present, because its
                // coordinates are read straight away.
                houseHoldModel = (HouseHoldModel) intent.getSerializableExtra("houseHold");
                latitude = houseHoldModel.getLat();
                longitude = houseHoldModel.getLng();

                Log.e("Gzilla", "abcde" + latitude + longitude);
            }
            forceFully = intent.getBooleanExtra("attendanceForceFully", false);
            // The value "Display" makes init() lock the form in read-only mode.
            displayText = intent.getStringExtra("Display");
        }
        // Order matters here. init() finds the views, including submit, and sets up the default
        // area cascade, and createHouseHold then attaches its listener to submit.
        setupToolbar();
        init();
        createHouseHold();
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // Reverse geocoding runs only for a stored location. It keeps the first address line
            // of at most one result.
            if (latitude != 0.0) {
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    String address = "";
                    address = address + addresses.get(0).getAddressLine(0);
                    locationTxt.setText("Address : " + address);
                }
            }
            // For a new record this shows "Location : 0.0,0.0". If getFromLocation throws, the
            // catch skips both this text and the time text.
            yourLocation.setText("Location : " + latitude + "," + longitude);
            time.setText("Time : " + Utils.getTimestamp());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The "bool" extra switches to a viewing layout: submit is hidden, and the photo and map
        // panel is shown with a tap handler on the map.
        if (Boolean.valueOf(intent.getBooleanExtra("bool", false))) {

            submit.setVisibility(View.GONE);
            rel.setVisibility(View.VISIBLE);
            setupMapClick();

        } else {
            submit.setVisibility(View.VISIBLE);
            rel.setVisibility(View.GONE);
        }
    }

    private void setupMapClick() {
        mapimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a geo URI that queries the stored point with the label "location", and
                // pins the intent to the Google Maps app package.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + latitude + "," + longitude + "(" + "location" + ") ");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });
    }

    /**
     * Picks a permission set by SDK level. For example, SDK 33 and above gives the three media
     * permissions, SDK 28 gives write and read storage, and SDK 30 gives read storage only.
     */
    public static String[] permissions() {
        String[] p;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            p = storge_permissions_33;
        } else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                p = storge_permissions;
            } else {
                p = storge_permissionQ;
            }
        }
        return p;
    }


    /**
     * Above Android 10, if the app is not an all-files manager, opens the system settings page for
     * this package and makes submit visible again.
     */
    private void setpermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.fromParts("package", this.getPackageName(), null));
                this.startActivity(intent);
                submit.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setHouseHoldData() {
        // The image is loaded only when the stored value is longer than 10 characters, so short or
        // placeholder strings leave the default picture in place.
        if (houseHoldModel.getHouseHoldImage() != null && houseHoldModel.getHouseHoldImage().length() > 10) {
            Picasso.get().load(houseHoldModel.getHouseHoldImage()).into(houseImage);
        }
        mobile.setText(houseHoldModel.getMobile());
        address.setText(houseHoldModel.getAddress());
        householdName.setText(houseHoldModel.getHouseName());

        // The reference section is restored only when the beneficiary flag from the session
        // requires it.
        if (sessionManager.getBeneficiaryDomMandatory()) {
            referenceType = new ReferenceType();
            if (houseHoldModel.getReferenceTypeId() != null) {
                referenceType.setReferenceTypeId(houseHoldModel.getReferenceTypeId());
            }
            if (houseHoldModel.getReferenceType() != null) {
                referenceType.setReferenceType(houseHoldModel.getReferenceType());
                // performClick runs the radio listener set in init(), which reloads referenceTypes
                // for "Self" or "Influencer". That must happen before spinnerIndex below searches
                // the spinner's items.
                if (houseHoldModel.getReferenceType().equalsIgnoreCase("Self")) {
                    refTypeSelf.setChecked(true);
                    refTypeSelf.performClick();
                } else if (houseHoldModel.getReferenceType().equalsIgnoreCase("Influencer")) {
                    refTypeInfluence.setChecked(true);
                    refTypeInfluence.performClick();
                } else {
                    referenceGroup.clearCheck();
                }
            }
            if (houseHoldModel.getRelationTypeId() != null) {
                referenceType.setRelationTypeId(houseHoldModel.getRelationTypeId());
            }
            if (houseHoldModel.getRelationName() != null) {
                referenceType.setRelationName(houseHoldModel.getRelationName());
            }

            if (houseHoldModel.getRelationName() != null) {
                // spinnerIndex falls back to position 0 when no item matches. Selecting it also
                // fires onItemSelected, which replaces referenceType with that list entry.
                referenceTypeSP.setSelection(spinnerIndex(referenceTypeSP, houseHoldModel.getRelationName()));
            }
        }
        // Each setup call below picks the first row of the next level as a default and cascades
        // down. So each level's stored entity and text are written after the previous call,
        // overriding those defaults one level at a time.
        countryEntity = new CountryEntity();
        countryEntity.setId(houseHoldModel.getCountryId());
        countryEntity.setName(houseHoldModel.getCountryName());
        countrySP.setText(houseHoldModel.getCountryName());
        setupStateList(countryEntity);

        stateEntity = new StateEntity(houseHoldModel.getStateId(), houseHoldModel.getStateName(), houseHoldModel.getCountryId());
        stateSP.setText(houseHoldModel.getStateName());
        setupDistrictList(stateEntity);

        districtEntity = new DistrictEntity(houseHoldModel.getDistrictId(), houseHoldModel.getDistrictName(), houseHoldModel.getStateId());
        districtSP.setText(houseHoldModel.getDistrictName());
        setupBlockList(districtEntity);

        blockEntity = new BlockEntity(houseHoldModel.getBlockId(), houseHoldModel.getBlockName(), houseHoldModel.getDistrictId());
        blockSP.setText(houseHoldModel.getBlockName());
        setupPanchayatList(blockEntity);
        // First loads all villages of the block. If a panchayat is stored, the list is then
        // narrowed to that panchayat's villages.
        setVillageList(areaDao.getVillageByBlock(blockEntity.getId()));
        // A panchayat id that is empty or the text "null" counts as absent. Otherwise it must be
        // numeric for Long.parseLong to succeed.
        if (!TextUtils.isEmpty(houseHoldModel.getPanchayatId()) && !houseHoldModel.getPanchayatId().equalsIgnoreCase("null")) {
            panchayatEntity = new PanchayatEntity(Long.parseLong(houseHoldModel.getPanchayatId()), houseHoldModel.getPanchayatName(), houseHoldModel.getBlockId());
            panchayatSP.setText(houseHoldModel.getPanchayatName());
            setVillageList(areaDao.getVillageByPanchayat(panchayatEntity.getId()));
        }
        if (TextUtils.isEmpty(houseHoldModel.getPanchayatId()) || houseHoldModel.getPanchayatId().equalsIgnoreCase("null")) {
            // The village entity gets a null panchayat id when none is stored, and the parsed,
            // trimmed id otherwise.
            villageEntity = new VillageEntity(houseHoldModel.getVillageId(), houseHoldModel.getVillageName(), houseHoldModel.getBlockId(), null);
        } else {
            villageEntity = new VillageEntity(houseHoldModel.getVillageId(), houseHoldModel.getVillageName(), houseHoldModel.getBlockId(), Long.parseLong(houseHoldModel.getPanchayatId().trim()));
        }
        villageSP.setText(houseHoldModel.getVillageName());
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(io.nlopez.smartlocation.R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        // The title is looked up by key in the language map from AppController, like every label
        // on this screen.
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_House_Hold"));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws if setSupportActionBar left no action bar, rather than failing
        // later on a null.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
    }

    private void createHouseHold() {

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // first_char stays 0 when the mobile field is empty or starts with a non-digit.
                // Either way the 0 to 5 rule below rejects it, or an earlier check does.
                String reject = "", first = "";
                int first_char = 0;
                if (!(mobile.getText().toString().isEmpty())) {
                    String input = mobile.getText().toString();
                    // Takes only the first character. For example, "9876543210" gives "9", which
                    // parses to 9 and passes the 0 to 5 check.
                    first = input.substring(0, 1);


                    boolean allDigits = first.chars().allMatch(Character::isDigit);
                    if (allDigits) {
                        first_char = Integer.parseInt(first);
                        // reject holds the Utils.checkNumber result. Only the string "true", in
                        // any case, blocks submission, in a later branch.
                        reject = Utils.checkNumber(mobile.getText().toString());

                    } else {
                        Snackbar.make(parent, "Please use only number...", Snackbar.LENGTH_SHORT).show();
                    }

                }
                // The checks form one else-if chain, so each tap reports only the first failing
                // rule and saves nothing until every rule passes.
                if (TextUtils.isEmpty(householdName.getText().toString())) {
                    householdName.setError(AppController.getLanguageHashMap().get("Household_Error"));
                } else if (TextUtils.isEmpty(mobile.getText().toString())) {
                    mobile.setError(AppController.getLanguageHashMap().get("Mobile_No_Error"));
                } else if (mobile.getText().toString().length() != 10) {
                    mobile.setError(AppController.getLanguageHashMap().get("Contact_No_Length_Error"));
                } else if ((first_char == 0 || first_char == 1 || first_char == 2 || first_char == 3 || first_char == 4 || first_char == 5)) {
                    mobile.setError("Number not start with 0 to 5 digit");
                    Snackbar.make(parent, "Number not start with 0 to 5 digit and special sign ", Snackbar.LENGTH_SHORT).show();

                } else if (mobile.getText().toString().length() == 10 && reject.equalsIgnoreCase("true")) {
                    mobile.setError("Please check input number");
                    Snackbar.make(parent, "Please check input number", Snackbar.LENGTH_SHORT).show();
                    submit.setEnabled(true);
                } else if (sessionManager.getBeneficiaryDomMandatory() && referenceGroup.getCheckedRadioButtonId() == -1) {
                    showSnackBarError(AppController.getLanguageHashMap().get("Ref_Type_Error"));
                } else if (sessionManager.getBeneficiaryDomMandatory() && referenceTypeSP.getSelectedItem() == null) {
                    showSnackBarError(AppController.getLanguageHashMap().get("Influenced_Type_Error"));
                } else if (TextUtils.isEmpty(address.getText().toString())) {
                    address.setError(AppController.getLanguageHashMap().get("Address_Line_One_Error"));
                } else if (countryEntity == null) {
                    showSnackBarError(AppController.getLanguageHashMap().get("Country_Error"));
                } else if (stateEntity == null) {
                    showSnackBarError(AppController.getLanguageHashMap().get("State_Error"));
                } else if (districtEntity == null) {
                    showSnackBarError(AppController.getLanguageHashMap().get("District_Error"));
                } else if (blockEntity == null) {
                    showSnackBarError(AppController.getLanguageHashMap().get("Block_Error"));
                } else if (villageEntity == null) {
                    showSnackBarError(AppController.getLanguageHashMap().get("Village_Error"));
                } else {
                    // In edit mode the model from the intent is updated in place, keeping its ids.
                    // Otherwise a fresh model is created.
                    if (houseHoldModel == null) {
                        houseHoldModel = new HouseHoldModel();
                    }
                    // The existing image URL is kept unless a photo was queued in this session.
                    if (!TextUtils.isEmpty(urlOne)) {
                        houseHoldModel.setHouseHoldImage(urlOne);
                    }
                    houseHoldModel.setMobile(mobile.getText().toString());
                    houseHoldModel.setHouseName(householdName.getText().toString());
                    houseHoldModel.setSetIds(sessionManager.getSetId());
                    // Commas are turned into spaces, so "12, Main Road" is stored as "12  Main
                    // Road".
                    houseHoldModel.setAddress(address.getText().toString().replace(",", " "));
                    houseHoldModel.setCountryName(countryEntity.getName());
                    houseHoldModel.setCountryId(countryEntity.getId());
                    houseHoldModel.setStateName(stateEntity.getName());
                    houseHoldModel.setStateId(stateEntity.getId());
                    houseHoldModel.setDistrictName(districtEntity.getName());
                    houseHoldModel.setDistrictId(districtEntity.getId());
                    houseHoldModel.setBlockName(blockEntity.getName());
                    houseHoldModel.setBlockId(blockEntity.getId());
                    // The creator is set to the current user on both insert and edit.
                    houseHoldModel.setCreatedBy(sessionManager.getUserId() + "");
                    // Panchayat fields are written only when a panchayat is selected. Otherwise
                    // the model's existing panchayat values stay as they are.
                    if (panchayatEntity != null) {
                        houseHoldModel.setPanchayatName(panchayatEntity.getName());
                        houseHoldModel.setPanchayatId(panchayatEntity.getId() + "");
                    }
                    if (referenceType != null) {
                        houseHoldModel.setReferenceTypeId(referenceType.getReferenceTypeId());
                        houseHoldModel.setRelationName(referenceType.getRelationName());
                        houseHoldModel.setReferenceType(referenceType.getReferenceType());
                        houseHoldModel.setRelationTypeId(referenceType.getRelationTypeId());
                    }
                    houseHoldModel.setVillageName(villageEntity.getName());
                    houseHoldModel.setVillageId(villageEntity.getId());
                    houseHoldModel.setIpAddress(Utils.getLocalIpAddress());
                    houseHoldModel.setCreationTime(Utils.getTimestamp());
                    // Location values come from LocationTracker at the moment of submission. On
                    // edit they replace the stored coordinates.
                    houseHoldModel.setLat(lat);
                    Log.e("latlng", "abcd" + lat);
                    houseHoldModel.setLng(lng);
                    Log.e("latlng", "abcd" + lng);
                    houseHoldModel.setAltitude(altitude);
                    houseHoldModel.setAccuracy((double) accuracy);

                    // Three paths follow. An edit with a household id is marked with isEdit 1, an
                    // edit without one is marked 0, and both are updated. A new record is
                    // inserted.
                    if (houseHoldModel.getHouseHoldId() != null && isEdit) {
                        houseHoldModel.setIsEdit(1);
                        try {
                            int update = AppDatabase.getDatabase(AddHouseHoldActivity.this).offlineDataDao().updateHouseHold(houseHoldModel);
                            Log.e(TAG, "Updated Household " + update);
                            // finish() runs only when the update returns without throwing. On a
                            // constraint violation the screen stays open with the
                            // Mobile_Unique_Error message.
                            finish();
                        } catch (Exception e) {
                            if (e instanceof SQLiteConstraintException) {
                                Snackbar.make(parent, AppController.getLanguageHashMap().get("Mobile_Unique_Error"), Snackbar.LENGTH_SHORT).show();
                            }
                            e.printStackTrace();
                        }

                    } else if (houseHoldModel.getHouseHoldId() == null && isEdit) {
                        houseHoldModel.setIsEdit(0);
                        try {
                            int update = AppDatabase.getDatabase(AddHouseHoldActivity.this).offlineDataDao().updateHouseHold(houseHoldModel);
                            Log.e(TAG, "Updated Household " + update);
                            finish();
                        } catch (Exception e) {
                            if (e instanceof SQLiteConstraintException) {
                                Snackbar.make(parent, AppController.getLanguageHashMap().get("Mobile_Unique_Error"), Snackbar.LENGTH_SHORT).show();
                            }
                            e.printStackTrace();
                        }

                    } else {
                        houseHoldModel.setIsEdit(0);
                        // The unique id has the form "H_<millis>_<workforceId>". Its SHA-1 hash
                        // from Utils becomes the hash code.
                        String uniqueId = getUniqueId();
                        houseHoldModel.setUniqueId(uniqueId);
                        try {
                            houseHoldModel.setHashCode(Utils.makeSHA1Hash(uniqueId));
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                            // If SHA-1 or the encoding is unavailable, the Java hashCode of the
                            // same id is used instead. For example, a hashCode of -12345 is stored
                            // as "-12345".
                            houseHoldModel.setHashCode(uniqueId.hashCode() + "");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            houseHoldModel.setHashCode(uniqueId.hashCode() + "");
                        }
                        // Last fallback when the hash is still null or empty. It hashes a newly
                        // generated id, which can differ from uniqueId if the clock has moved on.
                        if (houseHoldModel.getHashCode() == null || houseHoldModel.getHashCode().isEmpty()) {
                            houseHoldModel.setHashCode(getUniqueId().hashCode() + "");
                        }
                        try {
                            // The insert returns the local row id. A constraint violation lands in
                            // the catch below with the same unique-mobile message.
                            Long ID = AppDatabase.getDatabase(AddHouseHoldActivity.this).offlineDataDao().insertNewHouseHold(houseHoldModel);
                            if (forceFully) {
                                // Reloads the inserted row by local id so the values passed on
                                // come from the database. This local variable shadows the field.
                                HouseHoldModel houseHoldModel = AppDatabase.getDatabase(AddHouseHoldActivity.this).offlineDataDao()
                                        .getHouseHoldByLocalId(ID);
                                Log.e(TAG, "new House hold " + new Gson().toJson(houseHoldModel));
                                // Kept in the field so onActivityResult can return it alongside
                                // the beneficiary.
                                houseHoldUniqueId = houseHoldModel.getUniqueId();
                                Intent intent = new Intent(AddHouseHoldActivity.this, AddBeneficiaryActivity.class);
                                intent.putExtra("attendanceForceFully", forceFully);
                                intent.putExtra("houseHoldLocalId", houseHoldModel.getId());
                                intent.putExtra("houseHoldId", houseHoldModel.getHouseHoldId());
                                intent.putExtra("houseHoldUniqueId", houseHoldModel.getUniqueId());
                                // The beneficiary screen's result comes back to onActivityResult
                                // under CREATE_BENEFICIARY_REQUEST_CODE.
                                startActivityForResult(intent, Constants.CREATE_BENEFICIARY_REQUEST_CODE);
                            } else {
                                finish();
                            }
                        } catch (Exception e) {
                            if (e instanceof SQLiteConstraintException) {
                                Snackbar.make(parent, AppController.getLanguageHashMap().get("Mobile_Unique_Error"), Snackbar.LENGTH_SHORT).show();
                            }
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void showSnackBarError(String errorText) {
        // Indefinite length, so the error stays until the user taps Dismiss or another snackbar
        // replaces it.
        final Snackbar snackbar = Snackbar.make(parent, errorText, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Dismiss", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    private void init() {
        parent = findViewById(R.id.parent);
        houseImage = findViewById(R.id.house_image);
        mobileText = findViewById(R.id.mobile_no_text);
        mobile = findViewById(R.id.house_hold_mobile);
        householdName = findViewById(R.id.house_hold_name);
        addressText = findViewById(R.id.address_text);
        address = findViewById(R.id.house_hold_address);
        countryText = findViewById(R.id.country_text);
        countrySP = findViewById(R.id.house_hold_country);
        stateText = findViewById(R.id.state_text);
        stateSP = findViewById(R.id.house_hold_state);
        districtText = findViewById(R.id.district_text);
        districtSP = findViewById(R.id.house_hold_district);
        blockText = findViewById(R.id.block_text);
        blockSP = findViewById(R.id.house_hold_block);
        panchayatText = findViewById(R.id.panchayat_text);
        panchayatSP = findViewById(R.id.house_hold_panchayat);
        villageText = findViewById(R.id.village_text);
        villageSP = findViewById(R.id.house_hold_village);

        referenceTypeLayout = findViewById(R.id.ref_type_influence_layout);
        referenceGroup = findViewById(R.id.reference_group);
        referenceTypeSP = findViewById(R.id.reference_type);
        // The spinner adapter is built over the shared referenceTypes list, which starts empty
        // until a radio button is tapped.
        referenceAdapter = new ReferenceAdapter(referenceTypes);
        referenceTypeSP.setAdapter(referenceAdapter);
        refTypeSelf = findViewById(R.id.ref_type_self);
        refTypeInfluence = findViewById(R.id.ref_type_influence);
        mobileReferenceText = findViewById(R.id.mob_ref_text);

        submit = findViewById(R.id.submit_form);
        mapimg = findViewById(R.id.static_image1);

        // Read-only mode: hide submit and lock all inputs
        if (displayText != null && displayText.equalsIgnoreCase("Display")) {
            this.submit.setVisibility(View.GONE);
            this.householdName.setEnabled(false);
            this.addressText.setEnabled(false);
            this.stateSP.setEnabled(false);
            this.districtSP.setEnabled(false);
            this.blockSP.setEnabled(false);
            this.panchayatSP.setEnabled(false);
            this.villageSP.setEnabled(false);
            this.mobile.setEnabled(false);
            this.address.setEnabled(false);
            this.countrySP.setEnabled(false);
            this.houseImage.setEnabled(false);
        }
        // Labels are set before the lists are built. setupCountryList then selects defaults down
        // to block if any country rows exist.
        setLabels();
        houseImage.setOnClickListener(this);
        setupCountryList();
        // Reloads the reference list for "Self". notifyDataSetChanged is called only when the new
        // list has rows.
        refTypeSelf.setOnClickListener(v -> {
            referenceTypes.clear();
            List<ReferenceType> referenceTyps = referenceDao.getAllReference("Self");
            referenceTypes.addAll(referenceTyps);
            if (referenceTypes.size() > 0) {
                referenceAdapter.notifyDataSetChanged();
            }
        });

        // Same as the Self listener, but loads the "Influencer" reference rows.
        refTypeInfluence.setOnClickListener(v -> {
            referenceTypes.clear();
            List<ReferenceType> referenceTyps = referenceDao.getAllReference("Influencer");
            referenceTypes.addAll(referenceTyps);
            if (referenceTypes.size() > 0) {
                referenceAdapter.notifyDataSetChanged();
            }
        });
        if (sessionManager.getBeneficiaryDomMandatory()) {
            getMap();
        } else {
            referenceTypeLayout.setVisibility(View.GONE);
            getMap();
        }
        referenceTypeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes referenceTypes directly, which works because the adapter is
                // backed by that same list.
                referenceType = referenceTypes.get(position);
                Log.e(TAG, new Gson().toJson(referenceType));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void getMap() {
        referenceTypeLayout.setVisibility(View.VISIBLE);
        // Builds a static map request for a 210x210 satellite image at zoom 18, with a cyan marker
        // labelled M at the stored coordinates. Picasso loads it into mapimg asynchronously.
        String url = "https://maps.googleapis.com/maps/api/staticmap?center=" +
                latitude + ',' + longitude + "&zoom=18&size=210x210&" + "maptype=satellite&markers=color:cyan|label:M|" + latitude +
                ", " + longitude + "&key=YOUR_MAPS_API_KEY";
        Picasso.get().load(url).into(mapimg);
    }

    private void setLabels() {
        // Each label and hint comes from the language map by key, so translations change without
        // changing this code.
        mobileText.setText(AppController.getLanguageHashMap().get("Mobile_No"));
        mobile.setHint(AppController.getLanguageHashMap().get("Mobile_No"));
        householdName.setHint(AppController.getLanguageHashMap().get("Household_Name"));
        addressText.setText(AppController.getLanguageHashMap().get("Address"));
        address.setHint(AppController.getLanguageHashMap().get("Address"));
        countryText.setText(AppController.getLanguageHashMap().get("Country"));
        countrySP.setHint(AppController.getLanguageHashMap().get("Please_Select"));
        stateText.setText(AppController.getLanguageHashMap().get("State"));
        stateSP.setHint(AppController.getLanguageHashMap().get("Please_Select"));
        districtText.setText(AppController.getLanguageHashMap().get("District"));
        districtSP.setHint(AppController.getLanguageHashMap().get("Please_Select"));
        blockText.setText(AppController.getLanguageHashMap().get("Sub_District"));
        blockSP.setHint(AppController.getLanguageHashMap().get("Please_Select"));
        panchayatText.setText(AppController.getLanguageHashMap().get("Panchayat"));
        panchayatSP.setHint(AppController.getLanguageHashMap().get("Please_Select"));
        villageText.setText(AppController.getLanguageHashMap().get("Village"));
        villageSP.setHint(AppController.getLanguageHashMap().get("Please_Select"));
        mobileReferenceText.setText(AppController.getLanguageHashMap().get("Mobile_Reference_Type"));
        refTypeSelf.setText(AppController.getLanguageHashMap().get("Self"));
        refTypeInfluence.setText(AppController.getLanguageHashMap().get("Influenced"));
    }

    private void setupCountryList() {
        // If no countries are stored, only a toast asks for area sync. All area entities then stay
        // null, so submit stops at the Country_Error check.
        if (areaDao.getAllCountry().length > 0) {
            HouseHoldCountryAdapter houseHoldCountryAdapter = new HouseHoldCountryAdapter(this, R.layout.layout_textview, areaDao.getAllCountry());
            countrySP.setAdapter(houseHoldCountryAdapter);
            // Defaults to the first country and cascades, which preselects the first state,
            // district and block below it where rows exist.
            countryEntity = areaDao.getAllCountry()[0];
            countrySP.setText(countryEntity.getName());
            setupStateList(countryEntity);
            countrySP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the soft keyboard before opening the drop-down, since the field is
                    // used as a picker.
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    countrySP.showDropDown();
                }
            });
            countrySP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A new country invalidates everything below it. Panchayat and village are
                    // cleared, lower texts are emptied, and setupStateList picks new defaults.
                    countryEntity = houseHoldCountryAdapter.getItem(position);
                    panchayatEntity = null;
                    villageEntity = null;
                    countrySP.setText(countryEntity.getName());
                    stateSP.setText("");
                    districtSP.setText("");
                    blockSP.setText("");
                    panchayatSP.setText("");
                    villageSP.setText("");
                    setupStateList(countryEntity);
                }
            });
        } else {
            Toast.makeText(this, AppController.getLanguageHashMap().get("Area_Sync_Error_Message"), Toast.LENGTH_LONG).show();
        }
    }

    private void setupStateList(CountryEntity countryEntity) {
        // Builds the state adapter only when the country has states. In that case it also selects
        // the first state and cascades to districts.
        if (areaDao.getStateByCountry(countryEntity.getId()).length > 0) {
            HouseHoldStateAdapter houseHoldStateAdapter = new HouseHoldStateAdapter(areaDao.getStateByCountry(countryEntity.getId()), AddHouseHoldActivity.this, R.layout.layout_textview);
            stateSP.setAdapter(houseHoldStateAdapter);
            stateEntity = areaDao.getStateByCountry(countryEntity.getId())[0];
            stateSP.setText(stateEntity.getName());
            setupDistrictList(stateEntity);
            stateSP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stateSP.showDropDown();
                }
            });
            // Choosing a state resets panchayat and village, clears the lower fields, and rebuilds
            // districts, which picks a default district and block again.
            stateSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    stateEntity = houseHoldStateAdapter.getItem(position);
                    panchayatEntity = null;
                    villageEntity = null;
                    stateSP.setText(stateEntity.getName());
                    districtSP.setText("");
                    blockSP.setText("");
                    panchayatSP.setText("");
                    villageSP.setText("");
                    setupDistrictList(stateEntity);
                }
            });

        }
    }

    private void setupDistrictList(StateEntity stateEntity) {
        // Same pattern one level down: the first district becomes the default, then blocks are
        // built from it.
        if (areaDao.getDistrictByState(stateEntity.getId()).length > 0) {
            HouseHoldDistrictAdapter houseHoldDistrictAdapter = new HouseHoldDistrictAdapter(areaDao.getDistrictByState(stateEntity.getId()), AddHouseHoldActivity.this, R.layout.layout_textview);
            districtSP.setAdapter(houseHoldDistrictAdapter);
            districtEntity = areaDao.getDistrictByState(stateEntity.getId())[0];
            districtSP.setText(districtEntity.getName());
            setupBlockList(districtEntity);
            districtSP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    districtSP.showDropDown();
                }
            });
            // Choosing a district resets panchayat and village and rebuilds the block list with
            // its default.
            districtSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    districtEntity = houseHoldDistrictAdapter.getItem(position);
                    panchayatEntity = null;
                    villageEntity = null;
                    districtSP.setText(districtEntity.getName());
                    blockSP.setText("");
                    panchayatSP.setText("");
                    villageSP.setText("");
                    setupBlockList(districtEntity);
                }
            });
        }
    }

    private void setupBlockList(DistrictEntity districtEntity) {
        // Besides the panchayat list, villages are loaded for the whole block, so a village can be
        // picked even when no panchayat is chosen.
        if (areaDao.getBlockByDistrict(districtEntity.getId()).length > 0) {
            HouseHoldBlockAdapter houseHoldBlockAdapter = new HouseHoldBlockAdapter(areaDao.getBlockByDistrict(districtEntity.getId()),
                    AddHouseHoldActivity.this, R.layout.layout_textview);
            blockSP.setAdapter(houseHoldBlockAdapter);
            blockEntity = areaDao.getBlockByDistrict(districtEntity.getId())[0];
            blockSP.setText(blockEntity.getName());
            setupPanchayatList(blockEntity);
            setVillageList(areaDao.getVillageByBlock(blockEntity.getId()));
            blockSP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    blockSP.showDropDown();
                }
            });
            // Choosing a block clears panchayat and village, rebuilds the panchayat list, and
            // reloads the block-wide village list.
            blockSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    blockEntity = houseHoldBlockAdapter.getItem(position);
                    panchayatEntity = null;
                    villageEntity = null;
                    blockSP.setText(blockEntity.getName());
                    panchayatSP.setText("");
                    villageSP.setText("");
                    setupPanchayatList(blockEntity);
                    setVillageList(areaDao.getVillageByBlock(blockEntity.getId()));
                }
            });
        }
    }

    private void setupPanchayatList(BlockEntity blockEntity) {
        // Unlike the higher levels, no panchayat is preselected, because the panchayat is
        // optional.
        if (areaDao.getPanchayatByBlock(blockEntity.getId()).length > 0) {
            HouseHoldPanchayatAdapter houseHoldPanchayatAdapter = new HouseHoldPanchayatAdapter(areaDao.getPanchayatByBlock(blockEntity.getId()),
                    AddHouseHoldActivity.this, R.layout.layout_textview);
            panchayatSP.setAdapter(houseHoldPanchayatAdapter);
            panchayatSP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    panchayatSP.showDropDown();
                }
            });
            panchayatSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Picking a panchayat narrows the village list to that panchayat and empties
                    // the village text.
                    panchayatEntity = houseHoldPanchayatAdapter.getItem(position);
                    panchayatSP.setText(panchayatEntity.getName());
                    setVillageList(areaDao.getVillageByPanchayat(panchayatEntity.getId()));
                    villageSP.setText("");
                }
            });

        }
    }

    private void setVillageList(VillageEntity[] villageEntities) {
        // A new adapter and new listeners are set on every call. Each click listener captures its
        // own adapter, so picks always resolve against the current list.
        HouseHoldVillageAdapter houseHoldVillageAdapter = new HouseHoldVillageAdapter(villageEntities,
                AddHouseHoldActivity.this, R.layout.layout_textview);
        villageSP.setAdapter(houseHoldVillageAdapter);
        villageSP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                villageSP.showDropDown();
            }
        });
        villageSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // This is the only place a user choice sets villageEntity.
                villageEntity = houseHoldVillageAdapter.getItem(position);
                villageSP.setText(villageEntity.getName());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Offers two sources. The positive button opens the location camera through upload(), and
        // the negative button opens the document picker through selectGallery().
        if (v.getId() == R.id.house_image) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AddHouseHoldActivity.this);
            builder.setTitle("Select Or Upload Household Image");
            builder.setCancelable(true);
            builder.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    upload();
                }
            });

            builder.setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    selectGallery();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private void selectGallery() {
        // From Android 13 the picker opens with no permission check. Below that,
        // READ_EXTERNAL_STORAGE must be granted first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            intent.setType("image/*");
            startActivityForResult(intent, READ_REQUEST_CODE);
        } else {
            if (ActivityCompat.checkSelfPermission(AddHouseHoldActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // When permission is granted, onRequestPermissionsResult clicks the house image
                // again, which reopens the chooser dialog.
                ActivityCompat.requestPermissions(AddHouseHoldActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        Constants.STORAGE_PERMISSION);
            } else {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, READ_REQUEST_CODE);
            }
        }
    }

    private void upload() {
        // Sets fileType to "camera" before launching, then passes the current location and the
        // "HouseHold" tag. Below Android 13 the CAMERA permission is checked first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            fileType = "camera";
            Intent intent = new Intent(this, CameraLocationActivity.class);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            intent.putExtra("camera", "HouseHold");
            startCameraLocation.launch(intent);
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // The CAMERA request code leads onRequestPermissionsResult to reopen the chooser
                // once permission is granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, Constants.CAMERA);
            } else {
                fileType = "camera";
                Intent intent = new Intent(this, CameraLocationActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("camera", "HouseHold");
                startCameraLocation.launch(intent);
            }
        }
    }

    private void captureImage() {
        // Uses the system camera with a FileProvider URI for the authority
        // "<package>.fileprovider". createFile records the target path in mCurrentPhotoPath for
        // the CAPTURE_PHOTO result.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                File photoFile = createFile();
                if (photoFile != null) {
                    Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(intent, Constants.CAPTURE_PHOTO);
                }
            } catch (Exception ex) {
                // If the first attempt throws, it tries once more with a fresh file.
                ex.printStackTrace();
                File photoFile = null;
                try {
                    photoFile = createFile();
                    if (photoFile != null) {
                        Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(intent, Constants.CAPTURE_PHOTO);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // When no camera activity resolves, it still prepares the file and tries to start the
            // intent, and any failure is logged.
            try {
                File photoFile = createFile();
                if (photoFile != null) {
                    Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(intent, Constants.CAPTURE_PHOTO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private File createFile() throws IOException {
        // Names the file "JPEG_<yyyyMMdd_HHmmss>_<workforceId>_C_.jpg". The trailing underscore
        // before ".jpg" is part of the name.
        imageName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + "_" + sessionManager.getWorkforceId() + "_C_.jpg";
        // The folders under the public DCIM directory are created when missing, and the result of
        // mkdirs is not checked. Only the path is returned; the file itself is not created here.
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        File imageFile, dloneDir, imageDir;
        dloneDir = new File(storageDir, "DLONE");
        if (!dloneDir.exists()) {
            dloneDir.mkdirs();
        }
        imageDir = new File(dloneDir, "Images");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        imageFile = new File(imageDir, imageName);
        // Side effect relied on by onActivityResult, which reads this path when CAPTURE_PHOTO
        // returns.
        mCurrentPhotoPath = imageFile.getAbsolutePath();
        return imageFile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Constants.CAMERA:
                // Only the first grant result is checked. On success the house image is clicked
                // again, so the user picks camera or gallery once more.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(AddHouseHoldActivity.this, "Please grant app permissions", Toast.LENGTH_SHORT).show();
                } else {
                    houseImage.performClick();
                }
                break;

            case Constants.STORAGE_PERMISSION:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(AddHouseHoldActivity.this, "Please grant app permissions", Toast.LENGTH_SHORT).show();
                } else {
                    houseImage.performClick();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The ifs below are independent, so one result can match more than one branch. For
        // example, a CAPTURE_PHOTO result while fileType is "camera".
        if (requestCode == Constants.CAPTURE_PHOTO && resultCode == RESULT_OK) {
            Log.e("Path ", mCurrentPhotoPath);
            Utils.setPic(houseImage, mCurrentPhotoPath);
            // Splits the path at the last "/" and last ".". For example,
            // ".../Images/JPEG_<stamp>_<id>_C_.jpg" gives imageName "JPEG_<stamp>_<id>_C_" and
            // extension ".jpg".
            imageName = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("/") + 1, mCurrentPhotoPath.lastIndexOf("."));
            extension = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("."));
            uploadImage(mCurrentPhotoPath, extension, 2);
        }
        // Matches any request code while fileType is "camera", and handles the result the same way
        // as the launcher callback.
        if (resultCode == RESULT_OK && fileType.equalsIgnoreCase("camera")) {
            fileType = "";
            mCurrentPhotoPath = data.getStringExtra("path");
            houseImage.setImageBitmap(mbitmap);
            imageName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + "_" + sessionManager.getUserId() + "_householdmages_C";
            extension = ".jpg";
            uploadImage(mCurrentPhotoPath, extension, 2);
        }

        // Only a forced flow passes the beneficiary back to the caller together with the new
        // household's unique id. It then closes this screen.
        if (requestCode == Constants.CREATE_BENEFICIARY_REQUEST_CODE && resultCode == RESULT_OK) {
            if (forceFully) {
                Intent intent = new Intent();
                intent.putExtra("beneficiary", (BeneficiaryModel) data.getSerializableExtra("beneficiary"));
                intent.putExtra("houseHoldUniqueId", houseHoldUniqueId);
                setResult(RESULT_OK, intent);
                finish();
            }
        }


        if (requestCode == READ_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
                // uri is dereferenced only inside the data null check. dumpImageMetaData then
                // copies, compresses and queues the picked image.
                Log.i(TAG, "Uri: " + uri.toString());
                dumpImageMetaData(uri);
            }
        }
    }

    private void uploadImage(String filePath, String extension, int fileType) {

        // The S3 folder depends on the app mode: Production, Quality or uploads. If no mode
        // matches, url stays empty, and so does urlOne, so submit keeps the old image.
        String url = "";
        if (AppController.APP_MODE == Constants.PRODUCTION) {
            url = "https://s3.amazonaws.com/media-store-sample/Production/" + imageName + extension;
        } else if (AppController.APP_MODE == Constants.QUALITY) {
            url = "https://s3.amazonaws.com/media-store-sample/Quality/" + imageName + extension;
        } else if (AppController.APP_MODE == Constants.DEVELOPMENT) {
            url = "https://s3.amazonaws.com/media-store-sample/uploads/" + imageName + extension;
        }
        Log.e(TAG + " Image Url,url", url);
        // Set before compression, so the model gets this URL even if compression fails below.
        urlOne = url;
        // Records the original file with its size in whole KB by integer division. For example,
        // 1500 bytes gives 1 and 500 bytes gives 0.0. The record is unsynced with download status
        // 0.
        in.soldatia.dlone.survey.storage.Utils.storeOfflineData(getOfflineStorage(imageName + extension,
                filePath, fileType, Float.parseFloat(String.valueOf((new File(filePath).length() / 1024))), url, 0), this);
        File finalFile = new File(filePath);
        Compressor compressor;
        try {
            compressor = new Compressor(this);
            // Compressor writes a compressed copy. loc2Exif then stamps the current lat and lng
            // into that copy's EXIF data.
            finalFile = compressor.compressToFile(finalFile);
            Utils.loc2Exif(finalFile.getAbsolutePath(), lat, lng);

            // The worker receives both the compressed path and the original path, under the keys
            // ImageUploadWorkers reads by name.
            Data updateData = new Data.Builder()
                    .putString("KEY_IMAGE_PATH", finalFile.getAbsolutePath())
                    .putString("KEY_IMAGE_NAME", imageName)
                    .putString("KEY_EXTENSION", extension)
                    .putString("KEY_FILE_TYPE", "image")
                    .putString("KEY_MAIN_IMAGE_PATH", filePath)
                    .build();
            // The request waits for any connected network. An IOException from compression skips
            // the enqueue, but the offline row and urlOne stay set.
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            OneTimeWorkRequest uploadWorkRequest =
                    new OneTimeWorkRequest.Builder(ImageUploadWorkers.class).setInputData(updateData).setConstraints(constraints).build();
            WorkManager.getInstance(this).enqueue(uploadWorkRequest);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Maps the toolbar up arrow to back navigation. Every item is reported as handled, because
        // true is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Environment.isExternalStorageManager();
        }
        if (isEdit && !editDataSet) {
            // This runs only on the first resume in edit mode, so edits made before the screen
            // comes back from the camera, gallery or a permission prompt are kept. It also
            // replaces the first-row defaults that init() chose.
            editDataSet = true;
            setHouseHoldData();
        }

    }

    private void showDailog() {
        // Builds a dialog that cannot be cancelled. Its only button, "Submit", has an empty
        // handler, so tapping it just closes the dialog.
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        final android.app.AlertDialog dialog;
        builder.setTitle("Please allow necessary permission");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        dialog = builder.create();
        dialog.show();

    }

    private String getUniqueId() {
        // For example "H_<currentTimeMillis>_<workforceId>". Two calls within the same millisecond
        // by the same worker return equal ids.
        String uId = "H_" + System.currentTimeMillis() + "_" + sessionManager.getWorkforceId();
        Log.i(TAG, "H Unique Id " + uId);
        return uId;
    }

    public void dumpImageMetaData(Uri uri) {

        // The query, since it only applies to a single document, will only return
        // one row. There's no need to filter, sort, or select fields, since we want
        // all fields for one document.
        Cursor cursor = this.getContentResolver()
                .query(uri, null, null, null, null, null);

        try {
            // moveToFirst() returns false if the cursor has 0 rows.
            if (cursor != null && cursor.moveToFirst()) {

                // Note it's called "Display Name".  This is
                // provider-specific, and might not necessarily be the file name.
                String displayName = cursor.getString(
                        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                Log.i(TAG, "Display Name: " + displayName);
                try {
                    // Gallery names end in "_G". The extension is taken from the last dot of the
                    // display name, so "photo.PNG" gives ".PNG". A name with no dot throws inside
                    // this try and keeps the previous extension.
                    imageName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + "_" + sessionManager.getWorkforceId() + "_G";
                    extension = displayName.substring(displayName.lastIndexOf("."));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, " Extension " + extension);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                String size = null;
                if (!cursor.isNull(sizeIndex)) {
                    // Technically the column stores an int, but cursor.getString()
                    // will do the conversion automatically.
                    size = cursor.getString(sizeIndex);
                } else {
                    size = "Unknown";
                }
                Log.i(TAG, "Size: " + size);
                try {
                    String url = "";
                    // Uses the same mode-to-folder rule as uploadImage, but the result is not
                    // stored in urlOne here.
                    if (AppController.APP_MODE == Constants.PRODUCTION) {
                        url = "https://s3.amazonaws.com/media-store-sample/Production/" + imageName + extension;
                    } else if (AppController.APP_MODE == Constants.QUALITY) {
                        url = "https://s3.amazonaws.com/media-store-sample/Quality/" + imageName + extension;
                    } else if (AppController.APP_MODE == Constants.DEVELOPMENT) {
                        url = "https://s3.amazonaws.com/media-store-sample/uploads/" + imageName + extension;
                    }
                    Log.e("Image Url ", url);
                    // Resolves the content URI to a file path. A URISyntaxException skips the
                    // preview, the offline row and the upload.
                    String filePath = Utils.getFilePath(this, uri);
                    Log.e("File PAth ", filePath);
                    Utils.setPic(houseImage, filePath);
                    // Gallery images are recorded with file type 2, like camera photos, and their
                    // size in whole KB.
                    in.soldatia.dlone.survey.storage.Utils.storeOfflineData(getOfflineStorage(imageName + extension,
                            filePath, 2, Float.parseFloat(String.valueOf((new File(filePath).length() / 1024))), url, 0), this);
                    File finalFile = new File(filePath);
                    Compressor compressor;
                    try {
                        compressor = new Compressor(this);
                        finalFile = compressor.compressToFile(finalFile);
                        Utils.loc2Exif(finalFile.getAbsolutePath(), lat, lng);

                        Data updateData = new Data.Builder()
                                .putString("KEY_IMAGE_PATH", finalFile.getAbsolutePath())
                                .putString("KEY_IMAGE_NAME", imageName)
                                .putString("KEY_EXTENSION", extension)
                                .putString("KEY_FILE_TYPE", "image")
                                .putString("KEY_MAIN_IMAGE_PATH", filePath)
                                .build();
                        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
                        OneTimeWorkRequest uploadWorkRequest =
                                new OneTimeWorkRequest.Builder(ImageUploadWorkers.class).setInputData(updateData).setConstraints(constraints).build();
                        WorkManager.getInstance(this).enqueue(uploadWorkRequest);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

            }
        } finally {
            // Runs however the block exits, so the cursor is closed even when reading a column
            // throws.
            cursor.close();
        }
    }

    private OfflineStorage getOfflineStorage(String name, String filePath, int fileType,
                                             float fileSize, String url, int downloadStatus) {
        // Builds an unsynced storage row stamped with the current time, ready for the caller to
        // pass to storeOfflineData.
        OfflineStorage offlineStorage = new OfflineStorage();
        offlineStorage.setOfflinePath(filePath);
        offlineStorage.setFileType(fileType);
        offlineStorage.setFileSize(fileSize);
        offlineStorage.setSyncedStatus(false);
        offlineStorage.setOfflineUrl(url);
        offlineStorage.setFileName(name);
        offlineStorage.setCreationTime(Utils.getTimestamp());
        offlineStorage.setDownloadStatus(downloadStatus);
        Log.e("Offline storage Model", new Gson().toJson(offlineStorage));
        return offlineStorage;
    }

    /**
     * Searches linearly, ignoring case. For example, items "Father" and "Friend" with "friend"
     * give 1. No match, or an empty spinner, gives 0, the first position.
     */
    public static int spinnerIndex(Spinner spinner, String relationName) {
        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            ReferenceType spinnerData = (ReferenceType) spinner.getItemAtPosition(i);
            if (spinnerData.getRelationName().equalsIgnoreCase(relationName)) {
                index = i;
                break;
            }
        }
        return index;
    }

}
