/*
 * Lists the courses of one training. It fetches them with Volley and turns each into a CourseModel
 * with its DocumentModel files. Each file is then marked as downloaded or not, based on the
 * offline-storage table and the file system. setupRecyclerView must run before the request,
 * because the CourseAdapter holds the same courseList that the response appends to and only
 * notifyDataSetChanged follows. A local "closeCourseSheet" broadcast, registered in onCreate and
 * unregistered in onDestroy, makes the adapter close its open course.
 */
package in.soldatia.dlone.training.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.storage.OfflineStorage;
import in.soldatia.dlone.storage.OfflineStorageDao;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.training.adapter.CourseAdapter;
import in.soldatia.dlone.training.models.CourseModel;
import in.soldatia.dlone.training.models.DocumentModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseActivity extends AppCompatActivity {

    public static final String TAG = CourseActivity.class.getSimpleName();

    /**
     * Set from the launching intent. It is -1 when the "trainingId" extra is missing.
     */
    private Long trainingId;

    /**
     * Shared with CourseAdapter by reference. The response handler appends to it and never clears
     * it.
     */
    private ArrayList<CourseModel> courseList = new ArrayList<>();

    private SessionManager sessionManager;
    private OfflineStorageDao offlineStorageDao;
    private CourseAdapter adapter;

    /**
     * Handles the broadcast from CourseFragment's close button. The adapter check covers a
     * broadcast arriving before setupRecyclerView has run, since registration happens first.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("closeCourseSheet")){
                if (adapter!=null){
                    adapter.closeCourse();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses);
        sessionManager = new SessionManager(this);
        // Room DAO used while parsing the response to look up which file URLs have a local copy.
        offlineStorageDao = AppDatabase.getDatabase(this).offlineStorageDao();
        IntentFilter intentFilter = new IntentFilter("closeCourseSheet");

        // Removed again in onDestroy so LocalBroadcastManager does not keep delivering to a
        // finished activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,intentFilter);

        Intent intent = getIntent();
        if (intent !=null){
            trainingId = intent.getLongExtra("trainingId",-1L);
        }

        // The adapter must exist before getCourseListRequest so that its response can refresh the
        // list.
        setupToolbar();
        setupRecyclerView();
        getCourseListRequest();
    }

    private void getCourseListRequest() {
        String url = "https://api.training.example/mobile/trainingCourses/v1/"+trainingId;

        Log.e(TAG,"GET Course url "+url);
        // Volley delivers onResponse on the main thread, so the toasts and adapter refresh below
        // can touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                Log.e(TAG,"GET Course url "+res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // A body with isError true only shows the server's msg, and nothing is added
                    // to courseList.
                    if (jsonObject.has("isError") && jsonObject.getBoolean("isError")){
                        Toast.makeText(CourseActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }else {
                        // A missing "data", COURSE_NAME, COURSE_HDR_ID or FILES throws into the
                        // catch below. Courses parsed before that stay in courseList and are shown
                        // with an error message.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0 ; i<jsonArray.length();i++){
                            JSONObject object = jsonArray.getJSONObject(i);
                            CourseModel courseModel = new CourseModel();
                            String courseName = object.getString("COURSE_NAME");
                            courseModel.setCourseId(object.getLong("COURSE_HDR_ID"));
                            courseModel.setCourseName(courseName);
                            JSONArray array = object.getJSONArray("FILES");
                            ArrayList<DocumentModel> documentModels = new ArrayList<>();
                            for (int j = 0 ; j <array.length();j++){
                                JSONObject fileObject = array.getJSONObject(j);
                                DocumentModel documentModel = new DocumentModel();
                                // Each file field is optional. It is set only when present and not
                                // JSON null; otherwise the DocumentModel keeps its default.
                                if (fileObject.has("DOCUMENT_TYPE_ID") && !fileObject.isNull("DOCUMENT_TYPE_ID")){
                                    documentModel.setDocumentId(fileObject.getLong("DOCUMENT_TYPE_ID"));
                                }
                                if (fileObject.has("DOCUMENT_TYPE") && !fileObject.isNull("DOCUMENT_TYPE")){
                                    documentModel.setDocumentType(fileObject.getString("DOCUMENT_TYPE"));
                                }
                                if (fileObject.has("DOCUMENT_NAME") && !fileObject.isNull("DOCUMENT_NAME")){
                                    documentModel.setDocumentName(fileObject.getString("DOCUMENT_NAME"));
                                }
                                if (fileObject.has("DOCUMENT_URL") && !fileObject.isNull("DOCUMENT_URL")){
                                    documentModel.setDocumentUrl(fileObject.getString("DOCUMENT_URL"));
                                }
                                if (fileObject.has("DOCUMENT_URL_MP") && !fileObject.isNull("DOCUMENT_URL_MP")){
                                    documentModel.setVideoUrl(fileObject.getString("DOCUMENT_URL_MP"));
                                }
                                // Videos are looked up by their DOCUMENT_URL_MP value, and Audio
                                // and Document files by DOCUMENT_URL. The type match ignores case.
                                if (documentModel.getDocumentType().equalsIgnoreCase("Video")){
                                    OfflineStorage offlineStorage = offlineStorageDao.getOfflineFile(documentModel.getVideoUrl());
                                    // A row counts as a local copy when it is synced, or when its
                                    // stored URL equals this URL ignoring case. In both cases the
                                    // file at offlinePath must still exist; otherwise isDownloaded
                                    // is 0 and the path is cleared to "".
                                    if (offlineStorage != null && offlineStorage.isSyncedStatus()){
                                        if (new File(offlineStorage.getOfflinePath()).exists()){
                                            documentModel.setIsDownloaded(1);
                                            documentModel.setOfflinePath(offlineStorage.getOfflinePath());
                                        }else {
                                            documentModel.setIsDownloaded(0);
                                            documentModel.setOfflinePath("");
                                        }
                                    }else if (offlineStorage != null && offlineStorage.getOfflineUrl().equalsIgnoreCase(documentModel.getVideoUrl())) {
                                        if (new File(offlineStorage.getOfflinePath()).exists()){
                                            documentModel.setIsDownloaded(1);
                                            documentModel.setOfflinePath(offlineStorage.getOfflinePath());
                                        }else {
                                            documentModel.setIsDownloaded(0);
                                            documentModel.setOfflinePath("");
                                        }
                                    }else {
                                        // With no matching row the file is marked not downloaded
                                        // and offlinePath is left unset.
                                        documentModel.setIsDownloaded(0);
                                    }
                                }else if (documentModel.getDocumentType().equalsIgnoreCase("Audio") ||
                                        documentModel.getDocumentType().equalsIgnoreCase("Document")){
                                    OfflineStorage offlineStorage = offlineStorageDao.getOfflineFile(documentModel.getDocumentUrl());
                                    if (offlineStorage != null && offlineStorage.isSyncedStatus()){
                                        if (new File(offlineStorage.getOfflinePath()).exists()){
                                            documentModel.setIsDownloaded(1);
                                            documentModel.setOfflinePath(offlineStorage.getOfflinePath());
                                        }else {
                                            documentModel.setIsDownloaded(0);
                                            documentModel.setOfflinePath("");
                                        }
                                    }else if (offlineStorage != null && offlineStorage.getOfflineUrl().equalsIgnoreCase(documentModel.getDocumentUrl())) {
                                        if (new File(offlineStorage.getOfflinePath()).exists()){
                                            documentModel.setIsDownloaded(1);
                                            documentModel.setOfflinePath(offlineStorage.getOfflinePath());
                                        }else {
                                            documentModel.setIsDownloaded(0);
                                            documentModel.setOfflinePath("");
                                        }
                                    }else {
                                        documentModel.setIsDownloaded(0);
                                    }
                                }else {
                                    // Any other type may list several URLs separated by commas.
                                    // Each is looked up on its own, and the synced ones contribute
                                    // their offline paths.
                                    if (documentModel.getDocumentUrl().contains(",")){
                                        String [] url = documentModel.getDocumentUrl().split(",");
                                        StringBuilder path = new StringBuilder("");
                                        for (int k = 0 ; k <url.length;k++){
                                            OfflineStorage offlineStorage = offlineStorageDao.getOfflineFile(url[k]);
                                            if (offlineStorage != null && offlineStorage.isSyncedStatus()){
                                                // isDownloaded is overwritten on every pass, so
                                                // after the loop it holds the result for the last
                                                // URL: for "a,b" with only a synced, it ends as 0.
                                                // This branch makes no file-existence check.
                                                documentModel.setIsDownloaded(1);
                                                path.append(offlineStorage.getOfflinePath() + ",");
                                            }else if (offlineStorage != null && offlineStorage.getOfflineUrl().equalsIgnoreCase(url[k])) {
                                                documentModel.setIsDownloaded(1);
                                            }else {
                                                documentModel.setIsDownloaded(0);
                                            }
                                        }
                                        // Drops the trailing comma, so "p1,p2," becomes "p1,p2".
                                        // When no URL was synced, path is empty and offlinePath is
                                        // not set.
                                        if (path.length()>1){
                                            documentModel.setOfflinePath(path.substring(0,path.length()-1));
                                        }
                                    }else {
                                        // A single URL gets the same lookup and existence check as
                                        // the Audio and Document case.
                                        OfflineStorage offlineStorage = offlineStorageDao.getOfflineFile(documentModel.getDocumentUrl());
                                        if (offlineStorage != null && offlineStorage.isSyncedStatus()){
                                            if (new File(offlineStorage.getOfflinePath()).exists()){
                                                documentModel.setIsDownloaded(1);
                                                documentModel.setOfflinePath(offlineStorage.getOfflinePath());
                                            }else {
                                                documentModel.setIsDownloaded(0);
                                                documentModel.setOfflinePath("");
                                            }
                                        }else if (offlineStorage != null && offlineStorage.getOfflineUrl().equalsIgnoreCase(documentModel.getDocumentUrl())) {
                                            if (new File(offlineStorage.getOfflinePath()).exists()){
                                                documentModel.setIsDownloaded(1);
                                                documentModel.setOfflinePath(offlineStorage.getOfflinePath());
                                            }else {
                                                documentModel.setIsDownloaded(0);
                                                documentModel.setOfflinePath("");
                                            }
                                        }else {
                                            documentModel.setIsDownloaded(0);
                                        }
                                    }
                                }
                                documentModels.add(documentModel);
                            }
                            courseModel.setDocumentList(documentModels);
                            courseList.add(courseModel);
                        }
                        // courseList is the adapter's own list, so this refresh is enough to show
                        // the new rows.
                        if (adapter!=null){
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(CourseActivity.this, "Some courses could not be loaded", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts are only logged; the list stays empty and the user
                // sees no message.
                error.printStackTrace();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("Authorization", "JWT "+sessionManager.getSessionToken());
                map.put("lang",""+sessionManager.getLanguageId());
                map.put("language",sessionManager.getSelectedLanguage());
                map.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG," GET Training header "+map.keySet());
                return map;
            }

        };
        // Sets a 30 s timeout, zero retries and no backoff, so a slow server fails once after
        // 30000 ms instead of being re-sent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,0,0f));


        // Queued on the app-wide Volley queue that AppController holds.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is looked up in the app's language map under the key "Courses".
        toolbar.setTitle(AppController.getLanguageHashMap().get("Courses"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        // requireNonNull fails fast if setSupportActionBar did not install an action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.coures_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CourseAdapter(courseList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow acts as back. true is returned for every item, including ones
        // this method ignores.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no close broadcast reaches the adapter of a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
