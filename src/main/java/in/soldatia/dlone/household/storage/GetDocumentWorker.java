/*
 * Background job that fetches the list of document types and replaces the stored list. doWork
 * queues a Volley GET when the session holds a set id other than -1, then returns success at once.
 * The response handler flattens the per-module document lists into one list of DocumentType rows,
 * each tagged with its module. It clears the old rows and writes the new ones through the offline
 * data DAO.
 */
package in.soldatia.dlone.household.storage;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.models.DocumentType;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDocumentWorker extends Worker {
    public static final String TAG = "GetDocumentWorker";
    private Context context;
    private SessionManager sessionManager;

    public GetDocumentWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        this.context = context;
        sessionManager = new SessionManager(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        // The set id only decides whether the request is made. The URL carries no set id.
        if (sessionManager.getSetId() != -1) {
            getDocTypeRequest();
        }

        // Success is reported before the request completes, so later failures never reach
        // WorkManager.
        return Result.success();
    }

    private void getDocTypeRequest() {
        String url = "https://api.fieldapp.example/mobile/wf/documentsList/v1";
        Log.i("Document Url ", url);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.i("Doc Type List ", response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    // An isError response is ignored and leaves the stored documents untouched.
                    if (jObj.has("isError") && jObj.getBoolean("isError")) {
                    } else {
                        // Old rows are deleted before parsing. A JSONException from a missing
                        // data, documents, moduleId or moduleName key therefore leaves the table
                        // empty.
                        AppDatabase.getDatabase(context).offlineDataDao().deleteDocument();
                        JSONArray dataJsonArray = jObj.getJSONArray("data");
                        ArrayList<DocumentType> documentTypeArrayList = new ArrayList<>();
                        // Each element of data is a module holding a documents array, and one row
                        // is made per document, not per module. Example: modules with 3 and 1
                        // documents give 4 rows, and a module with an empty array adds none.
                        for (int i = 0; i < dataJsonArray.length(); i++) {
                            JSONObject dataJsonObject = dataJsonArray.getJSONObject(i);
                            JSONArray documentArray = dataJsonObject.getJSONArray("documents");

                            for (int j = 0; j < documentArray.length(); j++) {
                                JSONObject typeObject = documentArray.getJSONObject(j);
                                DocumentType documentType = new DocumentType();
                                // Module id and name are read inside the inner loop, so a module
                                // with no documents is never checked for them.
                                documentType.setModuleId(dataJsonObject.getString("moduleId"));
                                documentType.setModuleName(dataJsonObject.getString("moduleName"));
                                // The four document fields are optional. Each setter runs only
                                // when its key is present and not JSON null, so an absent field
                                // keeps the entity's default.
                                if (typeObject.has("docId") && !typeObject.isNull("docId")) {
                                    documentType.setId(typeObject.getLong("docId"));
                                }

                                if (typeObject.has("limitDocument") && !typeObject.isNull("limitDocument")) {
                                    documentType.setLimitDocument(typeObject.getInt("limitDocument"));
                                }

                                if (typeObject.has("docType") && !typeObject.isNull("docType")) {
                                    documentType.setDocType(typeObject.getString("docType"));
                                }

                                if (typeObject.has("docName") && !typeObject.isNull("docName")) {
                                    documentType.setDocName(typeObject.getString("docName"));
                                }
                                documentTypeArrayList.add(documentType);
                            }
                        }

                        // All rows are written in a single call after both loops finish.
                        AppDatabase.getDatabase(context).offlineDataDao().insertDocuments(documentTypeArrayList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are a JWT-prefixed session token, the language name and id, and the
                // value of Utils.getLocalIpAddress. They are read from the session whenever Volley
                // asks for headers.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };
        // Allows one attempt with a 30-second timeout and no retries.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

}
