/*
 * Uploads every locally stored attendance record to the server in one POST and deletes those
 * records from the local database once the server responds. doWork snapshots the whole table as a
 * JSON string, wraps it under a "response" key and hands the request to the app-wide Volley queue.
 * The response listener later turns that same snapshot back into models and deletes them, so rows
 * written after the snapshot stay for a later run.
 */
package in.soldatia.dlone.dl_follow.storage.workers;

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
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.dl_follow.storage.AppDatabase;
import in.soldatia.dlone.dl_follow.storage.dao.AttendanceDao;
import in.soldatia.dlone.dl_follow.storage.dao.AttendanceModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceWorker extends Worker {
    /**
     * Read each time the headers are built, so the token and language values sent are those
     * current at send time.
     */
    SessionManager sessionManager;
    public AttendanceWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        sessionManager=new SessionManager(context);
    }
    @NonNull
    @Override
    public Result doWork() {
        try {
            makeAttendanceRequest();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Success is returned whether or not a request was queued, and before the asynchronous
        // request finishes, so WorkManager does not retry this run when the upload fails.
        return Result.success();
    }

    private void makeAttendanceRequest() throws JSONException {
        final AttendanceDao attendanceDao=AppDatabase.getDatabase(getApplicationContext()).getAttendanceDao();
        // An empty or null result from the DAO skips the upload entirely.
        if(attendanceDao.getAllAttendance()!=null && attendanceDao.getAllAttendance().length>0) {
            final String attendanceData=new Gson().toJson(attendanceDao.getAllAttendance());
            Log.e("Complete Attendance ",attendanceData);
            JSONObject jsonObject = new JSONObject();
            // Parsing the Gson string back into a JSONArray makes the body an array under
            // "response" rather than one quoted string.
            jsonObject.put("response",new JSONArray(attendanceData));
            Log.e("Attendance Worker -- > ", jsonObject.toString());
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "http://api.mobile-service.example/mobile/addAttendance/v1.1", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("Attendance Worker -- > ",response.toString());
                            // Remove the records that were just uploaded
                            final Type listType = new TypeToken<List<AttendanceModel>>() {}.getType();
                            // Deletion uses the snapshot string captured before sending, not a
                            // fresh query, so only the records that were uploaded are removed.
                            ArrayList<AttendanceModel> questionModels = new Gson().fromJson(attendanceData, listType);
                            attendanceDao.deleteAllLogs(questionModels);
                            Log.e("After Delete Worker--> ",new Gson().toJson(attendanceDao.getAllAttendance()));
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure nothing is deleted, so the records remain for the worker's next
                    // run.
                    error.printStackTrace();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                    headers.put("lang", "" + sessionManager.getLanguageId());
                    headers.put("language", sessionManager.getSelectedLanguage());
                    headers.put("ipAddress", Utils.getLocalIpAddress());
                    Log.e("Attendance Headers ",headers.keySet().toString());
                    return headers;
                }
            };
            // A 30-second timeout with zero retries and no backoff means each worker run sends the
            // upload once.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
            AppController.getInstance().addToRequestQueue(request);
        }
    }
}
