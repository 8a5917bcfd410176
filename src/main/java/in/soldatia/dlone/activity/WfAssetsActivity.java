/*
 * Shows the assets screen: the add-document label opens AddAssetsActivity for a result with
 * request code 107, and Next opens WfTrainingActivity without finishing this screen, so it stays
 * on the back stack.
 */
package in.soldatia.dlone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;

public class WfAssetsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wf_assets);

        init();
        setupRecyclerView();

    }

    private void init(){
        TextView addDoc = findViewById(R.id.add_document);
        addDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WfAssetsActivity.this, AddAssetsActivity.class);
                startActivityForResult(intent, 107);
            }
        });

        Button next = findViewById(R.id.next_action);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WfAssetsActivity.this, WfTrainingActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setupRecyclerView(){
        RecyclerView assestsList = findViewById(R.id.assets_list);
        // The list gets a vertical LinearLayoutManager; no adapter is set here.
        assestsList.setLayoutManager(new LinearLayoutManager(WfAssetsActivity.this));
    }
}
