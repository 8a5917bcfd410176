/*
 * Runs the document step of the workforce entry flow. It takes the Workforce from the "workforce"
 * extra, collects WorkForceDocument entries returned by AddDocumentActivity under "docType", and
 * forwards the Workforce to WfOccupationActivity, or back to WfBankActivity. workForceDocuments is
 * the list shown by DocumentAdapter: onActivityResult appends to it and changeDocument deletes
 * from it, and each change is followed by an adapter refresh and setButtonActions. onCreate calls
 * init before setButtonActions, which uses the next button, and builds the adapter last so it
 * receives the list loaded from the Workforce.
 */
package in.soldatia.dlone.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.soldatia.dlone.R;
import in.soldatia.dlone.adapter.DocumentAdapter;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.models.WorkForceDocument;
import in.soldatia.dlone.models.Workforce;

import java.util.ArrayList;
import java.util.Objects;

public class WfDocumentActivity extends AppCompatActivity implements DocumentAdapter.DocumentChange {

    private Toolbar toolbar;
    private TextView documentText, steps;
    private final String TAG = WfDocumentActivity.class.getSimpleName();
    private Button next;
    private DocumentAdapter documentAdapter;
    /**
     * Documents shown on screen; the same list object is given to the adapter and is mutated in
     * place afterwards.
     */
    private ArrayList<WorkForceDocument> workForceDocuments = new ArrayList<>();
    private Workforce workforce;
    private ArrayList<byte[]> pictures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wf_document);
        setupToolbar();
        init();

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("workforce")) {
            workforce = (Workforce) intent.getSerializableExtra("workforce");
            Log.e(TAG+" On Create Workforce ", new Gson().toJson(workforce));
            // Only a non-empty document list replaces the empty default, and only then is the next
            // button updated at startup.
            if (workforce.getWorkForceDocuments() != null && workforce.getWorkForceDocuments().size() > 0){
                workForceDocuments = workforce.getWorkForceDocuments();
                setButtonActions();
            }
        }
        // Created after the list may have been swapped, so the adapter sees the loaded documents.
        setupRecyclerView();
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_New_Doc"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Method to initialize the views
     */
    private void init() {
        documentText = findViewById(R.id.document_text);
        documentText.setText(AppController.getLanguageHashMap().get("Document"));
        steps = findViewById(R.id.steps);
        // The count is a fixed literal prefixed to the localized suffix.
        steps.setText("3"+AppController.getLanguageHashMap().get("Steps_Pending"));

        final TextView addDocument = findViewById(R.id.add_document);
        addDocument.setText(AppController.getLanguageHashMap().get("Add_New_Doc"));
        // Launches the add screen with the workforce's setId under DOC_REQUEST_CODE, which
        // onActivityResult matches.
        addDocument.setOnClickListener(v -> {
            Intent addDoc = new Intent(WfDocumentActivity.this, AddDocumentActivity.class);
            addDoc.putExtra("setId", workforce.getSetId());
            startActivityForResult(addDoc, Constants.DOC_REQUEST_CODE);
        });

        next = findViewById(R.id.next);
        next.setOnClickListener(v -> {
            // An empty list makes next do nothing.
            if (workForceDocuments.size() > 0) {
                // Copies the collected documents into the Workforce before it is passed on.
                workforce.setWorkForceDocuments(workForceDocuments);
                Log.e("WF with Documents", new Gson().toJson(workforce));
                Intent wfOccupation = new Intent(WfDocumentActivity.this, WfOccupationActivity.class);
                wfOccupation.putExtra("workforce", workforce);
                startActivity(wfOccupation);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for this request code that carry a "docType" extra are used; the result
        // code is not checked.
        if (requestCode == Constants.DOC_REQUEST_CODE) {
            if (data != null && data.hasExtra("docType")) {
                WorkForceDocument documentType = (WorkForceDocument) data.getSerializableExtra("docType");
                workForceDocuments.add(documentType);
                Bitmap selfie = data.getParcelableExtra("pictures");
                // The adapter is refreshed before the buttons are updated; the order does not
                // affect the result, since setButtonActions only reads the list size.
                documentAdapter.notifyDataSetChanged();
                setButtonActions();
            }
        }
    }

    /**
     * Method to set the buttons clickable if document added
     */
    private void setButtonActions() {
        // Acts only on a non-empty list: it shows the localized saved-document label and enables
        // next, and otherwise changes nothing.
        if (workForceDocuments.size() > 0) {
            TextView saveDocText = findViewById(R.id.save_doc_text);
            saveDocText.setText(AppController.getLanguageHashMap().get("Saved_Doc"));
            saveDocText.setVisibility(View.VISIBLE);
            next.setEnabled(true);
        }
    }

    /**
     * Method to setup recycler view
     */
    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.document_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        documentAdapter = new DocumentAdapter(workForceDocuments, pictures, true);
        documentAdapter.setDocumentChangeListener(this);
        recyclerView.setAdapter(documentAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back explicitly opens the bank step with the current Workforce instead of returning
        // through the back stack.
        Intent wfBank = new Intent(WfDocumentActivity.this, WfBankActivity.class);
        wfBank.putExtra("workforce", workforce);
        startActivity(wfBank);
        finish();
    }

    @Override
    public void changeDocument(int position, int action) {
        // 2 = delete
        if (action == 2){
            workForceDocuments.remove(position);
            documentAdapter.notifyDataSetChanged();
            setButtonActions();
        }
    }
}
