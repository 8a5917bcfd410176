/*
 * Shows the households stored in the local database as a scrolling list with a count, and lets the
 * user add, filter, search, sync and export them. onCreate copies the module permissions from the
 * intent into static flags, which decide whether the add button is shown. onResume reloads the
 * list from the DAO and starts a sync, unless a filter result is active. The filter screen returns
 * a key and comma-separated values to onActivityResult, which refills the shared list and pushes
 * it into the adapter. Export writes households as JSON to external storage once the write
 * permission is held, then offers the file through a share chooser.
 */
package in.soldatia.dlone.household.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.CheckConnection;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.fragments.WorkforceFilterActivity;
import in.soldatia.dlone.household.adapter.HouseHoldListAdapter;
import in.soldatia.dlone.household.models.BeneficiaryModel;
import in.soldatia.dlone.household.models.HouseHoldModel;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseHoldListActivity extends AppCompatActivity {
    public static final String TAG = HouseHoldListActivity.class.getSimpleName();
    /**
     * Static, so the values outlive this instance: if a later launch has no "modulePermission"
     * extra, the flags keep whatever the previous launch set, or false if none did.
     */
    public static boolean isCreate, isEdit, isDelete, isDisplay;
    private Toolbar toolbar;
    private FloatingActionButton addHouseHold;
    private Long setId = 1L;
    private SessionManager sessionManager;
    private OfflineDataDao offlineDataDao;
    private HouseHoldListAdapter adapter;
    private ProgressBar progressBar;
    private TextView countTV;
    private SearchView searchView;
    private ArrayList<HouseHoldModel> houseHoldList;
    /**
     * Working copy of the displayed households. setupHouseHoldList and copyArray refill this same
     * object, and the adapter receives array snapshots taken from it.
     */
    private ArrayList<HouseHoldModel> list = new ArrayList<>();
    /**
     * While true, onResume skips reloading, so a filtered list survives the return from the filter
     * screen.
     */
    boolean isFiltered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_hold_list);
        progressBar = findViewById(R.id.progressbar);
        sessionManager = new SessionManager(this);
        offlineDataDao = AppDatabase.getDatabase(this).offlineDataDao();
        countTV = findViewById(R.id.households_count);
        countTV.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // The extra is cast to Modules without a type check, so the sender must put a Modules
        // object under this key.
        if (intent != null && intent.hasExtra("modulePermission")) {
            Modules modules = (Modules) intent.getSerializableExtra("modulePermission");

            isCreate = modules.isCreate();
            isEdit = modules.isEdit();
            isDelete = modules.isDelete();
            isDisplay = modules.isDisplay();
        }
        setupToolbar();
        // Runs after the permission flags are read, because it tests isCreate to decide whether
        // the button is visible.
        addHouseHold();

    }

    private void addHouseHold() {
        addHouseHold = findViewById(R.id.add_house_hold);
        if (isCreate) {
            addHouseHold.show();
        } else {
            addHouseHold.hide();
        }
        addHouseHold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HouseHoldListActivity.this, AddHouseHoldActivity.class));
            }
        });
    }

    /**
     * Runs on each onResume that is not filtered, and builds a fresh adapter from the whole table
     * every time.
     */
    private void setupHouseHoldList() {

        list.clear();
        list.addAll(Arrays.asList(offlineDataDao.getAllHouseHold()));

        RecyclerView houseHoldList = findViewById(R.id.house_hold_list);
        houseHoldList.setLayoutManager(new LinearLayoutManager(this));
        Log.i(" House hold List ", new Gson().toJson(offlineDataDao.getAllHouseHold()));
        // The adapter and the count receive an array snapshot of the list; with 3 stored
        // households the label reads "3 Household are displaying".
        HouseHoldModel[] houseHoldModel = list.toArray(new HouseHoldModel[list.size()]);
        countTV.setText(houseHoldModel.length + " Household are displaying");
        adapter = new HouseHoldListAdapter(houseHoldModel);
        houseHoldList.setAdapter(adapter);

        houseHoldList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Hiding and showing on scroll applies only to users who may create, so the button
                // never appears on upward scrolls for anyone else.
                if (isCreate) {
                    // Positive dy means the list scrolled down, which hides the button; scrolling
                    // back up restores it.
                    if (dy > 0 && addHouseHold.getVisibility() == View.VISIBLE) {
                        addHouseHold.hide();
                    } else if (dy < 0 && addHouseHold.getVisibility() != View.VISIBLE) {
                        addHouseHold.show();
                    }
                }
            }
        });

    }

    /**
     * Clears and refills the existing list object rather than replacing it, so other code holding
     * the field keeps seeing the current contents.
     */
    private void copyArray(HouseHoldModel[] allHouseHold) {
        list.clear();
        Collections.addAll(list, allHouseHold);

    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("House_Hold"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        // setSupportActionBar on the previous line is what makes getSupportActionBar non-null
        // here; requireNonNull throws if that call is removed.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids that match none of the branches.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_sync) {
            // A sync started from the menu checks connectivity first; the sync started from
            // onResume does not.
            if (CheckConnection.isConnectionAvailable(this)) {
                Toast.makeText(this, "Syncing data offline", Toast.LENGTH_SHORT).show();
                Utils.CreateHouseAndBeneficiary(this);
            } else
                Toast.makeText(this, AppController.getLanguageHashMap().get("No_Internet_ConnectionNo_Internet_Connection"), Toast.LENGTH_SHORT).show();
        } else if (item.getItemId() == R.id.menu_export) {
            // The progress bar is shown before the permission check. It is hidden either by the
            // export or, when permission is refused, by onRequestPermissionsResult.
            progressBar.setVisibility(View.VISIBLE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                exportOfflineUnSyncedData();
            else
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.STORAGE_PERMISSION);
        } else if (item.getItemId() == R.id.action_filter) {
            Intent intent = new Intent(this, WorkforceFilterActivity.class);
            intent.putExtra("from", HouseHoldListActivity.class.getSimpleName());
            // This request code is the one onActivityResult tests before it reads the filter
            // extras.
            startActivityForResult(intent, Constants.WORKFORCE_FILTER);
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // onActivityResult runs before onResume, so setting isFiltered here stops the following
        // onResume from overwriting the filtered list. A cancelled or unrelated result clears the
        // flag, and the full list reloads.
        if (resultCode == RESULT_OK && requestCode == Constants.WORKFORCE_FILTER) {

            // Assumes data is non-null whenever the filter screen returns RESULT_OK.
            String filterInputKey = data.getStringExtra("filterInputKey");

            // With no key, nothing changes and isFiltered keeps its previous value.
            if (filterInputKey != null) {

                isFiltered = true;
                String filterInputValue = data.getStringExtra("filterInputValue");
                String createdByValue = data.getStringExtra("createdBySelected");

                Log.e("Filter Data ", filterInputKey + " " + filterInputValue + " Created By: " + createdByValue);

                // Keys match ignoring case, and the first match wins. The value is split on
                // commas, so "3,7" passes ["3","7"] to the DAO. The creator filter is consulted
                // only when the key is none of the location keys.
                if (filterInputKey.equalsIgnoreCase("countryId")) {
                    copyArray(offlineDataDao.getHouseHoldByCountryId(filterInputValue.split(",")));
                    Log.e("HouseHold List ", new Gson().toJson(list));
                } else if (filterInputKey.equalsIgnoreCase("stateId")) {
                    copyArray(offlineDataDao.getHouseHoldByStateId(filterInputValue.split(",")));
                    Log.e("HouseHold List ", new Gson().toJson(list));
                } else if (filterInputKey.equalsIgnoreCase("districtId")) {
                    copyArray(offlineDataDao.getHouseHoldByDistrictId(filterInputValue.split(",")));
                    Log.e("HouseHold List ", new Gson().toJson(list));
                } else if (filterInputKey.equalsIgnoreCase("blockId")) {
                    copyArray(offlineDataDao.getHouseHoldByBlockId(filterInputValue.split(",")));
                    Log.e("HouseHold List ", new Gson().toJson(list));
                } else if (filterInputKey.equalsIgnoreCase("panchayatId")) {
                    copyArray(offlineDataDao.getHouseHoldByPanchayatId(filterInputValue.split(",")));
                    Log.e("HouseHold List ", new Gson().toJson(list));
                } else if (filterInputKey.equalsIgnoreCase("villageId")) {
                    copyArray(offlineDataDao.getHouseHoldByVillageId(filterInputValue.split(",")));
                    Log.e("HouseHold List ", new Gson().toJson(list));
                } else if (createdByValue != null) {
                    if (createdByValue.equalsIgnoreCase("Me")) {
                        // The user id is turned into a string by concatenation, because these DAO
                        // queries take string arguments.
                        copyArray(offlineDataDao.getHouseHoldCreatedByMe("" + sessionManager.getUserId()));
                    } else if (createdByValue.equalsIgnoreCase("Others")) {
                        copyArray(offlineDataDao.getHouseHoldCreatedByOthers("" + sessionManager.getUserId()));
                    } else {
                        // Any creator value other than "Me" or "Others" shows every household.
                        copyArray(offlineDataDao.getAllHouseHold());
                    }
                }

                // The list is refilled even when no adapter exists yet; only the count label and
                // the adapter refresh wait for one.
                if (adapter != null) {
                    Log.e("HouseHold List size ", list.size() + "");
                    countTV.setText(list.size() + " Household are displaying");
                    adapter.updateList(list.toArray(new HouseHoldModel[list.size()]));
                }
            }
        } else {
            isFiltered = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Re-checks the permission itself instead of reading grantResults. For any other request
        // code, or after a refusal, it only hides the progress bar.
        if (requestCode == Constants.STORAGE_PERMISSION
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            exportOfflineUnSyncedData();
        else
            progressBar.setVisibility(View.GONE);
    }

    private void exportOfflineUnSyncedData() {
        HouseHoldModel[] allHouseHold = offlineDataDao.getAllHouseHold();

        JSONArray houseHoldArray = new JSONArray();
        for (int i = 0; i < allHouseHold.length; i++) {
            HouseHoldModel houseHoldModel = allHouseHold[i];
            // Beneficiaries are looked up by the household's local id (getId), not by
            // getHouseHoldId.
            BeneficiaryModel[] beneficiaryList = offlineDataDao.getNonCreatedBeneficiaryByHHLocalId(houseHoldModel.getId());

            // A household with beneficiaries is exported with them nested under "beneficiary". A
            // household without beneficiaries is exported only when getHouseHoldId is null.
            // Households that have that id and no beneficiaries are left out.
            if (beneficiaryList != null && beneficiaryList.length > 0) {
                try {
                    // Gson output is parsed back into a JSONObject so extra keys can be added.
                    // Gson drops null fields by default, so a null setId is missing here and gets
                    // filled from the session.
                    JSONObject hhObject = new JSONObject(new Gson().toJson(houseHoldModel));
                    if (!hhObject.has("setId")) {
                        hhObject.put("setId", sessionManager.getSetId());
                    }
                    JSONArray benArray = new JSONArray(new Gson().toJson(beneficiaryList));
                    hhObject.put("beneficiary", benArray);
                    houseHoldArray.put(hhObject);
                } catch (JSONException e) {
                    // A household that fails to convert is skipped, and the loop continues with
                    // the rest.
                    e.printStackTrace();
                }

            } else if (houseHoldModel.getHouseHoldId() == null) {
                // store only the household
                try {
                    houseHoldArray.put(new JSONObject(new Gson().toJson(houseHoldModel)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The payload has the form {"data":[...]}, with one entry per exported household.
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("data", houseHoldArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e(TAG, "Create Request params " + requestParams.toString());
        try {
            // Writes to a "Notes" folder at the external storage root, creating it if needed.
            // FileWriter opened without append mode truncates, so each export replaces
            // house_hold.txt.
            File root = new File(Environment.getExternalStorageDirectory(), "Notes");
            if (!root.exists()) {
                root.mkdirs();
            }
            File file = new File(root, "house_hold.txt");
            FileWriter writer = new FileWriter(file);
            writer.append(requestParams.toString());
            writer.flush();
            writer.close();

            // On success the progress bar is cleared once the file has been written.
            progressBar.setVisibility(View.GONE);

            Intent intentShareFile = new Intent(Intent.ACTION_SEND);
            intentShareFile.setType("text/plain");
            // The authority is the package name plus ".fileprovider", so a provider with exactly
            // that authority, covering this path, must be declared for getUriForFile to succeed.
            intentShareFile.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
            // Lets the app picked in the chooser read the content URI without holding storage
            // permission itself.
            intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intentShareFile, "share file with"));

        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the progress bar is hidden and a toast is shown; no share intent
            // is sent.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Unable to export data", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Unfiltered visits reload the list and start a sync without checking connectivity.
        if (!isFiltered) {
            setupHouseHoldList();
            Utils.CreateHouseAndBeneficiary(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sync_menu, menu);
        menu.findItem(R.id.menu_sync).setVisible(true);
        // The same menu resource is shared with other screens; here the log-upload item is hidden
        // and sync and export are shown.
        menu.findItem(R.id.upload_files_logs).setVisible(false);
        menu.findItem(R.id.menu_export).setVisible(true);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        // Integer.MAX_VALUE lets the expanded search field take the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Every keystroke is passed to the adapter's filter, which acts on the adapter's
                // current array. The method relies on onResume having already created the adapter.
                adapter.getFilter().filter(newText);

                return false;
            }
        });
        return true;
    }


}
