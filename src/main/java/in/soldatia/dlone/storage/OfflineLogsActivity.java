/*
 * Lists every OFFLINE_STORAGE row, newest first, and lets the user start an upload sync from the
 * toolbar. onCreate must build the adapter in setupLogsList before getOfflineLogs registers its
 * observer, because the observer calls notifyDataSetChanged on that adapter. The rows shown live
 * in a list owned by this activity and handed by reference to the adapter. Each database change is
 * copied into that same list rather than a new one.
 */
package in.soldatia.dlone.storage;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.CheckConnection;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OfflineLogsActivity extends AppCompatActivity {

    private OfflineStorageDao offlineDataDao;
    /**
     * Shared with OfflineLogsAdapter. It must be refilled in place, not reassigned, or the adapter
     * would keep showing the old list.
     */
    private List<OfflineStorage> offlineStorageList = new ArrayList<>();
    private OfflineLogsAdapter offlineLogsAdapter;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_files_logs);
        sessionManager = new SessionManager(this);
        offlineDataDao = AppDatabase.getDatabase(this).offlineStorageDao();
        setupToolbar();
        setupLogsList();
        getOfflineLogs();
    }

    private void getOfflineLogs() {
        // The LiveData is bound to this activity's lifecycle and delivers the full table again
        // after each change to it.
        offlineDataDao.getOfflineDataBySyncStateList().observe(this, new Observer<List<OfflineStorage>>() {
            @Override
            public void onChanged(List<OfflineStorage> offlineStorages) {
                Log.e("List of offline ", offlineStorages.size() + "");
                // Clearing first keeps rows that have left the table from lingering in the list.
                offlineStorageList.clear();
                offlineStorageList.addAll(offlineStorages);
                offlineLogsAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setupLogsList() {
        RecyclerView rvLogs = findViewById(R.id.logs_list);
        rvLogs.setLayoutManager(new LinearLayoutManager(this));
        offlineLogsAdapter = new OfflineLogsAdapter(offlineStorageList);
        rvLogs.setAdapter(offlineLogsAdapter);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Offline_Logs"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sync_menu, menu);
        // Of the shared menu only the sync item stays, and it is always shown in the bar.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.upload_files_logs).setVisible(false);
        menu.findItem(R.id.menu_export).setVisible(false);
        menu.findItem(R.id.menu_sync).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            if (item.getItemId() == R.id.menu_sync) {
                // Without a connection only a toast is shown, and Utils.syncImage is not called.
                if (CheckConnection.isConnectionAvailable(this)) {
                    Toast.makeText(this, "Syncing data", Toast.LENGTH_SHORT).show();
                    Utils.syncImage(this);
                } else {
                    Toast.makeText(this, AppController.getLanguageHashMap().get("No_Internet_ConnectionNo_Internet_Connection"), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Every item is reported as handled.
        return true;
    }
}
