/*
 * Lets the user pick the language the app's text is shown in. When a network connection is
 * available, the screen downloads the list of languages, stores it through the offline DAO and
 * then fills the grid from the DAO. When there is no connection, it fills the grid from whatever
 * the DAO already holds. Tapping an entry calls back into changeLanguage, which saves the label, a
 * content file name and the id to the session and to AppController, then relabels the prompt and
 * the continue button. The continue button opens the login screen and closes this one.
 */
package in.soldatia.dlone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import in.soldatia.dlone.R;
import in.soldatia.dlone.adapter.LanguageAdapter;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.CheckConnection;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.models.Language;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectLanguageActivity extends AppCompatActivity implements LanguageAdapter.ChangeLanguage, View.OnClickListener {

    /**
     * Assigned only in setupLanguageView, so it stays null until one of the two load paths reaches
     * that method.
     */
    private GridView languageView;
    private RelativeLayout parent;
    private ProgressBar progressBar;
    /**
     * Persists the chosen label, content file and language id so that later launches can restore
     * them.
     */
    private SessionManager sessionManager;
    private final String TAG = SelectLanguageActivity.class.getSimpleName();
    /**
     * Shared by both load paths: the download writes to it and the grid reads from it, so the grid
     * only ever shows stored rows.
     */
    private OfflineDataDao offlineDataDao;

    /**
     * Collects the entries parsed from a server response before they are handed in one batch to
     * insertAllLanguage.
     */
    private ArrayList<Language> languagesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        sessionManager = new SessionManager(this);
        parent = findViewById(R.id.parent);
        progressBar = findViewById(R.id.progress_bar);
        offlineDataDao = AppDatabase.getDatabase(this).offlineDataDao();

        // Shown before either branch runs; setupLanguageView and the failure paths are what hide
        // it again.
        progressBar.setVisibility(View.VISIBLE);
        // The offline path depends on languages stored by an earlier successful download; if none
        // are stored, the adapter gets whatever the DAO returns and the grid may be empty.
        if (CheckConnection.isConnectionAvailable(this)) {
            getLanguageData();
        } else {
            setupLanguageView();
        }
    }

    /**
     * Expects a JSON object with an optional boolean isError, a msg string for errors, and a data
     * array of objects with id, langType and langName. Volley delivers the callbacks on the main
     * thread.
     */
    private void getLanguageData() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "http://api.mobileapp.example/mobile/getLangType/v1",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Country List ", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing isError key counts as success. When the flag is true, only
                            // the server message is shown; the grid is not set up in this branch.
                            if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                                final Snackbar snackbar = Snackbar.make(parent,
                                        jsonObject.getString("msg"),
                                        Snackbar.LENGTH_LONG);
                                snackbar.show();
                            } else {
                                // Any element missing id, langType or langName throws
                                // JSONException and leaves the loop before the insert, so nothing
                                // from that response is stored.
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject dataObject = dataArray.getJSONObject(i);
                                    Language language = new Language();
                                    language.setId(dataObject.getLong("id"));
                                    language.setType(dataObject.getString("langType"));
                                    language.setName(dataObject.getString("langName"));
                                    languagesList.add(language);
                                }
                                // The insert must come before setupLanguageView, because the grid
                                // reads the rows back from the DAO rather than from languagesList.
                                offlineDataDao.insertAllLanguage(languagesList);
                                setupLanguageView();
                            }
                        } catch (JSONException e) {
                            // A malformed response only hides the spinner; the user gets no
                            // message and no grid.
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);

                final Snackbar snackbar = Snackbar.make(parent,
                        AppController.getLanguageHashMap().get(""),
                        Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("Refresh", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getLanguageData();
                    }
                }).show();
            }
        });
        // The timeout is 30000 ms with one retry and a backoff multiplier of 1.0, so the retry
        // waits 30000 + 30000 × 1.0 = 60000 ms. In the worst case the error listener runs after
        // about 90 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Sent through the app-wide request queue held by AppController.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void setupLanguageView() {
        languageView = findViewById(R.id.grid_list);
        // Logs the stored languages as JSON; this reads the DAO once, and the adapter line below
        // reads it a second time.
        Log.e(TAG, new Gson().toJson(offlineDataDao.getAllLanguage()));
        LanguageAdapter adapter = new LanguageAdapter(offlineDataDao.getAllLanguage(), this);
        // Registers this activity as the ChangeLanguage listener so that grid taps reach
        // changeLanguage.
        adapter.changeLanguageListener(this);
        languageView.setAdapter(adapter);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void changeLanguage(Language language) {
        String selected = language.getName();
        Log.i(TAG, " Selected Language " + selected);

        if (selected.equalsIgnoreCase("ENGLISH")) {
            sessionManager.setSelectedLAnguage("ENGLISH");
            sessionManager.setLanguageContent("english.txt");
            sessionManager.setLanguageId(language.getId());
            AppController.getInstance().setLanguageContent("english.txt");
        } else if (selected.equalsIgnoreCase("हिंदी")) {
            sessionManager.setSelectedLAnguage("हिंदी");
            sessionManager.setLanguageContent("hindi.txt");
            sessionManager.setLanguageId(language.getId());
            AppController.getInstance().setLanguageContent("hindi.txt");
        } else if (selected.equalsIgnoreCase("ગુજરાતી")) {
            sessionManager.setSelectedLAnguage("ગુજરાતી");
            sessionManager.setLanguageContent("gujarati.txt");
            sessionManager.setLanguageId(language.getId());
            AppController.getInstance().setLanguageContent("gujarati.txt");
        } else if (selected.equalsIgnoreCase("मराठी")) {
            sessionManager.setSelectedLAnguage("मराठी");
            sessionManager.setLanguageContent("marathi.txt");
            sessionManager.setLanguageId(language.getId());
            AppController.getInstance().setLanguageContent("marathi.txt");
        } else if (selected.equalsIgnoreCase("తెలుగు")) {
            sessionManager.setSelectedLAnguage("తెలుగు");
            sessionManager.setLanguageContent("telugu.txt");
            sessionManager.setLanguageId(language.getId());
            AppController.getInstance().setLanguageContent("telugu.txt");
        } else if (selected.equalsIgnoreCase("தமிழ்")) {
            sessionManager.setSelectedLAnguage("தமிழ்");
            sessionManager.setLanguageContent("tamil.txt");
            sessionManager.setLanguageId(language.getId());
            AppController.getInstance().setLanguageContent("tamil.txt");
        } else if (selected.equalsIgnoreCase("\u0b28\u0b40\u0b5f")) {
            sessionManager.setSelectedLAnguage("\u0b28\u0b40\u0b5f");
            sessionManager.setLanguageContent("oriya.txt");
            sessionManager.setLanguageId(language.getId());
            AppController.getInstance().setLanguageContent("oriya.txt");
        } else if (selected.equalsIgnoreCase("বাঙালি")) {
            sessionManager.setSelectedLAnguage("বাঙালি");
            sessionManager.setLanguageContent("bengali.txt");
            sessionManager.setLanguageId(language.getId());
            AppController.getInstance().setLanguageContent("bengali.txt");
        } else if (selected.equalsIgnoreCase("ಕನ್ನಡ")) {
            sessionManager.setSelectedLAnguage("ಕನ್ನಡ");
            sessionManager.setLanguageContent("kannada.txt");
            sessionManager.setLanguageId(language.getId());
            AppController.getInstance().setLanguageContent("kannada.txt");
        } else if (selected.equalsIgnoreCase("اردو")) {
            sessionManager.setSelectedLAnguage("اردو");
            sessionManager.setLanguageContent("odia.txt");
            sessionManager.setLanguageId(language.getId());
            AppController.getInstance().setLanguageContent("odia.txt");
        } else if (selected.equalsIgnoreCase("മലയാളം")) {
            sessionManager.setSelectedLAnguage("മലയാളം");
            sessionManager.setLanguageContent("malayalam.txt");
            sessionManager.setLanguageId(language.getId());
            AppController.getInstance().setLanguageContent("malayalam.txt");
        } else if (selected.equalsIgnoreCase("ਪੰਜਾਬੀ")) {
            sessionManager.setSelectedLAnguage("ਪੰਜਾਬੀ");
            sessionManager.setLanguageContent("punjabi.txt");
            sessionManager.setLanguageId(language.getId());
            AppController.getInstance().setLanguageContent("punjabi.txt");
        } else if (selected.equalsIgnoreCase("\u0985\u09b8\u09ae\u09c0\u09af\u09bc\u09be")) {
            sessionManager.setSelectedLAnguage("\u0985\u09b8\u09ae\u09c0\u09af\u09bc\u09be");
            sessionManager.setLanguageContent("assamese.txt");
            sessionManager.setLanguageId(language.getId());
            AppController.getInstance().setLanguageContent("assamese.txt");
        }

        // Uses the model's own name for the button text, not the stored label.
        setupText(language.getName());
    }

    /**
     * Sets the prompt and the button text from AppController's language map, which is read after
     * changeLanguage has updated the content. In this code the click listener is attached only
     * here, so Continue responds only after a language has been tapped.
     */
    private void setupText(String language) {
        TextView tvSelectLanguage = findViewById(R.id.select_language_text);
        tvSelectLanguage.setText(AppController.getLanguageHashMap().get("Select_Language"));
        Button continueBtn = findViewById(R.id.continue_btn);
        // For example, with Continue_With mapped to "Continue with" and the name ENGLISH, the
        // result is Continue with 'ENGLISH'. If the key is missing, get returns null and Java
        // string concatenation prints "null".
        continueBtn.setText(AppController.getLanguageHashMap().get("Continue_With") + " '" + language + "'");
        continueBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the continue button is routed to this listener.
        if (v.getId() == R.id.continue_btn) {
            startActivity(new Intent(this, LoginActivity.class));
            // Finishing removes this screen from the back stack, so pressing back on the login
            // screen does not return here.
            finish();
        }
    }
}
