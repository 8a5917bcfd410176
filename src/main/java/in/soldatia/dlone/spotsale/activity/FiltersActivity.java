/*
 * Lets the user pick villages and then individuals, and returns both as comma-separated id strings
 * to the caller. The village and individual rows start picker activities for results, and
 * onActivityResult stores the returned ids and updates the row labels. A new village choice clears
 * the individuals, which keeps the two choices consistent. The individual picker opens only after
 * villages are chosen, and submit finishes with RESULT_OK and the extras "villageId" and
 * "indvidualid".
 */
package in.soldatia.dlone.spotsale.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.Constants;

import java.util.Arrays;
import java.util.List;

public class FiltersActivity extends AppCompatActivity {
    private RelativeLayout village_layout, individual_layout;
    private TextView txt_individual, village_txt;
    /**
     * villageIds and userlist hold comma-separated ids from the pickers; userlist stays null until
     * individuals are picked.
     */
    String villageIds, villagelist, userlist;
    private Button submitfilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filtersactivity);
        setupToolbar();
        view();
        events();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    private void events() {
        village_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FiltersActivity.this, Villages.class);
                startActivityForResult(intent, Constants.VILLAGESPOT_REQUEST_CODE);
            }
        });
        individual_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text is what marks villages as chosen: it must be neither empty nor
                // still the "Select village" prompt.
                if (!village_txt.getText().toString().isEmpty() && !village_txt.getText().toString().equalsIgnoreCase("Select village")) {
                    Intent intent = new Intent(FiltersActivity.this, Individuals.class);
                    // The chosen village ids go to the individual picker under "villageids".
                    intent.putExtra("villageids", villageIds);
                    startActivityForResult(intent, Constants.INDVIDUAL_REQUEST_CODE);
                } else Toast.makeText(FiltersActivity.this, "please select any village", Toast.LENGTH_SHORT).show();
            }
        });
        submitfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // userlist is put as it is, so it is null when no individual was picked.
                Intent intent = new Intent();
                intent.putExtra("villageId", villageIds);
                intent.putExtra("indvidualid", userlist);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void view() {
        village_layout = findViewById(R.id.country_layout);
        individual_layout = findViewById(R.id.individual_layout);
        txt_individual = findViewById(R.id.txt_individual);
        village_txt = findViewById(R.id.village_txt);
        submitfilter = findViewById(R.id.submitfilter);
    }


    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Filters");
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A village result is accepted with any result code as long as data is present, and it
        // resets the individuals to null and to the prompt label.
        if (requestCode == Constants.VILLAGESPOT_REQUEST_CODE && data != null) {
            villageIds = data.getStringExtra("villageids");
            userlist = null;
            txt_individual.setText("Select individual");
            // The count is the number of comma-separated parts, so "3,7,9" shows "3  village
            // selected".
            List<String> villagelist = Arrays.asList(villageIds.split(","));
            village_txt.setText(villagelist.size() + "  " + "village selected");
            submitfilter.setEnabled(true);
        }
        if (requestCode == Constants.INDVIDUAL_REQUEST_CODE && resultCode == RESULT_OK) {
            // Individual ids arrive under "somevalue"; for example, "11,12" shows "2  user
            // selected".
            userlist = data.getStringExtra("somevalue");
            List<String> individuallist = Arrays.asList(userlist.split(","));
            txt_individual.setText(individuallist.size() + "  " + "user selected");
            submitfilter.setEnabled(true);
        }
    }
}
