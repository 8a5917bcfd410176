/*
 * Shows the survey responses handed in by the launching intent and offers toolbar actions to sync
 * them in the background, open the offline logs, or export them. Export needs write-storage
 * permission. It starts either straight from the menu tap or from onRequestPermissionsResult after
 * the user grants access. exportSurveyData rebuilds every stored response as a JSON record and
 * writes a file. It then has getHHAndBeneficiaryLog write a second file of households and
 * beneficiaries, and offers both files through a share chooser. The progress bar is the one piece
 * of state shared between the menu handler, the permission callback and the export.
 */
package in.soldatia.dlone.survey.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.CheckConnection;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.household.models.BeneficiaryModel;
import in.soldatia.dlone.household.models.HouseHoldModel;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.models.SubmittedSurveyResponse;
import in.soldatia.dlone.storage.OfflineLogsActivity;
import in.soldatia.dlone.survey.adapter.SurveyResponseAdapter;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.SurveyResponseDao;
import in.soldatia.dlone.survey.storage.SurveyResponseEntity;
import in.soldatia.dlone.survey.storage.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyResponseActivity extends AppCompatActivity {
    public static final String TAG = SurveyResponseActivity.class.getSimpleName();
    /**
     * Stays null when the intent carries no "response" extra, and is passed to the adapter as it
     * is.
     */
    ArrayList<SubmittedSurveyResponse> responseList;
    private Long wfId, surveyId;
    private ProgressBar progressBar;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_response);
        sessionManager = new SessionManager(this);
        progressBar = findViewById(R.id.progressBar);
        setupToolbar();

        Intent i = getIntent();
        if (i != null) {
            if (i.hasExtra("workforceId")) {
                // The -1 default only applies when the key is present but does not hold a long.
                // With no key at all, wfId stays null.
                wfId = i.getLongExtra("workforceId", -1l);
            }
            responseList = (ArrayList<SubmittedSurveyResponse>) i.getSerializableExtra("response");
        }
        // Runs after the extras are read, so the adapter receives the list and workforce id from
        // the intent.
        setupList();
    }

    private void setupList() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SurveyResponseAdapter adapter = new SurveyResponseAdapter(responseList, wfId);
        recyclerView.setAdapter(adapter);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Responses"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so a null here fails at once instead
        // of later on the up button.
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_sync) {
            // Sync is only queued when the connection check passes. Otherwise the user just gets a
            // toast and nothing is queued.
            if (CheckConnection.isConnectionAvailable(this)) {
                Toast.makeText(this, "Syncing data offline", Toast.LENGTH_SHORT).show();
                Utils.submitSurveyWorker(this);
            } else {
                Toast.makeText(this, AppController.getLanguageHashMap().get("No_Internet_ConnectionNo_Internet_Connection"), Toast.LENGTH_SHORT).show();
            }
        } else if (item.getItemId() == R.id.menu_export) {
            // The progress bar is hidden once the export file is written or fails to be written,
            // or on a denied permission result.
            progressBar.setVisibility(View.VISIBLE);
            // Permission is checked on every tap. When it is missing, the request's answer arrives
            // in onRequestPermissionsResult, which continues the export.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    exportSurveyData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.STORAGE_PERMISSION);
            }
        } else if (item.getItemId() == R.id.upload_files_logs) {
            Intent intent = new Intent(SurveyResponseActivity.this, OfflineLogsActivity.class);
            startActivity(intent);
        }
        // Returns true for every item, including ones not matched above, so the selection is
        // always treated as handled here.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permission is checked again directly instead of reading grantResults. A result for
        // any other request code also hides the progress bar.
        if (requestCode == Constants.STORAGE_PERMISSION && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                exportSurveyData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void exportSurveyData() throws JSONException {
        // Reads every stored response, not only the ones shown in the list.
        SurveyResponseDao responseDao = AppDatabase.getDatabase(SurveyResponseActivity.this).responseDao();
        SurveyResponseEntity[] surveyResponseList = responseDao.getAll();
        Gson gson = new Gson();
        // The entities are turned into Gson JSON and parsed again with org.json, so their fields
        // can be read by the names Gson writes, such as "lat" and "hashCode".
        String params = gson.toJson(surveyResponseList);
        JSONArray jsonArray = new JSONArray();
        // A parse error in a record skips only that record; the other records stay in jsonArray
        // and are still written out.
        try {
            JSONArray dataObjectArray = new JSONArray(params);
            for(int i =0; i < dataObjectArray.length();i++) {
                try {
                JSONObject object = dataObjectArray.getJSONObject(i);
                // getDouble and getString throw when a key is missing, which sends control to the
                // record's catch below.
                double lat = object.getDouble("lat");
                double lng = object.getDouble("lng");
                double altitude = object.getDouble("altitude");
                double accuracy = object.getDouble("accuracy");
                // Though not copied to the output, locationSwitch must still be present; a record
                // without it throws and is skipped.
                Integer locationSwitch = object.getInt("locationSwitch");
                String startTime = object.getString("startTime");
                String endTime = object.getString("endTime");
                String hashCode = object.getString("hashCode");
                String surveyResponse = object.getString("response");
                // The stored response is JSON array text. Parsing it here puts a nested array into
                // the export instead of a quoted string.
                JSONArray surveyResponseArray = new JSONArray(surveyResponse);

                JSONObject houseHoldObject = null;
                // The household is kept only when the key exists, is not JSON null and is not the
                // literal text "null". The value is object text, so for example "{\"id\":3}"
                // becomes a nested object.
                if (object.has("houseHold") && !object.isNull("houseHold") && !object.getString("houseHold").equalsIgnoreCase("null")) {
                    String houseHoldString = object.getString("houseHold");
                    houseHoldObject = new JSONObject(houseHoldString);
                }

                JSONObject beneficiaryObject = null;
                // Uses the same three checks as the household, so a missing or "null" beneficiary
                // just leaves the key out of the record.
                if (object.has("beneficiary") && !object.isNull("beneficiary") && !object.getString("beneficiary").equalsIgnoreCase("null")) {
                    String beneficiaryObjectString = object.getString("beneficiary");
                    beneficiaryObject = new JSONObject(beneficiaryObjectString);
                }

                // Each exported record is rebuilt with a fixed set of keys. Any other entity
                // fields are dropped.
                JSONObject responseObject = new JSONObject();
                responseObject.put("response", surveyResponseArray);
                responseObject.put("startTime", startTime);
                responseObject.put("endTime", endTime);
                responseObject.put("lat", lat);
                responseObject.put("lng", lng);
                responseObject.put("accuracy", accuracy);
                responseObject.put("altitude", altitude);
                if (houseHoldObject != null) {
                    responseObject.put("houseHold", houseHoldObject);
                }

                if (beneficiaryObject != null) {
                    responseObject.put("beneficiary", beneficiaryObject);
                }
                responseObject.put("hashCode", hashCode);
                jsonArray.put(responseObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The result is always wrapped as {"response":[...]}. The array is empty when there are no
        // entities or every record was skipped.
        JSONObject object = new JSONObject();
        object.put("response", jsonArray);
        Log.e("Survey Submit ", "Exporting " + jsonArray.length() + " responses");
        //write file to SD card
        try {
            // Writes to Notes/survey_response.txt under external storage. FileWriter without the
            // append flag replaces the previous export each time.
            File root = new File(Environment.getExternalStorageDirectory(), "Notes");
            if (!root.exists()) root.mkdirs();
            File outputFile = new File(root, "survey_response.txt");
            FileWriter writer = new FileWriter(outputFile);
            writer.append(object.toString());
            writer.flush();
            writer.close();

            progressBar.setVisibility(View.GONE);
            //shareFile
            File logFile = getHHAndBeneficiaryLog();
            ArrayList<Uri> uris = new ArrayList<>();
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("text/plain");
            // The authority is the package name plus ".fileprovider". It must match the provider
            // declared for the app, or no content URI can be made.
            Uri u1 = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", outputFile);
            Uri u2 = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", logFile);
            uris.add(u1);
            uris.add(u2);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // Without this read grant, the app picked in the chooser could not open the two
            // content URIs.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "share file with"));
        } catch (IOException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Unable to export data", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a JSON log of households from the offline store and writes it to
     * DCIM/DLONE/Logs/house_beneficiary.txt, returning that file. A household with non-created
     * beneficiaries is written with them nested under "beneficiary". A household with none is
     * written bare only when its household id is null.
     */
    private File getHHAndBeneficiaryLog() throws IOException {
        AppDatabase databaseClient = AppDatabase.getDatabase(this);
        OfflineDataDao dao = databaseClient.offlineDataDao();
        HouseHoldModel[] houseHoldList = dao.getAllHouseHold();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < houseHoldList.length; i++) {
            HouseHoldModel item = houseHoldList[i];
            BeneficiaryModel[] beneficiaryList = dao.getNonCreatedBeneficiaryByHHLocalId(item.getId());
            // Example: a household with two such beneficiaries gets a two-element "beneficiary"
            // array. One with none and a non-null household id is left out entirely.
            if (beneficiaryList != null && beneficiaryList.length > 0) {
                try {
                    JSONObject object = new JSONObject(new Gson().toJson(item));
                    // Gson leaves out null fields by default, so a model with no setId gets the
                    // session's set id instead.
                    if (!object.has("setId")) {
                        object.put("setId", sessionManager.getSetId());
                    }
                    object.put("beneficiary", new JSONArray(new Gson().toJson(beneficiaryList)));
                    jsonArray.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (item.getHouseHoldId() == null) {
                try {
                    JSONObject object = new JSONObject(new Gson().toJson(item));
                    jsonArray.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The wrapper is {"data":[...]}. It is written even when no household qualified.
        JSONObject object = new JSONObject();
        try {
            object.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e(TAG, "Create Request params for " + jsonArray.length() + " households");
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File parent = new File(file, "DLONE");
        if (!parent.exists()) parent.mkdirs();

        File parent1 = new File(parent, "Logs");
        if (!parent1.exists()) {
            parent1.mkdirs();
        }
        File outputFile = new File(parent1, "house_beneficiary.txt");
        // Replaces any previous log file instead of appending to it.
        FileWriter writer = new FileWriter(outputFile);
        writer.append(object.toString());
        writer.flush();
        writer.close();
        return outputFile;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sync_menu, menu);
        // The shared menu resource also carries search and filter items, which this screen hides.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_filter).setVisible(false);
        return true;
    }
}
