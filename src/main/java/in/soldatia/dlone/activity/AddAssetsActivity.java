/*
 * Shows a form screen for adding an asset, with three text inputs and a toolbar whose title is
 * looked up in the app's language map. The up arrow and the back button both simply close the
 * screen.
 */
package in.soldatia.dlone.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputEditText;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;

import java.util.Objects;

public class AddAssetsActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;

    private CoordinatorLayout parent;
    private TextInputEditText deviceTypeET,
                            deviceNameET,
                            deviceCategoryET;

    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_assets);
        sessionManager = new SessionManager(this);
        setupToolbar();
        init();
    }

    private void init() {
        deviceTypeET = findViewById(R.id.device_type);
        // The field called deviceCategoryET is bound to the view with id select_device.
        deviceCategoryET = findViewById(R.id.select_device);
        deviceNameET = findViewById(R.id.device_name);
        // Only the device type field gets this activity as its click listener.
        deviceTypeET.setOnClickListener(this);
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_Assets"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        // requireNonNull throws if no action bar exists; setSupportActionBar just above installs
        // the toolbar as the action bar, so the call succeeds here.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

    }
    @Override
    public void onClick(View view) {
            switch (view.getId()){
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returning true for every item marks each menu selection as handled, not only the home
        // item.
        return true;
    }

    @Override
    public void onBackPressed() {
        // The screen closes without calling setResult, so the caller receives no result data.
        finish();
    }
}
