/*
 * Lists the asset records handed in through the "assets" intent extra, one row each with type,
 * name, serial number, issue date and return date. The inner adapter reads the activity's
 * assetsList directly rather than keeping its own copy. When the extra is missing, the
 * RecyclerView is never given an adapter and the screen shows only the toolbar.
 */
package in.soldatia.dlone.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.models.AssetsModel;

import java.util.ArrayList;
import java.util.Objects;

public class AssetsListActivity extends AppCompatActivity {

    /**
     * Null when the intent carries no "assets" extra; the adapter reads this field directly.
     */
    private ArrayList<AssetsModel> assetsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_details);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("assets")) {
            // Unchecked cast of the Serializable extra; the elements are only checked as
            // AssetsModel when onBindViewHolder reads them.
            assetsList = (ArrayList<AssetsModel>) intent.getSerializableExtra("assets");
        }
        setupToolbar();
        // Skipping setup when the list is null keeps getItemCount from calling size() on null.
        if(assetsList != null) {
            setupRecyclerView();
        }

    }

    private void setupRecyclerView() {
        RecyclerView recyclerViewAssets = findViewById(R.id.assets_list);
        recyclerViewAssets.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewAssets.addItemDecoration(new DividerItemDecoration(recyclerViewAssets.getContext(),
                DividerItemDecoration.VERTICAL));
        recyclerViewAssets.setAdapter(new AssetsListAdapter());
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title comes from the language map under the key "AssetsModel"; a missing key yields
        // a null title.
        toolbar.setTitle(AppController.getLanguageHashMap().get("AssetsModel"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // The up arrow is routed through onBackPressed, which simply finishes the activity.
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Declared as a non-static inner class so that it can use the enclosing activity's assetsList;
     * every call reads the list's current contents.
     */
    public class AssetsListAdapter extends RecyclerView.Adapter<AssetsListAdapter.AssetsHolder> {

        @Override
        public AssetsHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.single_row_assets_list,viewGroup,false);
            return new AssetsHolder(view);
        }

        @Override
        public void onBindViewHolder(AssetsHolder assetsHolder, int i) {
            AssetsModel assetsModel = assetsList.get(i);
            // A null entry leaves the recycled row showing whatever text it was last bound with,
            // because no field is cleared.
            if(assetsModel != null) {
                assetsHolder.assetType.setText(assetsModel.getType());
                assetsHolder.assetName.setText(assetsModel.getAssetName());
                assetsHolder.serialNo.setText(assetsModel.getSerialNo());
                assetsHolder.issueDate.setText(assetsModel.getIssueDate());
                assetsHolder.returnDate.setText(assetsModel.getReturnDate());
            }
        }

        @Override
        public int getItemCount() {
            return assetsList.size();
        }

        public class AssetsHolder extends RecyclerView.ViewHolder {

            private TextView assetType, assetName, serialNo, issueDate, returnDate;

            public AssetsHolder(View itemView) {
                super(itemView);
                assetType = itemView.findViewById(R.id.asset_type);
                assetName = itemView.findViewById(R.id.asset_name);
                serialNo = itemView.findViewById(R.id.serial_number);
                issueDate = itemView.findViewById(R.id.issue_date);
                returnDate = itemView.findViewById(R.id.return_date);
            }
        }
    }

}
