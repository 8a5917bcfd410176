/*
 * Shows the survey questions for a workforce record passed in the "workforce" intent extra, then
 * hands the record on. onCreate reuses questions already stored on that record; when it has none,
 * it calls getQuestionList, which fetches them from the server and appends two locally built
 * check-box questions. setupRecyclerView then binds the list to a QuestionAdapter. The
 * workforceQuestionsList field is the shared state: submit writes it back into the record and
 * opens WfAssignedAreaActivity, while back sends the record to WfOccupationActivity. Both exits
 * finish this activity, so the record moves between screens only through intent extras.
 */
package in.soldatia.dlone.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.soldatia.dlone.R;
import in.soldatia.dlone.adapter.QuestionAdapter;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.models.WfQuestions;
import in.soldatia.dlone.models.Workforce;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class WfQuestionsActivity extends AppCompatActivity {

    public static final String TAG = WfQuestionsActivity.class.getSimpleName();
    private Toolbar toolbar;
    /**
     * Questions on screen. This stays null until onCreate finds stored questions or a fetch
     * succeeds, and submit does nothing while it is null.
     */
    private ArrayList<WfQuestions> workforceQuestionsList;
    private CoordinatorLayout parent;
    private TextView questionText, steps;
    private SessionManager sessionManager;
    /**
     * Set only when the intent carries the "workforce" extra. Within this screen only its question
     * list is changed before it is passed on.
     */
    private Workforce workforce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wf_questions);

        // Created first because getQuestionList reads the set id, token and language from it.
        sessionManager = new SessionManager(this);

        // Views are bound before the intent is read, since setupRecyclerView and the error
        // Snackbar need the layout and the parent view.
        setupToolbar();
        init();

        //get getIntent Object
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("workforce")) {
            workforce = (Workforce) intent.getSerializableExtra("workforce");
            Log.e(TAG + " On Create Workforce ", new Gson().toJson(workforce));
            // Stored questions are shown as they are and no request is made. A null or empty list
            // falls through to the server fetch.
            if (workforce.getWorkForceQuestions() != null && workforce.getWorkForceQuestions().size() > 0) {
                workforceQuestionsList = workforce.getWorkForceQuestions();
                setupRecyclerView(workforceQuestionsList);
            } else {
                getQuestionList();
            }

        }
    }

    private void init() {
        parent = findViewById(R.id.parent);
        questionText = findViewById(R.id.question_text);
        questionText.setText(AppController.getLanguageHashMap().get("Survey"));
        steps = findViewById(R.id.steps);
        // The step counter is the literal "1" joined directly to the localized "Steps_Pending"
        // text, with no separator added here.
        steps.setText("1" + AppController.getLanguageHashMap().get("Steps_Pending"));

        Button submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until questions have loaded. The current list is stored on the
                // record before the record is passed on.
                if (workforceQuestionsList != null) {
                    workforce.setWorkForceQuestions(workforceQuestionsList);

                    // The type is compared ignoring case. Both branches open
                    // WfAssignedAreaActivity with the updated record and finish this screen.
                    if (workforce.getWorkforceType().equalsIgnoreCase("PROSPECT")){
                        Intent intent = new Intent(WfQuestionsActivity.this, WfAssignedAreaActivity.class);
                        intent.putExtra("workforce", workforce);
                        startActivity(intent);
                        finish();
                    }else {
                        Intent intent = new Intent(WfQuestionsActivity.this, WfAssignedAreaActivity.class);
                        intent.putExtra("workforce", workforce);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Survey"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        // requireNonNull throws at once if there is no action bar; setSupportActionBar above is
        // what supplies one.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Fetches the question set for the session's set id. On success it appends two local questions
     * and shows the list. Failures show a message with an action that repeats the request.
     */
    private void getQuestionList() {
        // The set id is read from the session on each call, so a Retry asks for whatever set id
        // the session holds at that moment.
        String url = "https://api.fieldapp.example/mobile/wf/questions/v1?setId=" + sessionManager.getSetId();

        Log.e(TAG + "GET Questions ", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        Log.e(TAG, res);
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            // A reply without "isError" counts as success. An error reply only
                            // shows the server's "msg"; it leaves the list unchanged and offers no
                            // retry.
                            if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                                Snackbar.make(parent, jsonObject.getString("msg"), Snackbar.LENGTH_LONG).show();
                            } else {

                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<WfQuestions>>() {}.getType();

                                // getString returns the "data" value as text, which Gson parses
                                // into WfQuestions objects. If "data" is absent, getString throws
                                // JSONException and the catch shows the retry message.
                                workforceQuestionsList = gson.fromJson(jsonObject.getString("data"), listType);

                                // The local questions with ids 64 and 65 are added after the
                                // server's questions, so they are listed last.
                                workforceQuestionsList.add(getQuestion64());
                                workforceQuestionsList.add(getQuestion65());

                                Log.e("Workforce List data ", new Gson().toJson(workforceQuestionsList));
                                setupRecyclerView(workforceQuestionsList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showQuestionLoadError();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        volleyError.printStackTrace();
                        showQuestionLoadError();
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("ipAddress", Utils.getLocalIpAddress());

                return headers;
            }
        };

        // Uses a 30 second timeout with 0 retries and a 0.0 backoff multiplier. A slow or failed
        // request reaches the error listener after one attempt, where the user can retry by hand.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0.0f));

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void showQuestionLoadError() {
        // LENGTH_INDEFINITE keeps the message visible until it is acted on. Each Retry starts a
        // new getQuestionList request.
        Snackbar.make(parent, "Unable to load questions", Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getQuestionList();
                    }
                }).show();
    }

    /**
     * Creates a new layout manager and adapter on each call. The parameter shadows the field, so
     * it binds whichever list it is given.
     */
    private void setupRecyclerView(List<WfQuestions> workforceQuestionsList) {
        RecyclerView questionList = findViewById(R.id.question_list);
        questionList.setLayoutManager(new LinearLayoutManager(this));
        questionList.setAdapter(new QuestionAdapter(this, workforceQuestionsList));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so any menu selection is reported as handled.
        return true;
    }


    @Override
    public void onBackPressed() {
        // Back does not just pop the stack. It starts WfOccupationActivity with the record as this
        // screen holds it, then finishes this screen.
        Intent intent = new Intent(this, WfOccupationActivity.class);
        intent.putExtra("workforce", workforce);
        startActivity(intent);
        finish();
    }

    /**
     * Builds a check-box question with fixed id 64 and the localized "Question_Six_Four" text.
     * getQuestion65 below does the same for id 65 with "Question_Six_Five".
     */
    private WfQuestions getQuestion64() {
        WfQuestions question = new WfQuestions();
        question.setId(64L);
        question.setQuestion(AppController.getLanguageHashMap().get("Question_Six_Four"));
        question.setType("CHECK_BOX");

        return question;
    }
    private WfQuestions getQuestion65() {
        WfQuestions question = new WfQuestions();
        question.setId(65L);
        question.setQuestion(AppController.getLanguageHashMap().get("Question_Six_Five"));
        question.setType("CHECK_BOX");

        return question;
    }


}
